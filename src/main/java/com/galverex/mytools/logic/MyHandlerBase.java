/*
 * Android Handler base whose handlerGeneralMessage takes a status code from arg1 and a String from
 * obj, logs both, and returns true only for EXECUTE_SUCCESS.
 */
package com.galverex.mytools.logic;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyHandlerBase  extends Handler
{
	private static final String tag = "MyHandlerBase";
	public static final int EXECUTE_SUCCESS = 1000;
	public static final int EXECUTE_FAIL = 1001;
	
	public boolean handlerGeneralMessage(Message msg)
	{
		boolean ret = false;
		
		// A non-String obj makes this cast throw; a null obj is allowed and logs as "null".
		String obj = (String)msg.obj;
		
		switch (msg.arg1) 	
		{
			case MyHandlerBase.EXECUTE_SUCCESS:
			{
				Log.d(tag, "网络通讯成功 ! : " + obj);		
				ret = true;
			}break;
			case MyHandlerBase.EXECUTE_FAIL:				
			{
				Log.d(tag, "网络通讯失败 ! : " + obj);				
			}break;
			default:
			break;
		}

		// Failure and unknown codes both give false.
		return ret;
	}
}
