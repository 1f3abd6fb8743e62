/*
 * Stand-in for the uCrop library's crop screen: crops the source picture around its centre to
 * the aspect ratio asked for, scales it down to the maximum size, writes it as JPEG to the
 * destination Uri and returns; on failure returns UCrop.RESULT_ERROR with the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		try {
			Bitmap source;
			InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
			try {
				source = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			if (source == null) {
				throw new IOException("not a picture");
			}
			// Without withAspectRatio this stub crops square (both default to 1); uCrop then keeps
			// the picture's own ratio.
			float ratio = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1) / in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
			int w = source.getWidth();
			int h = source.getHeight();
			int cw = Math.min(w, Math.round(h * ratio));
			int ch = Math.min(h, Math.round(cw / ratio));
			Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
			int maxW = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, cw);
			int maxH = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, ch);
			float scale = Math.min(1f, Math.min((float) maxW / cw, (float) maxH / ch));
			if (scale < 1f) {
				cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cw * scale)),
						Math.max(1, Math.round(ch * scale)), true);
			}
			OutputStream os = getContentResolver().openOutputStream(output);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} finally {
				os.close();
			}
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
		} catch (IOException | RuntimeException e) {
			setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}
}
