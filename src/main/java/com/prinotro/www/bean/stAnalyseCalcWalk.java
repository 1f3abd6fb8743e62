/*
 * Pairs an id string with an integer count, which start as null and 0, through plain getters and
 * setters.
 */
package com.prinotro.www.bean;

public class stAnalyseCalcWalk {

	private String szId;

	private int ncount;

	public String getSzId() {
		return szId;
	}

	public void setSzId(String szId) {
		this.szId = szId;
	}

	public int getNcount() {
		return ncount;
	}

	public void setNcount(int ncount) {
		this.ncount = ncount;
	}
}
