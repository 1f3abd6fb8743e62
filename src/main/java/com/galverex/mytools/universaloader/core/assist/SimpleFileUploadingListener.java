/*
 * Implements every FileUploadingListener method with an empty body, so subclasses override only
 * the events they need and any event left alone is ignored; a method added to the interface needs
 * a no-op here too.
 */
package com.galverex.mytools.universaloader.core.assist;

/**
 *
 * Not necessary to implement all listener's methods, just need to override desired method
 */
public class SimpleFileUploadingListener implements FileUploadingListener {
    @Override
    public void onUploadingStarted(Object originObj, boolean reSend) {

    }

    @Override
    public void onUploadingPath(Object originObj, String arguments, boolean reSend) {

    }

    @Override
    public void onUploadingProgress(Object originObj, float fProgress) {

    }

    @Override
    public void onUploadingFailed(Object originObj) {

    }

    @Override
    public void onUploadingComplete(Object originObj, Object result) {

    }

    @Override
    public void onUploadingCancelled() {

    }
}
