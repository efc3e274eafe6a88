/*
 * Loads the address list through AddressListHandler, and loads it again whenever a child page
 * returns result 1.
 */
package com.priverix.tao.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;

/**
 * The user's delivery addresses (tag 1). Each row's edit button, and the add button, open
 * Paymentconfirmation_delivery; the list reloads when it saves. Unless "onItemable" is false, a
 * tap on a row returns that address (result 1, extra "address").
 */
public class paymentconfirmation_admin extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Row positions index this list, so it must match what the adapter shows.
	 */
	ArrayList<Orderaddress> addresses = new ArrayList<Orderaddress>();
	DeliveryAddressAdapter adapter;
	ListView addressListView;
	Handler handler = new AddressListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentconfirmation_admin);
		addressListView = (ListView) findViewById(R.id.address_list);
		// The extra defaults to true, so only an explicit false leaves rows without selection.
		if (getIntent().getBooleanExtra("onItemable", true))
			addressListView.setOnItemClickListener(this);
		findViewById(R.id.address_add).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadAddresses();
	}

	void loadAddresses() {
		showLoading("正在加载");
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.ADDRESS_LIST_URL, "", null, 1, handler);
	}

	@Override
	public void onClick(View v) {
		// Add opens the editor with request 1, and every other wired view (back) closes the page.
		if (v.getId() == R.id.address_add)
			startActivityForResult(new Intent(this, Paymentconfirmation_delivery.class), 1);
		else
			finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Orderaddress is Parcelable, so the whole address travels in the result.
		intent.putExtra("address", addresses.get(position));
		setResult(1, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning 1 triggers a reload, which shows
		// the loading dialog again.
		if (resultCode == 1)
			loadAddresses();
	}
}
