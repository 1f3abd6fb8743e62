/*
 * Holds the login answer's user id, name, sex and birth year, all as strings with no parsing; each
 * field is null until set.
 */
package com.prinotro.www.bean;

/**
 * 登录结果 (answer of /user/login.gz)
 */
public class LoginEntity {

	private String userid;
	private String userName;
	private String userSex;
	/**
	 * The birth year is kept as text, so any arithmetic on it needs a parse first.
	 */
	private String birthYear;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}
}
