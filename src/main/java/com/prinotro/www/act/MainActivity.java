/*
 * Hosts the main screen after login: a sliding-menu activity with a left menu, a right device menu
 * and a central content fragment, and the hub for watch data, push messages and fence reminders.
 * onCreate sends a user with no login result or user id to the login screen. Otherwise it builds
 * the menus, fetches the watch list, unread messages and version info, registers push and starts a
 * periodic timer. Timer messages reach mHandler, which alternates between a background fence check
 * (MyThread) and a watch list refresh. Fence hits come back through handler into messageLocalList,
 * the SQLite message table and the message page; fragments reach the shared fields through the
 * static getInstance.
 */
package com.prinotro.www.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.CustomDialog.CustomProgressDialog;
import com.galverex.mytools.utils.CommonUtils;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.MyTimer;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.VersionInfoEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.bean.XGPushEntity_Content;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentAbout;
import com.prinotro.www.slidemenu.FragmentDevices;
import com.prinotro.www.slidemenu.FragmentHelps;
import com.prinotro.www.slidemenu.FragmentMessage;
import com.prinotro.www.slidemenu.FragmentSettings;
import com.prinotro.www.slidemenu.LeftSlidingMenuFragment;
import com.prinotro.www.slidemenu.RightSlidingMenuFragment;
import com.prinotro.www.view.SelectPicPopupWindow;

import constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 主Activity
 */
