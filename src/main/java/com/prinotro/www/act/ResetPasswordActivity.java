/*
 * Handles the second step of a password reset. The phone number from the launching intent has been
 * sent an SMS code, and the user types that code and a new password to post to /user/resetpwd.gz.
 * When a phone is supplied, a 60-second countdown shows the remaining seconds. When it ends, a
 * link appears that can ask /user/getverfycode.gz for a new code, and a successful resend restarts
 * the countdown. The left button opens a CustomDialog whose cancel path returns to
 * FindPwdActivity, and onDestroy cancels the countdown.
 */
package com.prinotro.www.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.view.CustomDialog;

import constant.Constants;

public class ResetPasswordActivity extends ActivityBase {
    private String tag = ResetPasswordActivity.class.getSimpleName();
    Button button_left;
    EditText new_password_et;
    EditText code_et;
    Button reset_pwd_submit;
    TextView code_sent_tv;
    TextView countdown_prompt;
    TextView cannot_get_code_tv;
    /**
     * Read once in initView, then used by both requests and by the resend confirmation text.
     */
    String phone;
    /**
     * Stays null when no phone was supplied, which is why onDestroy checks it before cancelling.
     */
    private TimeCount countdown;
    //倒计时60秒，一次1秒
    long mMillisInFuture = 60000;
    long mCountDownInterval = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_find_password2);
        // initView must run first, because setListeners attaches handlers to the views it looks
        // up.
        initView();
        setListeners();

    }

    private void initView(){
        button_left = (Button) findViewById(R.id.button_left);
        new_password_et = (EditText) findViewById(R.id.new_password_et);
        code_et= (EditText) findViewById(R.id.code_et);
        reset_pwd_submit= (Button) findViewById(R.id.reset_pwd_submit);
        code_sent_tv=(TextView)findViewById(R.id.code_sent_tv);
        countdown_prompt= (TextView) findViewById(R.id.countdown_prompt);
        cannot_get_code_tv = (TextView) findViewById(R.id.cannot_get_code_tv);
        // The activity must be started with an extras bundle, because getString is called on
        // getExtras() directly.
        phone=getIntent().getExtras().getString("phone");
        // Without a phone the sent-code text is not set and no timer is created, so the prompt and
        // the link keep their layout states.
        if(!StringUtils.isBlank(phone)){
            code_sent_tv.setText(getString(R.string.str_verification_code_sent)+phone);
            countdown = new TimeCount(mMillisInFuture, mCountDownInterval);
            countdown.start();
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer's pending ticks, so onTick and onFinish do not update views
        // after the activity is destroyed.
        if (countdown != null) {
            countdown.cancel();
        }
    }

    private void setListeners(){
        button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes through a confirmation dialog rather than closing the screen at
                // once.
                CustomDialog.showSelectDialog(ResetPasswordActivity.this, getString(R.string.str_notice),
                        getString(R.string.str_nofice_delayed_msg), getString(R.string.str_back),
                        getString(R.string.str_wait), new CustomDialog.DialogClickListener() {
                            @Override
                            public void confirm() {

                            }
                            @Override
                            public void cancel() {
                                // The cancel choice opens FindPwdActivity, tagged with the name of
                                // this screen in the "instance" extra, and closes this one.
                                Intent mIntent = new Intent(ResetPasswordActivity.this, FindPwdActivity.class);
                                mIntent.putExtra("instance","ResetPasswordActivity");
                                startActivity(mIntent);
                                finish();
                            }
                        });

            }
        });
        reset_pwd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestResetPassword();
            }
        });
        cannot_get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Shows the phone number in the dialog text so the user can check it before
                    // confirming; only confirm sends a new code.
                    CustomDialog.showSelectDialog(ResetPasswordActivity.this, getString(R.string.str_phone_no_confirm),
                            getString(R.string.str_send_code_to_number_msg)+ phone, getString(R.string.str_cancel),
                            getString(R.string.str_ok), new CustomDialog.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    requestGetVerifyCode();
                                }
                                @Override
                                public void cancel() {

                                }
                            });

            }
        });

    }
    /**
     * An inner class, so its callbacks can reach this activity's prompt and link views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // After the full 60 seconds, the link to request a code again appears and the
            // countdown text is hidden.
            cannot_get_code_tv.setVisibility(View.VISIBLE);
            countdown_prompt.setVisibility(View.GONE);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division truncates the seconds; for example, 45,300 ms left shows as 45.
            countdown_prompt.setText(getString(R.string.str_get_sms_code_text1)+(millisUntilFinished / 1000)+getString(R.string.str_get_sms_code_text2));
        }
    }
    public void requestGetVerifyCode(){
        // phone is assigned only in initView, where the timer is created under this same non-blank
        // condition, so countdown is not null when the success handler restarts it.
        if(!StringUtils.isBlank(phone)){

            RequestParams params = new RequestParams();
            params.add("phone", phone);
            params.add("token","");

            TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/getverfycode.gz","",
                    "",params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    startProgressDialog("");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // There is no onFinish override here, so each callback closes the progress
                    // dialog itself.
                    stopProgressDialog(ResetPasswordActivity.this);
                    TcLog.d(tag, "test onFailure" + (responseString == null ? "" : responseString) + "statusCode:" + statusCode);
                    // A reply body that contains "User Not EXIST" shows that text as it is; every
                    // other failure shows the generic send-failed message.
                    if(responseString!=null&&responseString.contains("User Not EXIST")){
                        Toast.makeText(ResetPasswordActivity.this,"User Not EXIST",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ResetPasswordActivity.this,getString(R.string.str_verification_code_send_fail),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    stopProgressDialog(ResetPasswordActivity.this);
                    // Both a 200 status and a non-null body are needed. Otherwise the dialog is
                    // closed and the link and countdown stay as they were.
                    if(statusCode==200&&responseString!=null){
                        Log.d(tag, "responseString Sucess:" + (responseString == null ? "" : responseString));
                        // 新的验证码已发出: 重新倒计时
                        cannot_get_code_tv.setVisibility(View.GONE);
                        countdown_prompt.setVisibility(View.VISIBLE);
                        // start() runs the timer again from the full 60 seconds, so the link stays
                        // hidden until the new countdown ends.
                        countdown.start();
                    }
                }
            });
        }
    }
    /**
     * Checks the code and then the new password, showing one toast for the first blank field and
     * sending nothing until both are filled.
     */
    public void requestResetPassword(){
        if(StringUtils.isBlank(code_et.getText().toString())){
            Toast.makeText(ResetPasswordActivity.this,getString(R.string.str_code_not_null),Toast.LENGTH_SHORT).show();
        }else if(StringUtils.isBlank(new_password_et.getText().toString())){
            Toast.makeText(ResetPasswordActivity.this,getString(R.string.str_enter_new_password),Toast.LENGTH_SHORT).show();
        }else{

            RequestParams params = new RequestParams();
            params.add("code", code_et.getText().toString());
            params.add("password", new_password_et.getText().toString());
            // The phone from the launching intent is sent along with the code and password.
            params.add("phone", phone);
            params.add("token","");
            TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/resetpwd.gz","",
                    "",params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                 // Only an exact 200 shows the success toast and closes the screen. Any other
                 // success status shows nothing and leaves the form as it is.
                 if(statusCode==200){
                     Toast.makeText(ResetPasswordActivity.this,getString(R.string.str_reset_password_sucess),Toast.LENGTH_SHORT).show();
                     finish();
                 }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Every failure shows the same reset-failed message. The status and body are
                    // logged, with a null body written as an empty string.
                    Toast.makeText(ResetPasswordActivity.this,getString(R.string.str_reset_password_failed),Toast.LENGTH_SHORT).show();
                    TcLog.d(tag, "test onFailure" + (responseString == null ? "" : responseString) + "statusCode:" + statusCode);
                }
            });
        }
    }
}
