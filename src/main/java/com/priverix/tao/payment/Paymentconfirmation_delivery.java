/*
 * Adds or edits one address. When editing, the fields are filled from the parcel, and the area
 * comes only from Paymentconfirmation_areaselection (request 2). Save checks the four fields and
 * posts the form to ADDRESS_SAVE_URL, with DeliveryHandler receiving tag 1.
 */
package com.priverix.tao.payment;

import java.net.URLEncoder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;

/**
 * Adds a delivery address, or edits the Parcelable "address" when "have" is true. Saved (tag 1),
 * it returns result 1.
 */
public class Paymentconfirmation_delivery extends BaseActivity implements View.OnClickListener {
	EditText nameEdit;
	EditText phoneEdit;
	EditText areaEdit;
	EditText detailEdit;
	/**
	 * Non-null only when editing, and its contactId then goes along with the save.
	 */
	Orderaddress editing;
	/**
	 * Ids of the picked area, empty until one is chosen or copied from the edited address.
	 */
	String cityId = "";
	String areaId = "";
	Handler handler = new DeliveryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentconfirmation_delivery);
		nameEdit = (EditText) findViewById(R.id.delivery_name);
		phoneEdit = (EditText) findViewById(R.id.delivery_phone);
		areaEdit = (EditText) findViewById(R.id.delivery_area);
		detailEdit = (EditText) findViewById(R.id.delivery_detail);
		// With "have" true the caller must also pass the "address" extra, since its fields are
		// read at once.
		if (getIntent().getBooleanExtra("have", false)) {
			editing = (Orderaddress) getIntent().getParcelableExtra("address");
			nameEdit.setText(editing.contactName);
			phoneEdit.setText(editing.phoneNum);
			areaEdit.setText(editing.areaName);
			detailEdit.setText(editing.address);
			cityId = editing.cityId;
			areaId = editing.areaId;
		}
		// The area is picked from the region list, which answers its name and ids.
		areaEdit.setFocusable(false);
		areaEdit.setOnClickListener(this);
		findViewById(R.id.delivery_save).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delivery_area) {
			startActivityForResult(new Intent(this, Paymentconfirmation_areaselection.class), 2);
			return;
		}
		// Back is the only other view wired here, so anything that is neither area nor save closes
		// the page.
		if (v.getId() != R.id.delivery_save) {
			finish();
			return;
		}
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String area = areaEdit.getText().toString().trim();
		String detail = detailEdit.getText().toString().trim();
		// All four fields must be non-blank after trimming; cityId and areaId are not checked
		// here.
		if (name.equals("") || phone.equals("") || area.equals("") || detail.equals("")) {
			showToast("请填写完整的收货地址");
			return;
		}
		// Name and detail are URL-encoded with the platform default charset, while phone and area
		// name are sent as typed.
		String params = "contact_name=" + URLEncoder.encode(name) + "&phone_num=" + phone + "&area_name=" + area
				+ "&address=" + URLEncoder.encode(detail)
				+ "&city_id=" + cityId + "&area_id=" + areaId;
		// contact_id is sent only for an address being edited.
		if (editing != null)
			params += "&contact_id=" + editing.contactId;
		showLoading("正在保存");
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.ADDRESS_SAVE_URL, params, null, 1, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1 from the area picker counts; backing out keeps the current area text and
		// ids.
		if (requestCode == 2 && resultCode == 1) {
			areaEdit.setText(data.getStringExtra("area_name"));
			cityId = data.getStringExtra("city_id");
			areaId = data.getStringExtra("area_id");
		}
	}
}
