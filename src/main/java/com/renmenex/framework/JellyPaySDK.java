package com.renmenex.framework;

import android.content.Context;

import com.renmenex.utility.JellyOrder;

/**
 * Base of every pay channel. initPaySDK(PayCallback) joins the channel to the pay framework,
 * which then takes its loading and result calls.
 */
public abstract class JellyPaySDK {
	private Context context;
	private PayCallback callback;
	private int payType;
	
	public JellyPaySDK(Context context) {
		this.context = context;
	}
	
	public void initPaySDK(PayCallback callback) {
		this.callback = callback;
		initPaySDK();
	}
	
	public abstract void initPaySDK();
	
	public abstract boolean isMusicEnabled();
	
	public abstract boolean moreGame();
	
	public abstract boolean exitGame();
	
	public abstract void doBilling(JellyOrder orderInfo);
	
	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	public int getPayType() {
		return payType;
	}
	
	/**
	 * The operator index, 0 cmcc, 1 cucc, 2 ctcc, 3 unknown.
	 */
	public int getYYS() {
		return callback.getChannelType();
	}
	
	public Context getContext() {
		return context;
	}
	
	public void showLoading(boolean isShow) {
		callback.showLoading(isShow);
	}
	
	public void jobDone(boolean isSuccess, JellyOrder orderInfo) {
		callback.notifyPayResult(isSuccess, orderInfo);
	}
}
