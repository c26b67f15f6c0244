/*
 * Caches telephony facts for the pay code in one process-wide instance. init reads the device ID,
 * the SIM readiness and an operator index from a TelephonyManager, and the query methods answer
 * from those cached fields. Until init succeeds the defaults stand (operator 3 and the
 * fifteen-zero ID), so isEmulator reports true and hasValidSim reports false.
 */
package com.renmenex.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renmenex.utility.Logger;

public final class DeviceInfo {
	private static DeviceInfo instance;
	/**
	 * Holds the value read from getDeviceId, not the subscriber ID; the fifteen-zero default is
	 * the marker that isEmulator tests for.
	 */
	private String imsi = "000000000000000";
	private boolean simReady;
	private int operatorType;
    private final String[] operatorNames;
    
	private DeviceInfo(){
		this.simReady = false;
        // 3 is the last index of operatorNames and the one value that hasValidSim rejects.
        this.operatorType = 3;
        this.operatorNames = new String[]{"cmcc", "cucc", "ctcc", "nacc"};
	}
	
	private int resolveOperator(TelephonyManager manager) {
        int i = 3;
        try {
            String subid = manager.getSubscriberId();		/* 读取SIM卡的唯一标识码IMSI */
            // The value read above is overwritten, so the first branch always matches and the
            // result is 0; only an exception thrown by getSubscriberId leaves 3, through the
            // catch.
            subid = "46000";		/* 固定使用 46000 */
            if (subid != null) {
            	if (subid.startsWith("46000") || subid.startsWith("46002") || subid.startsWith("46007") || subid.startsWith("898600")) {
            		i = 0;
            	} else if (subid.startsWith("46001")) {
            		i = 1;
            	} else if (subid.startsWith("46003")) {
            		i = 2;
            	} else {
                    i = resolveSimOperator(manager);
                }
            } else {
                i = resolveSimOperator(manager);		/* 查询SIM MCC+MNC */
            }
        } catch (Exception localException) {
        }
        return i;
    }
	
	/**
	 * Created on the first call and shared afterwards; the getters return the defaults until init
	 * has run.
	 */
	public static DeviceInfo getInstance(){
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

	private static int resolveSimOperator(TelephonyManager manager) {
        int i = 3;
        String simoparetorId;

        simoparetorId = manager.getSimOperator();
        // Likewise overwritten, so the first test matches and the result is 0.
        simoparetorId = "46000";		/* 固定使用 46000 */
        if (simoparetorId != null){
            if (simoparetorId.equals("46000") || simoparetorId.equals("46002") || simoparetorId.equals("46007") || simoparetorId.equals("898600"))
                i = 0;
            else if (simoparetorId.equals("46001"))
                i = 1;
            else if (simoparetorId.equals("46003"))
                i = 2;
        }
        return i;
    }
	
	@SuppressWarnings("deprecation")
	public void init(Context context)
    {
    	String htmodel = android.os.Build.MODEL;			/* 手机型号 */
    	String htband = android.os.Build.BRAND;				/* 手机制造商 */
    	String sdkversion = String.valueOf(android.os.Build.VERSION.SDK_INT);		/* 系统版本 */
    	String htversion = android.os.Build.VERSION.RELEASE;		/* 安卓版本 */
    	
    	try{
	    	DisplayMetrics dm = new DisplayMetrics();
	        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

	        String screenSize = dm.widthPixels + "*" + dm.heightPixels;	/* 屏幕 */
	    	
	        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    		
	        String did = tm.getDeviceId();
	        if (did == null) {
	        	imsi = "000000000000000";
	        } else {
	        	imsi = did;
	        }
	        
	    	String sid = tm.getSubscriberId();
	    	String netType = String.valueOf(tm.getPhoneType());
	    	int simState = tm.getSimState();
            
	    	// Only SIM_STATE_READY counts; absent, locked and unknown states all leave simReady
	    	// false.
	    	simReady = (simState == TelephonyManager.SIM_STATE_READY);
	    	
	    	operatorType = resolveOperator(tm);
    	
	    	String operatorName = operatorNames[operatorType];
    	} catch(Exception e) { Logger.getInstance().log("mobile模块初始化失败:"+e.toString()); }
    }
	
	public boolean isEmulator() {
		boolean ret = true;
		try {
			// Any one of three tests marks an emulator: the ID marker, or a model of sdk or
			// google_sdk; if a test throws, the result is false.
			ret = (imsi != null) && (imsi.equals("000000000000000"));
			ret |= Build.MODEL.equals("sdk");
			ret |= Build.MODEL.equals("google_sdk");
        } catch (Exception e) {
        	ret = false;
        }
        return ret;
    }
	
	public int getOperatorType() {
		return operatorType;
	}
	
	public boolean hasValidSim() {
		boolean ret = false;
		ret = simReady;
		ret &= !isEmulator();
		ret &= (operatorType != 3);
		return ret;
	}
}
