/*
 * Serializable record for a named WiFi mark: a position as longitude and latitude strings, up to
 * three access points given by MAC and name, a status, and a current index plus total count. It
 * contains only accessors. Several setter names differ from their getter names even though both
 * act on the same field.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class DeviceWifiMarkEntity implements Serializable,Cloneable{
	private static final long serialVersionUID = -7040626298928804086L;
	private int status=0;
	private String wifi_mark_name = "";
    private String longitude = "";
    private String latitude = "";
    private String wifi1_mac = "";  
    private String wifi1_name = "";
    private String wifi2_mac = "";
    private String wifi2_name = "";
    private String wifi3_mac = "";
    private String wifi3_name = "";
    /**
     * cur_index is read and written through getWifi1_cur_index and setWifi1_cur_index.
     * total_number uses getWifi3_total_number and setWifi3_total_number.
     */
    private int cur_index=0;
    private int total_number=0;
    
    
		  public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getWifi_mark_name() {
				return wifi_mark_name;
			}
		/**
		 * Pairs with getWifi_mark_name above: the "1" in this setter name does not point to a
		 * separate field.
		 */
		public void setWifi1_mark_name(String Wifi1_mark_name) {
			    this.wifi_mark_name = Wifi1_mark_name;
			}
		public String getWifi_longitude() {
			    return longitude;
			}
		/**
		 * Writes the same longitude field that getWifi_longitude reads.
		 */
		public void setWifi1_longitude(String Wifi1_longitude) {
			this.longitude = Wifi1_longitude;
			}
		public String getWifi_latitude() {
				return latitude;
			}
		/**
		 * Writes the same latitude field that getWifi_latitude reads.
		 */
		public void setWifi1_latitude(String Wifi1_latitude) {
				this.latitude = Wifi1_latitude;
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
		public int getWifi3_total_number() {
			return total_number;
		}
		public void setWifi3_total_number(int Wifi3_total_number) {
			    this.total_number = Wifi3_total_number;
		 }
		public int getWifi1_cur_index() {
				return cur_index;
			}
		public void setWifi1_cur_index(int Wifi1_cur_index) {
				this.cur_index = Wifi1_cur_index;
			}
}
