/*
 * Stand-in for the Baidu location SDK (a device service): the phone's position comes from
 * Android's LocationManager, which the host lets a run set.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
