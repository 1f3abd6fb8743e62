/*
 * Serializable holder for a WiFi hotspot entry: a hotspot string, a status code and three
 * access-point slots, each with a MAC, a name and a signal strength. It has only getters and
 * setters; no method checks or links the fields to each other.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class DeviceWifiHotspotEntity implements Serializable,Cloneable{
	/**
	 * The same value appears in several other entity classes. Serialization checks it per class,
	 * so the repeat causes no clash, but changing it stops earlier serialized data of this class
	 * from being read back.
	 */
	private static final long serialVersionUID = -7040626298928804086L;	  
	private String wifihotspot = "";
	private int status=0;
	/**
	 * Slots 1 to 3 are parallel: wifiN_mac, wifiN_name and wifiN_rssi describe the same access
	 * point. A slot that was never set keeps "" and 0.
	 */
	private String wifi1_mac = "";
    private String wifi1_name = "";
    private int wifi1_rssi=0;
    private String wifi2_mac = "";
    private String wifi2_name = "";
    private int wifi2_rssi=0;
    private String wifi3_mac = "";
    private String wifi3_name = "";
    private int wifi3_rssi=0;
    
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		/**
		 * These two accessors have a lowercase letter after get and set, unlike the other members,
		 * so callers have to use these exact names.
		 */
		public String getwifihotspot() {
			return wifihotspot;
		}
		public void setwifihotspot(String wifihotspot) {
			this.wifihotspot = wifihotspot;
		}
		
		public String getWifi1_mac() {
			return wifi1_mac;
		}
		public void setWifi1_mac(String Wifi1_mac) {
			this.wifi1_mac = Wifi1_mac;
		}
		public String getWifi1_name() {
			return wifi1_name;
		}
		public void setWifi1_name(String Wifi1_name) {
			this.wifi1_name = Wifi1_name;
		}
		public int getWifi1_rssi() {
			return wifi1_rssi;
		}
		public void setWifi1_rssi(int Wifi1_rssi) {
			this.wifi1_rssi = Wifi1_rssi;
		}
		
		public String getWifi2_mac() {
			return wifi2_mac;
		}
		public void setWifi2_mac(String Wifi2_mac) {
			this.wifi2_mac = Wifi2_mac;
		}
		public String getWifi2_name() {
			return wifi2_name;
		}
		public void setWifi2_name(String Wifi2_name) {
			this.wifi2_name = Wifi2_name;
		}
		public int getWifi2_rssi() {
			return wifi2_rssi;
		}
		public void setWifi2_rssi(int Wifi2_rssi) {
			this.wifi2_rssi = Wifi2_rssi;
		}
		
		public String getWifi3_mac() {
			return wifi3_mac;
		}
		public void setWifi3_mac(String Wifi3_mac) {
			this.wifi3_mac = Wifi3_mac;
		}
		public String getWifi3_name() {
			return wifi3_name;
		}
		public void setWifi3_name(String Wifi3_name) {
			this.wifi3_name = Wifi3_name;
		}
		public int getWifi3_rssi() {
			return wifi3_rssi;
		}
		public void setWifi3_rssi(int Wifi3_rssi) {
			this.wifi3_rssi = Wifi3_rssi;
		}
		
}
