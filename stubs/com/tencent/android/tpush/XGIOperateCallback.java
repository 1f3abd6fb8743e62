/*
 * Stand-in for the Tencent XG push SDK (a push service that commands devices from a server,
 * which can't be had here): a plain stand-in that lets the app's code run.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
