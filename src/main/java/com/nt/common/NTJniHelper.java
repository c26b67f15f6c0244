package com.nt.common;

import android.app.Activity;

import com.renmenex.prizeplatform.JellyPrizeInterface;

/**
 * The Java side of the native game's calls, made from its GL thread. Pay, exit and more games are
 * posted to the UI thread; music and the launch count answer at once.
 */
public class NTJniHelper {
	private static NTEventHandler handler;
	private static Activity activity;
	
	public static void init(NTEventHandler eventHandler) {
		handler = eventHandler;
	}
	
	public static void init(Activity act) {
		activity = act;
	}
	
	public static void pay(final int feeId, final int posId, final String extraInfo, final boolean needSave) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				JellyPrizeInterface.pay(feeId, posId, extraInfo, needSave);
			}
		});
	}
	
	/**
	 * When no channel takes exit over, the activity is finished.
	 */
	public static void exitGame() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!JellyPrizeInterface.exitGame()) {
					activity.finish();
				}
			}
		});
	}
	
	public static void moreGame() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				JellyPrizeInterface.moreGame();
			}
		});
	}
	
	public static boolean isMusicEnabled() {
		return JellyPrizeInterface.isMusicEnabled();
	}
	
	public static int getLaunchCount() {
		return JellyPrizeInterface.getLaunchCount();
	}
}
