/*
 * Holds static settings shared across the app: a port and a timeout, the server base address, the
 * update and geocoding URLs, a device type code, two per-watch string tables, and relative
 * endpoint paths grouped by area. Most values are final. SERVER_ADDRESS, devtype and the two
 * tables are not final, so any class can change them at runtime, and every later reader sees the
 * change.
 */
package constant;

/**
 * 通用常量类
 */
public class Constants {

	
	public static final int PORT = 9000;
	public static final int TIME_OUT = 8000;
	/**
	 * Not final; reassigning it changes the address for every reader that runs afterwards.
	 */
	public static String SERVER_ADDRESS = "https://cloud2.watchserver.example";
	
/**
 * A full URL, unlike the relative endpoint paths below.
 */
public static final String softupdate_url = "https://www.watchserver.example/apk/L20/update.js";  // 防丢软件下载地址配置
	
	/**
	 * Mutable string; it is not an int, so callers compare or send it as text.
	 */
	public static String devtype = "60";
	
	/**
	 * One row per watch slot, each a pair of software version and firmware version. Every entry
	 * starts as an empty string, and an index past the last row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[][] watch_Version = {{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""}};// 软件版本,固件版本
	
	/**
	 * Same row-of-pairs shape as watch_Version, also starting with empty strings.
	 */
	public static String[][] watch_AlertType = {{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""},{"",""}};
	
	
	// 接口地址
	public static final String googleapis = "http://maps.googleapis.com/maps/api/geocode/json";

	/**
	 * Relative paths start with a slash and end in .gz. The /user and /device prefixes split
	 * account calls from watch calls.
	 */
	public static final String user_unreadmsg = "/user/unreadmsg.gz";
	public static final String user_getverfycode = "/user/getverfycode.gz";
	public static final String user_regist = "/user/regist.gz";
	public static final String user_login = "/user/login.gz";
	public static final String user_findpwd = "/user/findpwd.gz";
	public static final String user_edit = "/user/edit.gz";
	public static final String user_resetpwd = "/user/resetpwd.gz";
	public static final String user_delwatch = "/user/delwatch.gz";
	public static final String user_editmywatch = "/user/editmywatch.gz";
	public static final String user_share_multiwifi_with_server = "/user/share_multiwifi_with_server.gz";
	public static final String user_share_wifi_with_server = "/user/share_wifi_with_server.gz";
	public static final String device_settimer = "/device/settimer.gz";
	public static final String device_editpwd = "/device/editpwd.gz";
	public static final String device_getDevicePassword = "/device/getDevicePassword.gz";
	public static final String device_getGpsData = "/device/getGpsData.gz";
	public static final String device_pollPositionToServer = "/device/pollPositionToServer.gz";
	// 防拆防丢部分
	public static final String device_info = "/device/info.gz";
	public static final String device_getGsmLevel = "/device/getGsmLevel.gz";
	public static final String device_generalcmd = "/device/generalcmd.gz";
	public static final String device_getVersion = "/device/getVersion.gz";
	public static final String device_getAlertMode = "/device/getAlertMode.gz";
	public static final String device_getBtAddress = "/device/getBtAddress.gz";
	public static final String device_setAlertMode = "/device/setAlertMode.gz";
	public static final String user_logout = "/user/logout.gz";
	public static final String user_getLoginPassword = "/user/getLoginPassword.gz";
	public static final String device_getWifiMark = "/device/getWifiMark.gz";
	public static final String device_getWifiHotspot = "/device/getWifiHotspot.gz";
	public static final String device_setWifiMark = "/device/setWifiMark.gz";

	/**
	 * The name has no device_ prefix, but the path is still under /device.
	 */
	public static final String setModeToEmergency = "/device/setModeToEmergency.gz";
	public static final String device_setCallToMonitorMode = "/device/setCallToMonitorMode.gz";
	/**
	 * The name's prefix does not match the /user/share_location_to_server path it holds.
	 */
	public static final String iflytek_user_sharelocationtoserver = "/user/share_location_to_server.gz";

	// 围栏
	public static final String add_fence = "/user/add_fence.gz";
	public static final String get_fence = "/user/get_fence.gz";
	public static final String delete_fence = "/user/delete_fence.gz";
	
	public static final String checkwatch = "/user/checkwatch.gz";
	public static final String addwatch = "/user/addwatch.gz";
	public static final String getwatchlist = "/user/getwatchlist.gz";
	public static final String setdevidentity = "/user/setdevidentity.gz";

	/**
	 * Holds the same path as user_editmywatch, so either constant reaches the same endpoint.
	 */
	public static final String editmywatch = "/user/editmywatch.gz";
	
}
