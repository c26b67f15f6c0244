/*
 * Carries one billing order together with whether it was paid; both are fixed at construction,
 * since no member changes them later.
 */
package com.renmenex.framework;

import com.renmenex.utility.JellyOrder;

/**
 * An order and whether it was paid.
 */
final class PayResult {
	private JellyOrder order;
	private boolean success;
	
	PayResult(JellyOrder order, boolean success) {
		this.order = order;
		this.success = success;
	}
	
	JellyOrder getOrder() {
		return order;
	}
	
	boolean isSuccess() {
		return success;
	}
}
