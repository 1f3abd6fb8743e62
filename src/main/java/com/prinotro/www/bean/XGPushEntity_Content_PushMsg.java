/*
 * Carries one push message about a watch, with its location, cell and Wi-Fi details held as
 * strings, and turns it into display text. getContent picks a template from the type code and from
 * whether the default locale's language is "zh" (Chinese text) or anything else (English). It
 * writes the result into formatContent and returns it. For type "4", the first call saves the
 * incoming formatContent into notice before overwriting it, so call order between setFormatContent
 * and getContent matters. The class is Serializable, so its non-transient fields, notice included,
 * are serialized with it.
 */
package com.prinotro.www.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

public class XGPushEntity_Content_PushMsg implements Serializable {
	
	/**
	 * Pinned explicitly so the serialized form does not depend on the default identifier computed
	 * from the class, which changes with most edits to it.
	 */
	private static final long serialVersionUID = 3039468490473550773L;
	
	/**
	 * Starts at -1 and is only read back through its getter; getContent never uses it.
	 */
	private int dbrecord_index = -1;
	/**
	 * Strings default to empty rather than null, so an unset field adds nothing to the built text
	 * instead of the word "null".
	 */
	private String title = "";
	private String watchId = "";
	private String msg = "";
	private String time = "";
	private String type = "";
	private String phone = "";
	private String longitude = "";
	private String latitude = "";
	private String gpsQuality = "";		// gps信号强度
	private String rs = "";				// 信号ss
	private String mcc = "";
	private String mnc = "";
	private String lac = "";
	private String cellID = "";
	private String calcTime = "";		// 定位时间
	private String directionOffSet = "";	// 方位偏移角
	private String directionSpeed = "";		// 速度
	private String wlName = "";
	
	/**
	 * Holds caller-supplied text until getContent runs, and afterwards the last text getContent
	 * built.
	 */
	private String formatContent = "";
	
	private String wifiMark = "";
	
	public XGPushEntity_Content_PushMsg() {}

	public int getDbrecord_index()
	{
		return dbrecord_index;
	}

