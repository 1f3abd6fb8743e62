/*
 * Holds one device position report, with battery, signal and cell-tower values as ints, and
 * coordinates, heading and speed as strings. The _ex getters turn the coordinate strings into
 * doubles by stripping any "N" and "E" letters and parsing the rest.
 */
package com.prinotro.www.bean;

public class stGPSData {

	private int electricity;		// 电量数
	private int rss;				// 信号ss
	private int mcc;
	private int mnc;
	private int lac;
	private int cellID;
	private int gpsQuality;			// gps信号强度
	private int calcTime;			// 定位时间戳
	private String longitude;// 经度
	private String latitude;	// 纬度
	private int altitude;// 海拔
	private String directionOffSet;	// 方位偏移角
	private String directionSpeed;	// 方位速度
	
	public int getElectricity()
	{
		return electricity;
	}
	public void setElectricity(int electricity)
	{
		this.electricity = electricity;
	}
	public int getRss()
	{
		return rss;
	}
	public void setRss(int rss)
	{
		this.rss = rss;
	}
	public int getMcc()
	{
		return mcc;
	}
	public void setMcc(int mcc)
	{
		this.mcc = mcc;
	}
	public int getMnc()
	{
		return mnc;
	}
	public void setMnc(int mnc)
	{
		this.mnc = mnc;
	}
	public int getLac()
	{
		return lac;
	}
	public void setLac(int lac)
	{
		this.lac = lac;
	}
	public int getCellID()
	{
		return cellID;
	}
	public void setCellID(int cellID)
	{
		this.cellID = cellID;
	}
	public int getGpsQuality()
	{
		return gpsQuality;
	}
	public void setGpsQuality(int gpsQuality)
	{
		this.gpsQuality = gpsQuality;
	}
	public int getCalcTime()
	{
		return calcTime;
	}
	public void setCalcTime(int calcTime)
	{
		this.calcTime = calcTime;
	}
	public String getLongitude()
	{
		return longitude;
	}
	/**
	 * Example: "E113.95" becomes "113.95" and returns 113.95. Text that still fails to parse, such
	 * as one with "S" or "W" left in, is logged and gives 0.0, which cannot be told apart from a
	 * real zero coordinate. A longitude that was never set is null, and calling replace on it
	 * throws NullPointerException, which this catch does not handle.
	 */
	public double getLongitude_ex()
	{
		double lon = 0.0;
		try
		{
			lon = Double.parseDouble(getLongitude().replace("N", "").replace("E", ""));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return lon;
	}
	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}	
	public String getLatitude()
	{
		return latitude;
	}
	/**
	 * Strips the same two letters as getLongitude_ex, so "N22.54" gives 22.54. The parse-failure
	 * and null cases behave the same way as there.
	 */
	public double getLatitude_ex()
	{
		double lat = 0.0;
		try
		{
			lat = Double.parseDouble(getLatitude().replace("N", "").replace("E", ""));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return lat;
	}
	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}	
	
	public int getAltitude()
	{
		return altitude;
	}
	public void setAltitude(int altitude)
	{
		this.altitude = altitude;
	}
	public String getDirectionOffSet()
	{
		return directionOffSet;
	}
	public void setDirectionOffSet(String directionOffSet)
	{
		this.directionOffSet = directionOffSet;
	}
	public String getDirectionSpeed()
	{
		return directionSpeed;
	}
	public void setDirectionSpeed(String directionSpeed)
	{
		this.directionSpeed = directionSpeed;
	}
	
	
}
