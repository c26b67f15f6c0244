/*
 * Stand-in for the LT pay SDK (not rebuilt here): each call logs what it got.
 */
package com.cnlt.pay;

import android.app.Activity;
import android.util.Log;

public class LTPayInterface {
	private static final String TAG = "LTPayInterface";

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public static void onResult(int result) {
		Log.i(TAG, "onResult " + result);
	}
}
