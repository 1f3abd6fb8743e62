/*
 * Holds a result code and three ints for the step-count, sleep-upload and GPS-upload intervals,
 * with no unit given. The fields are package-private, so code in the same package can skip the
 * accessors.
 */
package com.prinotro.www.bean;

public class stTimeSpan {
	
	public int getRes() {return res;}
	public void setRes(int res) {this.res = res;}

	public int getCalcwalkSpan() {return calcwalkSpan;}
	public void setCalcwalkSpan(int calcwalkSpan) {this.calcwalkSpan = calcwalkSpan;}
	
	public int getUpSleepDataSpan() {return upSleepDataSpan;}
	public void setUpSleepDataSpan(int upSleepDataSpan) {this.upSleepDataSpan = upSleepDataSpan;}

	public int getUpGPSDataSpan() {return upGPSDataSpan;}
	public void setUpGPSDataSpan(int upGPSDataSpan) {this.upGPSDataSpan = upGPSDataSpan;}

	int res;
	int calcwalkSpan;		//计步间隔
	int upSleepDataSpan;	//上传睡眠间隔
	int upGPSDataSpan;		//上传GPS间隔
}
