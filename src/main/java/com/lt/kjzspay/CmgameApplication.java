/*
 * Process start-up: loads native library megjb, then initialises push with debug logging enabled.
 */
package com.lt.kjzspay;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
}
