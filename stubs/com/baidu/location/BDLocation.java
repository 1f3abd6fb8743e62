/*
 * Stand-in for the Baidu location SDK (a device service): the phone's position comes from
 * Android's LocationManager, which the host lets a run set.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.Mercator;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final Location fix;
	private final String addrStr;

	/** The fix in the coordinates the option asks for (bd09ll, gcj02, or WGS-84 otherwise). */
	BDLocation(Location fix, LocationClientOption option) {
		this.fix = fix;
		double[] ll = { fix.getLatitude(), fix.getLongitude() };
		if ("gcj02".equalsIgnoreCase(option.coorType) || "bd09ll".equalsIgnoreCase(option.coorType)) {
			ll = Mercator.wgs84ToGcj02(ll[0], ll[1]);
		}
		if ("bd09ll".equalsIgnoreCase(option.coorType)) {
			ll = Mercator.gcj02ToBd09(ll[0], ll[1]);
		}
		latitude = ll[0];
		longitude = ll[1];
		addrStr = "all".equals(option.addrType) ? Mercator.describe(latitude, longitude) : null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	/**
	 * Only 61 or 161, unlike the SDK, which also reports failure codes.
	 */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public float getSpeed() {
		return fix.getSpeed();
	}

	public int getSatelliteNumber() {
		return fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public float getDirection() {
		return fix.getBearing();
	}

	public int getOperators() {
		return 0;
	}
}
