/*
 * Second step of recovering a password: the user enters a verification code and the new password
 * twice. DoRequestUserFindPwd checks the fields in order and stops at the first problem; only when
 * all pass does it post the phone number stored on the activity by step one, the code and the new
 * password to the findpwd endpoint. On a 200 reply it passes the phone and new password to
 * formMain.setLoginInfo and pops views through PopView(2). The code field starts with the value
 * held by the VerfyCodeEntity given to the constructor.
 */
package com.prinotro.www.form;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.R;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.bean.VerfyCodeEntity;

import constant.Constants;

public class UserManager_FormFindpass2 extends IformBase {
	
	private String tag = UserManager_FormFindpass2.class.getSimpleName();					     
	//include
	Button button_left;
	Button button_right;
	
	EditText edittext_vc;	
	EditText edittext_password;
	EditText edittext_password_1;
	Button button_next;
	Button  button_sendvc;
	/**
	 * Supplies the initial text of the code field; it must not be null because createLayoutView
	 * calls getVerifycode on it.
	 */
	VerfyCodeEntity verfyCodeEntity;
					     
	UserManager_FormMain formMain;
	
	/**
	 * The entity is assigned before createLayoutView, which reads it; if the two steps were
	 * swapped, the field would still be null when read.
	 */
	public UserManager_FormFindpass2(ActivityBase active,int moduleType,UserManager_FormMain formMain,VerfyCodeEntity verfyCodeEntity) {
		mainActivity = active;
		mModuleType = moduleType;
		
		this.formMain=formMain;

		this.verfyCodeEntity = verfyCodeEntity;
		
		// 布置界面
		createLayoutView();
		
		
	}
	@Override
	public void InitForm() {
		
	}
	@Override
	public void  UnInitForm(){
		
	}
	// 获得需要显示的View
	@Override
	public View getLayoutView(){
		return mView;		
	}
	
	
	@Override
	public void onMenuItemSelected(int featureId,MenuItem item){

	}
	
	@Override
	public void createLayoutMenu(Menu menu){
		
	}
	
	
	// 界面动作监听
	private View.OnClickListener mViewListener = new View.OnClickListener(){  
		@Override
		public void onClick(View view) {  
			// All three fields have the keyboard hidden on every click, whichever view was
			// pressed.
			mainActivity.hideSoftInput(edittext_vc);
			mainActivity.hideSoftInput(edittext_password);
			mainActivity.hideSoftInput(edittext_password_1);
			
			if (view == button_left){
				((UserManagerActivity)mainActivity).PopView();
				
			}				
			else
			if (view == button_next){
				
				// Validation and the request both happen inside; nothing is sent if any check
				// fails.
				DoRequestUserFindPwd();
					
			}else			
				if (view == button_sendvc){
					edittext_vc.setText("111111");
				}		

			
		}
	};  
	
	
	// 请求重置密码
	public void DoRequestUserFindPwd(){
		
		Context mcontext ;
		// The checks run in a fixed order (code, password, confirmation, equality), and each shows
		// its own toast and stops at the first failure.
		if ( StringUtils.isBlank(edittext_vc.getText().toString())){
			mcontext = mainActivity.getBaseContext();
			Toast.makeText(mainActivity, 				
					mcontext.getString(R.string.str_input_verification_code), Toast.LENGTH_SHORT).show();				
			return;
		}
		if ( StringUtils.isBlank(edittext_password.getText().toString())){
			mcontext = mainActivity.getBaseContext();
			Toast.makeText(mainActivity, 				
					mcontext.getString(R.string.str_input_psw), Toast.LENGTH_SHORT).show();				
			return;	
		}
		if ( StringUtils.isBlank(edittext_password_1.getText().toString())){
			mcontext = mainActivity.getBaseContext();
			Toast.makeText(mainActivity, 				
					mcontext.getString(R.string.str_input_psw_again), Toast.LENGTH_SHORT).show();				
			return;		
		}
		
		// compareTo is zero only for identical strings, so any difference, including case ("Abc"
		// against "abc"), is a mismatch; both fields are cleared so the user retypes both.
		if(edittext_password.getText().toString().compareTo(edittext_password_1.getText().toString())!=0){
			mcontext = mainActivity.getBaseContext();

			Toast.makeText(mainActivity, 				
					mcontext.getString(R.string.str_psw_not_match), Toast.LENGTH_SHORT).show();	
			
			edittext_password.setText("");
			edittext_password_1.setText("");
			return;	
			
		}
		
		RequestParams params = new RequestParams();		
		
		
		// The phone is taken from the activity, where step one stored it after its successful
		// request, not from any field on this form.
		params.add("phone",((UserManagerActivity)mainActivity).getPhoneNumber());
		params.add("verifycode", edittext_vc.getText().toString());
		// The confirmation field is sent; after the equality check above it matches
		// edittext_password.
		params.add("newpwd", ""+edittext_password_1.getText().toString());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/findpwd.gz", "", "", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {

				Context mcontext;
				// As in step one, only status 200 counts as success; any other status shows the
				// reset-failure toast.
				if (200 != statusCode) {
					mcontext = mainActivity.getBaseContext();

					mainActivity.showToast(
							mcontext.getString(R.string.str_psw_reset_fail));
				}
				else{
					mcontext = mainActivity.getBaseContext();

					mainActivity.showToast(
							mcontext.getString(R.string.str_psw_reset_succ));
					// The main form receives the phone and the new password before the views are
					// popped; the password is read from the field again at response time.
					formMain.setLoginInfo(((UserManagerActivity)mainActivity).getPhoneNumber(),
							edittext_password_1.getText().toString());
					((UserManagerActivity)mainActivity).PopView(2);
					
				}					
				
			}

			// Network errors and non-2xx replies both end here with the same toast, leaving the
			// entered values in place for a retry.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);			

				Context mcontext = mainActivity.getBaseContext();
				mainActivity.showToast(
						mcontext.getString(R.string.str_psw_reset_fail));
				
			}

			@Override
			public void onStart() {
				// called before request is started

			}

			@Override
			public void onFinish() {
				// called when you release the connection
			}
			
		});		
		
	}	

	
	@Override
	public void onOrientedChanged(int norient) {
		
	}
public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
}
public void onClick(View arg0) {
	
}
	

@Override
public boolean onKeyDown(int keyCode,KeyEvent event){
	

	// Returning false leaves key handling to the caller.
	return false;
}

// 布置界面
@Override
public void createLayoutView(){
	// Inflated without a parent; the host adds the view through getLayoutView.
	mView = LayoutInflater.from(mainActivity).inflate(
			  R.layout.usermanager_formfindpassword2, null);
	
	
	// 获得 include
	button_left = (Button)(mView.findViewById(R.id.button_left)); 
	button_right = (Button)(mView.findViewById(R.id.button_right)); 
	
	
	
	edittext_vc = (EditText)(mView.findViewById(R.id.edittext_vc));	
	edittext_password = (EditText)(mView.findViewById(R.id.edittext_password));	
	edittext_password_1 = (EditText)(mView.findViewById(R.id.edittext_password_1));	
	button_next = (Button)(mView.findViewById(R.id.button_next)); 
	button_sendvc  = (Button)(mView.findViewById(R.id.button_sendvc)); 
	
	
	// 按钮单击事件
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);
		button_next.setOnClickListener(mViewListener);
		button_sendvc.setOnClickListener(mViewListener);
		
		
		// Runs last, after the field lookups; concatenation with an empty string turns whatever
		// getVerifycode returns into text for the field.
		edittext_vc.setText(""+verfyCodeEntity.getVerifycode());
		
}
	
}
