/*
 * A plain holder for a watch's profile fields, all kept as strings: user name, IMSI, three SOS
 * numbers, two monitor numbers, five more numbers, a set time and content. Nothing is parsed or
 * checked, and each setter stores exactly what it is given.
 */
package com.prinotro.www.bean;

/**
 * 手表资料 (answer of /device/info.gz); 号码不能为 null
 */
public class DeviceInfoEntity {

	/**
	 * Every field starts as the empty string, so the getters return non-null unless a setter was
	 * given null.
	 */
	private String userName = "";
	/**
	 * The IMSI is plain text, with no check on its length or digits.
	 */
	private String phoneIMSI = "";
	private String sos1 = "";
	private String sos2 = "";
	private String sos3 = "";
	private String MONITOR1 = "";
	private String MONITOR2 = "";
	private String ph1 = "";
	private String ph2 = "";
	private String ph3 = "";
	private String ph4 = "";
	private String ph5 = "";
	/**
	 * settime is kept as text, and no format is enforced here.
	 */
	private String settime = "";
	private String content = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneIMSI() {
		return phoneIMSI;
	}

	public void setPhoneIMSI(String phoneIMSI) {
		this.phoneIMSI = phoneIMSI;
	}

	public String getSos1() {
		return sos1;
	}

	public void setSos1(String sos1) {
		this.sos1 = sos1;
	}

	public String getSos2() {
		return sos2;
	}

	public void setSos2(String sos2) {
		this.sos2 = sos2;
	}

	public String getSos3() {
		return sos3;
	}

	public void setSos3(String sos3) {
		this.sos3 = sos3;
	}

	public String getMONITOR1() {
		return MONITOR1;
	}

	public void setMONITOR1(String MONITOR1) {
		this.MONITOR1 = MONITOR1;
	}

	public String getMONITOR2() {
		return MONITOR2;
	}

	public void setMONITOR2(String MONITOR2) {
		this.MONITOR2 = MONITOR2;
	}

	public String getPh1() {
		return ph1;
	}

	public void setPh1(String ph1) {
		this.ph1 = ph1;
	}

	public String getPh2() {
		return ph2;
	}

	public void setPh2(String ph2) {
		this.ph2 = ph2;
	}

	public String getPh3() {
		return ph3;
	}

	public void setPh3(String ph3) {
		this.ph3 = ph3;
	}

	public String getPh4() {
		return ph4;
	}

	public void setPh4(String ph4) {
		this.ph4 = ph4;
	}

	public String getPh5() {
		return ph5;
	}

	public void setPh5(String ph5) {
		this.ph5 = ph5;
	}

	public String getSettime() {
		return settime;
	}

	public void setSettime(String settime) {
		this.settime = settime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
