/*
 * Shows the four-field application form and posts it to LOSSES_APPLY. onClick drops fast repeat
 * taps, then either finishes or runs submitForm. submitForm trims the fields, stops at the first
 * empty one with a toast, and otherwise shows a loading dialog and posts URL-encoded form data
 * with tag 1. LossesHandler, bound to this activity, handles the reply.
 */
package com.priverix.tao.losses;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

import java.net.URLEncoder;

/**
 * The pay-on-account (淘淘代付) application, opened from the "去申请" button of link type 11 when
 * the user's guazhang flag is neither 1 (enabled) nor 2 (pending). Like the purchase requisition
 * beside it, the fields are checked in order and the first empty one is toasted; the reply
 * (tag 1) closes the screen on status 1 and marks the application pending review.
 */
public class Losses_requisition extends BaseActivity implements View.OnClickListener {
	EditText companyNameEdit;
	EditText companyAddressEdit;
	EditText contactNameEdit;
	EditText phoneEdit;
	/**
	 * Created in the field initialiser, so it binds to the thread constructing the activity and
	 * keeps a reference to this activity for the reply.
	 */
	Handler handler = new LossesHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.losses_requisition);
		((TextView) findViewById(R.id.title)).setText("淘淘代付申请");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);
		companyNameEdit = (EditText) findViewById(R.id.company_name);
		companyAddressEdit = (EditText) findViewById(R.id.company_address);
		contactNameEdit = (EditText) findViewById(R.id.contact_name);
		phoneEdit = (EditText) findViewById(R.id.phone);
	}

	private void submitForm() {
		// Trimming means a field holding only spaces counts as empty.
		String companyName = companyNameEdit.getText().toString().trim();
		String companyAddress = companyAddressEdit.getText().toString().trim();
		String contactName = contactNameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// Only the first missing field is reported. With the company name filled and the address
		// blank, the toast asks for the address even when the later fields are blank too.
		if (companyName.equals("")) {
			showToast("请输入公司名称");
		} else if (companyAddress.equals("")) {
			showToast("请输入公司地址");
		} else if (contactName.equals("")) {
			showToast("请输入联系人");
		} else if (phone.equals("")) {
			showToast("请输入联系电话");
		} else {
			// The loading dialog stays up until LossesHandler dismisses it when the reply arrives.
			showLoadingDialog("请稍候");
			// Each value is URL-encoded so spaces, ampersands and Chinese text survive in the form
			// body. Tag 1 is the value LossesHandler checks.
			HttpRequester.getInstance(context).postJsonWithTag(ApiConfig.LOSSES_APPLY,
					"company_name=" + URLEncoder.encode(companyName) + "&company_address="
							+ URLEncoder.encode(companyAddress) + "&contact_name=" + URLEncoder.encode(contactName)
							+ "&phone=" + URLEncoder.encode(phone), null, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		// When ToastUtils.isFastDoubleClick reports a fast repeat, the tap is ignored for both
		// buttons.
		if (ToastUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.button:
			submitForm();
			break;
		}
	}
}
