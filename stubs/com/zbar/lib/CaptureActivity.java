/*
 * Stand-in for the ZBar scanner screen (a camera is a device): a plain screen where the watch's
 * code is typed instead of scanned; OK returns it as the scan result (extra "result").
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint("Watch code");
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString().trim()));
				finish();
			}
		});
		root.addView(code);
		root.addView(ok);
		setContentView(root);
	}
}
