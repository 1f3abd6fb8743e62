/*
 * Holds a login result code, an id string and a separately stored id length; setSzId never updates
 * nIdLen.
 */
package com.prinotro.www.bean;

public class stLogin {

	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	
	public String getSzId() {
		return szId;
	}
	public void setSzId(String szId) {
		this.szId = szId;
	}

	public int getnIdLen() {
		return nIdLen;
	}
	public void setnIdLen(int nIdLen) {
		this.nIdLen = nIdLen;
	}
	int res;
	private String szId;
	private int nIdLen;
	
}
