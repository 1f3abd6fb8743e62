/*
 * Holds one device position report (battery, cell identifiers, GPS quality and time, coordinates
 * kept as strings, heading, speed, address) together with the map markers drawn for it. Coordinate
 * strings are turned into doubles by stripping the letters N and E, then passed through the Baidu
 * CoordinateConverter from GPS coordinates. The Google variant goes further: bd_decrypt writes its
 * result into two instance fields, and getConverterLatLonG reads them straight after the call. The
 * two marker fields are transient, so they come back null after deserialization and have to be set
 * again.
 */
package com.prinotro.www.bean;

import android.util.Log;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.Serializable;

public class DeviceGetGpsDataEntity implements Serializable,Cloneable{
	private static final long serialVersionUID = -7040626298928804086L;
	private int electricity = 0;
	private int rs = 0;
	private int mcc = 0;
	private int mnc = 0;
	private int lac = 0;
	private int cellID = 0;
    private int gpsQuality = 0;
    private int calcTime = 0;
    private String longitude = "";
    private String latitude = "";
    private int altitude = 0;
    private String directionOffSet = "";
    private String directionSpeed = "";
    private String addr = "";
    
    
    /**
     * Transient, so the Baidu marker and the Google marker below are never written out with the
     * rest of the report.
     */
    private transient Marker marker=null;
    private transient com.google.android.gms.maps.model.Marker markerG=null;
    
