/*
 * Starts password recovery by phone. The user types a number, confirms it in a dialog, and
 * requestGetVerifyCode posts it to the server's verify-code endpoint. On success the number goes
 * to ResetPasswordActivity and this screen closes. The country row opens CountrySelectActivity
 * with request code 100, and onActivityResult copies the chosen country and dialing code back. The
 * default country name comes from the device locale, and RequestCountryAsync fills in the area
 * code.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.KeyBoardUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.threading.RequestCountryAsync;
import com.prinotro.www.view.CustomDialog;

import constant.Constants;

public class FindPwdActivity extends ActivityBase {
	private String tag = FindPwdActivity.class.getSimpleName();
	private TextView country_tv,area_code_tv;
	private EditText mobile_num_et;
	private Button button_right, button_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_find_password);
		initView();

		setListeners();
	}

	private void initView() {
		country_tv = (TextView) findViewById(R.id.country_tv);
		area_code_tv = (TextView) findViewById(R.id.area_code_tv);
		mobile_num_et = (EditText) findViewById(R.id.mobile_num_et);
		button_right = (Button) findViewById(R.id.button_right);
		button_left = (Button) findViewById(R.id.button_left);

		// 设置国家和电话区号的默认值。
		String locCountry = getResources().getConfiguration().locale
				.getDisplayCountry();
		// The country name comes from the current locale and is shown in the device language.
		// RequestCountryAsync is given area_code_tv and fills in the code itself.
		country_tv.setText(locCountry);
		
		RequestCountryAsync requestCountryAsync = new RequestCountryAsync(this, area_code_tv);
		requestCountryAsync.execute();
	}

	private void setListeners() {
		// 国家选择
		country_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPwdActivity.this, CountrySelectActivity.class);
				// Request code 100 is the value onActivityResult checks before it applies a
				// selection.
				startActivityForResult(intent, 100);
			}
		});
		
		button_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank number only shows a toast; no dialog opens and no request is sent.
				if(StringUtils.isBlank(mobile_num_et.getText().toString())){
					Toast.makeText(FindPwdActivity.this, getString(R.string.str_mobile_num_not_null), Toast.LENGTH_SHORT).show();
				} else {
					// The dialog shows the trimmed number, while requestGetVerifyCode reads the
					// field again as typed.
					CustomDialog.showSelectDialog(FindPwdActivity.this, getString(R.string.str_phone_no_confirm),
                            getString(R.string.str_send_code_to_number_msg) +  mobile_num_et.getText().toString().trim(),
                            getString(R.string.str_cancel), getString(R.string.str_ok), new CustomDialog.DialogClickListener() {
									
								@Override
								public void confirm() {
									requestGetVerifyCode();
								}
									
								@Override
								public void cancel() {
								}
							});
					
				}
				
			}
		});
		
		button_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Hides the keyboard, then posts only the phone field and an empty token; the area code shown
	 * on screen is not sent.
	 */
	public void requestGetVerifyCode() {
		KeyBoardUtils.closeKeyboard(mobile_num_et, this);
		RequestParams params = new RequestParams();
		params.add("phone", mobile_num_et.getText().toString());
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/getverfycode.gz", "", "", params,
				new TextHttpResponseHandler() {
					
					@Override
					public void onStart() {
						// The progress dialog opened here is closed first thing in both onFailure
						// and onSuccess.
						startProgressDialog("");
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						stopProgressDialog(FindPwdActivity.this);
						TcLog.d(tag, "test onFailure" + responseString==null?"":responseString+"statusCode:"+statusCode);
						// A failure body containing "User Not EXIST" gets its own toast; any other
						// failure, including one with a null body, shows the generic send-failure
						// message.
						if (responseString != null && responseString.contains("User Not EXIST")) {
							Toast.makeText(FindPwdActivity.this, "User Not EXIST", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FindPwdActivity.this, getString(R.string.str_verification_code_send_fail), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						stopProgressDialog(FindPwdActivity.this);
						// A success without status 200 or without a body closes the progress
						// dialog and leaves the user on this screen.
						if (statusCode == 200 && responseString != null) {
							Log.d(tag, "responseString Sucess:" + responseString==null?"":responseString);
							Intent it = new Intent(FindPwdActivity.this, ResetPasswordActivity.class);
							// The number is passed under the "phone" extra, and finish() removes
							// this screen so Back skips it.
							it.putExtra("phone", mobile_num_et.getText().toString());
							startActivity(it);
							finish();
						}
					}

				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A selection is applied only when the request code is 100 and the result code is 20;
		// other results fall through to the superclass untouched.
		if (requestCode == 100 && resultCode == 20) {
			if (data == null) {
				return;
			}
			Bundle b = data.getExtras();
			String countryStr = b.getString("country");
			String codeStr = b.getString("code");

			country_tv.setText(countryStr);
			// The picker returns the code without a sign, so "+" is added for display, for example
			// "86" becomes "+86".
			area_code_tv.setText("+"+codeStr);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
