/*
 * Holds the owner value returned when a watch is added; it stays null until set.
 */
package com.prinotro.www.bean;

/**
 * 绑定手表的结果 (answer of /user/addwatch.gz)
 */
public class AddWatchEntity {

	private String owner;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
