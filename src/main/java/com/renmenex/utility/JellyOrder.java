package com.renmenex.utility;

/**
 * One order, built from a fee entry split at ';' (pay type, fee channel id, billing code), or
 * from null for the empty order that a failure carries.
 */
public final class JellyOrder {
	private int purchaseType;
	private int feeChannel;
	private String billingCode;
	private int payPosition;
	private boolean saveFlag;
	
	public JellyOrder(String[] info) {
		if (info != null) {
			purchaseType = Integer.parseInt(info[0]);
			feeChannel = Integer.parseInt(info[1]);
			billingCode = info[2];
		}
	}
	
	public int getPurchaseType() {
		return purchaseType;
	}
	
	public int getFeeChannel() {
		return feeChannel;
	}
	
	public String getBillingCode() {
		return billingCode;
	}
	
	public int getPayPosition() {
		return payPosition;
	}
	
	public void setPayPosition(int payPosition) {
		this.payPosition = payPosition;
	}
	
	public boolean getSaveFlag() {
		return saveFlag;
	}
	
	public void setSaveFlag(boolean saveFlag) {
		this.saveFlag = saveFlag;
	}
}