	public void setDbrecord_index(int dbrecord_index)
	{
		this.dbrecord_index = dbrecord_index;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWatchId() {
		return watchId;
	}
	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getGpsQuality() {
		return gpsQuality;
	}
	public void setGpsQuality(String gpsQuality) {
		this.gpsQuality = gpsQuality;
	}
	public String getRs() {
		return rs;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getMnc() {
		return mnc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getCellID() {
		return cellID;
	}
	public void setCellID(String cellID) {
		this.cellID = cellID;
	}
	public String getCalcTime() {
		return calcTime;
	}
	public void setCalcTime(String calcTime) {
		this.calcTime = calcTime;
	}
	public String getDirectionOffSet() {
		return directionOffSet;
	}
	public void setDirectionOffSet(String directionOffSet) {
		this.directionOffSet = directionOffSet;
	}
	public String getDirectionSpeed() {
		return directionSpeed;
	}
	public void setDirectionSpeed(String directionSpeed) {
		this.directionSpeed = directionSpeed;
	}
	public String getWlName()
	{
		return wlName;
	}

	public void setWlName(String wlName)
	{
		this.wlName = wlName;
	}
	
	public String getWifiMark()
	{
		return wifiMark;
	}

	public void setWifiMark(String wifiMark)
	{
		this.wifiMark = wifiMark;
	}

	public void setFormatContent(String formatContent)
	{
		this.formatContent = formatContent;
	}
	
	/**
	 * Captures formatContent the first time getContent sees type "4". Once it is non-null, later
	 * calls reuse it and ignore any newer value passed to setFormatContent.
	 */
	private String notice = null;

	public String getFormatContent()
	{
		return formatContent;
	}

	/**
	 * Example: type "5", watchId "A1", msg "Home" and time "10:00" under an English locale give
	 * "HuBaoXing  A1enter the fence  Home(10:00)", with no space after the watch id. A type code
	 * outside 0, 1, 3, 4, 5, 6, 8 and 9 yields an empty string, which also replaces formatContent.
	 */
	public String getContent()
	{
		String info = "";
	    // getLanguage returns only the language code, so every Chinese region variant takes the
	    // Chinese branch.
	    String locale = Locale.getDefault().getLanguage();  //系统语言
	    Log.d("devtag", "locale = " + locale);
		// A null type or msg would throw here, because compareTo is called on the literal with the
		// field as argument. The default empty strings avoid this.
		// The system notice's own text, kept from before the first call replaces formatContent.
		if ("4".equals(getType()) && notice == null) {
			notice = getFormatContent();
		}
		if(locale.equals("zh")) {
			//电量
			if("3".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() + " 电量过低，请及时充电！(" + getTime() + ")";
			}
			// This is a plain if rather than an else-if, so after type "3" matches, this chain is
			// still tested. None of its codes equal "3", so the battery text survives.
			if("4".compareTo(getType()) == 0)
			{
				// Uses notice rather than getFormatContent, because on a later call formatContent
				// already holds the previously built text.
				info = "系统通知  时间：" + getTime() + "\r\n标题: " + getTitle() + "\r\n内容: " + notice;
			}
			else if("5".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() + "进入了围栏  " + getMsg() + "(" + getTime() + ")";
			}
			else if("6".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() + "离开了围栏  " + getMsg() + "(" + getTime() + ")";
			}
			else if("8".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() + "进入了 " + getWifiMark() + "(" + getTime() + ")";
			}
			else if("9".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() + "离开了  " + getWifiMark() + "(" + getTime() + ")";
			}
			else if("0".compareTo(getType()) == 0)
			{
				// The SMS case builds three lines from time, phone and msg, each ending in CRLF.
				info = "护宝星  " + getWatchId() + " 在" + getTime() + "收到一条短消息\r\n";
				info += "短信发送号码:" + getPhone() + "\r\n";
				info += "短信内容:" + getMsg() + "\r\n";
			}
			else if("1".compareTo(getType()) == 0)
			{
				info = "护宝星  " + getWatchId() +" 在" + getTime() + "紧急拨打了电话\r\n";
				info += "电话号码:" + getPhone() + "\r\n";
				// For an emergency call, msg "1" reports the call as connected; any other value,
				// including empty, reports it as not connected.
				if("1".compareTo(getMsg()) == 0)
					info += "已接通";
				else
					info += "未接通";
			}
		}else{
			//电量
			if("3".compareTo(getType()) == 0)
			{
				// Uses the same type codes and the same if/else structure as the Chinese branch,
				// so each message type has a text in both languages.
				info = "HuBaoXing  " + getWatchId() + " The power is too low, please charge!(" + getTime() + ")";
			}
			if("4".compareTo(getType()) == 0)
			{
				info = "The system notification  time：" + getTime() + "\r\ntitle: " + getTitle() + "\r\ncontent: "
						+ notice;
			}
			else if("5".compareTo(getType()) == 0)
			{
				info = "HuBaoXing  " + getWatchId() + "enter the fence  " + getMsg() + "(" + getTime() + ")";
			}
			else if("6".compareTo(getType()) == 0) {
				info = "HuBaoXing  " + getWatchId() + "exit the fence  " + getMsg() + "(" + getTime() + ")";
			}
			else if("8".compareTo(getType()) == 0) {
				info = "HuBaoXing  " + getWatchId() + "has entered into " + getWifiMark() + "(" + getTime() + ")";
			}
			else if("9".compareTo(getType()) == 0) {
				info = "HuBaoXing  " + getWatchId() + "has exited from  " + getWifiMark() + "(" + getTime() + ")";
			}
			else if("0".compareTo(getType()) == 0) {
				info = "HuBaoXing  " + getWatchId() + " at" + getTime() + "receive a message\r\n";
				info += "message from:" + getPhone() + "\r\n";
				info += "message content:" + getMsg() + "\r\n";
			}
			else if("1".compareTo(getType()) == 0) {
				info = "HuBaoXing  " + getWatchId() + " at" + getTime() + "Emergency call\r\n";
				info += "Phone number:" + getPhone() + "\r\n";
				if("1".compareTo(getMsg()) == 0)
					info += "received";
				else
					info += "not received";
			}
		}
		// Stored so that getFormatContent afterwards returns this text.
		formatContent = info;
		return formatContent;
	}

}
