/*
 * Shared part of the location stand-ins (Baidu LocationClient, Google LocationClient): the
 * phone's position comes from Android's LocationManager, which the host lets a run set, and is
 * handed to the receiver on the main thread. Not part of any SDK.
 */
package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class PhoneLocation implements LocationListener {

	public interface Receiver {
		void onLocation(Location location);
	}

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager manager;
	private final Receiver receiver;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started = false;

	public PhoneLocation(Context context, Receiver receiver) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.receiver = receiver;
	}

	public void start(long intervalMs) {
		started = true;
		for (String provider : PROVIDERS) {
			try {
				manager.requestLocationUpdates(provider, Math.max(0, intervalMs), 0, this, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// provider missing or permission refused: no fixes from it
			}
		}
		deliverLast();
	}

	public boolean isStarted() {
		return started;
	}

	/** Hands the newest last-known fix, if any, to the receiver. */
	public void deliverLast() {
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// provider missing or permission refused
			}
		}
		final Location fix = best;
		if (fix != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						receiver.onLocation(fix);
					}
				}
			});
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (started) {
			receiver.onLocation(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
