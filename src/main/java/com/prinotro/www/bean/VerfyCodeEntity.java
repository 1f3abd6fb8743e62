/*
 * Holds one verification code string, which is empty rather than null until set.
 */
package com.prinotro.www.bean;

/**
 * 验证码
 */
public class VerfyCodeEntity {

	private String verifycode = "";

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
}
