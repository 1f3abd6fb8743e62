/*
 * The same progress dialog and toast helpers as ActivityBase, on a FragmentActivity base.
 */
package com.prinotro.www;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galverex.mytools.CustomDialog.CustomProgressDialog;

/**
 * 谷歌地图界面的基类 (FragmentActivity): 进度条和提示
 */
public class ActivityBaseG extends FragmentActivity {

	/**自定义进度条**/
	protected CustomProgressDialog progressDialog = null;

	public void startProgressDialog(String msg) {
		// Built once and reused until stopProgressDialog; the message is set only when it is
		// built.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}

	public void stopProgressDialog(Activity activity) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next start builds a new dialog with the new message.
			progressDialog = null;
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
