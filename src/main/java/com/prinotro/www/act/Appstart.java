/*
 * Splash screen that waits one second and then routes the user by the saved setup info. With no
 * remembered phone it opens the help screen on first run, or the user-manager screen otherwise.
 * With a remembered phone and auto-login on, it posts a login request; with auto-login off it
 * opens the user manager. A decoded login response is stored on the application object and opens
 * the slide-menu main screen, while failures show a toast and either finish or return to the user
 * manager. registerflag is shared by the register and login handlers: once registration sets it,
 * the login progress dialog is neither shown nor dismissed.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.MD5;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.LoginEntity;

import constant.Constants;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class Appstart extends ActivityBase {

	/**
	 * phone and password stay null unless remember-password is on; a null or empty phone sends the
	 * delayed task down the not-logged-in branch.
	 */
	private String phone = null;
	private String password = null;
	/**
	 * Set only by DoRequestRegister, before its request starts; the login callbacks read it to
	 * skip the progress dialog during the login that follows registration.
	 */
	private boolean registerflag = false;
	private static final String TAG = "Appstart";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("watchdev", "Appstart");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appstart);

		if (PrinoTroApp.getInstance().getSetupInfo().isRemberPassword()) {
			this.phone = PrinoTroApp.getInstance().getSetupInfo().getUserName();
			this.password = PrinoTroApp.getInstance().getSetupInfo().getPassword();
		}
		Log.d("watchdev", "Appstart,phone:" + this.phone);

		// The Handler is created on the main thread, so run executes there after 1000 ms and can
		// start activities. Every branch finishes this screen at once except auto-login, which
		// finishes only from the login callbacks.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// "".equals(null) is false, so the null test that follows still catches a phone
				// that was never loaded.
				if ("".equals(Appstart.this.phone) || Appstart.this.phone == null) {
					// first run
					if (PrinoTroApp.getInstance().getSetupInfo().isFirstRun()) {
						Intent intent = new Intent(Appstart.this, HelpActivity.class);
						Appstart.this.startActivity(intent);
						finish();

					} else {

						Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
						Bundle bundle = new Bundle();
						// Module index 0 is sent on every path except a "User Not EXIST" login
						// failure, which sends 1.
						bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
						myIntent.putExtras(bundle);
						startActivity(myIntent);
						finish();

					}

				} else {
					if (PrinoTroApp.getInstance().getSetupInfo().isAutoLogin()) {
						DoRequestLogin();
					} else {
						Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
						myIntent.putExtras(bundle);
						startActivity(myIntent);
						finish();
					}
				}
			}
		}, 1000);
	}

	private void DoRequestLogin() {
		Log.d("watchdev", "DoRequestLogin");
		// Local copies shadow the fields and are read once, when the request is built.
		String phone = this.phone;
		String pass = this.password;
		Log.d("watchdev", "phone:" + phone);

		// The token is the MD5 of phone, password and a fixed suffix joined in that order; for
		// phone "100" and password "abc" the hashed text is "100abc" followed by the suffix. A
		// null password is joined as the text "null".
		String md5 = MD5.getMD5(phone + pass + "LOGIN_TOKEN_SALT_PLACEHOLDER");
		RequestParams params = new RequestParams();

		params.add("phone", phone);
		params.add("pwd", pass);
		params.add("token", md5);

		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/login.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						Log.d("watchdev", "DoRequestLogin onStart");
						Log.d("watchdev", "DoRequestLogin registerflag:" + registerflag);

						// Only the plain login shows a dialog; the matching check in onFinish
						// keeps show and dismiss paired.
						if (!registerflag)
							startProgressDialog("");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("watchdev", "DoRequestLogin onSuccess," + responseString + ",code:" + statusCode);
						// Needs status 200 and a non-blank body; a JSONException leaves result
						// null, so that case falls through to the failure toast and finish.
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							LoginEntity result = null;
							try {
								result = JSON.decode(responseString, LoginEntity.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (null == result) {
								showToast(getString(R.string.str_login_fail));
								Log.d("watchdev", "str_login_fail bbbbbbbbbbb");
								finish();
							} else {
								// The login result is kept on the application object, where later
								// screens read it.
								PrinoTroApp.getInstance().setLoginResult(result);

								showToast(getString(R.string.str_login_succ));
								Intent myIntent = new Intent(Appstart.this, SlideMenuMain.class);
								Bundle bundle = new Bundle();
								myIntent.putExtras(bundle);
								startActivity(myIntent);
								finish();
							}

						} else {
							showToast(getString(R.string.str_login_fail));
							Log.d("watchdev", "str_login_fail aaaaaaaaaa");
							finish();// 失败则返回
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

						// The server's "User Not EXIST" text is matched as a substring of the
						// error body and opens the user manager with module 1; any other failure,
						// or a null body, uses module 0.
						if (responseString != null && responseString.contains("User Not EXIST")) {
							showToast(getString(R.string.str_ueser_not_exist));

							Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 1);
							myIntent.putExtras(bundle);
							startActivity(myIntent);
							finish();

						} else {
							showToast(getString(R.string.str_login_fail));
							Log.d("watchdev", "str_login_fail cccccccccccccc");

							Intent myIntent = new Intent(Appstart.this, UserManagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt(MACRO.USER_MANAGER_DEFAULT_MODULE, 0);
							myIntent.putExtras(bundle);
							startActivity(myIntent);
							finish();
						}
						Log.d("watchdev", "DoRequestLogin onFailure," + responseString);
					}

					// Runs after either onSuccess or onFailure, so the dialog is closed on both
					// paths.
					@Override
					public void onFinish() {
						// Completed the request (either success or failure)
						if (!registerflag)
							stopProgressDialog(Appstart.this);
					}
				});
	}

	/**
	 * Registers the remembered phone, sending it as phone, password and user name with fixed sex
	 * and birth values. The token is the MD5 of the phone written twice, computed with GetMD5Code
	 * rather than getMD5. registerflag is set before the post, so the login chained from onSuccess
	 * runs without a progress dialog.
	 */
	private void DoRequestRegister() {

		registerflag = true;

		RequestParams params = new RequestParams();

		params.add("phone", phone);
		params.add("pwd", phone);
		params.add("userName", phone);
		params.add("userSex", "1");
		params.add("birth", "1980-01-01");
		String md5 = phone + phone;
		md5 = MD5.GetMD5Code(md5);
		params.add("token", md5);

		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/regist.gz", "", "", params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						Log.d("watchdev", "DoRequestRegister onStart");
						// Initiated the request
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("watchdev", "DoRequestRegister onSuccess," + statusCode + "," + responseString);

						if (statusCode == 200 || StringUtils.isBlank(responseString)) {
							System.out.println("onSuccess statusCode == 200");
							showToast(getString(R.string.str_register_succ));
							// Chains straight into login, using the phone and password fields as
							// they stand.
							Appstart.this.DoRequestLogin();
						} else {
							showToast(getString(R.string.str_register_fail));
							finish();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.d("watchdev", "DoRequestRegister onFailure" + responseString);
						showToast(getString(R.string.str_register_fail));
						finish();

					}

					@Override
					public void onFinish() {
						// Completed the request (either success or failure)
						Log.d("watchdev", "DoRequestRegister onFinish");
					}

				});
	}
}
