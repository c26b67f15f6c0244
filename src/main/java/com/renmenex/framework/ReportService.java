package com.renmenex.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.renmenex.utility.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports the purchases that PayHandler saved under "tdsave" to the report server, whose address
 * is the manifest's meta-data "report_url".
 */
final class ReportService {
	private Handler handler;
	
	ReportService(Context context, Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Sends off the UI thread, and clears the saved purchases on the handler's thread once the
	 * server took them. Nothing saved, nothing sent.
	 */
	void report(Context context) {
		final SharedPreferences sp = context.getSharedPreferences("tdsaves", Context.MODE_PRIVATE);
		final String saved = sp.getString("tdsave", "");
		if (saved.length() == 0) {
			return;
		}
		final String address;
		try {
			address = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("report_url");
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setDoOutput(true);
					conn.getOutputStream().write(saved.getBytes("UTF-8"));
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								sp.edit().remove("tdsave").commit();
							}
						});
					}
					conn.disconnect();
				} catch (Exception e) {
					Logger.getInstance().log("report failed: " + e.toString());
				}
			}
		}).start();
	}
}
