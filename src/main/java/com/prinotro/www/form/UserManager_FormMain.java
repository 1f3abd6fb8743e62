/*
 * Builds and runs a login form that sits inside a UserManagerActivity. It inflates the layout and
 * wires the click and text listeners. Unless the activity's login flag is set, it fills the fields
 * from the app's stored setup info. Two image views act as checkboxes whose tag holds "0" or "1".
 * A login click, or a stored auto-login, checks the fields and posts phone, password and an MD5
 * token to the server. On a reply that decodes, it writes the checkbox choices and credentials
 * back to setup info, stores the login result and opens the sliding-menu activity, while the
 * register and forgot-password links push other forms onto the same activity.
 */
package com.prinotro.www.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.MD5;
import com.galverex.mytools.utils.StringUtils;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.IformBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.FindPwdActivity;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.UserManagerActivity;
import com.prinotro.www.bean.LoginEntity;

import constant.Constants;

import java.util.Locale;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

public class UserManager_FormMain extends IformBase {

    TextView textview_register;
    TextView textview_forgetpassword;
    Button button_left;
    TextView button_register;
    Button button_login;
    EditText edittext_account, edittext_password;
    TextView textview_rememberpassword, textview_autologin;
    /**
     * The remember-password and auto-login image views serve as checkboxes, with their tag as
     * state; the two "del" images are clear buttons for the account and password fields.
     */
    ImageView imageview_rememberpassword, imageview_autologin, imageview_phonedel, imageview_passworddel;
    /**
     * These are set from the last attempt that passed the field checks, before the request is
     * sent, so they hold values even when that login later fails.
     */
    public static String phonenumber = null, password = null;
    private TextView find_pwd_tv;
    private String tag = UserManager_FormMain.class.getSimpleName();

    /**
     * Instance field initializers run before this body, so both listener fields are already set
     * when createLayoutView uses them. mainActivity must be assigned first, because
     * createLayoutView casts it to UserManagerActivity (any other ActivityBase throws
     * ClassCastException) and may start an auto-login request right away.
     */
    public UserManager_FormMain(ActivityBase active, int moduleType) {
        super();
        Log.d("jdoe", "UserManager_FormMain 11111111");
        mainActivity = active;
        mModuleType = moduleType;
        createLayoutView();
    }

    /**
     * setLoginInfo runs after createLayoutView, so it overwrites any prefilled values, even if an
     * auto-login request has already been sent with them.
     */
    public UserManager_FormMain(ActivityBase active, int moduleType, String name, String pass) {
        super();

        Log.d("jdoe", "UserManager_FormMain 222222222");
        mainActivity = active;
        mModuleType = moduleType;
        createLayoutView();
        setLoginInfo(name, pass);
    }

    public View getLayoutView() {
        return mView;
    }

    /**
     * The "" + concatenation turns a null argument into the literal text "null" instead of
     * throwing.
     */
    public void setLoginInfo(String userName, String pass) {
        edittext_account.setText("" + userName);
        edittext_password.setText("" + pass);
    }

    public void onOrientedChanged(int norient) {
    }

    public void onMenuItemSelected(int featureId, MenuItem item) {
    }

    public void createLayoutMenu(Menu menu) {
    }

