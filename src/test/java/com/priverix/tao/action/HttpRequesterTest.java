package com.priverix.tao.action;

import android.Manifest;
import android.app.Application;
import android.os.Message;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.TestServer;
import com.priverix.tao.config.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
	Application app;
	HttpRequester requester;
	TestServer.Recorder handler = new TestServer.Recorder();
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
		requester = new HttpRequester(app);
		BaseApplication.token = null;
	}

	@After
	public void tearDown() {
		BaseApplication.token = null;
	}

	String logIn() throws Exception {
		requester.postJsonWithTag("login.php", "username=13800000000&password=" + PasswordEncoder.encode("123456"),
				null, 7, handler);
		Message msg = handler.next();
		assertEquals(7, msg.arg1);
		assertEquals(200, msg.arg2);
		assertEquals(String.valueOf(msg.obj), "1", ((JSONObject) msg.obj).getString("status"));
		return ((JSONObject) msg.obj).getString("token");
	}

	@Test
	public void formPostCarriesTheTokenThatTheLoginGave() throws Exception {
		requester.postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 3, handler);
		JSONObject reply = (JSONObject) handler.next().obj;
		assertEquals(0, reply.getInt("status"));

		BaseApplication.token = logIn();
		requester.postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 3, handler);
		Message msg = handler.next();
		assertEquals(3, msg.arg1);
		assertEquals(1, ((JSONObject) msg.obj).getInt("status"));
		int rows = 0;
		for (int i = 0; i < server.store.list("carts").length(); i++)
			if (server.store.list("carts").getJSONObject(i).getString("username").equals("13800000000"))
				rows += server.store.list("carts").getJSONObject(i).getInt("qty");
		assertEquals(rows, ((JSONObject) msg.obj).getInt("content"));
	}

	@Test
	public void wrongPasswordGivesTheServersInfo() throws Exception {
		requester.postJsonWithTag("login.php", "username=13800000000&password=x", null, 0, handler);
		JSONObject reply = (JSONObject) handler.next().obj;
		assertEquals("0", reply.getString("status"));
		assertEquals("用户名或密码错误", reply.getString("info"));
	}

	@Test
	public void getRequestsDeliverTheParsedReply() throws Exception {
		requester.getJson(ApiConfig.UPDATE_URL, null, 4, handler);
		Message msg = handler.next();
		assertEquals(4, msg.arg1);
		assertEquals(200, msg.arg2);
		assertEquals(server.store.data.getJSONObject("update").getString("version"), ((JSONObject) msg.obj).getString("version"));

		requester.postJson("config.php", null, 5, handler);
		msg = handler.next();
		assertEquals(5, msg.arg1);
		assertEquals(server.address(), ((JSONObject) msg.obj).getString("app_ip"));
	}

	@Test
	public void multipartFormCarriesFieldsAndFiles() throws Exception {
		BaseApplication.token = logIn();
		ArrayList files = new ArrayList();
		for (int i = 0; i < 3; i++) {
			File file = new File(app.getCacheDir(), "avtar" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(new byte[] { 1, 2, 3, (byte) i });
			}
			files.add(file.getAbsolutePath());
		}
		HashMap fields = new HashMap();
		fields.put("type", "1");
		fields.put("company_address", "上海市");
		fields.put("contact_name", "张三");
		fields.put("use_counts", "3");
		requester.postForm(ApiConfig.PURCHASE_APPLY, files, fields, 1, handler);
		Message msg = handler.next();
		assertEquals(1, msg.arg1);
		assertEquals(200, msg.arg2);
		assertEquals(1, ((JSONObject) msg.obj).getInt("status"));
		JSONArray rows = server.store.list("requisitions");
		JSONObject row = rows.getJSONObject(rows.length() - 1);
		assertEquals("上海市", row.getString("company_address"));
		assertEquals("avtar2.png (4 bytes)", row.getString("avatar2"));
	}

	@Test
	public void unknownPathGivesItsStatusAndNoReply() throws Exception {
		requester.postJsonWithTag("nothing.php", "", null, 2, handler);
		Message msg = handler.next();
		assertEquals(404, msg.arg2);
		assertNull(msg.obj);
	}

	@Test
	public void unreachableServerGives500ForPostAnd0ForGet() throws Exception {
		TestServer.pointAt("http://127.0.0.1:1");
		requester.postJsonWithTag(ApiConfig.CART_COUNT, "type=1", null, 1, handler);
		Message msg = handler.next();
		assertEquals(500, msg.arg2);
		assertNull(msg.obj);
		requester.getJson(ApiConfig.UPDATE_URL, null, 2, handler);
		assertEquals(0, handler.next().arg2);
	}
}
