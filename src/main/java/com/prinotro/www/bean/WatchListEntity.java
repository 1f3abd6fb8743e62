/*
 * List item for one watch: owner, device name, distance, head image, and its last report. Every
 * report value here is a String, including battery, cell identifiers, GPS data, coordinates and
 * address. Coordinates are parsed by stripping N and E and then converted from GPS to Baidu
 * coordinates. The calcTime getter and setter log each call under the tag WatchDebug.
 */
package com.prinotro.www.bean;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.Serializable;

public class WatchListEntity implements Serializable {
	private static final long serialVersionUID = 3039468490473550773L;
	private String watchId = "";
	private String owner = "";
	private String devname = "";
	private String devdistance = "";
	private String electricity = "";
	private String rs = "";
	/**
	 * mcc is a String here, and no method in this class branches on it.
	 */
	private String mcc = "";
	private String mnc = "";
	private String lac = "";
	private String cellID = "";
    private String gpsQuality = "";
    private String calcTime = "";
    private String longitude = "";
    private String latitude = "";
    private String altitude = "";
    private String directionOffSet = "";
    private String directionSpeed = "";
    private String addr = "";
	private String headImage = "";

	
	
	public String getWatchId() {
		return watchId;
	}
	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getDevname() {
		return devname;
	}
	public void setDevname(String devname) {
		this.devname = devname;
	}
	public String getDevdistance() {
		return devdistance;
	}
	public void setDevdistance(String devdistance) {
		this.devdistance = devdistance;
	}
	public String getElectricity() {
		return electricity;
	}
	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}
	public String getRs() {
		return rs;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getMnc() {
		return mnc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getCellID() {
		return cellID;
	}
	public void setCellID(String cellID) {
		this.cellID = cellID;
	}
	public String getGpsQuality() {
		return gpsQuality;
	}
	public void setGpsQuality(String gpsQuality) {
		this.gpsQuality = gpsQuality;
	}
	public String getCalcTime() {
		 // Logs on every read, so code that calls it in a loop produces one log line per call.
		 Log.d("WatchDebug", "getCalcTime:"+calcTime);
		return calcTime;
	}
	public void setCalcTime(String calcTime) {
		Log.d("WatchDebug", "setCalcTime:"+calcTime);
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
	public String getAltitude() {
		return altitude;
	}
	public void setAltitude(String altitude) {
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
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	
	  /**
	   * Removes only N and E and then parses. An empty or otherwise unparsable string gives 0.0
	   * after printing the stack trace, and a null string is not caught.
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
	   * Same rules as the longitude parser, so "N22.5" gives 22.5 and "" gives 0.0.
	   */
	  private double getLatitude_ex() {
			double lat=0.0; 
			 try{
				 lat=Double.parseDouble(getLatitude().replace("N","").replace("E",""));
				}catch (NumberFormatException e) { 
				  e.printStackTrace(); 
				}
			 
			 return lat;
	  }
	  
	  
	  
	  /**
	   * With the default empty strings both parsers give 0.0, so the point (0, 0) is what gets
	   * converted. Callers get no signal that parsing failed.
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
	  
	  /**
	   * Raw concatenation, latitude first: "22.5" and "113.9" give "22.5,113.9". Nothing is
	   * stripped, so any N or E letters stay in the output.
	   */
	  public String getGoogleReverseString(){
    	 String latlng = this.getLatitude() + "," + this.getLongitude();
    	 return latlng;
      }
}