    /**
     * The listeners are added to the edit texts before any setText below, so prefilled text
     * already fires the watchers and shows the clear buttons.
     */
    public void createLayoutView() {
        mView = LayoutInflater.from(mainActivity).inflate(R.layout.usermanager_formmain, null);

        find_pwd_tv = (TextView)mView.findViewById(R.id.find_pwd_tv);
        button_left = (Button) mView.findViewById(R.id.button_left);
        button_login = (Button) mView.findViewById(R.id.button_login);
        button_register = (TextView) mView.findViewById(R.id.button_register);
        edittext_account = (EditText) mView.findViewById(R.id.edittext_account);
        edittext_password = (EditText) mView.findViewById(R.id.edittext_password);
        imageview_rememberpassword = (ImageView) mView.findViewById(R.id.imageview_rememberpassword);
        textview_rememberpassword = (TextView) mView.findViewById(R.id.textview_rememberpassword);
        imageview_autologin = (ImageView) mView.findViewById(R.id.imageview_autologin);
        textview_autologin = (TextView) mView.findViewById(R.id.textview_autologin);
        textview_register = (TextView) mView.findViewById(R.id.textview_register);
        textview_forgetpassword = (TextView) mView.findViewById(R.id.textview_forgetpassword);
        // The forgot-password link is hidden for any default language other than "zh"; find_pwd_tv
        // stays visible in every locale.
        if (!Locale.getDefault().getLanguage().equals("zh")) {
            textview_forgetpassword.setVisibility(View.GONE);
        }
        imageview_phonedel = (ImageView) mView.findViewById(R.id.imageview_phonedel);
        imageview_passworddel = (ImageView) mView.findViewById(R.id.imageview_passworddel);
        edittext_account.addTextChangedListener(new EditAccountChangedListener());
        edittext_password.addTextChangedListener(new EditPasswordChangedListener());

        button_left.setOnClickListener(mViewListener);
        button_login.setOnClickListener(mViewListener);
        button_register.setOnClickListener(mViewListener);
        imageview_autologin.setOnClickListener(mClickListener);
        textview_autologin.setOnClickListener(mClickListener);
        imageview_rememberpassword.setOnClickListener(mClickListener);
        textview_rememberpassword.setOnClickListener(mClickListener);
        textview_register.setOnClickListener(mClickListener);
        textview_forgetpassword.setOnClickListener(mClickListener);
        imageview_phonedel.setOnClickListener(mClickListener);
        imageview_passworddel.setOnClickListener(mClickListener);
        find_pwd_tv.setOnClickListener(mClickListener);

        // "0" means unchecked. Both the toggle code and the login reply compare against these
        // strings, so the tags must be set before any toggle call below.
        imageview_autologin.setTag("0");
        imageview_rememberpassword.setTag("0");

        // With the login flag set, both fields are cleared, both boxes stay unchecked and stored
        // setup info is not read at all.
        if (((UserManagerActivity) mainActivity).getLoginFlag()) {
            edittext_account.setText("");
            edittext_password.setText("");
            imageview_autologin.setTag("0");
            imageview_rememberpassword.setTag("0");
            imageview_autologin.setBackgroundResource(R.drawable.btn_check_off);
            imageview_rememberpassword.setBackgroundResource(R.drawable.btn_check_off);
        } else {
            if (PrinoTroApp.getInstance().getSetupInfo().isRemberPassword()) {
                edittext_account.setText(
                        PrinoTroApp.getInstance().getSetupInfo().getUserName());
                edittext_password.setText(
                        PrinoTroApp.getInstance().getSetupInfo().getPassword());
                // Calling the listener directly flips the tag set just above from "0" to "1",
                // which checks the box.
                mClickListener.onClick(imageview_rememberpassword);
            } else {
                edittext_account.setText(
                        PrinoTroApp.getInstance().getSetupInfo().getUserName());
            }
            if (PrinoTroApp.getInstance().getSetupInfo().isAutoLogin()) {
                // This checks the auto-login box and then logs in during construction. If
                // remember-password is off, the password field is still empty here, so
                // DoRequestLogin only shows the password prompt toast.
                mClickListener.onClick(imageview_autologin);
                DoRequestLogin();
            }
        }
    }

