/*
 * Carries the owner and phone strings of a watch-check answer; both are null until their setters
 * run, and neither is parsed.
 */
package com.prinotro.www.bean;

/**
 * 检查手表的结果 (answer of /user/checkwatch.gz): owner "0" 表示手表还没有主人
 */
public class CheckWatchEntity {

	private String owner;
	private String phone;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
