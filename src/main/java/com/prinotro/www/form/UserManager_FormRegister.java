/*
 * Implements the registration screen: it inflates the form, routes every tap through one shared
 * click listener, and opens popups for choosing sex and birthday. The popups report back through
 * onSexClick and onDateClick, which write the choices into text views. DoRequestRegister checks
 * the fields in a fixed order and then posts them to the server. On a successful reply, it copies
 * the phone and password into the login form held in formMain and pops this view.
 */
package com.prinotro.www.form;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MD5;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.R;
import com.prinotro.www.act.CountrySelectActivity;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.threading.RequestCountryAsync;
import com.prinotro.www.view.DatePopupWindow;
import com.prinotro.www.view.SexPopupWindow;

import constant.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class is registered as the listener on each popup it creates, so the popup's selection comes
 * back to this instance.
 */
public class UserManager_FormRegister extends IformBase implements SexPopupWindow.OnSexPopupWindowClickListener,DatePopupWindow.OnDatePopupWindowClickListener {
	Button button_left;
	Button button_register;
	EditText edittext_name;
	EditText edittext_password;
	EditText edittext_password_1;
	/**
	 * Holds the localized male or female text; DoRequestRegister compares this text with str_male
	 * to choose the userSex code.
	 */
	TextView textview_sex;
	//添加出生日期
	TextView textview_birthday;
	EditText edittext_phone;
	private String tag = UserManager_FormRegister.class.getSimpleName();
	/**
	 * Handed to RequestCountryAsync when the view is built, and tapping it opens country
	 * selection.
	 */
	public TextView area_code_tv;
	/**
	 * May be null; the success path checks it before filling in the login fields.
	 */
	UserManager_FormMain formMain;

