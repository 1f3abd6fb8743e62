/*
 * Holds one WiFi entry for a watch (its SSID, name, MAC, label text and checked state) as a
 * serializable bean with plain getters and setters that do no checks. Every field starts as null.
 */
package com.prinotro.www.act;

import java.io.Serializable;

public class WifiLabelItem implements Serializable  
{  
    /**
     * Fixed so that serialized copies stay readable after compatible class changes.
     */
    private static final long serialVersionUID	= 1L;
    private String			  watchId			= null;
    private String			  wifiSSID			= null;
    private String			  wifiName			= null;
    private String			  wifiMAC			= null;
    private String			  wifiLabel			= null;
    /**
     * The checked state is kept as a String that may be null, not as a boolean.
     */
    private String            checked           = null;

	public void setWatchId( String watchId )
	{
		this.watchId = watchId;
	}

	public String getWatchId()
	{
		return watchId;
	}

	public void setWifiSSID( String wifiSSID )
	{
		this.wifiSSID = wifiSSID;
	}

	public String getWifiSSID()
	{
		return wifiSSID;
	}

	public void setWifiName( String wifiName )
	{
		this.wifiName = wifiName;
	}

	public String getWifiName()
	{
		return wifiName;
	}

	public void setWifiMAC( String wifiMAC )
	{
		this.wifiMAC = wifiMAC;
	}

	public String getWifiMAC()
	{
		return wifiMAC;
	}

	public void setWifiLabel( String wifiLabel )
	{
		this.wifiLabel = wifiLabel;
	}

	public String getWifiLabel()
	{
		return wifiLabel;
	}

    public String getChecked()
    {
        return checked;
    }

    public void setChecked( String checked )
    {
        this.checked = checked;
    }

}
