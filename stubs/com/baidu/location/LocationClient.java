/*
 * Stand-in for the Baidu location SDK (a device service): the phone's position comes from
 * Android's LocationManager, which the host lets a run set.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import standin.PhoneLocation;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final PhoneLocation phone;

	public LocationClient(Context context) {
		phone = new PhoneLocation(context, new PhoneLocation.Receiver() {
			@Override
			public void onLocation(Location location) {
				BDLocation bd = new BDLocation(location, option);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(bd);
				}
			}
		});
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		phone.start(option.scanSpan);
	}

	public void stop() {
		phone.stop();
	}

	public boolean isStarted() {
		return phone.isStarted();
	}

	/**
	 * Delivers the last fix again instead of asking for a new one.
	 */
	public void requestLocation() {
		phone.deliverLast();
	}
}
