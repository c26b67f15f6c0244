package com.renmenex.framework;

import android.content.Context;

import com.renmenex.pay.h.JellyPayCMGame;

import java.util.ArrayList;

/**
 * Holds the pay state (1 once a pay has started) and loads the pay channels that the app ships.
 */
final class PaySdkManager {
	private int state;
	
	PaySdkManager(Context context) {
	}
	
	int getState() {
		return state;
	}
	
	void setState(int state) {
		this.state = state;
	}
	
	static ArrayList<JellyPaySDK> loadPaySdks(Context context) {
		ArrayList<JellyPaySDK> sdks = new ArrayList<JellyPaySDK>();
		sdks.add(new JellyPayCMGame(context));
		return sdks;
	}
}
