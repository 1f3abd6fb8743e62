/*
 * Changes the account password. After local checks on the old and both new password fields, it
 * posts a phone number, the current password and the new password to /user/findpwd.gz. The phone
 * is the setup info's user name, or UserManager_FormMain.phonenumber when that name is empty.
 * ActivityBase's progress dialog is shown while the request runs. On a 200 response the new
 * password is written into the app's setup info before the screen closes.
 */
package com.prinotro.www.act;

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
import com.prinotro.www.ActivityBase;
import com.prinotro.www.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.form.UserManager_FormMain;

import constant.Constants;

public class ModifyUserPassActivity extends ActivityBase implements View.OnClickListener {
    private String tag = ModifyUserPassActivity.class.getSimpleName();
    private Button button_left;
    private Button button_right;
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
        setContentView(R.layout.modifyuserpass);
        initView();
    }
    private void initView() {
        button_left   = (Button) findViewById(R.id.button_left);
        button_right   = (Button) findViewById(R.id.button_right);
        edittext_oldpassword = (EditText)findViewById(R.id.edittext_oldpassword);
        edittext_password = (EditText)findViewById(R.id.edittext_password);
        edittext_password_1 = (EditText)findViewById(R.id.edittext_password_1);

        button_left.setOnClickListener(ModifyUserPassActivity.this);
        button_right.setOnClickListener(ModifyUserPassActivity.this);
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.button_left:
                finish();
                break;
            case R.id.button_right:
                DoRequestUserEditPwd(getIntent().getStringExtra("NORMAL_OBJ"));
                break;
        }

    }

    /**
     * Checks the old password, the new password and its repeat in that order. Each blank field
     * stops the method with its own toast, so only the first problem is reported.
     */
    public void DoRequestUserEditPwd(String watchId) {
        if(StringUtils.isBlank(edittext_oldpassword.getText().toString())){
            Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_input_old_psw),Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isBlank(edittext_password.getText().toString())){
            Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_input_new_psw),Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isBlank(edittext_password_1.getText().toString())){
            Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_input_new_psw_again),Toast.LENGTH_SHORT).show();
            return;
        }
        // Any difference between the two new entries clears both of them and stops. The old
        // password field is left as typed.
        if(edittext_password.getText().toString().compareTo(edittext_password_1.getText().toString())!=0){
            edittext_password.setText("");
            edittext_password_1.setText("");
            Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_not_the_same),Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        // A user name equal to "" switches the phone to the static
        // UserManager_FormMain.phonenumber; any other value, including an unset one, is sent as
        // the phone.
        if(!"".equals(PrinoTroApp.getInstance().getSetupInfo().getUserName())){
            Log.d("devtrace","phone xxxxxxxx");
            params.add("phone",    PrinoTroApp.getInstance().getSetupInfo().getUserName());
        } else{
            Log.d("devtrace", "phone ccccccccc");
            params.add("phone", UserManager_FormMain.phonenumber);
        }

        // 以当前密码证明身份, 由服务器核对
        params.add("pwd", edittext_oldpassword.getText().toString());
        // The repeat field is sent, which equals edittext_password once the comparison above has
        // passed.
        params.add("newpwd",edittext_password_1.getText().toString());
        params.add("token", "");
        Log.d("devtrace","phone:"+ PrinoTroApp.getInstance().getSetupInfo().getUserName());
        TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/findpwd.gz","",
                "",params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog opened here is closed in onFinish, which the library calls after
                // either onSuccess or onFailure.
                startProgressDialog("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (statusCode != 200) {
                    Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_modify_psw_fail),Toast.LENGTH_SHORT).show();
                } else {
                    // The typed new password goes into the setup info and setSetupParam is called
                    // before finish, so the app's setup info holds the new password after a 200
                    // response.
                    PrinoTroApp.getInstance().getSetupInfo().setPassword(edittext_password_1.getText().toString());
                    PrinoTroApp.getInstance().setSetupParam();
                    Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_modify_psw_succ),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TcLog.d(tag, "test onFailure" + responseString);
                // Any failure shows the same modify-failed message as a non-200 success and leaves
                // the screen open.
                Toast.makeText(ModifyUserPassActivity.this,getString(R.string.str_modify_psw_fail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                stopProgressDialog(ModifyUserPassActivity.this);
            }

        });
    }

}
