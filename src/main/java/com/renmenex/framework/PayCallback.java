package com.renmenex.framework;

import com.renmenex.utility.JellyOrder;

/**
 * What a pay channel asks of the pay framework.
 */
public interface PayCallback {
	int getSdkState();

	void showLoading(boolean isShow);

	void notifyPayResult(boolean isSuccess, JellyOrder orderInfo);

	int getChannelType();
}
