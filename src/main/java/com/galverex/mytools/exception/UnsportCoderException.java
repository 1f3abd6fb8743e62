/*
 * Checked exception whose reason is kept in its own field and returned by the overridden
 * getMessage; DEFAULT is one shared instance with a fixed decode-error text.
 */
package com.galverex.mytools.exception;

/**
 * 通用解码异常
 * 
 */
public class UnsportCoderException extends Exception 
{
	private static final long serialVersionUID = 1L;
	public static UnsportCoderException DEFAULT = new UnsportCoderException("解码异常!");
	private String message;
	
	/**
	 * Leaves message null, so getMessage returns null.
	 */
	public UnsportCoderException()
	{
		super();
	}

	public UnsportCoderException(String reason)
	{
		super();
		message = reason;
	}

	@Override
	public String getMessage()
	{
		return message;
	}
}
