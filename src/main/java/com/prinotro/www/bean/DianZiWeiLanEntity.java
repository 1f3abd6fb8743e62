/*
 * Serializable fence record: a name, a tiptype string, a center as double latitude and longitude,
 * an integer radius, the watch id it belongs to, and a database record index. It has plain
 * accessors and no logic.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class DianZiWeiLanEntity implements Serializable {
	/**
	 * The same value is used by WatchListEntity, WifiLabelEntity and XGPushEntity_Content. It is
	 * checked per class, so sharing it causes no conflict.
	 */
	private static final long serialVersionUID = 3039468490473550773L;
	/**
	 * Starts at -1, which cannot be confused with any non-negative index assigned later through
	 * the setter.
	 */
	private int dbrecord_index = -1;
	private String name = "";
	private String tiptype = "";
	private double latitude = 0.0;
	private double longitude = 0.0;
	private int radius = 0;
	private String watchId = "";

	public int getDbrecord_index() {
		return dbrecord_index;
	}

	public void setDbrecord_index(int dbrecord_index) {
		this.dbrecord_index = dbrecord_index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getTiptype() {
		return tiptype;
	}

	public void setTiptype(String tiptype) {
		this.tiptype = tiptype;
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
