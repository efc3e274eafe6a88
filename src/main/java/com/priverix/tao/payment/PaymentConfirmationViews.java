/*
 * Looks up the widgets of a payment confirmation screen once, from a given root view, and keeps
 * them in package-visible fields. The owning Paymentconfirmation can then fill and show them
 * without repeating findViewById. Every lookup happens in the constructor, so the root must
 * already hold the inflated layout.
 */
package com.priverix.tao.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.tao.R;

public class PaymentConfirmationViews {
	final Paymentconfirmation owner;
	TextView receiverTypeTitle;
	TextView receiverType;
	TextView addressTitle;
	TextView addressName;
	TextView addressArea;
	TextView address;
	TextView addressNumber;
	TextView noDataView;
	TextView timeTitle;
	TextView time;
	LinearLayout tradeInLayout;
	TextView tradeInButton;
	TextView tradeInText;
	LinearLayout receiverTypeLayout;
	LinearLayout timeLayout;
	RelativeLayout addressLayout;

	/**
	 * Each cast must match the widget class in the layout, or construction fails with
	 * ClassCastException. An id absent under target leaves its field null.
	 */
	public PaymentConfirmationViews(Paymentconfirmation owner, View target) {
		this.owner = owner;

		addressTitle = (TextView) target
				.findViewById(R.id.paymentconfirmation_address_title);
		addressLayout = (RelativeLayout) target
				.findViewById(R.id.paymentconfirmation_address_lt);
		addressName = (TextView) target
				.findViewById(R.id.paymentconfirmation_address_name);
		addressArea = (TextView) target
				.findViewById(R.id.paymentconfirmation_address_area);
		address = (TextView) target
				.findViewById(R.id.paymentconfirmation_address);
		addressNumber = (TextView) target
				.findViewById(R.id.paymentconfirmation_address_number);
		// no_data and timetv are unprefixed ids, so findViewById takes the first matching view it
		// meets under target.
		noDataView = (TextView) target.findViewById(R.id.no_data);
		timeTitle = (TextView) target
				.findViewById(R.id.paymentconfirmation_time_title);
		timeLayout = (LinearLayout) target
				.findViewById(R.id.paymentconfirmation_time_lt);
		time = (TextView) target.findViewById(R.id.timetv);
		receiverTypeLayout = (LinearLayout) target
				.findViewById(R.id.paymentconfirmation_receivertype_lt);
		receiverType = (TextView) target
				.findViewById(R.id.paymentconfirmation_receivertype);
		receiverTypeTitle = (TextView) target
				.findViewById(R.id.paymentconfirmation_receivertype_title);

		tradeInLayout = (LinearLayout) target
				.findViewById(R.id.trade_ins_lt);
		tradeInButton = (TextView) target
				.findViewById(R.id.trade_ins_btn);
		tradeInText = (TextView) target.findViewById(R.id.trade_ins_tv);
	}
}
