/*
 * Pairs a SIM card string with a date string, both starting empty rather than null, through plain
 * getters and setters.
 */
package com.prinotro.www.bean;

public class stHistoryItem {

	private String szSimCard = "";
	private String szDate = "";
	
	public String getSzSimCard()
	{
		return szSimCard;
	}
	public void setSzSimCard(String szSimCard)
	{
		this.szSimCard = szSimCard;
	}
	public String getSzDate()
	{
		return szDate;
	}
	public void setSzDate(String szDate)
	{
		this.szDate = szDate;
	}	
}
