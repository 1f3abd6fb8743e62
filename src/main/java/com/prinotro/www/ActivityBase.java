/*
 * Base Activity that gives subclasses a lazily built progress dialog, a toast shortcut and
 * keyboard hiding.
 */
package com.prinotro.www;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galverex.mytools.CustomDialog.CustomProgressDialog;

/**
 * 界面基类: 进度条, 提示, 软键盘. (PrinoTroApp 记录每个打开的界面)
 */
public class ActivityBase extends Activity {

	/**自定义进度条**/
	protected CustomProgressDialog progressDialog = null;

	/**
	 * 显示进度条
	 */
	public void startProgressDialog(String msg) {
		// The dialog is built once and reused; the message is applied only when it is built.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	public void stopProgressDialog(Activity activity) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropping the reference means the next startProgressDialog builds a fresh dialog with
			// its own message.
			progressDialog = null;
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// 隐藏软键盘
	public void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
