/*
 * Callback that receives a download's progress as a float value.
 */
package com.galverex.mytools.universaloader.core.assist;

/**
 * 下载进度回调接口
 */
public interface CallbackDownloadingEvent {
    void downloadingProgress(float fProgress);
}
