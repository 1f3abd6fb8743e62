/*
 * First step of recovering a password by phone number: the user types a number, the right button
 * checks that it is not blank and opens a verification-code popup, and only the popup's OK button
 * sends the number to the server's getLoginPassword endpoint. On a 200 response the number is
 * stored on the hosting UserManagerActivity and UserManager_FormFindpass2 is shown with the same
 * formMain. Any other outcome leaves this form in place with a failure toast. The casts mean
 * mainActivity must be a UserManagerActivity.
 */
package com.prinotro.www.form;

import android.content.Context;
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
import android.widget.ImageView;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.R;
import com.prinotro.www.bean.VerfyCodeEntity;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.view.VerificationCodePopupWindow;

import constant.Constants;

public class UserManager_FormFindpass1 extends IformBase implements  VerificationCodePopupWindow.OnVerificationCodePopupWindowClickListener{
	
	/**
	 * Used as the TcLog tag in the failure callback.
	 */
	private String tag = UserManager_FormFindpass1.class.getSimpleName();
	//include
	Button button_left;
	Button button_right;
	
	EditText edittext_account;	
	ImageView imageview_phonedel;
	
	/**
	 * Not used by this form itself; passed on to UserManager_FormFindpass2 so the next step can
	 * report the new login to it.
	 */
	UserManager_FormMain formMain;
	
	/**
	 * The base fields are set before createLayoutView because inflation uses mainActivity as its
	 * context, so the view exists as soon as the form is constructed.
	 */
	public UserManager_FormFindpass1(ActivityBase active,int moduleType,UserManager_FormMain formMain) {
		mainActivity = active;
		mModuleType = moduleType;
		
		this.formMain=formMain;
		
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
		// Returns the view inflated in the constructor.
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
			
			// One listener serves three widgets, told apart by reference comparison with the
			// stored fields.
			if (view == button_left){
				((UserManagerActivity)mainActivity).PopView();
				
			}				
			else
			if (view == button_right){
				// The keyboard is closed first, so it is hidden whether validation fails or the
				// popup opens.
				mainActivity.hideSoftInput(edittext_account);
				
				// Only a blank check: the number's format is not validated here, so any non-blank
				// text reaches the server.
				if (StringUtils.isBlank(edittext_account.getText().toString())){
					Context mcontext = mainActivity.getBaseContext();
					mainActivity.showToast(
							mcontext.getString(R.string.str_input_phone_number));
					return;					
				}
				
				// No request is sent yet; that waits for the popup to report its OK button through
				// onVerificationCodeClick.
				showVerificationCodePopupWindow(view);
			}else			
				if (view == imageview_phonedel){
					
					edittext_account.setText("");
				}		

			
		}
	};  
	
	
	@Override
	public void onVerificationCodeClick(int viewID, String qr) {
		
			// Any other viewID does nothing, so closing the popup another way sends no request.
			if (R.id.button_ok == viewID) {
				Context mcontext = mainActivity.getBaseContext();
				// The "request sent" toast shows before the call is made, so it appears even when
				// the request later fails.
				mainActivity.showToast(
						mcontext.getString(R.string.str_request_sended));
				
				DoRequestGetUserPassword();
			} 	
	
	}
	
	// 请求获得用户密码
	public void DoRequestGetUserPassword(){
		RequestParams params = new RequestParams();		
		
		// The phone is read from the field at send time, so text edited while the popup was open
		// is what gets sent.
		params.add("phone",edittext_account.getText().toString());
		params.add("token", "");
		Log.d("jsmith","DoRequestGetUserPassword phone:"+edittext_account.getText().toString());
		// The post returns at once; its outcome arrives later in the handler callbacks below.
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getLoginPassword.gz", "", "", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				Log.d("jsmith","DoRequestGetUserPassword onSuccess,"+statusCode+","+responseString);
				

				// Only exactly 200 counts as success: a 204, for example, lands here and shows the
				// failure toast.
				if (200 != statusCode) {
					Context mcontext = mainActivity.getBaseContext();
					mainActivity.showToast(
							mcontext.getString(R.string.str_psw_send_failure));
				}
				else{
					// The number is stored on the activity because UserManager_FormFindpass2 reads
					// it back through getPhoneNumber for its reset request.
					Context mcontext = mainActivity.getBaseContext();
					mainActivity.showToast(
							mcontext.getString(R.string.str_psw_send_success));
					// 短信已发出: 在下一页输入验证码和新密码
					((UserManagerActivity) mainActivity).setPhoneNumber(edittext_account.getText().toString());
					((UserManagerActivity) mainActivity).showFormLayer(new UserManager_FormFindpass2(mainActivity, 2, formMain, new VerfyCodeEntity()));
				}					
				return;

				
				
			}

			// The library calls this for network errors and non-2xx replies alike; both give the
			// same toast and the user can retry from this form.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				TcLog.d(tag, "test onFailure" + responseString);			
				Log.d("jsmith","DoRequestGetUserPassword onFailure:"+responseString);

				Context mcontext = mainActivity.getBaseContext();
				mainActivity.showToast(mcontext.getString(R.string.str_psw_send_failure));

			}

			@Override
			public void onStart() {
				// called before request is started
				Log.d("jsmith","DoRequestGetUserPassword onStart");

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
		
		
		// Returning false leaves all key handling, including back, to the caller.
		return false;
	}
	
	// 布置界面
	@Override
	public void createLayoutView(){
		// Inflated with no parent, so the layout is not attached here; the host adds it through
		// getLayoutView.
		mView = LayoutInflater.from(mainActivity).inflate(
				  R.layout.usermanager_formfindpassword1, null);
		
		// 获得 include
		button_left = (Button)(mView.findViewById(R.id.button_left)); 
		button_right = (Button)(mView.findViewById(R.id.button_right)); 
		
		
		
		edittext_account = (EditText)(mView.findViewById(R.id.edittext_account));
		imageview_phonedel = (ImageView)(mView.findViewById(R.id.imageview_phonedel));
		
		
		
		// 按钮单击事件
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);
		
		imageview_phonedel.setOnClickListener(mViewListener);
		
		
	}

	
	//弹出验证码输入对话框
	protected void showVerificationCodePopupWindow(View view) {
		Log.d("jsmith","showVerificationCodePopupWindow");

		// A new popup is built on each click, with this form as its listener, so its button press
		// comes back to onVerificationCodeClick.
		VerificationCodePopupWindow menuWindow = new VerificationCodePopupWindow(mainActivity);
		menuWindow.setOnVerificationCodePopupWindowClickListener(this);
		// 显示窗口
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0); // 设置layout在PopupWindow中显示的位置
	}	

}
