package com.u8.sdk;

/**
 * The outcome of an order, handed to the listener.
 */
public class PayResult {
	/**
	 * The only code defined here. U8Pay reports every order with it.
	 */
	public static final int NOT_PAID = 11;

	private final int code;
	private final String orderID;

	public PayResult(int code, String orderID) {
		this.code = code;
		this.orderID = orderID;
	}

	public int getCode() {
		return code;
	}

	public String getOrderID() {
		return orderID;
	}
}
