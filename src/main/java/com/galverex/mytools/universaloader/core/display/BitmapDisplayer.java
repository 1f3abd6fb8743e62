package com.galverex.mytools.universaloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 用在下载结束之后显示图片的接口
 * 
 */
public interface BitmapDisplayer {
	/**
	 * Displays bitmap in {@link ImageView}.
	 *
	 * @param bitmap    Bitmap to display
	 * @param view      对应了ImageView组件
	 */
	Bitmap display(Bitmap bitmap, ImageView view);
}
