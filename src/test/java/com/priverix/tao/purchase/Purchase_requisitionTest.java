/*
 * Tests the purchase requisition form, which the seed user fills in with is_manager set to 0. The
 * form takes a company address, an email, a contact, a use count from a bottom sheet and three
 * photos. The helpers open the form once its three use-count options exist, pick a count, and play
 * the camera's reply by writing a small PNG to the file the camera intent names. The tests cover
 * the order of the field checks, a failed upload that keeps the screen open, a paid choice that
 * finishes and opens MoneyPayment, and a free choice that leaves the user waiting for review with
 * is_manager 2. tearDown sets is_manager back to 1.
 */
package com.priverix.tao.purchase;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.payment.MoneyPayment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import taoserver.TaoServer;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Purchase_requisitionTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// External storage reads as mounted in every test here. The camera steps write to the file
		// path that the activity puts in the camera intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		// The form is tested from is_manager 0; the free-choice submit turns it into 2, and
		// tearDown restores 1.
		server.store.user("13800000000").put("is_manager", 0);
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
		server.store.user("13800000000").put("is_manager", 1);
	}

	static Purchase_requisition open() throws Exception {
		Purchase_requisition a = Robolectric.buildActivity(Purchase_requisition.class, new Intent()).setup().get();
		// Waits for all three use-count options, so pickUseCount always finds the position it
		// clicks.
		TestServer.await(() -> a.useCountOptions.size() == 3);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks the use count at position from the bottom sheet. */
	static void pickUseCount(Purchase_requisition a, int position) throws Exception {
		// use_counts opens a bottom sheet whose content_list holds the options. In these tests,
		// position 0 leads to review without payment and position 1 to a paid application.
		tap(a.findViewById(R.id.use_counts));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, position, 0);
	}

	/** Taps the photo slot, chooses the camera and answers as the camera app does. */
	static void takePhoto(Purchase_requisition a, int slot) throws Exception {
		tap(a.findViewById(slot));
		// photoDialog's btn2 chooses the camera; btn1 chooses the gallery.
		tap(a.photoDialog.findViewById(R.id.btn2));
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The camera request uses code 11, and the gallery request uses 10.
		assertEquals(11, camera.requestCode);
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes an 8 by 8 PNG
		// there, as a camera app would.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		// RESULT_OK comes with null data, as from a camera that wrote to EXTRA_OUTPUT, so the
		// image exists only in the file.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void appliesWithThreePhotosAndOpensPaymentForAPaidChoice() throws Exception {
		Purchase_requisition a = open();
		type(a, R.id.company_address, "上海市浦东新区1号");
		type(a, R.id.email, "buyer@example.com");
		type(a, R.id.contact_name, "王先生");
		pickUseCount(a, 1);
		// Position 1 shows "50次" (50 uses) and is sent as use_counts "2", as the stored row shows
		// below.
		assertEquals("50次", a.useCountsView.getText().toString());

		// The gallery is offered too: a PNG picker answering request 10.
		tap(a.findViewById(R.id.img1));
		tap(a.photoDialog.findViewById(R.id.btn1));
		// The gallery request is checked but never answered; img1 gets its photo from the camera
		// below.
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/png", gallery.intent.getType());
		assertEquals(10, gallery.requestCode);

		takePhoto(a, R.id.img1);
		takePhoto(a, R.id.img3);
		takePhoto(a, R.id.img4);
		// rows is read again after the submit, and the new requisition is the row at index before.
		JSONArray rows = server.store.list("requisitions");
		int before = rows.length();
		tap(a.findViewById(R.id.button));
		TestServer.await(a::isFinishing);

		JSONObject row = rows.getJSONObject(before);
		assertEquals("上海市浦东新区1号", row.getString("company_address"));
		assertEquals("2", row.getString("use_counts"));
		assertEquals("buyer@example.com", row.getString("email"));
		// Each photo field starts with its file name. Slot img1 is stored as avtar0.png in
		// avatar0, and img3 as avtar3.png in avatar2.
		assertEquals("avtar0.png", row.getString("avatar0").split(" ")[0]);
		assertEquals("avtar3.png", row.getString("avatar2").split(" ")[0]);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(MoneyPayment.class.getName(), pay.getComponent().getClassName());
		// The type extra is "21:order_id:P" plus the new row's id, and the toast asks for a 100.0
		// service fee.
		assertEquals("21:order_id:P" + row.getInt("id"), pay.getStringExtra("type"));
		assertEquals("申请已提交，请支付100.0元服务费", toast());
	}

	@Test
	public void checksFieldsInOrderAndReportsAFailedUpload() throws Exception {
		Purchase_requisition a = open();
		// One toast per tap, in the order the form checks its fields: company address, email,
		// contact, use count, then the front photo of the ID card.
		String[] expected = { "请输入公司地址", "请输入邮箱", "请输入联系人", "请选择使用次数", "请选择身份证正面照" };
		int[] fields = { R.id.company_address, R.id.email, R.id.contact_name };
		for (int i = 0; i < expected.length; i++) {
			tap(a.findViewById(R.id.button));
			assertEquals(expected[i], toast());
			// After each toast the loop fills only that field: "x" for the first three and
			// position 0 for the use count. Each tap then reaches the next check. At i 4 nothing
			// is filled, and the photos follow.
			if (i < fields.length)
				type(a, fields[i], "x");
			else if (i == 3)
				pickUseCount(a, 0);
		}
		// Photos are checked in slot order img1, img3, img4, with toasts asking for the business
		// licence and then the organization code certificate.
		takePhoto(a, R.id.img1);
		tap(a.findViewById(R.id.button));
		assertEquals("请选择营业执照", toast());
		takePhoto(a, R.id.img3);
		tap(a.findViewById(R.id.button));
		assertEquals("请选择组织机构代码证", toast());
		takePhoto(a, R.id.img4);

		// The failed upload toasts a network error and keeps the screen open with every field
		// still filled, so the tap after finally resends the same form.
		TestServer.pointAt(server.address() + "/missing");
		try {
			tap(a.findViewById(R.id.button));
			TestServer.await(() -> "网络连接异常，请稍候再试".equals(toast()));
			assertFalse(a.isFinishing());
		} finally {
			TestServer.pointAt(server.address());
		}
		// A free choice is only kept for review: no payment, the screen stays.
		tap(a.findViewById(R.id.button));
		TestServer.await(() -> "申请已提交，请等待审核".equals(toast()));
		assertFalse(a.isFinishing());
		// Position 0 needs no payment: the server sets is_manager to 2 and the screen stays open.
		assertEquals(2, server.store.user("13800000000").getInt("is_manager"));
	}
}
