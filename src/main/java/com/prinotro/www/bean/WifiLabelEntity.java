/*
 * Serializable WiFi label record: a WiFi name, a label text, a center as double latitude and
 * longitude, a radius, the owning watch id, and a database record index. It has plain accessors
 * and no logic.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class WifiLabelEntity implements Serializable {
	private static final long serialVersionUID = 3039468490473550773L;
	/**
	 * Starts at -1, a value separate from any non-negative index set later.
	 */
	private int dbrecord_index = -1;
	private String wifiname = "";
	private String wifilabel = "";
	private double latitude = 0.0;
	private double longitude = 0.0;
	/**
	 * Defaults to 1, whereas the fence record in DianZiWeiLanEntity starts its radius at 0.
	 */
	private int radius = 1;
	private String watchId = "";

	public int getDbrecord_index() {
		return dbrecord_index;
	}

	public void setDbrecord_index(int dbrecord_index) {
		this.dbrecord_index = dbrecord_index;
	}

	/**
	 * getName and setName read and write the wifiname field; there is no separate name field.
	 */
	public String getName() {
		return wifiname;
	}

	public void setName(String name) {
		this.wifiname = name;
	}


	public String getWifilabel() {
		return wifilabel;
	}

	public void setWifilabel(String wifilabel) {
		this.wifilabel = wifilabel;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
	
	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}
	

}
