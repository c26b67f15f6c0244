/*
 * Main Cocos2d-x game activity: it loads the hellocpp native library and wires the JNI helper to
 * an event handler and to this activity. It then starts the pay and prize modules, and passes each
 * resume and pause on to the pay module.
 */
package com.lt.kjzspay;

import android.app.Activity;
import android.os.Bundle;

import com.cnlt.pay.LTPayInterface;
import com.renmenex.prizeplatform.JellyPrizeInterface;
import com.nt.common.NTEventHandler;
import com.nt.common.NTJniHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HelloCpp extends Cocos2dxActivity {

	static {
        // Runs once when the class loads, so the native code is present before any activity
        // instance is created.
        System.loadLibrary( "hellocpp" );
	}

	private NTEventHandler msgHandler;
	private Activity mContext;
	
	@Override
	protected void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		mContext = this;
        
        // init NTJniHelper in common module
        msgHandler = new NTEventHandler(mContext);
        NTJniHelper.init(msgHandler);        
        NTJniHelper.init(mContext);
                        
        // init your app here
        LTPayInterface.initializeApp(this);
        
        JellyPrizeInterface.init(this);
	}
        
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5-6-5 RGB colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
	
	@Override
    protected void onResume(){
    	super.onResume();
    	LTPayInterface.onResume(this);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	LTPayInterface.onPause(this);
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    }
}