    /**
     * Matches views by reference. Back finishes the hosting activity, and register pushes a new
     * register form with module type 2 and this form as its parent.
     */
    private View.OnClickListener mViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == button_left) {
                ((UserManagerActivity) mainActivity).finish();
            } else if (v == button_login) {
                DoRequestLogin();
            } else if (v == button_register) {
                ((UserManagerActivity) mainActivity).showFormLayer(new UserManager_FormRegister(mainActivity, 2,
                        UserManager_FormMain.this));
            }
        }
    };

    /**
     * Dispatches by view id, so the image and the label of each checkbox share one case and toggle
     * the same image view.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageview_phonedel: {
                    edittext_account.setText("");
                    break;
                }
                case R.id.find_pwd_tv: {
                    Intent intent = new Intent(mainActivity, FindPwdActivity.class);
                    mainActivity.startActivity(intent);
                    break;
                }

                case R.id.imageview_passworddel: {
                    edittext_password.setText("");
                    break;
                }
                case R.id.imageview_rememberpassword:
                case R.id.textview_rememberpassword: {
                    // compareTo returns 0 only for an equal string. So "0" becomes "1", and any
                    // other tag is treated as checked and reset to "0".
                    if (0 == "0".compareTo(imageview_rememberpassword.getTag().toString()))
                    {
                        imageview_rememberpassword.setTag("1");
                        imageview_rememberpassword.setBackgroundResource(R.drawable.btn_check_on);
                    } else {
                        imageview_rememberpassword.setTag("0");
                        imageview_rememberpassword.setBackgroundResource(R.drawable.btn_check_off);
                    }

                    break;
                }
                case R.id.imageview_autologin:
                case R.id.textview_autologin: {
                    if (0 == "0".compareTo(imageview_autologin.getTag().toString())) {
                        imageview_autologin.setTag("1");
                        imageview_autologin.setBackgroundResource(R.drawable.btn_check_on);
                    } else {
                        imageview_autologin.setTag("0");
                        imageview_autologin.setBackgroundResource(R.drawable.btn_check_off);
                    }

                    break;
                }
                case R.id.textview_register: {
                    ((UserManagerActivity) mainActivity).showFormLayer(new UserManager_FormRegister(mainActivity,
                            2,
                            UserManager_FormMain.this));
                    break;
                }
                case R.id.textview_forgetpassword: {
                    ((UserManagerActivity) mainActivity).showFormLayer(new UserManager_FormFindpass1(mainActivity,
                            2,
                            UserManager_FormMain.this));
                    break;
                }
            }
        }
    };


    public void InitForm() {
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    /**
     * The account is checked before the password, so only the first blank field gets a toast. A
     * field of 50 or more characters makes the method return with no message and no request.
     */
    public void DoRequestLogin() {

        if (StringUtils.isBlank(edittext_account.getText().toString())) {
            Context mcontext = mainActivity.getBaseContext();
            mainActivity.showToast(mcontext.getString(R.string.str_input_phone_number));
        } else if (StringUtils.isBlank(edittext_password.getText().toString())){
            Context mcontext = mainActivity.getBaseContext();
            mainActivity.showToast(mcontext.getString(R.string.str_input_login_psw));
        }else {
            final String phone = edittext_account.getText().toString();
            final String pass = edittext_password.getText().toString();
            // Only the phone is trimmed for this check, but the untrimmed phone is what gets sent.
            // For example, 49 characters plus a trailing space passes here and is sent as 50
            // characters.
            if (phone.trim().length() >= 50 ||
                    edittext_password.getText().toString().length() >= 50) {
                return;
            }
            phonenumber = phone;
            password = pass;

            // The token is the MD5 of the phone, the password and the fixed suffix, joined in that
            // order with no separators.
            String md5 = MD5.getMD5(phone + pass+"YOUR_LOGIN_TOKEN_SALT");
            RequestParams params = new RequestParams();
            params.add("phone", phone);
            params.add("pwd", pass);
            params.add("token", md5);
            // The post is asynchronous and this method returns at once. onStart shows the progress
            // dialog and onFinish hides it after either the success or the failure path.
            TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/login.gz", "","", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    UserManager_FormMain.this.mainActivity.startProgressDialog("");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A success callback with any code other than 200, or a blank body, is
                    // reported the same way as a failed login.
                    if (statusCode == 200 && !StringUtils.isBlank(responseString))
                    {
                        LoginEntity result = null;
                        try {
                            // A JSONException is only printed, which leaves result null so the
                            // failure toast below handles it.
                            result = JSON.decode(responseString, LoginEntity.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result == null) {
                            Context mcontext = UserManager_FormMain.this.mainActivity.getBaseContext();
                            UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail));
                            Log.d("jdoe", "str_login_fail eeeeeeeeeeee responseString" + responseString);
                        } else {

                            // Auto-login is saved as true only when both boxes are checked;
                            // clearing remember-password always turns auto-login off too.
                            if (0 == "1".compareTo(imageview_rememberpassword.getTag().toString())) {
                                PrinoTroApp.getInstance().getSetupInfo().setRemberPassword(true);
                                if (0 == "1".compareTo(imageview_autologin.getTag().toString())) {
                                    PrinoTroApp.getInstance().getSetupInfo().setAutoLogin(true);
                                } else {
                                    PrinoTroApp.getInstance().getSetupInfo().setAutoLogin(false);
                                }
                            } else {
                                PrinoTroApp.getInstance().getSetupInfo().setRemberPassword(false);
                                // no auto-login without a remembered password
                                PrinoTroApp.getInstance().getSetupInfo().setAutoLogin(false);
                            }

                            // The credentials are read from the fields again when the reply
                            // arrives, so they match the text at that moment rather than the
                            // values that were sent.
                            PrinoTroApp.getInstance().getSetupInfo().setUserName(edittext_account.getText().toString());
                            PrinoTroApp.getInstance().getSetupInfo().setPassword(edittext_password.getText().toString());
                            // This is called only after the user name, password and both flags
                            // above have been written to setup info.
                            PrinoTroApp.getInstance().setSetupParamForLogin();
                            PrinoTroApp.getInstance().setLoginResult(result);
                            Context mcontext = UserManager_FormMain.this.mainActivity.getBaseContext();

                            UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_succ));

                            // An empty bundle is attached. Finishing the login activity after the
                            // start removes it from the back stack.
                            Intent myIntent = new Intent(UserManager_FormMain.this.mainActivity, SlideMenuMain.class);
                            Bundle bundle = new Bundle();
                            myIntent.putExtras(bundle);
                            if (UserManager_FormMain.this.mainActivity != null) {
                                UserManager_FormMain.this.mainActivity.startActivity(myIntent);
                                UserManager_FormMain.this.mainActivity.finish();
                            }
                        }
                    }else {
                        Context mcontext = UserManager_FormMain.this.mainActivity.getBaseContext();
                        UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail));
                        Log.d("jdoe", "str_login_fail ddddddddddddd responseString" + responseString);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    // The message is chosen by substring of the body. "User Not EXIST" means an
                    // unknown user and "Unauthorized" means a wrong password, while a null or any
                    // other body asks the user to check the network. Each message is prefixed with
                    // the failure text and a comma.
                    Context mcontext = UserManager_FormMain.this.mainActivity.getBaseContext();
                    if (responseString==null)
                        UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail)
                                +","+
                                mcontext.getString(R.string.str_please_check_network));
                    else
                    {
                        if (responseString.contains("User Not EXIST"))
                            UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail)+","+mcontext.getString(R.string.str_ueser_not_exist));
                        else if (responseString.contains("Unauthorized"))
                            UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail)+","+mcontext.getString(R.string.str_password_error));
                        else
                            UserManager_FormMain.this.mainActivity.showToast(mcontext.getString(R.string.str_login_fail)
                                    +","+
                                    mcontext.getString(R.string.str_please_check_network));
                    }
                    Log.d("jdoe", "str_login_fail ffffffffffffff responseString" + responseString);
                }

                @Override
                public void onFinish() {
                    // This closes the dialog opened in onStart, whether the login succeeded or
                    // failed.
                    UserManager_FormMain.this.mainActivity.stopProgressDialog(mainActivity);
                }
            });
        }

    }

    public void UnInitForm() {
    }

    /**
     * Does nothing; the form's clicks go to mViewListener and mClickListener instead.
     */
    public void onClick(View v) {
    }

    /**
     * Shows the account clear button only while the field holds text, and hides it with INVISIBLE
     * so the layout keeps its space.
     */
    class EditAccountChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            //从开始位置到开始位置+count之间的文字将一会被新的after长度的文字代替
            //修改之前的回调
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //从开始位置到开始位置+count之间的文字替换了原来长度为before的文字
            //文本改变之中的回调
        }


        @Override
        public void afterTextChanged(Editable s) {
            //文本改变之后的回调
            if (s != null && s.length() > 0) {
                imageview_phonedel.setVisibility(View.VISIBLE);
            } else {
                imageview_phonedel.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Does the same for the password field and its clear button; pressing that button empties the
     * field, which fires this watcher again and hides the button.
     */
    class EditPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            //从开始位置到开始位置+count之间的文字将一会被新的after长度的文字代替
            //修改之前的回调
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            //从开始位置到开始位置+count之间的文字替换了原来长度为before的文字
            //文本改变之中的回调
        }


        @Override
        public void afterTextChanged(Editable s) {
            //文本改变之后的回调
            if (s != null && s.length() > 0) {
                imageview_passworddel.setVisibility(View.VISIBLE);
            } else {
                imageview_passworddel.setVisibility(View.INVISIBLE);
            }
        }

    }

}
