/*
 * Stand-in for Google Play services location (a device service): the phone's position comes
 * from Android's LocationManager, which the host lets a run set.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import standin.PhoneLocation;

public class LocationClient {

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private PhoneLocation phone;
	private boolean connected = false;

	public LocationClient(Context c, GooglePlayServicesClient.ConnectionCallbacks cb,
			GooglePlayServicesClient.OnConnectionFailedListener fl) {
		context = c;
		callbacks = cb;
	}

	public void connect() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		if (phone != null) {
			phone.stop();
			phone = null;
		}
	}

	/**
	 * The real LocationClient throws IllegalStateException when asked for updates before
	 * onConnected; this stub starts updates whether connected or not.
	 */
	public void requestLocationUpdates(LocationRequest r, final LocationListener l) {
		if (phone != null) {
			phone.stop();
		}
		phone = new PhoneLocation(context, new PhoneLocation.Receiver() {
			@Override
			public void onLocation(Location location) {
				l.onLocationChanged(location);
			}
		});
		phone.start(r.interval);
	}
}
