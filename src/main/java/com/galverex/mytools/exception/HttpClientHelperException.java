/*
 * Checked exception that keeps its text in its own field, read through getErrorMessage, while
 * getMessage stays null.
 */
package com.galverex.mytools.exception;

public class HttpClientHelperException extends Exception 
{
	private static final long serialVersionUID = 1L;
	private String errorMessage;
	
	public HttpClientHelperException(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}
}
