/*
 * Carries registration fields, namely phone, password, user name, sex, birth date and two binding
 * ids, all as strings that default to empty, plus an int result code.
 */
package com.prinotro.www.bean;

public class stUserRegist {

	
	/**
	 * Encodes the given string with the platform default charset through String.getBytes, so the
	 * bytes can differ between devices. It ignores this object's fields, and a null argument
	 * throws NullPointerException.
	 */
	public byte[] getConvertBytes(String temp)
	{
		return temp.getBytes();
	}
	
	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}
	
	public String getSzPhone()
	{
		return szPhone;
	}
	public void setSzPhone(String szPhone)
	{
		this.szPhone = szPhone;
	}
	public String getSzPwd()
	{
		return szPwd;
	}
	public void setSzPwd(String szPwd)
	{
		this.szPwd = szPwd;
	}
	public String getSzUserName()
	{
		return szUserName;
	}
	public void setSzUserName(String szUserName)
	{
		this.szUserName = szUserName;
	}
	public String getnSex()
	{
		return nSex;
	}
	public void setnSex(String nSex)
	{
		this.nSex = nSex;
	}
	public String getSzBirth()
	{
		return szBirth;
	}
	public void setSzBirth(String szBirth)
	{
		this.szBirth = szBirth;
	}
	public String getSzbindPhoneId()
	{
		return szbindPhoneId;
	}
	public void setSzbindPhoneId(String szbindPhoneId)
	{
		this.szbindPhoneId = szbindPhoneId;
	}
	public String getSzbindIMEI()
	{
		return szbindIMEI;
	}
	public void setSzbindIMEI(String szbindIMEI)
	{
		this.szbindIMEI = szbindIMEI;
	}

	int res;
	
	private String szPhone = "";
	private String szPwd = "";
	private String szUserName = "";
	private String nSex = "";
	private String szBirth = "";
	private String szbindPhoneId = "";
	private String szbindIMEI = "";
	
}
