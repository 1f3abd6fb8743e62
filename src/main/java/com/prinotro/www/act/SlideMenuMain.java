/*
 * Hosts the main screen: a slide menu around a content container whose pages are fragments,
 * created lazily and kept by index and by tag. Once a logged-in user is confirmed, onCreate
 * registers a broadcast receiver, starts a service, and fires HTTP requests for the watch list,
 * unread messages and version info. Two MyTimer-driven handlers then refresh the watch list,
 * register the push identity, and alternate with a background fence check whose results reach the
 * message list through handler. Avatar images go from camera or gallery through UCrop into
 * "perference_head" preferences. An update found by version comparison is downloaded by broadcast
 * and installed only after a package and signer check.
 */
package com.prinotro.www.act;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aretha.slidemenu.SlideMenu;
import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.CustomDialog.CustomProgressDialog;
import com.galverex.mytools.utils.AvatarUploadUtils;
import com.galverex.mytools.utils.CommonUtils;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.MyTimer;
import com.galverex.mytools.utils.PathUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DeviceGetGpsDataEntity;
import com.prinotro.www.bean.DianZiWeiLanEntity;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.bean.VersionInfoEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentAbout;
import com.prinotro.www.slidemenu.FragmentDevices;
import com.prinotro.www.slidemenu.FragmentHelps;
import com.prinotro.www.slidemenu.FragmentMessage;
import com.prinotro.www.slidemenu.FragmentSettings;
import com.prinotro.www.service.ShareLocationService;
import com.prinotro.www.slidemenu.LeftSlidingMenuFragment;
import com.prinotro.www.slidemenu.RightSlidingMenuFragment;
import com.prinotro.www.view.SelectPicPopupWindow;
import com.yalantis.ucrop.UCrop;

import constant.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * Implements the slide menu listener so that state and offset changes arrive here; contentChanged
 * registers this activity as that listener.
 */
public class SlideMenuMain extends BaseSlideMenuActivity implements SlideMenu.OnSlideStateChangeListener {

	private ImageButton ivTitleBtnLeft;
	private ImageButton ivTitleBtnRight;
	/**
	 * Static so that other classes can reach the delete button; switchFragment hides it for every
	 * page except MESSAGE_PAGE.
	 */
	public static ImageButton del_msg_btn;
    private FragmentManager mFragManager;
    /**
     * Indexed by the *_PAGE constants, and each fragment is added with String.valueOf(index) as
     * its tag, so index, slot and tag must stay in step.
     */
    private Fragment[] mFragments;
    private Fragment mCurrentFragment;
    /**
     * These named fields point at the same objects as the mFragments slots, so handlers and HTTP
     * callbacks can reach a specific page without a cast by index.
     */
    private Fragment fragmentDevices = null;
    private Fragment fragmentMessage = null;
    private Fragment fragmentAudio = null;
    private Fragment fragmentSetting = null;
    private Fragment fragmentHelps = null;
    private Fragment fragmentAbout = null;
    /**
     * createMainFragment has no case for AUDIO_PAGE, so getMainPage returns null for index 2 and
     * switchFragment then only hides the current page.
     */
    public final static int DEVICES_PAGE = 0;
    public final static int MESSAGE_PAGE = 1;
    public final static int AUDIO_PAGE = 2;
    public final static int SETTING_PAGE = 3;
    public final static int HELPS_PAGE = 4;
    public final static int ABOUT_PAGE = 5;
    /**
     * Page shown at start; processIntent may set it to MESSAGE_PAGE before switching.
     */
    private int currentIndex = DEVICES_PAGE;
	/**
	 * Array length for mFragments; it must be at least ABOUT_PAGE + 1, i.e. 6, or getMainPage(5)
	 * goes out of bounds.
	 */
	private int contentFrameTotalNum = 6;
	private TextView ivTitleName;
	
    private SlideMenu mSlideMenu;


	private static String tag = SlideMenuMain.class.getSimpleName();
	/**
	 * Set only after the login checks in contentChanged pass, and cleared in onDestroy, so
	 * getInstance returns null outside that window.
	 */
	private static SlideMenuMain instance = null;
	/**
	 * Preferences that map a watch ID, or the current user name, to a local head-image file path.
	 */
	private SharedPreferences mShareHeadSetup;
    
    /**
     * Slide state and offset survive recreation through onSaveInstanceState and
     * onRestoreInstanceState under the two keys below.
     */
    private int mSlideState;
    private float mOffsetPercent;
    
    private static final String SLIDE_STATE = "SlideState";
    private static final String OFFSET_PERCENT = "OffsetPercent";
	
	/**
	 * Last watch list that was decoded and enriched; each successful fetch replaces the whole
	 * array, and MyThread reads it from a background thread.
	 */
	private WatchListEntity[] watchListEntity = null;
	
	private MyTimer dianZiWeiLanTimer = null;
	/**
	 * Flipped on every fence-timer tick, so fence checks and silent watch-list refreshes take
	 * turns.
	 */
	private boolean weilanCheckSwitch = true;
	
