/*
 * Lets the user change a device's password or, on a Chinese-language system, ask the server to
 * send the current device password. The launching intent's "NORMAL_OBJ" extra is read at click
 * time and passed as watchId to both requests. The right button checks the two new-password fields
 * locally, then posts the old and new passwords with the logged-in user id to /device/editpwd.gz.
 * The forgot link opens a VerificationCodePopupWindow, and its OK button triggers the
 * /device/getDevicePassword.gz request. Both requests report their outcome by toast and close the
 * screen on a 200 response.
 */
package com.prinotro.www.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.view.VerificationCodePopupWindow;

import constant.Constants;

import java.util.Locale;

/**
 * Serves as the click listener for both buttons and the forgot link, and as the popup's listener,
 * so every user action goes through onClick or onVerificationCodeClick.
 */
public class ModifyDevicePassActivity extends Activity  implements View.OnClickListener, VerificationCodePopupWindow.OnVerificationCodePopupWindowClickListener{
    private String tag = ModifyDevicePassActivity.class.getSimpleName();
    private Button button_left;
    private Button button_right;
    private TextView textview_forget_device_password;
    private EditText edittext_oldpassword;
    private EditText edittext_password;
    private EditText edittext_password_1;
    private View.OnClickListener mViewListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifydevicepass);
        initView();
    }
    /**
     * Must run after setContentView, because every lookup below reads the layout set in onCreate.
     */
    private void initView() {
        button_left   = (Button) findViewById(R.id.button_left);
        button_right   = (Button) findViewById(R.id.button_right);
        edittext_oldpassword = (EditText)findViewById(R.id.edittext_oldpassword);
        edittext_password = (EditText)findViewById(R.id.edittext_password);
        edittext_password_1 = (EditText)findViewById(R.id.edittext_password_1);
        textview_forget_device_password=(TextView)findViewById(R.id.textview_forget_device_password);
        // Only an exact language code of "zh" keeps the forgot link visible; in any other language
        // the popup and the get-password request cannot be reached from this screen's UI.
        if(!Locale.getDefault().getLanguage().equals("zh")){
            textview_forget_device_password.setVisibility(View.GONE);
        }

        button_left.setOnClickListener(ModifyDevicePassActivity.this);
        button_right.setOnClickListener(ModifyDevicePassActivity.this);
        textview_forget_device_password.setOnClickListener(ModifyDevicePassActivity.this);
    }
    /**
     * Picks the action by view id. A click from any view other than the three registered here
     * matches no case and does nothing.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.button_left:
                finish();

                break;
            case R.id.button_right:
                // If the extra is absent, watchId is null, and the "" + watchId concatenation in
                // the request sends the text "null".
                DoRequestDeviceEditPwd(getIntent().getStringExtra("NORMAL_OBJ"));
                break;
            case R.id.textview_forget_device_password:
                showVerificationCodePopupWindow(v);
                break;
        }

    }
    /**
     *showVerificationCodePopupWindow
     *
     */
    protected void showVerificationCodePopupWindow(View view) {
        Log.d("devtrace", "showVerificationCodePopupWindow");
        VerificationCodePopupWindow menuWindow = new VerificationCodePopupWindow(
                ModifyDevicePassActivity.this);

        // The listener must be set before the window is shown, so that its OK click reaches
        // onVerificationCodeClick on this activity.
        menuWindow.setOnVerificationCodePopupWindowClickListener(this);
        // 显示窗口
        menuWindow.showAtLocation(view, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Checks the new password and then its repeat, stopping with a toast at the first blank one.
     * The old password is not checked here and is sent exactly as typed, even if empty.
     */
    public void DoRequestDeviceEditPwd(String watchId) {
        if(StringUtils.isBlank(edittext_password.getText().toString())){
            Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_input_new_psw),Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isBlank(edittext_password_1.getText().toString())){
            Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_input_new_psw_again),Toast.LENGTH_SHORT).show();
            return;
        }
        // compareTo returns 0 only for identical strings; for example, "abc" and "abd" give a
        // non-zero result. On a mismatch both new-password fields are cleared so the user retypes
        // both, while the old password is kept.
        if(edittext_password.getText().toString().compareTo(edittext_password_1.getText().toString())!=0){
            edittext_password.setText("");
            edittext_password_1.setText("");
            Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_not_the_same),Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        // A login result must already be set on the app instance, because getUserid is called on
        // it directly.
        params.add("userid",  PrinoTroApp.getInstance().getLoginResult().getUserid());

        params.add("watchId", "" + watchId);
        params.add("pwdold", edittext_oldpassword.getText().toString());
        params.add("pwdnew", "" + edittext_password.getText().toString());
        params.add("token", "");

        Log.d("devtrace","TwitterRestClient.post");
        // The post is asynchronous. This method returns right after queuing the request, and only
        // the handler below reacts to the server's answer.
        TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/editpwd.gz","",
                "",params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.d("devtrace","onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtrace","DoRequestDeviceEditPwd success");
                // Only an exact 200 counts as success. Any other status that reaches this callback
                // shows the failure message and leaves the screen open for another try.
                if (statusCode != 200) {
                    Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_modify_psw_fail),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_modify_psw_succ),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every failure shows the original-password-error message, whatever the status
                // code or cause.
                Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_orign_psw_error),Toast.LENGTH_SHORT).show();
                TcLog.d(tag, "test onFailure" + responseString);
                Log.d("devtrace", "DoRequestDeviceEditPwd failure");
            }

            @Override
            public void onFinish() {
                Log.d("devtrace", "DoRequestDeviceEditPwd finish");
            }

        });
    }

    /**
     * Sends no password fields and does no local validation. It only identifies the user and the
     * device, and it closes the screen when the server answers 200.
     */
    public void DoRequestGetDeviceEditPwd(String watchId) {
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", "" + watchId);
        params.add("token", "");
        // Logs the user id and watchId to the "devtrace" tag before sending, so the exact values
        // posted can be traced.
        Log.d("devtrace","DoRequestGetDeviceEditPwd,userid:"+ PrinoTroApp.getInstance().getLoginResult().getUserid());
        Log.d("devtrace","DoRequestGetDeviceEditPwd,watchId:"+watchId);
        TwitterRestClient.post(Constants.SERVER_ADDRESS + "/device/getDevicePassword.gz", "",
                "", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.d("devtrace", "DoRequestGetDeviceEditPwd onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("devtrace","DoRequestGetDeviceEditPwd success:"+statusCode+","+responseString);
                // As in the edit request, a status other than 200 shows the send-failure message
                // and keeps the screen open.
                if (statusCode != 200) {
                    Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_psw_send_failure),Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_psw_send_success),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Uses the same send-failure message as the non-200 branch, so the user sees one
                // failure message whatever the cause.
                Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_psw_send_failure),Toast.LENGTH_SHORT).show();
                TcLog.d(tag, "test onFailure" + responseString);
                Log.d("devtrace", "DoRequestGetDeviceEditPwd failure");
            }

            @Override
            public void onFinish() {
                Log.d("devtrace", "DoRequestGetDeviceEditPwd finish");
            }

        });
    }
    @Override
    public void onVerificationCodeClick(int viewID,String qr) {

        // Only the popup's button_ok starts the request; any other view id is ignored.
        if(viewID== R.id.button_ok){
            DoRequestGetDeviceEditPwd(getIntent().getStringExtra("NORMAL_OBJ"));
            // This toast appears as soon as the request is queued, before any reply, so a success
            // or failure toast from the handler follows it later.
            Toast.makeText(ModifyDevicePassActivity.this,getString(R.string.str_request_sended),Toast.LENGTH_SHORT).show();

        }

    }

}
