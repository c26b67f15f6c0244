package com.renmenex.prizeplatform;

import android.app.Activity;

import com.renmenex.framework.PayManager;

/**
 * The pay framework's static face: init creates the PayManager for the game's activity, and the
 * other calls hand on to it.
 */
public final class JellyPrizeInterface {
	private static PayManager payManager;
	
	public static void init(Activity activity) {
		payManager = new PayManager(activity);
	}
	
	public static void pay(int feeId, int posId, String extraInfo, boolean needSave) {
		payManager.requestPay(feeId, posId, extraInfo, needSave);
	}
	
	/**
	 * False when no channel took exit over.
	 */
	public static boolean exitGame() {
		return payManager.exitGame();
	}
	
	public static void moreGame() {
		payManager.moreGame();
	}
	
	public static boolean isMusicEnabled() {
		return payManager.anyMusicEnabled();
	}
	
	public static int getLaunchCount() {
		return payManager.getLaunchCount();
	}
}
