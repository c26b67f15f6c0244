package com.nt.common;

import android.content.Context;
import android.os.Handler;

/**
 * A handler on the activity's main looper: the game's calls are posted through it.
 */
public class NTEventHandler extends Handler {
	public NTEventHandler(Context context) {
		super(context.getMainLooper());
	}
}
