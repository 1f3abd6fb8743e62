/*
 * No-op implementation of all six ImageLoadingListener methods, including both onLoadingComplete
 * overloads; subclasses override just the callbacks they care about, and events they leave alone
 * do nothing.
 */
package com.galverex.mytools.universaloader.core.assist;

import android.graphics.Bitmap;

import java.io.File;

public class SimpleImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(Object obj) {

    }

    @Override
    public void onLoadingFailed(Object obj, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(Object obj, Bitmap loadedBitmap) {

    }

    @Override
    public void onLoadingComplete(Object obj, File file) {

    }

    @Override
    public void onLoadingCancelled(Object obj) {

    }

    @Override
    public void onDownloadingProgress(Object obj, float fProgress) {

    }
}
