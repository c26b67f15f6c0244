/*
 * A pay channel with pay type 7, built on the GameInterface billing API and active only when
 * getYYS returns 0. A billing request is stored and queued on JellyTasks. When the task runs, the
 * order is posted to a handler that starts GameInterface billing with this object as the callback,
 * and onResult reports the outcome and marks the task done.
 */
package com.renmenex.pay.h;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.renmenex.framework.JellyPaySDK;
import com.renmenex.task.JellyTasks;
import com.renmenex.utility.JellyOrder;

public class JellyPayCMGame extends JellyPaySDK implements GameInterface.IPayCallback, Runnable {

	private static int PAY_TYPE = 7;
	/**
	 * Holds one order, shared by doBilling, run and onResult; a later doBilling before onResult
	 * replaces it.
	 */
	private JellyOrder mPaycode = null; // current paycode
	
	public JellyPayCMGame(Context context) {
		super(context);
	}

	@Override
	public void initPaySDK() {
		setPayType(PAY_TYPE);
		
		if (getYYS() == 0) {
			GameInterface.initializeApp((Activity) getContext());
		}
	}

	@Override
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}
	
	@Override
	public boolean moreGame() {
		boolean ret = false;
		if (getYYS() == 0) {
			GameInterface.viewMoreGames(getContext());
			ret = true;
		} 
		return ret;
	}

	@Override
	public boolean exitGame() {
		boolean ret = false;
		if (getYYS() == 0) {
			GameInterface.exit(getContext(), new GameInterface.GameExitCallback() {
				
				@Override
				public void onConfirmExit() {
					((Activity)getContext()).finish();
					System.exit(0);
				}
				
				@Override
				public void onCancelExit() {
				}
				
			});
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void doBilling(JellyOrder orderInfo) {
		showLoading(false);
		mPaycode = orderInfo;
		JellyTasks.getInstance().addTask(this);
	}
	
	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		// Only result code 1 counts as success; every other code reports failure for the stored
		// order.
		jobDone(resultCode == 1, mPaycode);
		JellyTasks.getInstance().doneTask(this);
	}
	
	// starts the billing on the handler's thread
	private Handler payHandler = new Handler() {
    	@Override
    	public void handleMessage(Message m) {
    		if (m.what == 272) {
    			JellyOrder payCode = (JellyOrder)m.obj;
    			GameInterface.doBilling(getContext(), true, true, payCode.getBillingCode(), null, JellyPayCMGame.this);
    		}
    	}
	};
	
	@Override
	public void run() {
		Message m = payHandler.obtainMessage(272);
		m.obj = mPaycode;
		m.sendToTarget();
	}
}
