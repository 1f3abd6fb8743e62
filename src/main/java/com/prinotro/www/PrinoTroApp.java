/*
 * The Application object. getInstance gives access to it, and it returns null until onCreate has
 * run. At start, settings are loaded from SharedPreferences into one SetupInfo; setSetupParam and
 * setSetupParamForLogin write them back. It also holds the login result, the SQLiteTools instance,
 * the phone's last position, the selected watch, and a list of live activities kept by lifecycle
 * callbacks.
 */
package com.prinotro.www;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.galverex.mytools.db.SQLiteTools;
import com.galverex.mytools.utils.GeocodingLanUtils;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.bean.WatchListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序: 登录状态, 设置参数, 本地数据库, 打开的界面, 手机的上一个位置
 */
public class PrinoTroApp extends Application {

	/**
	 * Every settings key is stored in this one private preferences file.
	 */
	private static final String SETUP_PREFERENCES = "perference_setup";

	/**
	 * Static, so helpers such as MsgTipUtils can reach the settings without a Context.
	 */
	private static PrinoTroApp instance = null;

	private final SetupInfo setupInfo = new SetupInfo();
	private LoginEntity loginResult = null;
	private SQLiteTools sqliteTools = null;
	private final List<Activity> activityList = new ArrayList<Activity>();
	// 手机的上一个位置; 还没有定位时为 0 (地图界面据此判断)
	private Double preLatitude = 0.0;
	private Double preLongitude = 0.0;
	private WatchListEntity defaultWatch = null;	// 当前选中的手表

	public static PrinoTroApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so code that runs later in startup can use getInstance.
		instance = this;
		sqliteTools = new SQLiteTools(this);
		// Loads the settings before any activity is created.
		getSetupParam();
		// 每个打开的界面都记入列表, finishAllActivity 时一并关闭
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Added on create and removed on destroy, so the list holds the activities not yet
				// destroyed.
				activityList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public SetupInfo getSetupInfo() {
		return setupInfo;
	}

	private SharedPreferences getSetupPreferences() {
		return getSharedPreferences(SETUP_PREFERENCES, MODE_PRIVATE);
	}

	// 读取设置参数
	public void getSetupParam() {
		SharedPreferences sp = getSetupPreferences();
		setupInfo.setUserName(sp.getString("userName", ""));
		setupInfo.setPassword(sp.getString("password", ""));
		setupInfo.setRemberPassword(sp.getBoolean("remberPassword", false));
		setupInfo.setAutoLogin(sp.getBoolean("autoLogin", false));
		// These defaults match SetupInfo's starting values, so a fresh install reads the same as a
		// new SetupInfo.
		setupInfo.setFirstRun(sp.getBoolean("firstRun", true));
		setupInfo.setMap_type(sp.getBoolean("map_type", true));
		setupInfo.setNotificationmsg(sp.getBoolean("notificationmsg", true));
		setupInfo.setAudio(sp.getBoolean("audio", true));
		setupInfo.setVibration(sp.getBoolean("vibration", true));
	}

	// 保存全部设置参数
	public void setSetupParam() {
		// Shares putLoginParam, so both save paths write the login keys the same way. commit
		// writes synchronously.
		putLoginParam(getSetupPreferences().edit())
				.putBoolean("firstRun", setupInfo.isFirstRun())
				.putBoolean("map_type", setupInfo.isMap_type())
				.putBoolean("notificationmsg", setupInfo.isNotificationmsg())
				.putBoolean("audio", setupInfo.isAudio())
				.putBoolean("vibration", setupInfo.isVibration())
				.commit();
	}

	// 登录成功后保存账号, 密码, 记住密码和自动登录
	public void setSetupParamForLogin() {
		// Writes only the four login keys; the other settings keep their stored values.
		putLoginParam(getSetupPreferences().edit()).commit();
	}

	private SharedPreferences.Editor putLoginParam(SharedPreferences.Editor editor) {
		return editor.putString("userName", setupInfo.getUserName())
				.putString("password", setupInfo.getPassword())
				.putBoolean("remberPassword", setupInfo.isRemberPassword())
				.putBoolean("autoLogin", setupInfo.isAutoLogin());
	}

	// 注销: 清除保存的登录信息
	public void clearSetupParam() {
		setupInfo.setUserName("");
		setupInfo.setPassword("");
		setupInfo.setRemberPassword(false);
		setupInfo.setAutoLogin(false);
		// Persists the cleared values at once; the other settings are untouched.
		setSetupParamForLogin();
	}

	public LoginEntity getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginEntity loginResult) {
		this.loginResult = loginResult;
	}

	public SQLiteTools getSqliteTools() {
		return sqliteTools;
	}

	// 显示本地图片文件, 没有则显示默认图片
	public void DisplayImage(String path, ImageView imageView, int defaultResId, int flag) {
		Bitmap bitmap = null;
		// The literal text "null" counts as no path. decodeFile returns null for an unreadable
		// file, which falls back to the default resource.
		if (path != null && path.length() > 0 && !"null".equals(path)) {
			bitmap = BitmapFactory.decodeFile(path);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(defaultResId);
		}
	}

	public Double getPreLatitude() {
		return preLatitude;
	}

	public Double getPreLongitude() {
		return preLongitude;
	}

	public void savePreLocation(double latitude, double longitude) {
		preLatitude = latitude;
		preLongitude = longitude;
	}

	/**
	 * 手机的语言地区代码 (请求参数 lan), 数字形式: 2052 简体中文, 1028 繁体中文, 1043 荷兰语, 1031 德语,
	 * 1036 法语, 其它 1033 英语
	 */
	public String getCountryCode() {
		// The locale text must equal a table key exactly. "de_DE" gives "1031", and anything not
		// in the table gives "1033".
		String lan = GeocodingLanUtils.GetLanFromLocale(this);
		String[][] codes = { { "zh-CN", "2052" }, { "zh-TW", "1028" }, { "nl_NL", "1043" }, { "de_DE", "1031" },
				{ "fr-FR", "1036" } };
		for (String[] code : codes) {
			if (code[0].equals(lan)) {
				return code[1];
			}
		}
		return "1033";
	}

	// 关闭所有打开的界面
	public void finishAllActivity() {
		// Loops over a copy, so removals by onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}

	public void setDefaultWatch(WatchListEntity watch) {
		defaultWatch = watch;
	}
}