	/**
	 * Last on/off value the server accepted in DoRequestSetdevidentity.
	 */
	public static int MsgSwitch = 0;
	/**
	 * Messages from the unread-message request; the list is cleared and refilled only when the
	 * response holds at least one entry.
	 */
	private List<XGPushEntity_Content_PushMsg> messageServerList = new ArrayList<XGPushEntity_Content_PushMsg>();
	/**
	 * Fence enter/exit messages produced by MyThread and merged by handler.
	 */
	private List<XGPushEntity_Content_PushMsg> messageLocalList = new ArrayList<XGPushEntity_Content_PushMsg>();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array is created before the restore lookups, so the slots can be filled from the
		// FragmentManager.
		mFragments = new Fragment[contentFrameTotalNum];
		// On recreation the FragmentManager has already re-added the old fragments, so they are
		// found by their index tag and reused instead of being added again. All of them are hidden
		// so that only the one initFragment shows stays visible.
		if(savedInstanceState != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentDevices = mFragments[0] = fragmentManager.findFragmentByTag(String.valueOf(0));
			fragmentMessage = mFragments[1] = fragmentManager.findFragmentByTag(String.valueOf(1));
			fragmentAudio = mFragments[2] = fragmentManager.findFragmentByTag(String.valueOf(2));
			fragmentSetting = mFragments[3] = fragmentManager.findFragmentByTag(String.valueOf(3));
			fragmentHelps = mFragments[4] = fragmentManager.findFragmentByTag(String.valueOf(4));
			fragmentAbout = mFragments[5] = fragmentManager.findFragmentByTag(String.valueOf(5));
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (mFragments != null && mFragments.length > 0) {
				for (int i = 0; i < mFragments.length; i++) {
					if (mFragments[i] != null) {
						transaction.hide(mFragments[i]);
					}
				}
			}
			transaction.commit();
		}
		// Always runs, with or without saved state; it builds the layout and does the login check.
		contentChanged();
	}

	private void contentChanged(){
    	setSlideRole(R.layout.layout_slidemenu_primary_menu);   //有侧滑界面
        setSlideRole(R.layout.layout_slidemenu_secondary_menu);   //有侧滑界面
        setSlideRole(R.layout.main_content_fragment);  //无侧滑界面
        

        // Loads the setup values before they are read later, e.g. the notification switch used by
        // the push registration handler.
        PrinoTroApp.getInstance().getSetupParam();   
    	
    	mSlideMenu = getSlideMenu();    	
        getSlideMenu().setOnSlideStateChangeListener(this);
        del_msg_btn = ((ImageButton) findViewById(R.id.del_msg_btn));        
        // updateText has empty branches, so this call changes nothing on screen.
        updateText();
        
        
    	mFragManager = getSupportFragmentManager();
        // The first page is attached before the login check, so the container holds a page even
        // when the code below redirects to login.
        initFragment();

        // Any missing piece of the login result sends the user to login and returns early, so no
        // receiver, service, timer or request is set up on that path.
        if (PrinoTroApp.getInstance() == null) {
        	gotoLoginActivity();
        	Log.d("watchdbg", "MainActivity gotoLoginActivity");
			return;
		}
        if (PrinoTroApp.getInstance().getLoginResult() == null) {
        	gotoLoginActivity();
        	Log.d("watchdbg", "MainActivity gotoLoginActivity 2222");
			return;
		}
		if(PrinoTroApp.getInstance().getLoginResult().getUserid() == null){
			gotoLoginActivity();
			Log.d("watchdbg", "MainActivity gotoLoginActivity 3333");
			return;
		}
		
		Log.d("watchdbg", "MainActivity 注册事件");

		// The two download actions close the loop opened by doNewVersionUpdate; SDKReceiver
		// handles all four actions.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		iFilter.addAction("download.apk.file.fail.action");
		iFilter.addAction("download.apk.file.sucess.action");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		// 位置分享和软件下载的服务
		startService(new Intent(this, ShareLocationService.class));
		
		instance = SlideMenuMain.this;
		mShareHeadSetup = getSharedPreferences("perference_head",Context.MODE_PRIVATE);
		initView();
		// true makes a decode failure show a toast; timer-driven refreshes pass false and stay
		// silent.
		DoRequestGetwatchList(true);
		
		JPushInterface.init(PrinoTroApp.getInstance());
		// Push registration needs JPush initialised first, which the line above and the timer's
		// retry both ensure.
		startPushRegisterTimer();
		startTimer();
		
		DoRequestUserUnreadMsg();
		
		// Handles a launch that asks for the message page, e.g. from a notification extra.
		processIntent(getIntent());
		
		DoRequestVersionInfo();
    }

    
    private MyTimer pushRegisterTimer;
    /**
     * Stops any running instance first, so only one push timer exists; the first tick comes after
     * 1 s and then one every REGISTER_PUSH_TIME ms.
     */
    private void startPushRegisterTimer(){
    	stopPushRegisterTimer();
    	pushRegisterTimer = new MyTimer(mHandlerPushRegister);
    	pushRegisterTimer.setDelay(1000);
    	pushRegisterTimer.setPeriod(REGISTER_PUSH_TIME);
    	pushRegisterTimer.startTimer();
    }
    
    
    private void stopPushRegisterTimer(){
    	if(pushRegisterTimer!=null){
    		pushRegisterTimer.stopTimer();
    		pushRegisterTimer = null;
    	}
    }
    
	/**
	 * Time of the last back press that showed the exit toast; used by the double-press exit.
	 */
	private long exitTime = 0;
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the menu closed on a non-devices page, back returns to the devices page. On the
		// devices page a second press within 2000 ms closes every activity; for example, presses
		// at 0 ms and 1500 ms exit, while 0 ms and 2500 ms show the toast twice. With the menu
		// open, back is consumed and nothing happens.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mSlideMenu.isOpen() && !(mCurrentFragment instanceof FragmentDevices)) {
				switchFragment(null, DEVICES_PAGE,getString(R.string.string_138));
			} else
            {
                if (!mSlideMenu.isOpen()) {
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(getApplicationContext(), getString(R.string.str_press_again_exit_app),
								Toast.LENGTH_SHORT).show(); 
						exitTime = System.currentTimeMillis(); 
					} else {
						PrinoTroApp.getInstance().finishAllActivity();
					}
                }
            }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Shows the page at currentIndex. After a restore the fragment was found by tag and is already
     * added, so it is shown rather than added a second time.
     */
    private void initFragment() {
    	mCurrentFragment = getMainPage(mFragManager, currentIndex);
    	mFragments[currentIndex] = mCurrentFragment;
    	FragmentTransaction ft = mFragManager.beginTransaction();
    	if (!mCurrentFragment.isAdded()) {
    		ft.add(R.id.container, mCurrentFragment, String.valueOf(currentIndex));
    	} else {
    		ft.show(mCurrentFragment);
    	}
    	ft.commit();
    }
    
    /**
     * Hides the current page, then shows or adds the requested one, closes the menu and sets the
     * title. view, when given, only gets the click animation.
     */
    public void switchFragment(View view, int index, String title) {
    	
    	if(index != MESSAGE_PAGE){
   		   del_msg_btn.setVisibility(View.INVISIBLE);
    	}
		if(view != null){
	    	 Animation animation = AnimationUtils.loadAnimation(this, R.anim.sat_item_anim_click);
			 view.startAnimation(animation);
		}

    	Fragment page = getMainPage(mFragManager, index);
    	Fragment f = mCurrentFragment;
    	// currentIndex is updated before the add so that the new fragment's tag equals its index.
    	currentIndex = index;
    	FragmentTransaction ft = mFragManager.beginTransaction();
    	if(f!=null){
    		ft.hide(f);
    	}
    	if (page != null) {
			if (!page.isAdded()) {
				ft.add(R.id.container, page, String.valueOf(currentIndex));
			} else {
				ft.show(page);
			}
		}

		// Unlike commit, this does not throw when state has already been saved, e.g. when
		// processIntent runs from onNewIntent; the change may then be lost if the activity is
		// recreated.
		ft.commitAllowingStateLoss();
		// mCurrentFragment can become null for an index without a page, and the next switch then
		// skips the hide step.
		mCurrentFragment = page;
		mSlideMenu.close(true);
		ivTitleName.setText(title);
		
		// The message page reloads its data every time it is selected, not only when first
		// created.
		if(fragmentMessage != null && currentIndex == MESSAGE_PAGE){
			((FragmentMessage)fragmentMessage).loadDataClick();
			Log.d("watchdbg", "createMainFragment MESSAGE_PAGE");
		}
    }
    
	/**
	 * The fm argument is not used; the page comes from mFragments and is created once, on first
	 * request.
	 */
	public Fragment getMainPage(FragmentManager fm, int page_index) {
		if (mFragments[page_index] == null) {
			mFragments[page_index] = createMainFragment(page_index);
		}
		return mFragments[page_index];
	}
    
    /**
     * Besides returning the new fragment, each case stores it in its named field, which the
     * handlers and request callbacks check before updating that page.
     */
    private Fragment createMainFragment(int page_index) {
		Fragment fragment = null;
		switch (page_index) {
		case DEVICES_PAGE:
			fragmentDevices = new FragmentDevices();
			fragment = fragmentDevices;
			break;
		case MESSAGE_PAGE:
			fragmentMessage = new FragmentMessage();
			fragment = fragmentMessage;
			break;
		case SETTING_PAGE:
			fragmentSetting = new FragmentSettings();
			fragment = fragmentSetting;
			break;
		case HELPS_PAGE:
			fragmentHelps = new FragmentHelps();
			fragment = fragmentHelps;
			break;
		case ABOUT_PAGE:
			fragmentAbout = new FragmentAbout();
			fragment = fragmentAbout;
			break;

		default:
			break;
		}
		return fragment;
	}

    
    /**
     * Only records the state; updateText does nothing with it.
     */
    @Override
    public void onSlideStateChange(int state) {
        mSlideState = state;
        updateText();
    }
    
    @Override
    public void onSlideOffsetChange(float percent) {
        mOffsetPercent = percent;
        updateText();
    }
    
    /**
     * Reads back the values written by onSaveInstanceState; the fragments themselves are restored
     * in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
        mOffsetPercent = savedInstanceState.getFloat(OFFSET_PERCENT);
        mSlideState = savedInstanceState.getInt(SLIDE_STATE);
        updateText();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
        outState.putFloat(OFFSET_PERCENT, mOffsetPercent);
        outState.putInt(SLIDE_STATE, mSlideState);
    }

    private void updateText() {
        switch (mSlideState) {
        case SlideMenu.PRIMARY:

            break;
        case SlideMenu.SECONDARY:

            break;
        case SlideMenu.TRANSITION:

            break;
        }
    }

    /**
     * Shared by all requests that show progress; startProgressDialog reuses an existing dialog, so
     * its message is set only when the dialog is first created.
     */
    protected CustomProgressDialog progressDialog = null;
	public void startProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		
		progressDialog.show();
	}
	
	/**
	 * Safe to call twice, since onSuccess and onFinish both call it for the same request.
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Runs on the main thread for each fence-timer tick. When arg1 is 0 it alternates: one tick
	 * starts MyThread, the next refreshes the watch list silently, so with a 60 s period each runs
	 * every 2 minutes. While push registration has not succeeded, it also calls registerPush.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			if(msg.arg1 == 0){
				TcLog.d(tag, "*******************************  定时围栏检测定时器    ****************************************");
				if(weilanCheckSwitch)
				{
					// The fence check reads preferences and the database for each watch, so it
					// runs on its own thread and reports back through handler.
					Thread thread = new Thread(new MyThread());
					thread.start();
				}
				else
				{
					DoRequestGetwatchList(false);
				}
				weilanCheckSwitch = !weilanCheckSwitch;
			}
			if(!registerPushRes){
				registerPush();
			}
		}
	};
	
	/**
	 * Stops any earlier fence timer first, so repeated calls never leave two timers feeding
	 * mHandler.
	 */
	private void startTimer(){
		stopTimer();
		dianZiWeiLanTimer = new MyTimer(mHandler);
		dianZiWeiLanTimer.setDelay(10000);    //启动10s后开始执行
		dianZiWeiLanTimer.setPeriod(60000);   //一分钟查一次距离
		dianZiWeiLanTimer.startTimer();
	}
	
	private void stopTimer(){
		if(dianZiWeiLanTimer!=null){
			dianZiWeiLanTimer.stopTimer();
			dianZiWeiLanTimer = null;
		}
	}

    /**
     * Returns the live list, so callers such as saveMsgToDB see later changes.
     */
    public List<XGPushEntity_Content_PushMsg> getMessageServerList() {
		return messageServerList;
	}

	public List<XGPushEntity_Content_PushMsg> getMessageLocalList() {
		return messageLocalList;
	}

	private void addLocalMessage(String title, String content) {
	}
	
	/**
	 * what == 0 carries a fence message from MyThread; the what == -1 messages MyThread sends on
	 * exit only reach super.handleMessage.
	 */
	public Handler handler = new Handler() {   
        public void handleMessage(Message msg) { 
			if (msg.what == 0) {
				if (messageLocalList == null) {
					messageLocalList = new ArrayList<XGPushEntity_Content_PushMsg>();
				}
				XGPushEntity_Content_PushMsg obj = (XGPushEntity_Content_PushMsg) msg.obj;
				
				// Walks from the end so that removing an entry does not shift the ones not yet
				// visited. Any older type 5 or 6 entry for the same watch and fence name is
				// dropped; for example, an exit for watch A at fence Home replaces an earlier
				// enter for A at Home.
				boolean addToNotifi = true;
				for (int i = messageLocalList.size() - 1; i >= 0; i--) {
					XGPushEntity_Content_PushMsg temp = messageLocalList.get(i);
					if (temp != null) {
						if (temp.getWatchId().compareTo(obj.getWatchId()) == 0
								&& "5".compareTo(temp.getType()) == 0) {
							if(temp.getWlName().compareTo(obj.getWlName()) == 0){
								messageLocalList.remove(temp);
								addToNotifi = false;
							}
						}
						if (temp.getWatchId().compareTo(obj.getWatchId()) == 0
								&& "6".compareTo(temp.getType()) == 0) {
							if(temp.getWlName().compareTo(obj.getWlName()) == 0){
								messageLocalList.remove(temp);
								addToNotifi = false;
							}
						}
					}
				}
				
				// Both branches append the new message; only a fence with no earlier entry also
				// goes to addLocalMessage.
				if(!addToNotifi){
					messageLocalList.add(obj);
				}else{
					messageLocalList.add(obj);
					addLocalMessage(getString(R.string.str_fence_remind), obj.getContent());
				}
				
				// Inserts into the database only when findMessageEntity does not report it as
				// already stored, so repeated ticks do not pile up copies.
				if(!PrinoTroApp.getInstance().getSqliteTools().findMessageEntity(obj)){
					Log.d("watchdbg", "aaaaaaaaaaaaaaaaa");
					PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(obj.getWatchId(),obj);
				}
				
				// The message page is reloaded only if it was ever created; otherwise the stored
				// data is read when it is first opened.
				if(fragmentMessage == null)
				{
					return;
				}
				if(!(fragmentMessage instanceof FragmentMessage))
				{
					return;
				}
				((FragmentMessage)fragmentMessage).loadData();	
			}
            super.handleMessage(msg);   
        }   
    };
	/**
	 * Passes module 0 to the user manager and finishes this activity, so back does not return to a
	 * screen with no logged-in user.
	 */
	private void gotoLoginActivity() {
		Intent myIntent = new Intent(SlideMenuMain.this, UserManagerActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
	    myIntent.putExtras(bundle);
		startActivity(myIntent);
		this.finish();
	}
	/**
	 * Becomes true only on a 200 reply to DoRequestSetdevidentity and false again on failure; both
	 * timer handlers read it to decide whether to retry.
	 */
	private boolean registerPushRes = false;
	
	/**
	 * Each push-timer tick: if JPush is not connected it is re-initialised and the tick ends,
	 * skipping the watch list refresh. Otherwise the device identity is registered until that
	 * succeeds, and the watch list is refreshed on every tick.
	 */
	private Handler mHandlerPushRegister = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!JPushInterface.getConnectionState(PrinoTroApp.getInstance())){
				JPushInterface.init(PrinoTroApp.getInstance());
				return;
			}
			if(!registerPushRes){
				jpushToken = JPushInterface.getRegistrationID(PrinoTroApp.getInstance());
				Log.d(tag, "jpushToken: " + jpushToken);

				// The server gets 1 or 0 from the stored notification setting, so registration
				// also keeps the server's switch in step with it.
				boolean isNotifySwitch = PrinoTroApp.getInstance().getSetupInfo().isNotificationmsg();
				int onoff = isNotifySwitch ? 1 : 0;
		        DoRequestSetdevidentity(jpushToken,onoff);
			}
			
			DoRequestGetwatchList(false);
			
		}
	};
	
	public static String jpushToken;
    /**
     * Push timer period in milliseconds, i.e. one attempt per minute; as an instance field it is
     * set before onCreate uses it.
     */
    private int REGISTER_PUSH_TIME = 60000;
    
    private void registerPush(){
    }

    
    
    /**
     * Sends the push registration ID with the user ID, device type, language and on/off flag. The
     * progress dialog spans the request, and success saves the flag both to MsgSwitch and to the
     * persisted setup.
     */
    public void DoRequestSetdevidentity(String pushToken,final int onoff){
    	
    	String countryCode = PrinoTroApp.getInstance().getCountryCode();
    	Log.d(tag, "countryCode:" + countryCode);
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("identity", pushToken);
		params.add("devtype", Constants.devtype);
		params.add("token", "");
		params.add("lan", countryCode);
		params.add("onoff", ""+onoff);
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/setdevidentity.gz", "", "",
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						stopProgressDialog();
						// Only status 200 counts as registered; any other outcome leaves
						// registerPushRes false, so the next push-timer tick tries again.
						if (statusCode == 200) {
							registerPushRes = true;
							MsgSwitch = onoff;
							if(MsgSwitch == 0)
							{
								TcLog.d(tag,getString(R.string.str_close_msg_sucessful));//关闭消息接收成功
							}else if(MsgSwitch == 1)
							{
								TcLog.d(tag,getString(R.string.str_open_msg_sucessful));//打开消息接收成功
							}
							PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(MsgSwitch==1);
							PrinoTroApp.getInstance().setSetupParam();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+responseString);
						// Resetting the flag makes both timers retry registration on their next
						// ticks.
						registerPushRes = false;
						if(MsgSwitch == 0)
						{
							TcLog.d(tag,getString(R.string.str_open_msg_failed));//打开消息接收失败
						}else if(MsgSwitch == 1)
						{
							TcLog.d(tag,getString(R.string.str_close_msg_failed));//关闭消息接收失败
						}
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}
				});
		
    }
    
    /**
     * Fetches the user's unread messages, stores each one in the database and refreshes the
     * message page. It shows no progress dialog and ignores failures apart from a log line.
     */
    public void DoRequestUserUnreadMsg(){
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/unreadmsg.gz", "", "",
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {

						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							Log.d("watchdbg", "responseString:" + responseString);
							XGPushEntity_Content_PushMsg[] pushMsg = null;
							try {
								// Any decode exception leaves pushMsg null, so the list and the
								// database stay as they were.
								pushMsg = JSON.decode(responseString, XGPushEntity_Content_PushMsg[].class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// An empty array also leaves the previous server list in place.
							if (pushMsg != null && pushMsg.length > 0) {
								messageServerList.clear();
								// Appends in reverse, so a response [a, b, c] becomes the list [c,
								// b, a].
								for (int i=pushMsg.length-1; i>=0; i--) {
									messageServerList.add(pushMsg[i]);
									Log.d("watchdbg", "dddddddddddddddddddd");
									Log.d("watchdbg", "getFormatContent:"+pushMsg[i].getFormatContent());
									Log.d("watchdbg", "toString:"+pushMsg[i].toString());
									Log.d("watchdbg", "getType:"+pushMsg[i].getType());
									Log.d("watchdbg", "getMsg:"+pushMsg[i].getMsg());
									// Types 8 and 9 copy their msg text into wifiMark before the
									// entry is stored.
									if("8".equals(pushMsg[i].getType()) || "9".equals(pushMsg[i].getType())){
										pushMsg[i].setWifiMark(pushMsg[i].getMsg());
										Log.d("watchdbg", "set wifimark successful!!!");
									}
									// Unlike handler, this inserts without a findMessageEntity
									// check first.
									PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(pushMsg[i].getWatchId(),pushMsg[i]);
								}
								if(fragmentMessage == null)
								{
									return;
								}
								if(!(fragmentMessage instanceof FragmentMessage))
								{
									return;
								}
								((FragmentMessage)fragmentMessage).loadData();	
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+responseString);

					}

					@Override
					public void onFinish() {

					}
				});
    }

	/**
	 * Fetches the user's watches, fills in address and head image for each, replaces
	 * watchListEntity and tells both device lists to refresh.
	 */
	public void DoRequestGetwatchList(final boolean bMsgTip){
		
		TcLog.d(tag, "DoRequestGetwatchList userid is "+PrinoTroApp.getInstance().getLoginResult().getUserid());
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getwatchlist.gz", "", "",
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						Log.d("watchdbg", "DoRequestGetwatchList onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("watchdbg", "DoRequestGetwatchList onSuccess"+responseString);
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							WatchListEntity[] watchList = null;
							try {
								watchList = JSON.decode(responseString, WatchListEntity[].class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A decode failure toasts only when bMsgTip is true; a blank body or a
							// status other than 200 is ignored silently.
							if(watchList == null && bMsgTip)
							{
								Toast.makeText(SlideMenuMain.this, getString(R.string.str_get_watch_list_fail), Toast.LENGTH_SHORT).show();//获取辅表列表失败
							}
							else if(watchList != null)
							{
								// Each watch takes the address held for the same watch ID in the
								// previous list (empty if none) and the head-image path saved in
								// preferences.
								for (int i = 0; i < watchList.length; i++) {
									if(watchList[i] != null)
									{
										String addr = getOldAddrInfo(watchList[i]);
										watchList[i].setAddr(addr);
										watchList[i].setHeadImage(getLocalHeadImg(watchList[i].getWatchId()));
									}
								}
								// Replaced only after the loop, because getOldAddrInfo reads the
								// previous array while the loop runs.
								watchListEntity = watchList;
								if(RightSlidingMenuFragment.getInstance() != null){
									RightSlidingMenuFragment.getInstance().updateDeviceList();
								}
								if(fragmentDevices instanceof FragmentDevices){
									((FragmentDevices)fragmentDevices).updateDeviceList();
								}
							}
							
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.d("watchdbg", "DoRequestGetwatchList onFailure"+responseString);
					}
					@Override
					public void onFinish() {
						Log.d("watchdbg", "DoRequestGetwatchList onFinish");
					}
		});
	}
	
	/**
	 * Linear search by watch ID in the current list; the first match wins, and a null argument,
	 * null ID, missing list or no match gives "".
	 */
	public String getOldAddrInfo(WatchListEntity obj){
		String addr = "";
		if(obj == null || obj.getWatchId() == null ||  watchListEntity == null){
			return addr;
		}
		for (int i = 0; i < watchListEntity.length; i++) {
			if(watchListEntity[i] != null && watchListEntity[i].getWatchId() != null && watchListEntity[i].getWatchId().compareTo(obj.getWatchId()) == 0){
				addr = watchListEntity[i].getAddr();
				break;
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
	 * Returns null before a logged-in onCreate and after onDestroy, so callers must check for
	 * null.
	 */
	public static SlideMenuMain getInstance(){
		return instance;
	}
	
	
	
	/**
	 * Each title button opens one side of the slide menu with animation; the two calls differ only
	 * in their first argument.
	 */
	private void initView() {
		ivTitleBtnLeft = (ImageButton) findViewById(R.id.ivTitleBtnLeft);
		ivTitleBtnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSlideMenu.open(false, true);
			}
		});
		ivTitleBtnRight = (ImageButton) findViewById(R.id.ivTitleBtnRight);
		ivTitleBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mSlideMenu.open(true, true);
			}
		});
		ivTitleName = (TextView) findViewById(R.id.ivTitleName);
	}
	
	
	/**
	 * Does nothing, not even saving the path, until a watch list exists. Otherwise it saves the
	 * path under the watch ID, updates the first matching entity and tells the right menu to
	 * redraw that avatar.
	 */
	public void setLocalHeadImg(String watchId,String filePath){
		if(watchListEntity == null){
			return;
		}
		SharedPreferences.Editor editor = mShareHeadSetup.edit();
		editor.putString(watchId, filePath);
		editor.commit();

		for (int i = 0; i < watchListEntity.length; i++) {
			if(watchListEntity[i] == null){
				continue;
			}
			if(watchId.compareTo(watchListEntity[i].getWatchId()) == 0){
				watchListEntity[i].setHeadImage(filePath);
				break;
			}
		}
		
		if(RightSlidingMenuFragment.getInstance() != null){
			RightSlidingMenuFragment.getInstance().updateHeadImage(watchId,filePath);
		}
	}
	
    //显示选择图片弹出窗口
    public void showPicSelDialog(View v,WatchListEntity content) {

    	SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(SlideMenuMain.this, 0, content);
    	menuWindow.setMyOnClickListener(new myOnClickListener(menuWindow));
        //显示窗口//设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

	
	/**
	 * Dismisses the popup, then starts the camera or gallery with a request code that
	 * onActivityResult maps to a crop step: 1 camera, 4 pick, 0 or 3 fallback.
	 */
	public class myOnClickListener implements View.OnClickListener{
		private SelectPicPopupWindow menuWindow = null;
		public myOnClickListener(SelectPicPopupWindow convertView){
			menuWindow = convertView;
		}
	    @Override
	    public void onClick(View v) {

	        menuWindow.dismiss();
	        switch (v.getId()) {
	        case R.id.selectpic_popupmenu_button_take_photo: {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes straight into the portrait file, so case 1 in onActivityResult
                // reads that file rather than the returned intent.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
                startActivityForResult(intentFromCapture, 1);
	        	break;
	        }
	        case R.id.selectpic_popupmenu_button_pick_photo: {
                // If the pick intent cannot be started, the fallback is GET_CONTENT with code 0
                // below API 19, and OPEN_DOCUMENT with code 3 from API 19 on, whose URI is
                // converted to a file path before cropping.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    if (Build.VERSION.SDK_INT < 19) {
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, 0);
                    } else {
                        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        // 指定开启系统相册
                        startActivityForResult(intent, 3);
                    }
                }
	        	break;
	        }

	        default:
	            break;
	        }
	    }
	}	
	
	/**
	 * For each watch with parsable coordinates, checks today's switch from the seven per-weekday
	 * flags, then compares the distance to each stored fence of that watch with its radius. It
	 * posts a type 5 message when inside an enter-reminder fence and a type 6 when outside an
	 * exit-reminder fence.
	 */
	public class MyThread implements Runnable {
        public void run() {
			try{
					if (watchListEntity == null) {
						return;
					}
		
					for (int i = 0; i < watchListEntity.length; i++) {
						WatchListEntity obj = watchListEntity[i];
						if (obj == null) {
							continue;
						}

						// Keys are watchId + "fencetime" + n for n from 0 to 6, and a missing key
						// counts as enabled.
						SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
						for (int n = 0; n < 7; n++) {
							fence_time[n] = sp.getBoolean(obj.getWatchId()+FENCETIME + n, true);
						}
						Calendar cal = Calendar.getInstance();
		            	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index is 0 to
		            	// 6; a Wednesday gives 4 and reads fence_time[3].
		            	int day = cal.get(Calendar.DAY_OF_WEEK);
		            	int index = day - 1;
		            	Boolean sendMessageWeiLan = fence_time[index];
		            	
		            	Log.d("watchdbg", "sendMessageWeiLan:"+sendMessageWeiLan+",day:"+day);
						
						// A coordinate that does not parse skips only this watch.
						double obj_longitude = 0, obj_latitude = 0;
						try {
							obj_longitude = Double.parseDouble(obj.getLongitude());
							obj_latitude = Double.parseDouble(obj.getLatitude());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							continue;
						}
		
						Log.d("watchdbg", "weilan obj_longitude:"+obj_longitude+",obj_latitude:"+obj_latitude);

						List<DianZiWeiLanEntity> list = PrinoTroApp.getInstance().getSqliteTools().queryWeiLanEntity(obj.getWatchId());
						if (list == null) {
							continue;
						}
		
						for (int j = 0; j < list.size(); j++) {
							DianZiWeiLanEntity dzwl = list.get(j);
							if (dzwl == null) {
								continue;
							}
							// Fences are kept only if their stored watch ID equals this watch's
							// ID.
							if (dzwl.getWatchId() == null) {
								continue;
							}
							if (dzwl.getWatchId().compareTo(obj.getWatchId()) != 0) {
								continue;
							}
							Log.d("watchdbg", "dzwl.getWatchId():"+dzwl.getWatchId());
							Log.d("watchdbg", "obj.getWatchId():"+obj.getWatchId());
							
							
							double obj_distance = CommonUtils.GetDistance(obj_longitude, obj_latitude, dzwl.getLongitude(), dzwl.getLatitude());
							
							//只有孩子在打开开关的七天里才发送
							if (obj_distance < dzwl.getRadius() && sendMessageWeiLan) {
								if (getString(R.string.str_enter_remind).compareTo(dzwl.getTiptype()) == 0)//进入提醒
								{
									Message message = new Message();
									message.what = 0;
									XGPushEntity_Content_PushMsg temp = new XGPushEntity_Content_PushMsg();
									temp.setType("5");
									temp.setWatchId(obj.getWatchId());
									temp.setWlName(dzwl.getName());
									temp.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));//注意是空格
									message.obj = temp;
									handler.sendMessage(message);
								}
							}
							if (obj_distance >= dzwl.getRadius() && sendMessageWeiLan) {
								if (getString(R.string.str_exit_remind).compareTo(dzwl.getTiptype()) == 0)//离开提醒
								{
									Message message = new Message();
									message.what = 0;
									XGPushEntity_Content_PushMsg temp = new XGPushEntity_Content_PushMsg();
									temp.setType("6");
									temp.setWatchId(obj.getWatchId());
									temp.setWlName(dzwl.getName());
									temp.setTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
									message.obj = temp;
									handler.sendMessage(message);
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Message message = new Message();
					message.what = -1;
					handler.sendMessage(message);
				} finally {
					Message message = new Message();
					message.what = -1;
					handler.sendMessage(message);
				}
			}
	}
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
		switch (requestCode) {
		// The camera image is in the portrait file, and cropping writes back into that same file.
		case 1:
			startBigPhotoZoom(Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
			break;
		case 4:
			startBigPhotoZoom(data.getData());
			break;
		//取得裁剪后的图片
		case 2:
			getImageToView();
			break;
		// A document URI is turned into a file URI when PathUtils can resolve a path; otherwise
		// the original URI goes to the crop.
		case 3:
			Uri sourceUri = data.getData();
			String path = PathUtils.getPath(getApplicationContext(), sourceUri);
			if (path != null) {
				sourceUri = Uri.fromFile(new File(path));
			}
			startBigPhotoZoom(sourceUri);
			break;
        case 0:
                startBigPhotoZoom(data.getData());
                break;
		// A successful crop hands UCrop's output URI on to be saved as the head image.
		case UCrop.REQUEST_CROP:
			if (resultCode != UCrop.RESULT_ERROR) {
				final Uri resultUri = UCrop.getOutput(data);
				getImageToView(resultUri);
				break;
			}
			// 裁剪失败: 结果码为 UCrop.RESULT_ERROR, 落到下面的错误分支
        case UCrop.RESULT_ERROR:
            final Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                Log.d(tag, cropError.getMessage());
            }
            break;
		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
	/**
	 * Crops into the portrait file as a square (16:16) of at most 300 by 300 pixels; the result
	 * returns through onActivityResult with UCrop.REQUEST_CROP.
	 */
	public void startBigPhotoZoom(Uri sourceUri) {
		Log.d(tag,"startBigPhotoZoom--sourceUri--"+sourceUri);
         UCrop.of(sourceUri, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())))
                .withAspectRatio(16, 16)
                .withMaxResultSize(300, 300)
                .start(this);
	}

	/**
	 * Crops with the system crop action into the portrait file as a 300 by 300 PNG, without
	 * returning the bitmap in the intent; its result arrives as request code 2.
	 */
	public void startSystemPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}	

    /**
     * 保存裁剪之后的图片数据
     * @param uri
     */
    
	private void getImageToView(Uri uri) {
		if(uri == null){
			Log.d(tag,"getImageToView--uri == null");
		}else{
			Log.d(tag,"getImageToView--uri.toString()--"+uri.toString());
		}
	
		
		String filePath = AvatarUploadUtils.saveMyBitmap(getApplicationContext(),uri);
		if(filePath != null){
			setLocalHeadImg(filePath);
		}
	}
	
    /**
     * Used for code 2: saves the portrait file's content and catches any exception so a failed
     * save does not crash the activity.
     */
    private void getImageToView() {
        try {
        	
        	Uri uri = Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext()));
        	if(uri != null){
    			String filePath = AvatarUploadUtils.saveMyBitmap(getApplicationContext(),uri);
    			if(filePath != null){
    				setLocalHeadImg(filePath);
    			}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * Stores the path under the current user name, not a watch ID, then updates the settings page
	 * and, if it exists, the left menu.
	 */
	protected void setLocalHeadImg(String filePath){
		SharedPreferences.Editor editor = mShareHeadSetup.edit();
		editor.putString(PrinoTroApp.getInstance().getSetupInfo().getUserName(), filePath);
		editor.commit();
		((FragmentSettings)fragmentSetting).updateHeadImage(filePath);
		if(LeftSlidingMenuFragment.getInstance() != null){
			LeftSlidingMenuFragment.getInstance().updateHeadImage(filePath);
		}
	}
	
	public void switchMessage(){
		if(LeftSlidingMenuFragment.getInstance() != null){
			LeftSlidingMenuFragment.getInstance().switchMessage();
		}
	}
	
	/**
	 * Returns "" for a blank ID or an ID without a saved path; the preferences object is fetched
	 * again on each call.
	 */
	public String getLocalHeadImg(String watchId){
		String headImg = "";
		Log.d("watchdbg", "getLocalHeadImg watchId:" + watchId);
		if(StringUtils.isBlank(watchId)){
			return headImg;
		}
		
		Log.d("watchdbg", "getLocalHeadImg2222 watchId:" + watchId);
		mShareHeadSetup = getSharedPreferences("perference_head",Context.MODE_PRIVATE);
		headImg = mShareHeadSetup.getString(watchId, "");
		Log.d("watchdbg", "getLocalHeadImg3333 watchId:" + watchId);
		Log.d("watchdbg", "headImg:" + headImg);
		return headImg;
	}

    
    @ Override
	protected void onDestroy(){
    	// Stopping both timers keeps their handlers from firing after the activity is gone. The
    	// receiver is unregistered only if it was registered, which the login-redirect path never
    	// does.
    	stopTimer();
    	stopPushRegisterTimer();
    	instance = null;
    	if(mReceiver!=null){
    		unregisterReceiver(mReceiver);
    	}
		super.onDestroy();
	}

    private final String FENCETIME = "fencetime";
	/**
	 * One switch per weekday, Sunday to Saturday, filled by MyThread for the watch it is checking.
	 */
	private Boolean[] fence_time = new Boolean[7];

	/**
	 * Empties the message table, then writes the server list followed by the local list, skipping
	 * null entries.
	 */
	public void saveMsgToDB(){
		List<XGPushEntity_Content_PushMsg> listSvr = getMessageServerList();
		List<XGPushEntity_Content_PushMsg> listLoc = getMessageLocalList();
		PrinoTroApp.getInstance().getSqliteTools().deleteMessageEntityTable();
		for (int i = 0; listSvr != null && i < listSvr.size(); i++) {
			if(listSvr.get(i) == null){
				continue;
			}
			Log.d("watchdbg", "eeeeeeeeeeeeeeeeeeeeeeee");
			PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(listSvr.get(i).getWatchId(),listSvr.get(i));
		}
		for (int i = 0; listLoc != null && i < listLoc.size(); i++) {
			if(listLoc.get(i) == null){
				continue;
			}
			Log.d("watchdbg", "ffffffffffffffffffffffff");
			PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(listLoc.get(i).getWatchId(),listLoc.get(i));
		}
	}
    
    /**
     * Switches to the message page only when the "MSG_PAGE" extra equals "MSG_PAGE"; without a
     * login result the activity finishes instead.
     */
    private void processIntent(Intent intent)
    {
    	if(intent==null)
    		return;
    	
    	String type =  (String)intent.getExtras().get("MSG_PAGE");
    	if(StringUtils.isBlank(type))
    	{
    		return;
    	}
    	if(!type.equals("MSG_PAGE"))
    	{
    		return;
    	}
    	currentIndex = MESSAGE_PAGE;
    	
    	LoginEntity loginUser = PrinoTroApp.getInstance().getLoginResult();
    	if(loginUser==null)
    	{
    		this.finish();
    	}
    	else
    	{
    		switchFragment(null, currentIndex,"");
    	}
    }
    
    private SDKReceiver mReceiver;
    /**
     * Handles the actions registered in onCreate: the two errors are only logged, a failed
     * download closes the progress dialog, and a finished download starts the install through
     * down().
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           String s = intent.getAction();
           Log.d(tag, "action: " + s);
           if (s.equals("permission check error")) {
        	   TcLog.d(tag, getString(R.string.str_key_error_prompt));//key验证失败
           } else if (s.equals("network error")) {
        	   TcLog.d(tag, getString(R.string.str_net_error));//网络连接失败
           }else if(s.equals("download.apk.file.fail.action")){
        	   pBar.cancel();
           }else if(s.equals("download.apk.file.sucess.action")){
        	   down();
           }
        }
    }
    
    /**
     * Lets a new launch intent, e.g. from a notification, move a running instance to the message
     * page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	processIntent(intent);
    }
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private DeviceGetGpsDataEntity[] gpsData = null;
	public DeviceGetGpsDataEntity[] getGpsData() {
		return gpsData;
	}


	public void setGpsData(DeviceGetGpsDataEntity[] gpsData) {
		this.gpsData = gpsData;
	}
    
    
    /**
     * Created on the main thread, so down() runs its work there even when the broadcast arrives
     * from elsewhere.
     */
    private Handler handlerUpdate = new Handler();  
    /**
     * Used for the installed version lookup, the name of the downloaded file and the package
     * check.
     */
    private String packageName = "com.prinotro.www";
    /**
     * Fetches the update description with GET; a decode error ends the callback without any update
     * check.
     */
    public void DoRequestVersionInfo(){
    	Log.d("watchdbg", "DoRequestVersionInfo");
		RequestParams params = new RequestParams();
		TwitterRestClient.get("http://www.app-update.example/apk/L20/update.js", "", "",
				params, new TextHttpResponseHandler() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("watchdbg", "DoRequestVersionInfo onSuccess");
						Log.d("watchdbg", "DoRequestVersionInfo onSuccess"+statusCode+responseString);
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							VersionInfoEntity versionInfo = null;
							try {
								versionInfo = JSON.decode(responseString, VersionInfoEntity.class);
							} catch (JSONException e) {
								e.printStackTrace();
								Log.d("watchdbg", "DoRequestVersionInfo printStackTrace");
								return;
							}
							updateSoft(versionInfo);
						}else{
							Log.d("watchdbg", "DoRequestVersionInfo return 111");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						TcLog.d(tag, "test onFailure"+responseString);
						Log.d("watchdbg", "DoRequestVersionInfo onFailure");
					}
					@Override
					public void onFinish() {

					}
		});
    }
    
    
    /**
     * A version that does not parse becomes 0 and never triggers an update. For example, installed
     * versionCode 12 and server "13" show the dialog, while "12" does nothing.
     */
    public void updateSoft(VersionInfoEntity versionInfo){
    	if(versionInfo != null){
    		int curVersionNo = getAppVerInfo();
    		int updateVersionNo = 0;
    		try {
    			updateVersionNo = Integer.parseInt(versionInfo.getVersion());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
    		Log.d("watchdbg", "curVersionNo:" + curVersionNo + ",updateVersionNo:" + updateVersionNo);
    		if(updateVersionNo > curVersionNo){
    			doNewVersionUpdate(versionInfo.getUrl());
    		}
    	}
    }
    
    /**
     * Returns 0 when the package is not found, so any positive server version then counts as
     * newer.
     */
    private int getAppVerInfo() {
		int versionCode = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
    
    
    public ProgressDialog pBar;  
    /**
     * The positive button shows a spinner and broadcasts the APK address locally with action
     * "download.apk.file.action". The result comes back as one of the download actions SDKReceiver
     * handles; the negative button just closes the dialog.
     */
    private void doNewVersionUpdate(final String apkUrl) {  //apk下载地址
    	
    	 AlertDialog.Builder dialogBuilder = new  
    	 AlertDialog.Builder(this);
    	 dialogBuilder.setTitle(getString(R.string.str_update));   //对话框标题
    	 dialogBuilder.setMessage(getString(R.string.str_is_update));  //消息提示
    	 //确定按钮响应事件  
    	 dialogBuilder.setPositiveButton(getString(R.string.str_update_immediately), new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int which) {  
    	//如果要升级,生成一个提示框  
    		pBar = new ProgressDialog(SlideMenuMain.this); //定义一个弹出框对象
    		pBar.setTitle(getString(R.string.str_downloading));   //标题
    		pBar.setMessage(getString(R.string.str_please_wait));   //内容
    		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置弹出框的风格
    		Intent downIntent = new Intent();  
    		downIntent.setAction("download.apk.file.action");     //通知下载
    		downIntent.putExtra("url", apkUrl);  
    		LocalBroadcastManager.getInstance(SlideMenuMain.this).sendBroadcast(downIntent); 
    		 pBar.show();
    		}  
    	});  
    	dialogBuilder.setNegativeButton(getString(R.string.str_no_update), new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) { 
    		}  
    	});  
    	Dialog dialog = dialogBuilder.create(); 
    	dialog.show();  

     }  
    /**
     * Posts to the main-thread handler, so cancelling the dialog and launching the installer run
     * on the UI thread.
     */
    void down() {  
        handlerUpdate.post(new Runnable() {  
                public void run() {  
                pBar.cancel();  
                softUpdate();  
                }  
                });  
    }  
    /**
     * Expects the download at getExternalFilesDir(null) under the package name. It opens the
     * installer only if the archive passes isSamePackageAndSigner, then finishes this activity.
     */
    void softUpdate() {  
        File apkFile = new File(getExternalFilesDir(null), packageName);
        if (!isSamePackageAndSigner(apkFile)) {
            Log.d("watchdbg", "softUpdate package check failed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");  
        startActivity(intent);  
        finish();  
    }  

    /**
     * Returns false when the archive cannot be read or names another package. Otherwise it
     * compares the archive's signatures with the installed ones, element by element and in order.
     */
    private boolean isSamePackageAndSigner(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)) {
            return false;
        }
        if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            // the package installer still enforces the signer of an installed package
            return true;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same count and the same order of signatures on both sides.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
