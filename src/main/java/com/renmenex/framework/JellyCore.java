package com.renmenex.framework;

/**
 * The fee table. An entry is "payType;feeChannelId;billingCode", in the order JellyOrder reads it.
 * Pay type 7 is the CMGame channel, the one channel there is, so only CMCC (operator 0) has
 * entries. The billing codes are the app's own settings: replace them with the ones issued for it.
 */
final class JellyCore {
	private static final String[] CMCC_FEES = {
		"7;1;001", "7;2;002", "7;3;003", "7;4;004", "7;5;005", "7;6;006"
	};
	
	/**
	 * The entry for a fee point and an operator, or null where there is none.
	 */
	static String getFeeInfo(int feeId, int operatorType) {
		if (operatorType != 0 || feeId < 0 || feeId >= CMCC_FEES.length) {
			return null;
		}
		return CMCC_FEES[feeId];
	}
}
