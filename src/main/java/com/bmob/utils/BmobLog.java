/*
 * Sends info messages to Logcat under one fixed tag.
 */
package com.bmob.utils;

import android.util.Log;

/**
 * 日志
 */
public final class BmobLog {
	private static final String TAG = "BmobLog";

	private BmobLog() {
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
