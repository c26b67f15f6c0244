/*
 * Runs the pay flow's UI steps on the thread whose Looper built it, using the owning PayManager's
 * channels, context and loading dialog. Message 102 routes orders to the pay SDKs, 34 toggles the
 * loading dialog, 136 closes the dialog and records a finished payment, and 68 shows a toast.
 */
package com.renmenex.framework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cnlt.pay.LTPayInterface;
import com.renmenex.utility.JellyOrder;

import java.util.Iterator;
import java.util.Vector;

final class PayHandler extends Handler {
	private PayManager owner;
	
	PayHandler(PayManager owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message m)
	{
		switch(m.what)
		{
		// Each order goes to the first channel whose pay type equals its purchase type, and len
		// counts down once per match. For example, one order with no matching channel leaves len
		// at 1, equal to the size, so a failed result is posted as 136.
		case 102:{
				// hand each order to the SDK with a matching pay type
				Vector<JellyOrder> orders = (Vector<JellyOrder>)m.obj;
				int len = orders.size();
				Iterator<JellyOrder> iter = orders.iterator();
				while((iter.hasNext())){
					JellyOrder payCode = iter.next();
					Iterator<JellyPaySDK> itor = owner.payChannels.iterator();
					while (itor.hasNext()) {
						JellyPaySDK paySdk = itor.next();
						if (paySdk.getPayType() == payCode.getPurchaseType()) {
							paySdk.doBilling(payCode);
							len--;
							break;
						}
					}
				}
				if (orders.size() == 0 || orders.size() == len) {
					owner.sendPayResult(false, new JellyOrder(null));
				}
				break;
		}
		case 34:{
				boolean ret = (m.arg1 == 1);
				
				if (ret) {
					if (owner.loadingDialog != null) {
						owner.loadingDialog.show();
					} else {
						// Created once and then reused by later shows; it cannot be cancelled, so
						// only a hide message or a result closes it.
						owner.loadingDialog = ProgressDialog.show(owner.context, null, "处理中, 请稍候...", true);
						owner.loadingDialog.setCancelable(false);
					}
				} else {
					if (owner.loadingDialog != null) {
						owner.loadingDialog.dismiss();
						owner.loadingDialog = null;
					}
				}
				break;
			}
		case 136:{
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
				owner.loadingDialog = null;
			}
			
			PayResult payResult = (PayResult)m.obj;
			JellyOrder orderInfo = payResult.getOrder();
			boolean triedFpay = (orderInfo.getPayPosition() == 1);
			boolean needSave = ((payResult.isSuccess()) && orderInfo.getSaveFlag());
			if (needSave) {
				// A successful saved order appends its fee channel and a semicolon, so an old
				// value "3;" and channel 5 become "3;5;".
				SharedPreferences sharedPrefs = owner.context.getSharedPreferences("tdsaves", Context.MODE_PRIVATE); 
				String oldSave = sharedPrefs.getString("tdsave", "");
				int channelId = orderInfo.getFeeChannel();
				String feeInfo = channelId + ";";
				SharedPreferences.Editor e = sharedPrefs.edit();
				e.putString("tdsave", oldSave + feeInfo);
				e.commit();
			}
			
			// Only orders with pay position 1 report back to the pay module: 1 for success and 0
			// for failure.
			if (triedFpay) {
				LTPayInterface.onResult(payResult.isSuccess()? 1: 0);
			}
			break;
			}
		case 68:
		{
			String toastMsg = (String)m.obj;
			Toast.makeText(owner.context, toastMsg, Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
}
