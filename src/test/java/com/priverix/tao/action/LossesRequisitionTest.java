/*
 * Drives the Losses_requisition form end to end against the TaoServer. open() starts the form the
 * way LossesRequestListener's positive button does, and fill() types values into the four fields
 * in a fixed order. The tests then check the stored row, the user's is_guazhang value on the
 * server and the local UserPrefs flag. setUp logs in user 13800000000 with is_guazhang set to 0.
 * tearDown waits for pending work with settle, logs out, and sets is_guazhang back to 1 and the
 * local flag to 0, so every test starts from the same state.
 */
package com.priverix.tao.action;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.losses.Losses_requisition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taoserver.TaoServer;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LossesRequisitionTest {
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login("13800000000");
		server.store.user("13800000000").put("is_guazhang", 0);
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
		server.store.user("13800000000").put("is_guazhang", 1);
		UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuazhangFlag(0);
	}

	/** Opens the form as the "去申请" button of link type 11 does. */
	static Losses_requisition open() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener only looks at the button id, so a DialogInterface whose cancel and dismiss
		// do nothing is enough.
		new LossesRequestListener(home).onClick(new DialogInterface() {
			public void cancel() {
			}

			public void dismiss() {
			}
		}, DialogInterface.BUTTON_POSITIVE);
		// The Intent the listener started is replayed to build the form, so the form receives
		// exactly the extras the listener put in.
		Intent started = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(Losses_requisition.class, started).setup().get();
	}

	/**
	 * Passing fewer than four values leaves the later fields as they are; passing more than four
	 * overruns ids and throws.
	 */
	static void fill(Activity a, String... values) {
		int[] ids = { R.id.company_name, R.id.company_address, R.id.contact_name, R.id.phone };
		for (int i = 0; i < values.length; i++)
			((EditText) a.findViewById(ids[i])).setText(values[i]);
	}

	@Test
	public void appliesAndWaitsForReview() throws Exception {
		Losses_requisition a = open();
		fill(a, "淘淘贸易有限公司", "上海市徐汇区2号 & 3号", "李女士", "13900000000");
		// The list length taken before the tap is the index of the row the submission appends,
		// which is read back after the form finishes.
		JSONArray rows = server.store.list("losses_requisitions");
		int before = rows.length();
		tap(a.findViewById(R.id.button));
		// Submission runs asynchronously, and the form finishing is the sign that the server's
		// reply has been handled.
		TestServer.await(a::isFinishing);

		assertEquals("申请已提交，请等待审核", toast());
		JSONObject row = rows.getJSONObject(before);
		assertEquals("上海市徐汇区2号 & 3号", row.getString("company_address"));
		assertEquals("淘淘贸易有限公司", row.getString("company_name"));
		// A successful application moves is_guazhang from 0 to 2 both on the server and in
		// UserPrefs.
		assertEquals(2, server.store.user("13800000000").getInt("is_guazhang"));
		assertEquals(2, UserPrefs.getInstance(a).getGuazhangFlag());
	}

	@Test
	public void checksFieldsThenShowsRefusalsAndNetworkErrors() throws Exception {
		Losses_requisition a = open();
		String[] expected = { "请输入公司名称", "请输入公司地址", "请输入联系人", "请输入联系电话" };
		String[] values = { "公司", "地址", "联系人", "123" };
		// Iteration i fills only the first i fields, so the first empty field names the expected
		// message: for i = 0 nothing is filled and the company name message appears; for i = 2 the
		// name and address are filled and the contact message appears.
		for (int i = 0; i < expected.length; i++) {
			fill(a, java.util.Arrays.copyOf(values, i));
			tap(a.findViewById(R.id.button));
			assertEquals(expected[i], toast());
		}
		// With every field filled, the phone value "123" fails the format check.
		fill(a, values);
		tap(a.findViewById(R.id.button));
		TestServer.await(() -> "手机号码格式不正确".equals(toast()));

		// Pointing at a path the server does not serve makes the request fail, and the form shows
		// the network error toast; the finally block restores the real address for tearDown and
		// later tests.
		TestServer.pointAt(server.address() + "/missing");
		try {
			fill(a, "公司", "地址", "联系人", "13900000000");
			tap(a.findViewById(R.id.button));
			TestServer.await(() -> "网络连接异常，请稍候再试".equals(toast()));
		} finally {
			TestServer.pointAt(server.address());
		}
		// A failed submission leaves the form open and leaves is_guazhang at 0.
		assertFalse(a.isFinishing());
		assertEquals(0, server.store.user("13800000000").getInt("is_guazhang"));
	}
}
