/*
 * Stand-in for the Baidu location SDK (a device service): the phone's position comes from
 * Android's LocationManager, which the host lets a run set.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;
	String addrType = "";

	public void setOpenGps(boolean b) {
		openGps = b;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}

	public void setAddrType(String type) {
		addrType = type;
	}
}