public class MainActivity extends SlidingFragmentActivity implements
        View.OnClickListener, MainScreen {
	private static String tag = MainActivity.class.getSimpleName();
	/**
	 * Set only in the login-passed branch of onCreate and cleared in onDestroy, so getInstance
	 * returns null before a successful onCreate and after destruction.
	 */
	private static MainActivity instance = null;
	protected SlidingMenu leftRightSlidingMenu;
	private Fragment mContent,rightFrag;
    /**
     * Each page field holds the fragment last created for that page by switchFragment, or null if
     * that page was never opened; getFragmentMessage and the push paths use null here to skip
     * refreshing the message page.
     */
    private Fragment fragmentMyDevice=null,fragmentMessage=null,fragmentSetting=null,fragmentAbout=null,fragmentHelps=null;

	private ImageButton ivTitleBtnLeft, ivTitleBtnRight;
	private TextView ivTitleName;

	/**
	 * Latest watch list from the server, or null before the first successful decode; read by the
	 * fence check thread, the head image code and getOldAddrInfo.
	 */
	private WatchListEntity[] watchListEntity=null;//手表列表
	private  MyTimer dianZiWeiLanTimer=null;
	/**
	 * Flipped on every timer tick in mHandler, so ticks alternate between a fence check (true) and
	 * a watch list refresh (false), starting with a fence check.
	 */
	private  boolean weilanCheckSwitch=true;
	/**
	 * Messages from the unread-message request, rebuilt in reverse server order each time a
	 * non-empty array arrives; saveMsgToDB writes it back to the database.
	 */
	private List<XGPushEntity_Content_PushMsg> messageServerList=new ArrayList<XGPushEntity_Content_PushMsg>();
	/**
	 * Messages made on this device: decoded push messages other than type 2, and fence reminders
	 * (types 5 and 6) added by handler.
	 */
	private List<XGPushEntity_Content_PushMsg> messageLocalList=new ArrayList<XGPushEntity_Content_PushMsg >();
	private Fragment leftFrag;
	private SharedPreferences mShareHeadSetup; // 头像文件

	/**
	 * Time of the last back press that showed the exit prompt; 0 until then, so the first press
	 * always prompts.
	 */
	private long exitTime = 0;	//系统返回的时间
	/**
	 * One flag per weekday, index 0 for Sunday through 6 for Saturday, refilled for each watch
	 * inside MyThread before its fences are checked.
	 */
	private  Boolean[] fence_time = new Boolean[7];//围栏生效时间
	
	/**
	 * Middle part of the per-weekday preference key, as watchId + "fencetime" + dayIndex, for
	 * example "W1fencetime3".
	 */
	private final String FENCETIME = "fencetime";
	/**自定义进度条**/
	protected CustomProgressDialog progressDialog=null;
	/**
	 * 显示进度条
	 */
	public void startProgressDialog(String titleStr) {
		// The dialog is made, and its message set, only when none exists, so a second call before
		// stopProgressDialog keeps the first title; stopProgressDialog drops the instance so the
		// next call uses the new title.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(titleStr);
		}
		progressDialog.show();
	}  
	/**
	 * 关闭进度条
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();  
			progressDialog = null;
		}
	}

	/**
	 * Set by the push registration callback; while false, each mHandler message triggers a new
	 * registration attempt.
	 */
	private boolean registerPushRes=false;
	private DeviceGetGpsDataEntity[] gpsData=null;
	/**
	 * 捕获返回键的方法1
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key-down is always consumed here and never reaches super, so the back key cannot
		// close the activity the usual way.
		boolean handled = true;
		// Worked case: with exitTime 0, a press at 10,000 ms differs by more than 2000, so it only
		// toasts and stores 10,000; a second press at 11,500 differs by 1,500 and exits.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 与上次点击返回键时刻作差
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				// 大于2000ms则认为是误操作，使用Toast进行提示
				Toast.makeText(getApplicationContext(), getString(R.string.str_press_again_exit_app),
						Toast.LENGTH_SHORT).show();
				// 并记录下本次点击 返回键的时刻，以便下次进行判断
				exitTime = System.currentTimeMillis();
			} else {
				// Pending HTTP requests on the shared client are cancelled before all activities
				// are finished, so their callbacks do not run against closed screens.
				if (TwitterRestClient.getClient()!=null)
				{
					TwitterRestClient.getClient().cancelAllRequests(true);
				}
				{
					PrinoTroApp.getInstance().finishAllActivity();
				}
			}
		} else {
			// Every other key, and the back key-up, goes through normal dispatch.
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Drops any running timer first, so repeated calls leave at most one timer posting to
	 * mHandler.
	 */
	private   void startTimer()
	{
		stopTimer();
		dianZiWeiLanTimer=new MyTimer(mHandler);
 				// Delay and period are given as 10*1000 and 1*60000, that is 10,000 and 60,000.
 				dianZiWeiLanTimer.setDelay(10*1000);

		dianZiWeiLanTimer.setPeriod(1*60000);
		dianZiWeiLanTimer.startTimer();
	}
	private   void stopTimer()
	{
		if (dianZiWeiLanTimer!=null)
		{
			dianZiWeiLanTimer.stopTimer();
			dianZiWeiLanTimer=null;
		}
	}

	public List<XGPushEntity_Content_PushMsg> getMessageServerList()
	{
		return messageServerList;
	}
	public List<XGPushEntity_Content_PushMsg> getMessageLocalList()
	{
		return messageLocalList;
	}

	/**
	 * Schedules a local push notification for the current date, hour and minute with no vibration
	 * or ring; the notification opens MainActivity.
	 */
	private  void addLocalMessage(String title,String content)
	{
		XGLocalMessage local_msg = new XGLocalMessage();
		local_msg.setType(1);//1：本地通知，2：自转义消息
		local_msg.setTitle(title);
		local_msg.setContent(content);
		// Each part is formatted from its own new Date, so a call right at a minute or day
		// boundary can mix values from two instants.
		local_msg.setDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		local_msg.setHour(new SimpleDateFormat("HH").format(new Date()));
		local_msg.setMin(new SimpleDateFormat("mm").format(new Date()));
		local_msg.setActivity("com.prinotro.www.act.MainActivity");
		local_msg.setAction_type(1);
		local_msg.setVibrate(0);
		local_msg.setRing(0);
		XGPushManager.addLocalNotification(this, local_msg);
	}



	/**
	 * Opens the user manager screen on module 0 and finishes this activity, so back from there
	 * does not return to a main screen with no login.
	 */
	private void gotoLoginActivity() {
		Intent myIntent = new Intent(this, UserManagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
		myIntent.putExtras(bundle);
		startActivity(myIntent);
		finish();
	}

	/**
	 * onCreate: the login checks run in order, because each later check calls a getter on the
	 * result of the earlier one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("PrinoTroDbg", "MainActivity onCreate");
		super.onCreate(savedInstanceState);
		if (PrinoTroApp.getInstance() ==null) {
			gotoLoginActivity();
			Log.d("PrinoTroDbg", "MainActivity gotoLoginActivity");
		} else if (PrinoTroApp.getInstance().getLoginResult() ==null) {
			gotoLoginActivity();
			Log.d("PrinoTroDbg", "MainActivity gotoLoginActivity 2222");
		} else if (PrinoTroApp.getInstance().getLoginResult().getUserid() ==null) {
			gotoLoginActivity();
			Log.d("PrinoTroDbg", "MainActivity gotoLoginActivity 3333");
		} else {
			Log.d("PrinoTroDbg", "MainActivity 注册事件");
			// 注册广播接收器
			IntentFilter iFilter = new IntentFilter();
			// These two actions are the only ones SDKReceiver reacts to; the receiver is
			// unregistered in onDestroy.
			iFilter.addAction("permission check error");
			iFilter.addAction("network error");
			mReceiver = new SDKReceiver();
			registerReceiver(mReceiver, iFilter);

			// Published before the requests start, so response callbacks and fragments that call
			// getInstance find this activity.
			instance = this;
			// Head image paths are stored in this preferences file, keyed by watch id for watches
			// and by user name for the user.
			mShareHeadSetup = getSharedPreferences("perference_head", MODE_PRIVATE);

			// Runs before setContentView; the fragment commits inside only schedule their
			// transactions, which run after the layout with content_frame is in place.
			initLeftRightSlidingMenu();
			setContentView(R.layout.slm_activity_main);
			// Must follow setContentView, since it looks up title bar views in that layout.
			initView();

			// 手表列表
			DoRequestGetwatchList(true);
			// The timer posts to mHandler, which drives both the fence check and the retry of push
			// registration.
			startTimer();
			XGPushConfig.enableDebug(this, true);
			registerPush();
			DoRequestUserUnreadMsg();
			DoRequestVersionInfo();
		}
	}

	/**
	 * Registers with the XG push service; the result is recorded in registerPushRes, which
	 * mHandler reads to retry after failures.
	 */
	private void registerPush()
	{
		XGPushManager.registerPush(getApplicationContext(),new XGIOperateCallback() {

					@Override
					public void onSuccess(Object data, int flag) {
						String msg = "+++ register push sucess. token:" + data;
						TcLog.w(tag, msg);

						// Reads the cached registration info after success; the return value is
						// not used here.
						CacheManager.getRegisterInfo(getApplicationContext());
						registerPushRes=true;
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						String msg1 = "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg;
						TcLog.w(tag, msg1);
						// A failure leaves the flag false, so the next mHandler message calls
						// registerPush again.
						registerPushRes=false;
					}
				});
	}

	/**
	 * Sends the given push token for the logged-in user to the server; a success response is
	 * ignored and a failure is only logged.
	 */
	public void DoRequestSetdevidentity(String xgToken)
	{
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
 		params.add("identity", xgToken);
		params.add("devtype", "0");// 0是安卓
		params.add("token", "");
		// Sent as a fixed language code with each call.
		params.add("lan", "2052");
		// The two empty strings are passed to the client's post along with the parameters; their
		// meaning is set in the client.
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/setdevidentity.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+ responseString);

					}
					@Override
					public void onFinish() {

					}

				});
	}

	/**
	 * Decodes a push payload; a decode error is printed and leaves result null, so nothing further
	 * happens.
	 */
	public void parseXgPushMsg(String content)
	{
		Log.d("PrinoTroDbg", "parseXgPushMsg ==> content:" + content);
		XGPushEntity_Content result=null;
 		  try {
			  result = JSON.decode(content, XGPushEntity_Content.class);
		  } catch (Exception e) {
			  e.printStackTrace();
		  }

		if (result!=null && result.getPushmsg()!=null)
		{
			// Copies the outer type onto the inner message, because the stored and displayed
			// message is the inner one.
			result.getPushmsg().setType(result.getType());
			Log.d("PrinoTroDbg", "parseXgPushMsg ==> getType:" + result.getType());
			// Type "2" is a location update that is forwarded only to an open map screen and never
			// stored; any other type is kept as a message.
			if ("2".compareTo(result.getType())==0)
			{
				if (DeviceMapActivity.getInstance()!=null)//正在定位中
				{
					DeviceMapActivity.getInstance().receiveLocationInfo(result.getPushmsg());
				}
			}
			else
			{
				// The message is both kept in memory and written to SQLite under its watch id, so
				// it survives saveMsgToDB, which rebuilds the table from the lists.
				messageLocalList.add(result.getPushmsg());
				Log.d("PrinoTroDbg", "bbbbbbbbbbbbbbbbbbbbb");
				PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(result.getPushmsg().getWatchId(), result.getPushmsg());
				FragmentMessage frgMsg = (FragmentMessage) getFragmentMessage();
				// With no message page opened yet there is nothing to refresh; the page loads from
				// the database when it is created.
				if (frgMsg == null)
					return;

				frgMsg.loadData();
			}
		}

	}

	/**
	 * Stores a system broadcast as a type "4" message keyed by the broadcast string resource
	 * instead of a watch id; it is written only to the database, not to the in-memory lists.
	 */
	public void ReceiveBroadcastMsg(String title,String content, String time)
	{
		  XGPushEntity_Content_PushMsg temp=new XGPushEntity_Content_PushMsg();
		temp.setType("4");
		temp.setTitle(title);
		temp.setTime(time);
		temp.setMsg(content);
		temp.setFormatContent(content);
		Log.d("PrinoTroDbg", "cccccccccccccccccc");
		PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(getString(R.string.str_system_broadcast), temp);

		// Refreshes the message page only if it has been opened at least once.
		if (fragmentMessage!=null)
		{
			((FragmentMessage)fragmentMessage).loadData();
		}
	}


	/**
	 * Fetches unread messages for the user; only a 200 response with a non-blank body that decodes
	 * to a non-empty array changes anything.
	 */
	public void DoRequestUserUnreadMsg() {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/unreadmsg.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							Log.d("PrinoTroDbg", "responseString:" + responseString);

							XGPushEntity_Content_PushMsg[] pushMsg = null;

  							  try {
								  pushMsg = JSON.decode(responseString, XGPushEntity_Content_PushMsg[].class);
							  } catch (Exception e) {
								  e.printStackTrace();
							  }

							// An empty or undecodable reply keeps the previous messageServerList
							// instead of clearing it.
							if (pushMsg != null && pushMsg.length > 0) {
								messageServerList.clear();
								// Walks the array from its end, so the first server item becomes
								// the last list entry; with items A, B, C the list becomes C, B, A
								// and rows are inserted in that order.
								for (int i = pushMsg.length - 1; i >= 0; i--) {
									messageServerList.add(pushMsg[i]);
									Log.d("PrinoTroDbg", "dddddddddddddddddddd");

									Log.d("PrinoTroDbg", "getFormatContent:" + pushMsg[i].getFormatContent());
									Log.d("PrinoTroDbg", "toString:" + pushMsg[i].toString());

									Log.d("PrinoTroDbg", "getType:" + pushMsg[i].getType());
									Log.d("PrinoTroDbg", "getMsg:" + pushMsg[i].getMsg());
									// For types "8" and "9" the msg text is copied into the wifi
									// mark before the row is inserted, so the stored row carries
									// it.
									if ("8".equals(pushMsg[i].getType()) || "9".equals(pushMsg[i].getType())) {
										pushMsg[i].setWifiMark(pushMsg[i].getMsg());
										Log.d("PrinoTroDbg", "set wifimark successful!!!");
									}
									// Each message is inserted as it is read, so the database gets
									// the same reversed order as the list.
									PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(pushMsg[i].getWatchId(), pushMsg[i]);
								}


								FragmentMessage frgMsg = (FragmentMessage) getFragmentMessage();
								if (frgMsg == null)
									return;

								frgMsg.loadData();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+ responseString);
					}

					@Override
					public void onFinish() {

					}

				});
	}

	/**
	 * Fetches the watch list; bMsgTip controls whether a decode failure shows a toast, which
	 * onCreate asks for and the timer refresh does not.
	 */
	public void DoRequestGetwatchList(final boolean bMsgTip) {
		TcLog.d(tag, "DoRequestGetwatchList userid is " + PrinoTroApp.getInstance().getLoginResult().getUserid());
		RequestParams params = new RequestParams();
		params.add("userid",PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");
		
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getwatchlist.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						Log.d("PrinoTroDbg", "DoRequestGetwatchList onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("PrinoTroDbg", "DoRequestGetwatchList onSuccess" + responseString);
						// A non-200 code or a blank body leaves the old list untouched with no
						// message.
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							WatchListEntity[] watchList = null;
							try {
								// Only JSONException is caught here; a null result leads to the
								// toast branch.
								watchList = JSON.decode(responseString, WatchListEntity[].class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (watchList!=null) {
								for (int i = 0; i < watchList.length; i++) {
									if (watchList[i] != null) {
										// Copies the address known for the same watch id from the
										// previous list, since the new reply is used as it
										// arrives; this must run before watchListEntity is
										// replaced below.
										String addr = getOldAddrInfo(watchList[i]);
										watchList[i].setAddr(addr);
										watchList[i].setHeadImage(getLocalHeadImg(watchList[i].getWatchId()));
									}
								}

								// The decoded array becomes the shared list only after every entry
								// got its address and head image, so readers never see a
								// half-filled new list.
								watchListEntity = watchList;
								((RightSlidingMenuFragment) rightFrag).updateDeviceList();

								//若当前是我的设备
								if ((mContent instanceof FragmentDevices) && fragmentMyDevice == null) {
									((FragmentDevices) mContent).updateDeviceList();
								}

								// Together with the check above, the device page is refreshed
								// whenever it is the current content, whether it is the first one
								// from initLeftRightSlidingMenu or one made by switchFragment.
								if (fragmentMyDevice != null && (mContent instanceof FragmentDevices)) {
									((FragmentDevices) mContent).updateDeviceList();
								}
							}
							else if (bMsgTip)
							{
								// Shown only when decoding failed and bMsgTip is true.
								Toast.makeText(MainActivity.this, getString(R.string.str_get_watch_list_fail), Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.d("PrinoTroDbg", "DoRequestGetwatchList onFailure" + responseString);
					}

					@Override
					public void onFinish() {
						Log.d("PrinoTroDbg", "DoRequestGetwatchList onFinish");
					}

				});
	}

	/**
	 * Returns the address held for the same watch id in the current list, or "" when the argument,
	 * its id or the list is null or no id matches; the first match wins.
	 */
	public String getOldAddrInfo(WatchListEntity obj)
	{
		String addr="";
		if (obj==null)
			return addr;

		if (obj.getWatchId()==null)
			return addr;

		if (watchListEntity==null)
			return addr;

		for (int i=0;i<watchListEntity.length;i++)
		{
			if (watchListEntity[i]!=null && watchListEntity[i].getWatchId()!=null) {
				// Ids are matched with compareTo, so the match is exact and case-sensitive.
				if (watchListEntity[i].getWatchId().compareTo(obj.getWatchId()) == 0) {
					addr = watchListEntity[i].getAddr();
					break;
				}
			}
		}
		return addr;
	}

	public WatchListEntity[] getWatchListEntity() {
		return watchListEntity;
	}

	public void setWatchListEntity(WatchListEntity[] watchListEntity) {
		this.watchListEntity = watchListEntity;
	}

	/**
	 * Gives fragments and other screens this activity while it is alive, and null otherwise.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	public static void setInstance(MainActivity instance) {
		MainActivity.instance = instance;
	}

	/**
	 * The delete-all button is stored in a static field of SlideMenuMain so the message page and
	 * left menu can reach it.
	 */
	private void initView() {
		ivTitleBtnLeft = (ImageButton) this.findViewById(R.id.ivTitleBtnLeft);
		ivTitleBtnLeft.setOnClickListener(this);

		ivTitleBtnRight = (ImageButton) this.findViewById(R.id.ivTitleBtnRight);
		ivTitleBtnRight.setOnClickListener(this);

		ivTitleName = (TextView) this.findViewById(R.id.ivTitleName);
		// 消息页和左侧菜单使用的删除全部消息按钮
		SlideMenuMain.del_msg_btn = (ImageButton) this.findViewById(R.id.del_msg_btn);
	}

	/**
	 * Sets up the first content page, the left menu, and the right menu as the secondary menu of a
	 * left-right sliding menu.
	 */
	private void initLeftRightSlidingMenu() {
		// The first device page is held only in mContent; fragmentMyDevice stays null until the
		// devices entry is picked in the menu.
		mContent = new FragmentDevices();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View 设置左滑菜单视图
		setBehindContentView(R.layout.slm_main_left_layout);

		FragmentTransaction leftFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		leftFrag = new LeftSlidingMenuFragment();
		leftFragmentTransaction.replace(R.id.main_left_fragment, leftFrag);
		leftFragmentTransaction.commit();

		// customize the SlidingMenu 设置滑动菜单视图的属性
		leftRightSlidingMenu = getSlidingMenu();
		leftRightSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT); // 设置是左滑还是右滑，还是左右都滑
		leftRightSlidingMenu
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置菜单宽度
		leftRightSlidingMenu.setFadeDegree(0.35f);// 设置淡入淡出的比例
		leftRightSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置手势模式
		leftRightSlidingMenu.setShadowDrawable(R.drawable.shadow);// 设置左菜单阴影图片
		leftRightSlidingMenu.setFadeEnabled(true);// 设置滑动时菜单的是否淡入淡出
		leftRightSlidingMenu.setBehindScrollScale(0.333f);// 设置滑动时拖拽效果

		// The right menu layout must be set as secondary menu before rightFrag is placed into
		// main_right_fragment.
		leftRightSlidingMenu.setSecondaryMenu(R.layout.slm_main_right_layout);

		FragmentTransaction rightFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		rightFrag = new RightSlidingMenuFragment();
		// rightFrag is added through leftFragmentTransaction, which was already committed;
		// rightFragmentTransaction is committed with nothing in it.
		leftFragmentTransaction.replace(R.id.main_right_fragment, rightFrag);
		rightFragmentTransaction.commit();
	}

	/**
	 * Each title button opens the menu on its own side.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivTitleBtnLeft:
			leftRightSlidingMenu.showMenu();
			break;
		case R.id.ivTitleBtnRight:
			leftRightSlidingMenu.showSecondaryMenu(true);
			break;
		}
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void showIvTitleBtnRight(int visibility) {
		ivTitleBtnRight.setVisibility(visibility);
	}

	public void showMenu(boolean bShow){
		leftRightSlidingMenu.showMenu(bShow);
	}
	
	@Override
	public void showSecondaryMenu(){
		leftRightSlidingMenu.showSecondaryMenu(true);
	}
	
	public Fragment getRightFrag(){
		return rightFrag;
	}

	/** 左侧菜单选择的页面: 手表, 消息, 设置, 帮助, 关于 */
	public void switchFragment(View view, int index, String title) {
		// Each call builds a new fragment and stores it in the page field, replacing the earlier
		// one, so later refreshes reach the page now shown; an unknown index falls back to the
		// device page.
		Fragment page;
		if (index == SlideMenuMain.MESSAGE_PAGE) {
			page = fragmentMessage = new FragmentMessage();
		} else if (index == SlideMenuMain.SETTING_PAGE) {
			page = fragmentSetting = new FragmentSettings();
		} else if (index == SlideMenuMain.HELPS_PAGE) {
			page = fragmentHelps = new FragmentHelps();
		} else if (index == SlideMenuMain.ABOUT_PAGE) {
			page = fragmentAbout = new FragmentAbout();
		} else {
			page = fragmentMyDevice = new FragmentDevices();
		}
		switchContent(page, title);
	}

	/**
	 * Sets mContent first, so callbacks that test mContent see the new page at once, even before
	 * the replace runs.
	 */
	public void switchContent(Fragment fragment, String title) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		// Closes any open side menu so the new page is visible.
		getSlidingMenu().showContent();
		// The title comes from the caller and is not derived from the fragment.
		ivTitleName.setText(title);
	}

	public Fragment getFragmentMyDevice() {
		return fragmentMyDevice;
	}

	public void setFragmentMyDevice(Fragment fragmentMyDevice) {
		this.fragmentMyDevice = fragmentMyDevice;
	}

	public Fragment getFragmentMessage() {
		return fragmentMessage;
	}

	public void setFragmentMessage(Fragment fragmentMessage) {
		this.fragmentMessage = fragmentMessage;
	}

	public Fragment getFragmentSetting() {
		return fragmentSetting;
	}

	public void setFragmentSetting(Fragment fragmentSetting) {
		this.fragmentSetting = fragmentSetting;
	}

    public Fragment getmContent() {
		return mContent;
	}

    public void setmContent(Fragment mContent) {
		this.mContent = mContent;
	}

    public Fragment getFragmentAbout() {
		return fragmentAbout;
	}

    public void setFragmentAbout(Fragment fragmentAbout) {
		this.fragmentAbout = fragmentAbout;
	}

    public Fragment getFragmentHelps() {
		return fragmentHelps;
	}

    public void setFragmentHelps(Fragment fragmentHelps) {
		this.fragmentHelps = fragmentHelps;
	}


	/**根据手表id设置对应的头像图片**/
	public void setLocalHeadImg(String watchId,String filePath)
	{
		//设置设备的头像图片
		if (watchListEntity!=null) 
		{
			// Skipped entirely when no watch list has been loaded; otherwise the path is stored
			// under the watch id before the in-memory entry and right menu are updated.
			SharedPreferences.Editor editor = mShareHeadSetup.edit();
			editor.putString(watchId, filePath);
			editor.commit();
			
			// Updates only the first entry with that watch id, so later list builds and the
			// in-memory entry agree.
			for (int i=0;i<watchListEntity.length;i++)
			{
				// watchId is the receiver of compareTo, so it must not be null here.
				if ((watchListEntity[i]!=null) && (watchId.compareTo(watchListEntity[i].getWatchId())==0))
				{
					watchListEntity[i].setHeadImage(filePath);
					break;
				}
				
			}
					
			((RightSlidingMenuFragment) rightFrag).updateHeadImage(watchId, filePath);
		}
	}
	
	/**显示关于手表的头像图片选择框**/
	public void showPicSelDialog(View v,WatchListEntity content)
	{
		// 实例化SelectPicPopupWindow
		SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(MainActivity.this, 0,content);
		// 按钮监听
		menuWindow.setMyOnClickListener(new myOnClickListener(menuWindow));
		// 显示窗口
		menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局
	}

	/** 按钮监听*/
	public class myOnClickListener implements View.OnClickListener {
		/**
		 * The popup the listener closes before acting on any button.
		 */
		private SelectPicPopupWindow menuWindow = null;

		public myOnClickListener(SelectPicPopupWindow convertView) {
			menuWindow = convertView;
		}
		@Override
		public void onClick(View v) {
			// The popup is dismissed for every button, including ones not handled below.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.selectpic_popupmenu_button_take_photo:
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes its picture to head.png in external storage; onActivityResult
				// request 1 reads the same file back.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.png")));
				// Request code 1 marks a camera result, 0 a gallery result and 2 a crop result in
				// onActivityResult.
				startActivityForResult(intentFromCapture,1);
				break;
			case R.id.selectpic_popupmenu_button_pick_photo:
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 0 means onActivityResult takes the chosen image from the returned
				// intent's data.
				startActivityForResult(intentFromGallery, 0);
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * Chain: gallery (0) or camera (1) result goes to the crop screen, and the crop result (2) is
	 * saved as the user's head image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {

			// Any result other than RESULT_CANCELED is handled, so codes other than RESULT_OK also
			// enter the switch.
			switch (requestCode) {

			// Uses the picked image's URI from the returned intent.
			case 0:
				startPhotoZoom(data.getData());
				break;

			// The camera intent returns no image data, so the fixed head.png file is used.
			case 1:
				startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.png")));
				break;

			case 2:

				// The crop result is read only when an intent came back.
				if (data != null) {
					getImageToView(data);
				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a square crop; the result comes back under request code 2.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 设置裁剪
		intent.putExtra("crop", "true");// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Crop output is 300 by 300 pixels, with aspect ratio 1:1 from the two values above.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data true the cropped bitmap comes back in the result extras under "data",
		// which getImageToView reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 */
	private void getImageToView(Intent data) {
		// No extras means no cropped bitmap, so nothing is saved.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// A null name means writing failed, and the head image is left unchanged.
			String imageName = saveMyBitmap(photo);
			if (imageName != null) {
				setLocalHeadImg(imageName);
			}
		}

	}
	
	
	/**
	 * Writes the bitmap as a PNG to external storage under a name built from the current time to
	 * the second; two saves in the same second use the same name.
	 */
	public String saveMyBitmap(Bitmap bitmap) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

		String time = sdf.format(new Date());

		String imgName = time + ".png";
		File f = new File(Environment.getExternalStorageDirectory(),imgName);
		try {
			// createNewFile does nothing if the file exists; the stream below then overwrites it.
			f.createNewFile();
	         FileOutputStream fOut = new FileOutputStream(f);
	         try {
	        	 bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        	 fOut.flush();
	         } finally {
	        	 fOut.close();
	         }
      } catch (IOException e) {
	         e.printStackTrace();
	         // 写入失败时不返回残缺文件的路径
	         return null;
	   	}
		// Returned only after the stream was flushed and closed without an IOException.
		return f.getAbsolutePath();

	}

	/**
	 * Stores the user's own head image path under the user name in the same preferences file used
	 * for watch ids, then updates the settings page if open and the left menu.
	 */
	protected void setLocalHeadImg(String filePath) {
		
		SharedPreferences.Editor editor = mShareHeadSetup.edit();
		editor.putString(PrinoTroApp.getInstance().getSetupInfo().getUserName(), filePath);
		editor.commit();
		if (fragmentSetting != null) {
			((FragmentSettings)fragmentSetting).updateHeadImage(filePath);
		}
		((LeftSlidingMenuFragment)leftFrag).updateHeadImage(filePath);
	}

	/**
	 * Forwards to the left menu; nothing happens before leftFrag exists.
	 */
	public void switchMessage() {
		if(leftFrag!=null){
			((LeftSlidingMenuFragment) leftFrag).switchMessage();	
		}
	}

	/**
	 * Returns the stored head image path for a watch, or "" for a blank id or an id with no stored
	 * path.
	 */
	public String getLocalHeadImg(String watchId)
	{
		Log.d("PrinoTroDbg", "getLocalHeadImg watchId:"+watchId);

		if (StringUtils.isBlank(watchId)) {
			return "";
		}

		Log.d("PrinoTroDbg", "getLocalHeadImg2222 watchId:"+watchId);

		// Reloads the preferences on each call, so the lookup does not depend on onCreate having
		// set the field.
		mShareHeadSetup = this.getSharedPreferences("perference_head", Context.MODE_PRIVATE);
		String headImg=mShareHeadSetup.getString(watchId, "");

		Log.d("PrinoTroDbg", "getLocalHeadImg3333 watchId:"+watchId);
		Log.d("PrinoTroDbg", "headImg:"+headImg);
		return headImg;
	}


	/**判断发送消息的围栏**/
	 public    class MyThread    implements Runnable  {
		/**
		 * Runs on a background thread started by mHandler; it only reads data and posts results to
		 * handler, which changes lists and views on the UI thread.
		 */
		@Override
		public void run()  {
			try
			{
				// Before the first watch list loads there is nothing to check; the finally block
				// still posts its message.
				if (watchListEntity==null)
					return;

				for (int i=0;i<watchListEntity.length;i++)
				{
					WatchListEntity obj=watchListEntity[i];
					if (obj!=null)
					{
//				查找围栏功能是否有效----------------------------------------------
						SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
						// Missing keys default to true, so a fence with no saved weekday setting
						// is active every day.
						for (int n = 0; n < 7; n++) {
 							fence_time[n] = sp.getBoolean(obj.getWatchId() + FENCETIME + n, true);
						}
						// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day-1 gives
						// index 0 to 6; on a Wednesday, day is 4 and fence_time[3] is used.
						int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
						Boolean sendMessageWeiLan=fence_time[day-1];
						Log.d("PrinoTroDbg", "sendMessageWeiLan:" + sendMessageWeiLan
								+ ",day:" + day);
//				查找围栏功能是否有效----------------------------------------------End

						double obj_longitude=0.0,obj_latitude=0.0;
						// A watch whose coordinates do not parse as numbers is skipped, and the
						// next watch is checked.
						try {

							obj_longitude = Double.parseDouble(obj.getLongitude());
							obj_latitude = Double.parseDouble(obj.getLatitude());
						} catch (NumberFormatException e) {
 							e.printStackTrace();
							continue;
						}
						Log.d("PrinoTroDbg", "weilan obj_longitude:" + obj_longitude + ",obj_latitude:" + obj_latitude);

						// Fences are loaded from SQLite for this watch; the id is checked again
						// below before each fence is used.
						List<DianZiWeiLanEntity>list=PrinoTroApp.getInstance().getSqliteTools().queryWeiLanEntity(obj.getWatchId());
						if (list!=null)
						{
							for (int j=0;j<list.size();j++)
							{
								final DianZiWeiLanEntity dzwl=list.get(j);
								if (dzwl!=null && dzwl.getWatchId()!=null && (dzwl.getWatchId().compareTo(obj.getWatchId())==0))
								{
									double obj_distance = 0.0;
									Log.d("PrinoTroDbg", "dzwl.getWatchId():" + dzwl.getWatchId());
									Log.d("PrinoTroDbg", "obj.getWatchId():" + obj.getWatchId());
									// Distance between the watch and the fence centre from
									// CommonUtils.GetDistance.
									obj_distance=CommonUtils.GetDistance(obj_longitude, obj_latitude, dzwl.getLongitude(), dzwl.getLatitude());
									// Enter reminder: the fence radius times 1000 is the limit, so
									// a radius of 0.5 gives 500 and a distance of 320 counts as
									// inside; the fence must be active today and its tip type must
									// equal the enter-remind text.
									if ((obj_distance <(dzwl.getRadius()*1000)) &&
											sendMessageWeiLan &&
											(getString(R.string.str_enter_remind).compareTo(dzwl.getTiptype())==0))
									{
										// what = 0 is the case handler treats as a new fence
										// reminder; the message carries type "5", watch id, fence
										// name and current time.
										Message message = new Message();
										message.what = 0;
										XGPushEntity_Content_PushMsg temp=new XGPushEntity_Content_PushMsg();
										temp.setType("5");
										temp.setWatchId(obj.getWatchId());
										temp.setWlName(dzwl.getName());
										temp.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
 										message.obj = temp;
 										MainActivity.this.handler.sendMessage(message);
									}

									// Exit reminder: a distance at or above radius times 1000 with
									// the exit-remind tip type posts a type "6" message; one fence
									// matches at most one of the two checks.
									if ((obj_distance >=(dzwl.getRadius()*1000)) &&
											sendMessageWeiLan &&
											(getString(R.string.str_exit_remind).compareTo(dzwl.getTiptype())==0))
									{
										Message message = new Message();
										message.what = 0;

										XGPushEntity_Content_PushMsg temp=new XGPushEntity_Content_PushMsg();
										temp.setType("6");
										temp.setWatchId(obj.getWatchId());
										temp.setWlName(dzwl.getName());
										temp.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
										message.obj = temp;

 										MainActivity.this.handler.sendMessage(message);
									}


								}
							}
						}

					}	
				}
			} 
			catch (Exception ex) 
			{
				// Any other error in the loop ends the whole check for this run.
				ex.printStackTrace();
				Message message = new Message();
				message.what = -1;
				MainActivity.this.handler.sendMessage(message);
			}
			finally
			{
				// The finally block posts what = -1 after every run; handler acts only on what =
				// 0, so this message only reaches the base handler.
				Message message = new Message();
				message.what = -1;
				MainActivity.this.handler.sendMessage(message);
			}
		}
	}  

	/**
	 * Stops the timer so it no longer posts to mHandler, clears the static instance and
	 * unregisters the receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		stopTimer();
		instance = null;
		if (mReceiver!=null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Rebuilds the whole message table from the two in-memory lists: it is cleared first, then
	 * server messages and then local messages are inserted.
	 */
	public void saveMsgToDB()
	{
		//消息持久化
		 List<XGPushEntity_Content_PushMsg> listSvr=getMessageServerList();
		 List<XGPushEntity_Content_PushMsg> listLoc=getMessageLocalList();
		 // Every row not held in the two lists, such as system broadcasts stored by
		 // ReceiveBroadcastMsg, is lost by this delete.
		 PrinoTroApp.getInstance().getSqliteTools().deleteMessageEntityTable();
		 for (int i=0;listSvr!=null && i<listSvr.size();i++)
		 {
		 	if (listSvr.get(i)!=null)
			{
				Log.d("PrinoTroDbg", "eeeeeeeeeeeeeeeeeeeeeeee");
 				PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(listSvr.get(i).getWatchId(), listSvr.get(i));
		 	}
		 }
		 for (int i=0;listLoc!=null && i<listLoc.size();i++)
		 {
		 	if (listLoc.get(i)!=null)
			{
				Log.d("PrinoTroDbg", "ffffffffffffffffffffffff");
				PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(listLoc.get(i).getWatchId(), listLoc.get(i));
		 	}
		 }
	}

	/**
	 * Keeps the newest launch intent, so later getIntent calls see the notification or launch that
	 * brought the activity back.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Holds GPS data set by other screens; this class only stores and returns it.
	 */
	public DeviceGetGpsDataEntity[] getGpsData() {
		return gpsData;
	}

	public void setGpsData(DeviceGetGpsDataEntity[] gpsData) {
		this.gpsData = gpsData;
	}


	/**
	 * Fetches version info from a fixed update address; a 200 reply with a non-blank body is
	 * decoded and handed to updateSoft.
	 */
	public void DoRequestVersionInfo()
	{
		Log.d("PrinoTroDbg", "DoRequestVersionInfo");
		RequestParams params = new RequestParams();
		TwitterRestClient.get("http://update.example/apk/P5/update.js" , "", "", params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {

					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("PrinoTroDbg", "DoRequestVersionInfo onSuccess");
						Log.d("PrinoTroDbg", "DoRequestVersionInfo onSuccess"+statusCode + responseString);
						// A non-200 code or blank body is only logged.
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							VersionInfoEntity versionInfo=null;
				            try
				            {
								// A decode error returns early, so updateSoft is not called with a
								// null from a failed decode.
								versionInfo = JSON.decode(responseString, VersionInfoEntity.class);
							}catch ( JSONException e)
							{
								e.printStackTrace();
								Log.d("PrinoTroDbg", "DoRequestVersionInfo printStackTrace");
								return;
							}

							updateSoft(versionInfo);
                        }
						else
						{
							Log.d("PrinoTroDbg", "DoRequestVersionInfo return 111");
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+ responseString);
						Log.d("PrinoTroDbg", "DoRequestVersionInfo onFailure");
					}

					@Override
					public void onFinish() {

					}

				});
		
	}

    public void updateSoft(VersionInfoEntity versionInfo)
    {
    }

	/**
	 * Used both as the package to look up and as the file name of the downloaded update on
	 * external storage.
	 */
	private String packageName = "com.prinotro.www";
	/**
	 * Returns the installed versionCode for packageName, or 0 if the package is not found.
	 */
	private int getAppVerInfo() {
		/**获取手机上当前应用的版本号**/
		int versionCode = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
 
	/**
	 * Asks the user before updating; only the positive button builds the progress dialog and
	 * starts the download, and the negative one closes the dialog.
	 */
	private void doNewVersionUpdate(final String apkUrl) {    
		Dialog dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.str_update))
		.setMessage(getString(R.string.str_is_update))
		.setPositiveButton(getString(R.string.str_update_immediately),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// pBar must exist before downAPKFile, which shows it first.
				pBar = new ProgressDialog(MainActivity.this);
				pBar.setTitle(getString(R.string.str_downloading));
				pBar.setMessage(getString(R.string.str_please_wait));
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				downAPKFile(apkUrl);
			}
		})
		.setNegativeButton(getString(R.string.str_no_update),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		})
		.create();// 创建对话框    
		dialog.show();// 显示对话框    
	}   
	
	/**
	 * Created with the activity, so posted runnables run on the UI thread; down uses it to get
	 * back from the download thread.
	 */
	private Handler handlerUpdate = new Handler();
	public ProgressDialog pBar;
	/**
	 * Downloads on a new thread; on a 200 reply the body is streamed to the file, its signature is
	 * checked, and down hands over to the UI thread to install.
	 */
	void downAPKFile(final String url) {    
		pBar.show();      
		new Thread() {        
			@Override
			public void run() {      
				HttpClient client = new DefaultHttpClient();        
				HttpGet get = new HttpGet(url);       
				HttpResponse response;        
				try {      
					response = client.execute(get);        
					// Any other status throws IOException, which cancels the progress dialog
					// below.
					if(response.getStatusLine().getStatusCode() == 200)
					{
						HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();         
						InputStream is = entity.getContent();          
						FileOutputStream fileOutputStream = null;
						
						if (is != null) {
							// The update is written to a file named after packageName in external
							// storage; softUpdate opens that same file.
							File file = new File(Environment.getExternalStorageDirectory(), packageName);                      
							fileOutputStream = new FileOutputStream(file);                      
							// Copies in chunks of up to 2048 bytes until read returns -1.
							byte[] buf = new byte[2048];            
							int ch = -1;            
							int count = 0;              
							while ((ch = is.read(buf)) != -1)  
							{                      
								fileOutputStream.write(buf, 0, ch); 
								count += ch;  
							}          
						}
													
						fileOutputStream.flush();     
						if (fileOutputStream != null) 
						{                  
							fileOutputStream.close();     
						}   
						Log.d(tag, "软件更新包下载完毕");
						File apkFile = new File(Environment.getExternalStorageDirectory(), packageName);
						// A file whose signature does not match the installed app is deleted, and
						// the thrown IOException takes the same path as a failed download.
						if (!hasSameSignature(apkFile)) {
							apkFile.delete();
							throw new IOException();
						}
						// Reached only after a complete download with matching signatures.
						down();
					}
					else
					{
						Log.d(tag, "软件更新包下载连接错误");
						throw new IOException();
					}
						
				} 
				catch (ClientProtocolException e) 
				{           
					e.printStackTrace();   
					// Closes the progress dialog after a protocol error; IOException below does
					// the same.
					pBar.cancel();     
				} 
				catch (IOException e)
				{            
					e.printStackTrace(); 
					pBar.cancel()  ;
				}       
			}       

		}.start();
	}
	/**
	 * Returns true only if the file parses as a package with this app's package name and at least
	 * one signature, and its signature array equals the installed app's.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Any missing piece means false, so a file that cannot be parsed is never treated as
		// matching.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so the two signature arrays must hold
			// equal signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs from the download thread; the dialog and the install screen are handled on the UI
	 * thread through handlerUpdate.
	 */
	void down()
	{
		/**
		 * 在工作线程中修改UI，会抛出异常，但是又需要在工作线程中修改UI,
		 * 所以调用post函数将要执行的UI动作放入UI线程的消息队列，
		 * 基本错误都可以解决
		 */
		handlerUpdate.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Closes the download dialog before the installer opens.
				pBar.cancel();    
				softUpdate();
			}
		});
	}            
	
	void softUpdate() 
	{      
		// Opens the downloaded file with the package archive MIME type, which starts the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), packageName)), 
		          "application/vnd.android.package-archive");     
		startActivity(intent);   
	}  
	/**
	 * Set in the login-passed branch of onCreate; onDestroy unregisters it only when set.
	 */
	private SDKReceiver mReceiver;
	/**
	 * Shows a toast for the two actions added to the filter in onCreate and ignores any other.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(tag, "action: " + s);
			// The action comes from the literal strings, so it is compared with equals on the
			// received action.
			if (s.equals("permission check error")) {
				Toast.makeText(getApplicationContext(), getString(R.string.str_key_error_prompt), Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(getApplicationContext(), getString(R.string.str_net_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Receives the timer's messages; each message with arg1 0 is one tick of the fence cycle, and
	 * every message retries push registration while it has not succeeded.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with another arg1 skip the fence cycle but still reach the registration
			// retry below.
			if (msg.arg1 == 0) {
				TcLog.d(tag, "*******************************  定时围栏检测定时器    ****************************************");

				// With the switch starting true, ticks go: fence check, watch list refresh, fence
				// check and so on, so each runs on every second tick.
				if (weilanCheckSwitch)
				{
  					Thread thread= new Thread(new MyThread());
					thread.start();
				}
				else
				{
					DoRequestGetwatchList(false);
				}

				// Flipped after the work is started, so the next tick does the other task.
				weilanCheckSwitch=!weilanCheckSwitch;
 			}

			// Retried on every message until the callback sets registerPushRes, so a failed
			// registration is tried again on the next tick.
			if (!registerPushRes)
			{
				registerPush();
			}
		}
	};



	/**
	 * Receives MyThread's results on the UI thread: what = 0 carries a fence reminder, other
	 * values are passed on to the base handler.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				if (messageLocalList == null)
					messageLocalList = new ArrayList<XGPushEntity_Content_PushMsg>();
 				XGPushEntity_Content_PushMsg obj = (XGPushEntity_Content_PushMsg) msg.obj;

				// Stays true only when no stored reminder for the same watch and fence existed, so
				// only the first reminder in a series shows a notification.
				boolean addToNotifi = true;
				XGPushEntity_Content_PushMsg temp = null;
				// Any stored type 5 or 6 entry with the same watch and fence name is dropped, so
				// the list keeps only the newest reminder per fence. The loop runs from the end, so
				// a removal shifts no element that is still to be checked.
				for (int i = messageLocalList.size() - 1; i >= 0; i--) {
 					temp = messageLocalList.get(i);
					if (temp != null) {
						if ((temp.getWatchId().compareTo(obj.getWatchId()) == 0) &&
								(("5").compareTo(temp.getType()) == 0) &&
								(temp.getWlName().compareTo(obj.getWlName()) == 0)) {
							messageLocalList.remove(temp);
							addToNotifi = false;
						}
						if ((temp.getWatchId().compareTo(obj.getWatchId()) == 0) &&
								(("6").compareTo(temp.getType()) == 0) &&
								(temp.getWlName().compareTo(obj.getWlName()) == 0)) {
							messageLocalList.remove(temp);
							addToNotifi = false;
						}
					}
				}
				// Either way the new reminder is added; when the fence already had one it replaces
				// it without a notification. Example: the first entry check for fence "Home"
				// notifies, and the same result a tick later only replaces the list entry.
				if (addToNotifi == false) {
					messageLocalList.add(obj);
				} else {
					messageLocalList.add(obj);
					addLocalMessage(getString(R.string.str_fence_remind), obj.getContent());
				}

				// Inserted only when no matching row is found, so repeated reminders do not add
				// duplicate rows.
				if (!PrinoTroApp.getInstance().getSqliteTools().findMessageEntity(obj))
				{
					Log.d("PrinoTroDbg", "aaaaaaaaaaaaaaaaa");
 					PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(obj.getWatchId(), obj);
				}

				// The message page is refreshed only if it has been opened at least once.
				FragmentMessage frgMsg = (FragmentMessage) getFragmentMessage();
				if (frgMsg == null)
					return;

				frgMsg.loadData();

			}

			// Every message, including what = -1 and what = 0, reaches the base handler.
			super.handleMessage(msg);
		}
	};
}
