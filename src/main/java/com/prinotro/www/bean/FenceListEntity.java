/*
 * Serializable fence list item. It holds a watch id, push token, name, longitude and latitude
 * strings, address, radius, flag, on/off value, device type, phone number and lan. equals and
 * hashCode both use only fenceId, so in sets and map keys two items with the same fence id count
 * as one even when every other field differs. No serialVersionUID is declared, so the JVM derives
 * one from the class structure, and adding or removing fields changes it.
 */
package com.prinotro.www.bean;

import java.io.Serializable;

public class FenceListEntity implements Serializable {
    private String watchId;
    private int fenceId;
    private String jpushtoken;
    private String fname;
    /**
     * Coordinates are kept as strings here, unlike the double fields of the fence record in
     * DianZiWeiLanEntity.
     */
    private String flon;
    private String flat;
    private int flag;
    private int fradius;
    private int lan;
    
    public int getLan(){
    	return lan;
    }
    public void setLan(int lan){
    	  this.lan=lan;
    }
    
    private int devtype;
    private String phoneNumber;
    public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getWatchId() {
		return watchId;
	}
	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}
	public String getJpushtoken(){
    	return jpushtoken;
    }
    public void setJpushtoken(String jpushtoken){
    	  this.jpushtoken=jpushtoken;
    }
    public int getFlag(){
    	return flag;
    }
    public void setFlag(int flag){
    	  this.flag=flag;
    }
    
  
  
    public int getFradius(){
    	return fradius;
    }
    public void setFradius(int fradius){
    	this.fradius=fradius;
    }
    
    public int getDevtype(){
    	return devtype;
    }
    public void setDevtype(int devtype){
    	this.devtype=devtype;
    }
    private String faddress;
    
    
    public String getFname(){
    	return fname;
    }
    public void setFname(String fname){
    	this.fname=fname;
    }
    
    public String getFlon(){
    	return flon;
    }
    public void setFlon(String flon){
    	this.flon=flon;
    }

    public String getFlat(){
    	return flat;
    }
    public void setFlat(String flat){
    	this.flat=flat;
    }

    public int getFenceId() {
        return fenceId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }
    public String getFaddress(){
    	return faddress;
    }

    public void setFaddress(String faddress){
    	this.faddress=faddress;
    }
    
    private int onoff;

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }
    
    /**
     * Returns false for null and for any other type, because instanceof fails for both. Two items
     * with fenceId 5 are equal even if their names and radii differ; ids 5 and 6 are never equal.
     */
    @Override
	public boolean equals(Object inObj){
		if (inObj instanceof FenceListEntity){
			FenceListEntity msgIn = (FenceListEntity)inObj;
			if(this.getFenceId() == msgIn.getFenceId()){
				return true;
			}
		}
		return false;
	}
	@Override
	public int hashCode() {
		// consistent with equals, which compares only the fence id
		return this.getFenceId();
	}
}