	public int getElectricity() {
		return electricity;
	}
	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}
	public int getRs() {
		return rs;
	}
	public void setRs(int rs) {
		this.rs = rs;
	}
	public int getMcc() {
		return mcc;
	}
	public void setMcc(int mcc) {
		this.mcc = mcc;
	}
	public int getMnc() {
		return mnc;
	}
	public void setMnc(int mnc) {
		this.mnc = mnc;
	}
	public int getLac() {
		return lac;
	}
	public void setLac(int lac) {
		this.lac = lac;
	}
	public int getCellID() {
		return cellID;
	}
	public void setCellID(int cellID) {
		this.cellID = cellID;
	}
	public int getGpsQuality() {
		return gpsQuality;
	}
	public void setGpsQuality(int gpsQuality) {
		this.gpsQuality = gpsQuality;
	}
	public int getCalcTime() {
		return calcTime;
	}
	public void setCalcTime(int calcTime) {
		this.calcTime = calcTime;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public int getAltitude() {
		return altitude;
	}
	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}
	public String getDirectionOffSet() {
		return directionOffSet;
	}
	public void setDirectionOffSet(String directionOffSet) {
		this.directionOffSet = directionOffSet;
	}
	public String getDirectionSpeed() {
		return directionSpeed;
	}
	public void setDirectionSpeed(String directionSpeed) {
		this.directionSpeed = directionSpeed;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	  /**
	   * Only N and E are removed before parsing, so "E113.9" gives 113.9. An empty string, or one
	   * containing any other letter, throws NumberFormatException, which is caught: the result is
	   * 0.0 and the stack trace is printed. The string must not be null, because only
	   * NumberFormatException is caught.
	   */
	  private double getLongitude_ex() {
			double lon=0.0; 
			
			 try{
				 lon=Double.parseDouble(getLongitude().replace("N","").replace("E",""));
				}catch (NumberFormatException e) { 
				  e.printStackTrace(); 
				}
			 
			return lon;
	  }
	  
	  /**
	   * Parses the latitude with the same rules as the longitude parser above, so "N22.5" gives
	   * 22.5 and "" gives 0.0. Unlike the longitude parser, this one is public.
	   */
	  public double getLatitude_ex() {
			double lat=0.0; 
			 try{
				 lat=Double.parseDouble(getLatitude().replace("N","").replace("E",""));
				}catch (NumberFormatException e) { 
				  e.printStackTrace(); 
				}
			 
			 return lat;
	  }
	  
	  
	  
	  /**
	   * Builds a Baidu LatLng from the parsed values, marks the source as GPS and returns the
	   * converted point. If both strings fail to parse, the point (0, 0) is still converted and
	   * returned.
	   */
	  public LatLng getConverterLatLon(){
		  double lon=getLongitude_ex();
		  double lat=getLatitude_ex();
		  
		  LatLng llT = new LatLng(lat, lon);
		  CoordinateConverter converter  = new CoordinateConverter();
		  converter.from(CoordinateConverter.CoordType.GPS);
		  converter.coord(llT);
		  LatLng desLatLng = converter.convert();
		  
		  return desLatLng;
	  }
	  
	  private double x_pi = 52.35987755982988;//3.14159265358979324 * 3000.0 / 180.0  
	  /**
	   * Written only by bd_decrypt and read by getConverterLatLonG right after that call. They
	   * keep the last result between calls, and since they are not transient they are serialized
	   * too.
	   */
	  private double google_latitude;  
	  private double google_longitude;  
	  
	  /** 
	     * google坐标系转百度  
	     * @param gg_lat  
	     * @param gg_lon  
	     */  
	    void  bd_encrypt(double gg_lat, double gg_lon)  
	    {  
	        double x = gg_lon, y = gg_lat;  
	        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);  
	        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);  
	        x = z * Math.cos(theta) + 0.0065;  
	        y = z * Math.sin(theta) + 0.006;    
	    }    
	  
	    /** 
	     * 百度坐标系转google  
	     * 即百度坐标纠偏  
	     * @param bd_lat  
	     * @param bd_lon  
	     */  
	    void  bd_decrypt(double bd_lat, double bd_lon)    
	    {    
	        // Undoes a fixed shift (0.0065 on longitude, 0.006 on latitude). It then corrects the
	        // radius and angle in polar form using x_pi and converts back to Cartesian values. The
	        // results go into the shared fields instead of being returned.
	        double x = bd_lon - 0.0065, y = bd_lat - 0.006;    
	        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);    
	        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);  
	        google_longitude = z * Math.cos(theta);    
	        google_latitude = z * Math.sin(theta);    
	    }  
	  
	  /**
	   * Always runs the GPS-to-Baidu conversion and bd_decrypt, but uses their output only when
	   * mcc is 460. Any other mcc, including the default 0, returns the raw parsed latitude and
	   * longitude unchanged. For example, with mcc 0 and strings "22.5" and "113.9" the result is
	   * (22.5, 113.9).
	   */
	  public com.google.android.gms.maps.model.LatLng getConverterLatLonG(){
		  double lon=getLongitude_ex();
		  double lat=getLatitude_ex();
		  
		  LatLng llT = new LatLng(lat, lon);
		  CoordinateConverter converter  = new CoordinateConverter();
		  converter.from(CoordinateConverter.CoordType.GPS);
		  converter.coord(llT);
		  
		  LatLng desLatLng = converter.convert();
		  
		  // Must run after convert() and before the fields are read below, otherwise the branch
		  // would read the values left by an earlier call.
		  bd_decrypt(desLatLng.latitude, desLatLng.longitude);
		  
		  com.google.android.gms.maps.model.LatLng latlng=null;
		  if (getMcc()==460){//mcc=460则表示国内
			  Log.d("WatchDebug", "this item is in china");
			 latlng=new com.google.android.gms.maps.model.LatLng(google_latitude, google_longitude);
		  } else {
			  Log.d("WatchDebug", "this item is in foreign contry");
			 latlng=new com.google.android.gms.maps.model.LatLng(lat, lon);
		 }
		  return latlng;
	  }
	  
	  public com.google.android.gms.maps.model.Marker getMarkerG() {
			return markerG;
		}
		public void setMarkerG(com.google.android.gms.maps.model.Marker markerg) {
			this.markerG = markerg;
		}
	  
     public Marker getMarker() {
     	return marker;
     }
     public void setMarker(Marker marker) {
     	this.marker = marker;
     }
     
     /**
      * Joins the raw strings, latitude first, with no parsing or stripping: latitude "22.5" and
      * longitude "113.9" give "22.5,113.9". Any N or E letters stay in the output.
      */
     public String getGoogleReverseString(){
    	 String latlng = this.getLatitude() + "," + this.getLongitude();
    	 return latlng;
     }
     
}
