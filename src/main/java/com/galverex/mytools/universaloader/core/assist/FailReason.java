package com.galverex.mytools.universaloader.core.assist;

/**
 * Represents reasons for loading failure.
 */
public enum FailReason {
	/**
	 * Reasons are reported through ImageLoadingListener.onLoadingFailed.
	 */
	IO_ERROR,
	OUT_OF_MEMORY,
	UNKNOWN
}
