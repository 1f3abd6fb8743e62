/*
 * Callbacks for upload events: start, path, progress, failure, completion and cancellation, each
 * except cancellation receiving the original object.
 */
package com.galverex.mytools.universaloader.core.assist;

/**
 * 文件上传回调接口
 */
public interface FileUploadingListener {
    void onUploadingStarted(Object originObj, boolean reSend);

    void onUploadingPath(Object originObj, String arguments, boolean reSend);

    void onUploadingProgress(Object originObj, float fProgress);

    void onUploadingFailed(Object originObj);

    void onUploadingComplete(Object originObj, Object result);

    void onUploadingCancelled();
}
