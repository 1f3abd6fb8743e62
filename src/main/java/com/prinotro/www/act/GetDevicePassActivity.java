/*
 * Sends a new device password. The activity is its own click listener: the left button closes it,
 * and the right button posts the typed password, the logged-in user id and the watch id from the
 * "NORMAL_OBJ" extra to /device/editpwd.gz. A 200 response shows a success toast and closes the
 * screen, another success status shows a failure toast, and a transport failure is only logged.
 */
package com.prinotro.www.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;

import constant.Constants;

public class GetDevicePassActivity extends Activity implements View.OnClickListener{
	private String tag = GetDevicePassActivity.class.getSimpleName();
	private Button button_left,  button_right;
	/**
	 * Bound to R.id.edittext_oldpassword, yet its text is sent as the "pwdnew" parameter.
	 */
	private EditText edittext_find_device_password;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifydevicepass);
        
        initView();
    }
    
    private void initView() {
		button_left = (Button)this.findViewById(R.id.button_left);
        button_right = (Button)this.findViewById(R.id.button_right);
        edittext_find_device_password = (EditText)this.findViewById(R.id.edittext_oldpassword);
        button_left.setOnClickListener(this);
        button_right.setOnClickListener(this);
    }
    
    private View.OnClickListener mViewListener = new View.OnClickListener() {
        
    	public void onClick(View v) {
        }
    
    };

	@Override
	public void onClick(View v) {
		// Dispatches by view id; only the two buttons are registered with this listener in
		// initView.
		switch (v.getId()) {
		case R.id.button_left:
			finish();
			break;
		case R.id.button_right:
			// The watch id is read from the launching intent at click time, not stored in
			// onCreate.
			DoRequestDeviceEditPwd(getIntent().getStringExtra("NORMAL_OBJ"));
			break;

		default:
			break;
		}
	}
	
	public void DoRequestDeviceEditPwd(String watchId) {
		// Blank input shows a prompt toast and sends nothing.
		if(StringUtils.isBlank(edittext_find_device_password.getText().toString()))
		{
			Toast.makeText(this,getString(R.string.str_input_old_psw), Toast.LENGTH_SHORT).show();
		}
		else
		{
			RequestParams params = new RequestParams();
			
			// The user id comes from the login result stored on the app instance.
			params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
			// String concatenation turns a missing extra into the text "null" rather than an empty
			// value.
			params.add("watchId", "" + watchId);
			params.add("pwdnew", edittext_find_device_password.getText().toString());
			params.add("token", "");
			
			Log.d("wangyiming", "TwitterRestClient.post");
			
			TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/editpwd.gz", "", "", params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							Log.d("wangyiming", "onStart");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseString) {
							Log.d("wangyiming", "DoRequestDeviceEditPwd success");
							// A success callback without status 200 shows the failure toast and
							// keeps the screen open so the user can retry.
							if (statusCode != 200) {
								Toast.makeText(GetDevicePassActivity.this, getString(R.string.str_modify_psw_fail),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(GetDevicePassActivity.this, getString(R.string.str_modify_psw_succ),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
							// A failed request is only logged: there is no toast and the screen
							// stays as it is.
							TcLog.d(tag, "test onFailure" + responseString);
							Log.d("wangyiming", "DoRequestDeviceEditPwd failure");
						}

						@Override
						public void onFinish() {
							Log.d("wangyiming", "DoRequestDeviceEditPwd finish");
						}

					});
		}
	}

}
