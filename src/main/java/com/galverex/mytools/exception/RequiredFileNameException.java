/*
 * Checked exception with no message or cause; its constructor only calls super().
 */
package com.galverex.mytools.exception;

/**
 * 抛出该异常表示请求的数据文件名没有提供
 */
public class RequiredFileNameException extends Exception 
{
	public RequiredFileNameException()
	{
		super();
	}
}
