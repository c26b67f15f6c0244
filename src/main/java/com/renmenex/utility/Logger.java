package com.renmenex.utility;

import android.os.Handler;
import android.util.Log;

/**
 * The process's logger. Each line goes to Android's log and, once setHandler gave it the pay
 * framework's handler, to that handler as message 68, which shows it as a toast.
 */
public final class Logger {
	private static Logger instance;
	private Handler handler;
	
	private Logger() {
	}
	
	public static synchronized Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void log(String msg) {
		Log.i("Logger", msg);
		if (handler != null) {
			handler.obtainMessage(68, msg).sendToTarget();
		}
	}
}
