/*
 * Receives callbacks from the Tencent XG push SDK and routes them into the app. A shown
 * notification is saved as an XGNotification through NotificationService, then announced with a
 * broadcast on the shared intent and a message-tip check. A clicked notification is routed to
 * MainActivity by the message_type in its custom JSON, and pass-through text goes to
 * MainActivity.parseXgPushMsg. A successful registration uploads the device token; tag and
 * unregister results are logged and the unregister result is also toasted. Every call into
 * MainActivity goes through its static getInstance and is skipped when that returns null.
 */
package com.qq.xgdemo.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.qq.xgdemo.common.NotificationService;
import com.qq.xgdemo.po.XGNotification;
import com.galverex.mytools.utils.MsgTipUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.prinotro.www.R;
import com.prinotro.www.act.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	/**
	 * One Intent is reused for every broadcast; listeners must filter on this action string.
	 */
	private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");    

	private void show(Context context, String text) 
	{
	}

	
	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,XGPushShowedResult notifiShowedRlt) 
	{	
		Log.d("pushtrace", "onNotifactionShowedResult");
		// Without a context or result nothing is stored, broadcast or checked.
		if (context == null || notifiShowedRlt == null) 
		{
			return;
		}
		
		XGNotification notific = new XGNotification();
		
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		
		notific.setTitle(notifiShowedRlt.getTitle());
		
		notific.setContent(notifiShowedRlt.getContent());
		
		//通知点击动作：1或2或3
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());

		//Handler对应的Activity
		notific.setActivity(notifiShowedRlt.getActivity());
		
		// The update time is the device's local time when the notification is shown, not a time
		// taken from the push.
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		
		// Saved before the broadcast below, so a list that refreshes on it can already read the
		// new entry.
		NotificationService.getInstance(context).save(notific);
		
		//用这个broadcast来触发listview更新,
		context.sendBroadcast(intent);
		
		show(context,context.getString(R.string.str_you_hava_a_new_msg)+context.getString(R.string.str_display_notice)+ notifiShowedRlt.toString());
		
		MsgTipUtils.check_MsgTip(context);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		Log.d("pushtrace","onUnregisterResult");
		if (context == null) {
			return;
		}
		String text = "";
		// Any code other than SUCCESS is appended to the failure text.
		if (errorCode == XGPushBaseReceiver.SUCCESS) 
		{
			text = context.getString(R.string.str_fregistration_success);
		} 
		else 
		{
			text = context.getString(R.string.str_fregistration_fail) + errorCode;
		}
		Log.d(LogTag, text);
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		Log.d("pushtrace","onSetTagResult");
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + context.getString(R.string.str_setting_succ);
		} else {
			text = "\"" + tagName + context.getString(R.string.str_setting_fail_errcode) + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		Log.d("pushtrace","onDeleteTagResult");
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + context.getString(R.string.str_delete_succ);
		} else {
			text = "\"" + tagName + context.getString(R.string.str_delete_fail_errcode) + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context,XGPushClickedResult message) 
	{
		Log.d("pushtrace","onNotifactionClickedResult");
		
		if (context == null || message == null){return;}
		Log.d("pushtrace", "getActionType:"+message.getActionType());
		
		// Only the clicked type is routed to MainActivity; the deleted type leads to no
		// MainActivity call.
		if (message.getActionType()== XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) 
		{
			String title = message.getTitle();
			String content = message.getContent();
			
			
			// 获取自定义key-value

			String customContent = message.getCustomContent();
			
			// Null or empty custom content falls to the else branch, which makes the same two
			// calls as a normal message.
			if (customContent != null && customContent.length() != 0){
				try 
				{
					JSONObject obj = new JSONObject(customContent);
					// "0" is used when message_type is absent or JSON null, so such clicks count
					// as normal messages.
					String message_type = "0";
					String time="";
					// isNull is true both for a missing key and for an explicit JSON null.
					if (!obj.isNull("message_type")) 
					{
						message_type = obj.getString("message_type");
						Log.d(LogTag, "get custom value  message_type:" + message_type);
					}					
					
					if (!obj.isNull("time")) 
					{
						time = obj.getString("time");
						Log.d(LogTag, "get custom value time:" + time);
					}
					Log.d("pushtrace", "onNotifactionClickedResult message_type:"+message_type);
					
					//正常推送消息
					if("4".compareTo(message_type)!= 0)
					{
						// Reached for any message_type other than exactly "4", e.g. "0" or "04";
						// switchMessage runs before the unread-message request.
						if(MainActivity.getInstance()!=null)
						{
							MainActivity.getInstance().switchMessage();
							
							MainActivity.getInstance().DoRequestUserUnreadMsg();	
							Log.d("pushtrace", "onNotifactionClickedResult 33333333");
						}
						// Returning here skips the log after the try block.
						return;
					}
					else //（广播消息）
					{
						if(MainActivity.getInstance()!=null)
						{
							MainActivity.getInstance().switchMessage();
							
							// time is "" when the custom JSON gave none.
							MainActivity.getInstance().ReceiveBroadcastMsg(title,content, time);
						}
					}	
				} 
				catch (JSONException e) 
				{
					// Malformed custom JSON is only printed; no MainActivity call is made for this
					// click.
					e.printStackTrace();
				}
				Log.d("pushtrace", "onNotifactionClickedResult 1111111");
			}
			else
			{
				Log.d("pushtrace", "onNotifactionClickedResult 22222222");
				if(MainActivity.getInstance()!=null)
				{
					MainActivity.getInstance().switchMessage();
					
					MainActivity.getInstance().DoRequestUserUnreadMsg();	
					Log.d("pushtrace", "onNotifactionClickedResult 33333333");
				}
			}
			
		} 
		else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE)
		{
			String text = context.getString(R.string.str_notice_clear) + message;
		}
		
	}

	// 注册回调
	@Override
	public void onRegisterResult(Context context, int errorCode,XGPushRegisterResult message) 
	{
		Log.d("pushtrace", "onRegisterResult");
		if (context == null || message == null) 
		{
			return;
		}
		// The token is uploaded only on SUCCESS; failures just show the error code.
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			Toast.makeText(context, context.getString(R.string.str_push_service_reg_succ),Toast.LENGTH_SHORT).show();
			
			String token = message.getToken();	
			
			if(MainActivity.getInstance()!=null)
			{							
				MainActivity.getInstance().DoRequestSetdevidentity(token); //上传token
			}
		} 
		else 
		{
			Toast.makeText(context, context.getString(R.string.str_push_service_reg_fail) + errorCode,Toast.LENGTH_SHORT).show();
		}
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = context.getString(R.string.str_receive_msg) + message.toString();
		Log.d("pushtrace", "onTextMessage"+ message.toString());
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The "key" value is logged and not used further.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
		
		//将信鸽推送的消息内容交给主界面处理
		
		text = message.getContent();
		
		if(MainActivity.getInstance()!=null)
		{
			// Concatenating with "" turns a null content into the string "null" instead of passing
			// null.
			MainActivity.getInstance().parseXgPushMsg(""+text);
		}
		
	}

}
