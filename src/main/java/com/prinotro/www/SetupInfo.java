/*
 * A plain holder for settings, one field per preferences key. Its starting values equal the
 * defaults that getSetupParam uses for missing keys. It is held by PrinoTroApp and changed in
 * memory until one of the save methods writes it out.
 */
package com.prinotro.www;

/**
 * 设置参数: the values kept in SharedPreferences by PrinoTroApp (getSetupParam / setSetupParam /
 * setSetupParamForLogin / clearSetupParam).
 */
public class SetupInfo {

	/**
	 * clearSetupParam sets this to "" on logout.
	 */
	private String userName = "";		// 登录手机号, 也是本地数据的归属
	private String password = "";
	/**
	 * Saved with the login keys by setSetupParamForLogin and reset to false by clearSetupParam;
	 * autoLogin below is handled the same way.
	 */
	private boolean remberPassword = false;
	private boolean autoLogin = false;
	/**
	 * Saved only by setSetupParam, not by the login-only save.
	 */
	private boolean firstRun = true;		// 首次运行显示引导页
	private boolean map_type = true;		// true: 百度地图, false: 谷歌地图
	private boolean notificationmsg = true;	// 推送开关
	/**
	 * MsgTipUtils.check_MsgTip reads this on every new-message prompt to decide whether to play
	 * the notification sound.
	 */
	private boolean audio = true;
	/**
	 * Read by MsgTipUtils.check_MsgTip in the same way, to decide whether to vibrate.
	 */
	private boolean vibration = true;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemberPassword() {
		return remberPassword;
	}

	public void setRemberPassword(boolean remberPassword) {
		this.remberPassword = remberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}

	public boolean isMap_type() {
		return map_type;
	}

	public void setMap_type(boolean map_type) {
		this.map_type = map_type;
	}

	public boolean isNotificationmsg() {
		return notificationmsg;
	}

	public void setNotificationmsg(boolean notificationmsg) {
		this.notificationmsg = notificationmsg;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}
}