	/**
	 * A single listener serves all clickable views and tells them apart by comparing view identity
	 * against the fields.
	 */
	private View.OnClickListener mViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == button_left) {
				((UserManagerActivity)mainActivity).PopView();
			} else if(v == button_register) {
				// 隐藏虚拟键盘
				mainActivity.hideSoftInput(edittext_name);
				// The keyboard is hidden for every edit field before registering, since any one of
				// them may hold focus.
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				
				DoRequestRegister();
			} else if(v == textview_sex){
				// 隐藏虚拟键盘
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showSexPopupWindow(v);
			} else if(v == textview_birthday){
				// 隐藏虚拟键盘
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showDatePopupWindow(v);
			} else if (v == area_code_tv) {
				// Request code 101 identifies this launch when the result returns to mainActivity.
				Intent myIntent = new Intent(mainActivity,
						CountrySelectActivity.class);
				mainActivity.startActivityForResult(myIntent,
						101);
			}
		}
	};
	
	/**
	 * mainActivity must be assigned before createLayoutView, because inflation and the country
	 * request both use it.
	 */
	public UserManager_FormRegister(ActivityBase active, int moduleType,final UserManager_FormMain formMain){
		super();
		Log.d("RegisterDebug", "" + "UserManager_FormRegister 11111111" );
        mainActivity = active;
        mModuleType = moduleType;
        this.formMain = formMain;
        createLayoutView();
    }

	@Override
	public void UnInitForm() {
		
	}

	@Override
	public void InitForm() {
		
	}

	@Override
	public View getLayoutView() {
		return mView;
	}

	@Override
	public void createLayoutMenu(Menu menu) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onOrientedChanged(int norient) {
		
	}

	@Override
	public void createLayoutView() {
		// The layout is inflated without a parent; getLayoutView returns the same view for the
		// host to attach.
		mView = LayoutInflater.from(mainActivity).inflate(R.layout.usermanager_formregister, null);
		button_left = (Button)mView.findViewById(R.id.button_left);
		button_register = (Button)mView.findViewById(R.id.button_rigister);
		edittext_name = (EditText)mView.findViewById(R.id.edittext_account);
		edittext_password = (EditText)mView.findViewById(R.id.edittext_password);
		edittext_password_1 = (EditText)mView.findViewById(R.id.edittext_password_1);
		textview_sex = (TextView)mView.findViewById(R.id.textview_sex);
		textview_birthday = (TextView)mView.findViewById(R.id.textview_birthday);
		edittext_phone = (EditText)mView.findViewById(R.id.edittext_phone);
		area_code_tv = (TextView) mView.findViewById(R.id.area_code_tv);
		button_left.setOnClickListener(mViewListener);
		button_register.setOnClickListener(mViewListener);
		textview_sex.setOnClickListener(mViewListener);
		textview_birthday.setOnClickListener(mViewListener);
		area_code_tv.setOnClickListener(mViewListener);
		// A new RequestCountryAsync runs each time the layout is built.
		new RequestCountryAsync(mainActivity, area_code_tv).execute();
	}
	
	/**
	 * Checks run in order: phone, name, sex, password, confirmation match, then birthday. Only the
	 * first failing check shows a toast. For example, when both phone and name are blank, only the
	 * phone prompt appears and no request is sent.
	 */
	private void DoRequestRegister(){
		if (StringUtils.isBlank(edittext_phone.getText().toString())) {
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_input_phone_number));
		}else if (StringUtils.isBlank(edittext_name.getText().toString())) {
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_input_user_name));
		} else if (StringUtils.isBlank(textview_sex.getText().toString())) {
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_choice_sex));

		} else if(StringUtils.isBlank(edittext_password.getText().toString())){
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_input_login_psw));
		}else if(edittext_password.getText().toString().compareTo(edittext_password_1.getText().toString()) != 0){
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_psw_not_match));
			// 清除密码编辑框
			edittext_password.setText("");
			edittext_password_1.setText("");
		}else if (StringUtils.isBlank(textview_birthday.getText().toString())){
			Context mcontext = mainActivity.getBaseContext();
			mainActivity.showToast(mcontext.getString(R.string.str_choice_birthday));
		}
		
		// 有长度限制
		else {
			String phone = edittext_phone.getText().toString();
			// Only the phone is trimmed. Each value must be under 50 characters, so a 50-character
			// password goes to the str_input_too_long branch.
			String newphone = phone.trim();
			if (newphone.length() < 50 && edittext_password.getText().toString().length() < 50) {
				RequestParams params = new RequestParams();
				params.add("phone", newphone);
				params.add("pwd", edittext_password.getText().toString());
				params.add("userName", edittext_name.getText().toString());
				// Text equal to str_male sends "0"; any other text, including the female label,
				// sends "1".
				if(mainActivity.getBaseContext().getString(R.string.str_male).compareTo(textview_sex.getText().toString()) == 0){
					params.add("userSex", "0");
				}else{
					params.add("userSex", "1");
				}
				params.add("birth", textview_birthday.getText().toString());
				// The token hashes the untrimmed phone followed by the password. A phone entered
				// as " 123" therefore keeps its space in the token, while the phone parameter is
				// sent as "123".
				String md5 = edittext_phone.getText().toString()
						+ edittext_password.getText().toString();
				md5 = MD5.GetMD5Code(md5);
				params.add("token", md5);
				// onStart and onFinish wrap the request with the progress dialog, so the dialog is
				// dismissed after either success or failure.
				TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/regist.gz", "", "",
						params, new TextHttpResponseHandler() {
							@Override
							public void onStart() {
								mainActivity.startProgressDialog("");
							}

							@Override
							public void onFinish() {
								mainActivity.stopProgressDialog(mainActivity);
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String responseString) {
								// A reply counts as success only when the status is 200 and the
								// body is not blank.
								if (statusCode != 200 || StringUtils.isBlank(responseString)) {
									Context mcontext = mainActivity.getBaseContext();
									mainActivity.showToast(mcontext.getString(R.string.str_register_fail));
									Log.d("RegisterDebug", "str_register_fail xxxxxxxxx  responseString," + responseString);
								} else {
									System.out.println("onSuccess statusCode == 200");
									
									Context mcontext = mainActivity.getBaseContext();
									mainActivity.showToast(mcontext.getString(R.string.str_register_succ));
									// 注册成功后填充登陆框
									if(formMain != null){
										// The fields are read again when the response arrives, so
										// the values copied are whatever the fields hold at that
										// moment.
										formMain.setLoginInfo(edittext_phone.getText().toString(), edittext_password.getText().toString());
									}
									((UserManagerActivity)mainActivity).PopView();
								}
								if(StringUtils.isBlank(responseString)){
									Context mcontext = mainActivity.getBaseContext();
									mainActivity.showToast(mcontext.getString(R.string.str_login_fail));
									Log.d("RegisterDebug",  "str_login_fail ggggggggggggggg");
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								// The message chosen depends on the body. A null body or any body
								// without "User EXIST" gives the network hint, while a body
								// containing "User EXIST" gives the already-exists hint.
								TcLog.d(tag, "test onFailure" + responseString);
								Context mcontext = mainActivity.getBaseContext();
								if(null == responseString){
									mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_please_check_network));
								}else{
									if(responseString.contains("User EXIST")){
										mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_ueser_already_exist));
									}else{
										mainActivity.showToast(mcontext.getString(R.string.str_register_fail) + mcontext.getString(R.string.str_please_check_network));
									}
								}
								Log.d("RegisterDebug",  "str_register_fail yyyyyyyyyy  responseString," + responseString);
							}
						});
			} else {
				Context mcontext = mainActivity.getBaseContext();
				mainActivity.showToast(mcontext.getString(R.string.str_input_too_long));
			}
		}
	}
	
	protected void showSexPopupWindow(View view) {
    	// A new popup is created on every tap, and this instance receives its choice.
    	SexPopupWindow menuWindow = new SexPopupWindow(mainActivity);
    	menuWindow.setOnSexPopupWindowClickListener(this);
        //显示窗口
    	menuWindow.showAtLocation(view,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

	@Override
	public void onSexClick(int sex) {
		// A value of 0 selects the male label; any other value selects the female label.
		if(0 == sex){
			Context mcontext = mainActivity.getBaseContext();
			textview_sex.setText(mcontext.getString(R.string.str_male));	
		}else{
			Context mcontext = mainActivity.getBaseContext();
			textview_sex.setText(mcontext.getString(R.string.str_female));
		}
		
	}
	
	protected void showDatePopupWindow(View view) {
		// The picker always opens with the fixed values 1980, 5 and 15, whatever birthday was
		// chosen before.
		DatePopupWindow menuWindow = new DatePopupWindow(mainActivity,1980,5,15);
		menuWindow.setOnDatePopupWindowClickListener(this);
		//显示窗口
		menuWindow.showAtLocation(view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}

	@Override
	public void onDateClick(Date date) {
		if(null != date){
			// The date is formatted as year-month-day with zero padding, for example "1980-06-15",
			// and this text becomes the birth parameter. A null date leaves the previous choice in
			// place.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = format.format(date);
			textview_birthday.setText(dateStr);
			// The Date object is also stored as the view's tag, next to its display text.
			textview_birthday.setTag(date);
		}
		
	}

	/**
	 * Empty handler, with no listener registration for it in this class.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * The form's views use mViewListener, not this method, which does nothing.
	 */
	public void onClick(View v) {
		
	}

	@Override
	public void onMenuItemSelected(int item, MenuItem itemMenu) {
		
	}
	

}
