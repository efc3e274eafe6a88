/*
 * Holds one named value with an integer type for a Paymentconfirmation.
 */
package com.priverix.tao.payment;

public class PaymentDetail {
	final Paymentconfirmation owner;
	String name;
	String value;
	int type;
	public PaymentDetail(Paymentconfirmation owner) {
		this.owner = owner;
	}
}
