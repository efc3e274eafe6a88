/*
 * Runs a purchase application form with three text fields, a use-count choice from a bottom menu
 * and four photo slots. Tapping a slot records its index in photoSlot and opens a reusable photo
 * dialog. The result comes back through onActivityResult, which uses photoSlot to route the file
 * path into setPhotoPath. submitForm validates the fields in order and posts them with the photos
 * as a form tagged 1, while onCreate requests the use-count options tagged 2. Both replies go to
 * ResponseHandler.
 */
package com.priverix.tao.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.BitmapUtil;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.StorageUtil;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Purchase_requisition extends BaseActivity implements
		View.OnClickListener {
	EditText companyAddressEdit;
	EditText emailEdit;
	EditText contactNameEdit;
	TextView useCountsView;

	ImageView idFrontImage;
	ImageView idBackImage;
	ImageView businessLicenseImage;
	ImageView orgCodeCertImage;
	String idFrontPath;
	String idBackPath;
	String businessLicensePath;
	String orgCodeCertPath;

	/**
	 * Options shown by the use-count menu. useCounts is the value submitted for that choice, while
	 * useCountsView's text only decides whether a choice was made.
	 */
	ArrayList useCountOptions = new ArrayList();
	Handler handler = new ResponseHandler(this);
	String useCounts = "";
	String pendingLabel = "";
	/**
	 * Index 0 to 3 of the slot whose photo is being picked. It must stay set until
	 * onActivityResult runs.
	 */
	int photoSlot = 0;
	Dialog photoDialog;
	
	/**
	 * Builds and shows a bottom-anchored dialog that lists options through a MenuAdapter. A row
	 * tap goes to DialogItemClickListener along with the callback and the dialog. Options must be
	 * HashMaps with a "value" key, as MenuAdapter requires.
	 */
	public static Dialog showMenuDialog(Context context, String title, ArrayList options, OnPickedListener callback) {
        Dialog dialog = new Dialog(context, R.style.DataSheet);
        LinearLayout container = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alert_dialog_menu_layout1, null);

        ListView listView = (ListView) container.findViewById(R.id.content_list);
        final MenuAdapter menuAdapter = new MenuAdapter(context, options);
        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(new DialogItemClickListener(menuAdapter, callback, dialog));

        // A 2000 px minimum width stretches the sheet across the window.
        container.setMinimumWidth(2000);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        // Gravity BOTTOM takes effect by passing the changed attributes back to the dialog.
        dialog.onWindowAttributesChanged(attrs);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(container);
        dialog.show();
        return dialog;
    }
	
	private void showPhotoPicker(String filename, int slot) {
		photoSlot = slot;

		if (!StorageUtil.isExternalStorageMounted()) {
			showToast("未找到存储卡");
		}

		// The dialog is built once, and btn3 keeps its first listener. The two pick buttons get
		// fresh listeners on each call because the file name differs per slot.
		if (photoDialog == null) {
			photoDialog = new Dialog(context);
			photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			photoDialog.setCanceledOnTouchOutside(true);
			photoDialog.setContentView(R.layout.imgdialog);
			photoDialog.findViewById(R.id.btn3).setOnClickListener(
					new CancelClickListener(this));

			Window w = photoDialog.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			w.setAttributes(lp);
		}
		photoDialog.findViewById(R.id.btn1).setOnClickListener(
				new PickImageClickListener(this, filename));
		photoDialog.findViewById(R.id.btn2).setOnClickListener(
				new CaptureImageClickListener(this, filename));

		photoDialog.show();
	}

	/**
	 * Files go in a TaoPhoto folder at the external storage root, which is created if missing. For
	 * example, "avtar2.png" yields a file URI ending in /TaoPhoto/avtar2.png.
	 */
	final Uri getPhotoUri(String filename) {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/TaoPhoto");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File f = new File(dir, filename);
		return Uri.fromFile(f);

	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns, so nothing
	 * is sent until every check passes.
	 */
	private void submitForm() {
		HashMap params = new HashMap();
		params.put("type", "1");

		String tmpString = companyAddressEdit.getText().toString().trim();
		if (tmpString.equals("")) {
			showToast("请输入公司地址");
			return;
		}
		params.put("company_address", tmpString);

		tmpString = emailEdit.getText().toString().trim();
		if (tmpString.equals("")) {
			showToast("请输入邮箱");
			return;
		}
		params.put("email", tmpString);

		tmpString = contactNameEdit.getText().toString().trim();
		if (!tmpString.equals("")) {
			params.put("contact_name", tmpString);
		} else {
			showToast("请输入联系人");
			return;
		}

		tmpString = useCountsView.getText().toString().trim();
		if (!tmpString.equals("")) {
			params.put("use_counts", useCounts);
		} else {
			showToast("请选择使用次数");
			return;
		}

		// The front ID, business license and organization code photos are required. The back ID
		// photo is not sent.
		if (idFrontPath == null) {
			showToast("请选择身份证正面照");
			return;
		}

		if (businessLicensePath == null) {
			showToast("请选择营业执照");
			return;
		}

		if (orgCodeCertPath == null) {
			showToast("请选择组织机构代码证");
			return;
		}

		// Paths are passed to postForm in this order: front ID, license, organization code.
		ArrayList paths = new ArrayList();
		paths.add(idFrontPath);
		paths.add(businessLicensePath);
		paths.add(orgCodeCertPath);

		showLoadingDialog("请稍候");
		HttpRequester.getInstance(context).postForm(ApiConfig.PURCHASE_APPLY, paths,
				params, 1, handler);
	}

	/**
	 * Shows a 100 by 100 scaled preview in the slot's image view and keeps the path for
	 * submission. A slot outside 0 to 3 is ignored.
	 */
	private void setPhotoPath(String path) {
		switch (photoSlot) {
		case 0:
			idFrontImage.setImageBitmap(BitmapUtil.loadScaledBitmap(path, 100,
					100));
			idFrontPath = path;
			break;
		case 1:
			idBackImage.setImageBitmap(BitmapUtil.loadScaledBitmap(path, 100,
					100));
			idBackPath = path;
			break;
		case 2:
			businessLicenseImage.setImageBitmap(BitmapUtil.loadScaledBitmap(
					path, 100, 100));
			businessLicensePath = path;
			break;
		case 3:
			orgCodeCertImage.setImageBitmap(BitmapUtil.loadScaledBitmap(path,
					100, 100));
			orgCodeCertPath = path;
			break;
		}
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// For request code 10, the returned content URI is resolved to a file path through the
		// MediaStore DATA column. A null or empty cursor leaves the slot unchanged.
		case 10:
			if (resultCode == RESULT_OK) {

				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor2 = managedQuery(data.getData(), proj, null, null,
						null);
				if (cursor2 != null) {
					int column_index = cursor2
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor2.getCount() > 0 && cursor2.moveToFirst()) {
						String path = cursor2.getString(column_index);
						setPhotoPath(path);
					}
				}
			}
			break;
		// For request code 11, the file is read from the slot's fixed name, the same one onClick
		// gave showPhotoPicker; for example, slot 1 reads avtar1.png.
		case 11:
			if (resultCode == RESULT_OK) {
				switch (photoSlot) {
				case 0:
					setPhotoPath(getPhotoUri("avtar0.png").getPath());
					break;
				case 1:
					setPhotoPath(getPhotoUri("avtar1.png").getPath());
					break;
				case 2:
					setPhotoPath(getPhotoUri("avtar2.png").getPath());
					break;
				case 3:
					setPhotoPath(getPhotoUri("avtar3.png").getPath());
					break;
				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if(ToastUtils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Opens the bottom menu over useCountOptions, and the choice goes to PickerCallback.
		case R.id.use_counts:
			Purchase_requisition.showMenuDialog(context, "", useCountOptions,
					new PickerCallback(this));
			break;
		// Image views img1 to img4 map to slots 0 to 3 and to the file names avtar0.png to
		// avtar3.png.
		case R.id.img1:
			showPhotoPicker("avtar0.png", 0);
			break;
		case R.id.img2:
			showPhotoPicker("avtar1.png", 1);
			break;
		case R.id.img3:
			showPhotoPicker("avtar2.png", 2);
			break;
		case R.id.img4:
			showPhotoPicker("avtar3.png", 3);
			break;

		case R.id.button:
			submitForm();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_requisition);

		TextView titleTextview = (TextView) findViewById(R.id.title);
		titleTextview.setText("采购申请");
		View backButton = findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		companyAddressEdit = (EditText) findViewById(R.id.company_address);
		emailEdit = (EditText) findViewById(R.id.email);
		contactNameEdit = (EditText) findViewById(R.id.contact_name);
		useCountsView = (TextView) findViewById(R.id.use_counts);

		findViewById(R.id.button).setOnClickListener(this);

		idFrontImage = (ImageView) findViewById(R.id.img1);
		idBackImage = (ImageView) findViewById(R.id.img2);
		businessLicenseImage = (ImageView) findViewById(R.id.img3);
		orgCodeCertImage = (ImageView) findViewById(R.id.img4);

		idFrontImage.setOnClickListener(this);
		idBackImage.setOnClickListener(this);
		businessLicenseImage.setOnClickListener(this);
		orgCodeCertImage.setOnClickListener(this);

		useCountsView.setOnClickListener(this);
		// Loads the use-count options, and the reply is delivered to handler with tag 2.
		HttpRequester.getInstance(context).postJsonWithTag(
				ApiConfig.OPTION_LIST,
				"type=5", null, 2, handler);
	}
}
