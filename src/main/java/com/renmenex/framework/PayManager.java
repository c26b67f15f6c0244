/*
 * Front end of the payment layer: it builds the device info, the report service and the pay
 * channels. It turns pay, loading and result requests into messages for its PayHandler, so they
 * all run on the thread that constructed it. requestPay builds at most one order from the fee
 * table and dispatches it, and SDK callbacks arrive through the PayCallback methods and take the
 * same path. exitGame and moreGame offer their action to the channels in load order until one
 * takes it.
 */
package com.renmenex.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renmenex.utility.JellyOrder;
import com.renmenex.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class PayManager implements PayCallback {
	private Handler handler;
	Context context;
	ProgressDialog loadingDialog;
	private int launchCount;
	private ReportService reportService;
	private PaySdkManager sdkManager;
	
	ArrayList<JellyPaySDK> payChannels;
	
	public PayManager(Context context) {
		// Created before anything else, so the handler given to Logger and to ReportService is
		// already set.
		handler = new PayHandler(this);
		loadingDialog = null;
		
		// When the stored flag "going" in prefs "iamgod" is true, the activity is finished and the
		// process exits; no field other than handler and loadingDialog is set.
		boolean gameMark = context.getSharedPreferences("iamgod", Context.MODE_PRIVATE).getBoolean("going", false);
		if (gameMark){
			Activity temp = (Activity)context;
			temp.finish();
			System.exit(0);
		}else{
			this.context = context;
			
			sdkManager = new PaySdkManager(this.context);
			Logger.getInstance().setHandler(handler);
			DeviceInfo.getInstance().init(context);
			reportService = new ReportService(context, handler);
			initSdks();
			
			// Counts constructions across runs: a missing key or a stored 0 becomes 1 on the first
			// launch, and each later construction adds one.
			SharedPreferences sp = context.getSharedPreferences("launchcount", Context.MODE_PRIVATE);
	        int c = sp.getInt("lcount", 0);
	        c++;
	        SharedPreferences.Editor edit = sp.edit();
 			edit.putInt("lcount", c);
 			edit.commit();
 			launchCount = c;
		}
	}
	
	private void initSdks() {
		payChannels = PaySdkManager.loadPaySdks(context);
		Iterator<JellyPaySDK> itor = payChannels.iterator();
		while (itor.hasNext()) {
			JellyPaySDK paySdk = itor.next();
			paySdk.initPaySDK(this);
		}
	}
	
	@Override
	public int getSdkState() {
		return sdkManager.getState();
	}
	
	public void requestPay(int feeId, int posId, String extraInfo, boolean needSave) {
		// Without a ready SIM on a recognised operator, outside an emulator, no order is built and
		// a failure result is posted at once.
		boolean isReady = ((DeviceInfo.getInstance().hasValidSim()) 
				&& (!DeviceInfo.getInstance().isEmulator()));
		if (isReady) {			
			sendLoadingMessage(true);
			sdkManager.setState(1);
			int type = DeviceInfo.getInstance().getOperatorType();
			// 执行计费
	        String info = JellyCore.getFeeInfo(feeId, type);
	        Vector<JellyOrder> orders = new Vector<JellyOrder>();
	        if (info != null) {
	        	JellyOrder order = new JellyOrder(info.split(";"));
	        	order.setPayPosition(posId);
	        	order.setSaveFlag(needSave);
	        	Log.e("CY", order.getPurchaseType()+"");
	        	orders.add(order);
			}else{
				Log.e("CY", "~~"+type+"~~"+feeId);
			}
	        
	        // 102: dispatch orders to the pay SDKs
	        Message dispatchMessage = handler.obtainMessage(102);
			dispatchMessage.obj = orders;
			dispatchMessage.sendToTarget();
		} else {
			sendPayResult(false, new JellyOrder(null));
		}
	}

	@Override
	public void showLoading(boolean isShow) {
		sendLoadingMessage(isShow);
	}

	@Override
	public void notifyPayResult(boolean isSuccess, JellyOrder orderInfo) {
		// Posted as message 136 rather than handled here, so result handling always runs on the
		// handler's thread.
		sendPayResult(isSuccess, orderInfo);
	}
	
	@Override
	public int getChannelType() {
		return DeviceInfo.getInstance().getOperatorType();
	}
	
	private void sendLoadingMessage(boolean isShow) {
		// 34: show or hide the loading dialog
		Message loadMessage = handler.obtainMessage(34);
		loadMessage.arg1 = isShow ? 1 : 0;
		loadMessage.sendToTarget();		
	}
	
	public void sendPayResult(boolean isSuccess, JellyOrder orderInfo) {
		PayResult result = new PayResult(orderInfo, isSuccess);
		// 136: pay result
		Message resultMessage = handler.obtainMessage(136);
		resultMessage.obj = result;
		resultMessage.sendToTarget();
	}
	
	public int getLaunchCount() {
		return launchCount;
	}
	
	public boolean anyMusicEnabled() {
		boolean ret = false;
		Iterator<JellyPaySDK> itor = payChannels.iterator();
		while (itor.hasNext()) {
			JellyPaySDK paySdk = itor.next();
			if (paySdk.isMusicEnabled()) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Sends the report first, then returns true only if some channel handled the exit.
	 */
	public boolean exitGame() {
		boolean ret = false;
		if (reportService != null) {
			reportService.report(context);
		}
		
		Iterator<JellyPaySDK> itor = payChannels.iterator();
		while (itor.hasNext()) {
			JellyPaySDK paySdk = itor.next();
			if (paySdk.exitGame()) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public void moreGame() {
		Iterator<JellyPaySDK> itor = payChannels.iterator();
		while (itor.hasNext()) {
			JellyPaySDK paySdk = itor.next();
			if (paySdk.moreGame()) {
				break;
			}
		}
	}
}
