/*
 * Callbacks for image loading events; completion comes in two overloads, one delivering a Bitmap
 * and one a File, and progress arrives as a float.
 */
package com.galverex.mytools.universaloader.core.assist;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片加载回调接口
 */
public interface ImageLoadingListener {
	void onLoadingStarted(Object obj);

	void onLoadingFailed(Object obj, FailReason failReason);
	
	void onLoadingComplete(Object obj, Bitmap loadedBitmap);

    void onLoadingComplete(Object obj, File file);

    void onLoadingCancelled(Object obj);

    void onDownloadingProgress(Object obj, float fProgress);
}
