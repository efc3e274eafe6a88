// Stand-in of the app's server, run here in its place.
// This part serves registration, password reset, logout, passwords, feedback, nickname and addresses.
package taoserver;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's own work: SMS codes (logged, as a real server would text them), registration,
 * password reset, login and pay passwords, QQ login, logout, feedback, nickname, addresses and the
 * update's file. Codes are kept in sms_codes by phone; addresses in addresses; feedback in feedback.
 */
class Members {
	static final Random random = new Random();

	static void register(TaoServer server) {
		Store store = server.store;
		server.on("phone_check.php", r -> store.user(r.param("phone", "")) != null
				? TaoServer.ok("该手机号已注册") : TaoServer.fail("该手机号未注册"));
		server.on("sms_code.php", r -> {
			String type = r.param("type", "");
			String phone = r.param("phone", "");
			if (type.equals("password") || type.equals("pay")) {
				if (r.user == null)
					return TaoServer.fail("请先登录");
				phone = r.user.getString("username");
			} else if (!phone.matches("1\\d{10}"))
				return TaoServer.fail("请输入正确的手机号");
			else if (type.equals("register") && store.user(phone) != null)
				return TaoServer.fail("该手机号已注册");
			else if (type.equals("reset") && store.user(phone) == null)
				return TaoServer.fail("该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes(store).put(phone, code);
			System.out.println("SMS to " + phone + ": 您的验证码是" + code);
			return TaoServer.ok("验证码已发送");
		});
		server.on("code_verify.php", r -> codeMatches(store, r.param("phone", ""), r.param("code", ""))
				? TaoServer.ok("验证成功") : TaoServer.fail("验证码错误"));
		server.on("register.php", r -> {
			String phone = r.param("username", "");
			if (store.user(phone) != null)
				return TaoServer.fail("该手机号已注册");
			if (!codeMatches(store, phone, r.param("code", "")))
				return TaoServer.fail("验证码错误");
			if (r.param("password", "").isEmpty())
				return TaoServer.fail("请输入密码");
			store.list("users").put(new JSONObject().put("username", phone).put("password", r.param("password"))
					.put("alias", phone).put("avatar", "").put("is_manager", 0).put("is_guazhang", 0)
					.put("jifen", 0).put("balance", 0.0));
			codes(store).remove(phone);
			return TaoServer.ok("注册成功");
		});
		server.on("password_reset.php", r -> {
			String phone = r.param("phone", "");
			JSONObject user = store.user(phone);
			if (user == null)
				return TaoServer.fail("该手机号未注册");
			if (!codeMatches(store, phone, r.param("code", "")))
				return TaoServer.fail("验证码错误");
			user.put("password", r.param("password", ""));
			codes(store).remove(phone);
			return TaoServer.ok("密码已重置，请登录");
		});
		server.on("password_set.php", r -> setPassword(store, r, "password", "密码修改成功，请重新登录"));
		server.on("pay_password_set.php", r -> setPassword(store, r, "pay_password", "支付密码设置成功"));
		server.on("qq_login.php", r -> {
			JSONObject user = store.find("users", "qq_openid", r.param("openid", ""));
			if (user == null || r.param("openid", "").isEmpty())
				return TaoServer.fail("该QQ尚未绑定账号");
			return new JSONObject().put("status", "1").put("info", "登录成功").put("is_first_login", "0")
					.put("username", user.getString("username")).put("is_manager", user.optInt("is_manager"))
					.put("token", store.login(user.getString("username"))).put("alias", user.optString("alias"))
					.put("avatar", user.optString("avatar"));
		});
		server.on("logout.php", r -> {
			if (r.user == null)
				return TaoServer.fail("未登录");
			store.logout(r.header("token"));
			return TaoServer.ok("注销成功");
		});
		server.on("feedback.php", r -> {
			if (r.param("feedback_address", "").isEmpty() || r.param("feedback_content", "").isEmpty())
				return TaoServer.fail("请填写联系方式和反馈意见");
			r.decode("feedback_address", "feedback_content");
			store.list("feedback").put(new JSONObject().put("username", r.user == null ? "" : r.user.getString("username"))
					.put("contact", r.param("feedback_address")).put("content", r.param("feedback_content")));
			return TaoServer.ok("感谢您的反馈！");
		});
		server.on("user_update.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			r.decode("value");
			if (!r.param("type", "").equals("alias") || r.param("value", "").isEmpty())
				return TaoServer.fail("修改失败");
			r.user.put("alias", r.param("value"));
			return TaoServer.ok("修改成功");
		});
		server.on("address_list.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONArray mine = new JSONArray();
			JSONArray rows = store.list("addresses");
			for (int i = 0; i < rows.length(); i++)
				if (rows.getJSONObject(i).getString("username").equals(r.user.getString("username")))
					mine.put(rows.getJSONObject(i));
			return TaoServer.ok("").put("my_contact", mine);
		});
		server.on("address_save.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			r.decode("contact_name", "address");
			for (String field : new String[] { "contact_name", "phone_num", "area_name", "address" })
				if (r.param(field, "").isEmpty())
					return TaoServer.fail("请填写完整的收货地址");
			JSONObject row = store.find("addresses", "contact_id", r.param("contact_id", "-"));
			if (row == null || !row.getString("username").equals(r.user.getString("username"))) {
				row = new JSONObject().put("contact_id", String.valueOf(store.nextId()))
						.put("username", r.user.getString("username"));
				store.list("addresses").put(row);
			}
			for (String field : new String[] { "contact_name", "phone_num", "area_name", "address", "city_id", "area_id" })
				row.put(field, r.param(field, ""));
			return TaoServer.ok("地址已保存");
		});
		// The update's file, at the url that update.php names.
		server.on("download/tao.apk", r -> "not a real package");
	}

	static JSONObject codes(Store store) throws org.json.JSONException {
		if (!store.data.has("sms_codes"))
			store.data.put("sms_codes", new JSONObject());
		return store.data.getJSONObject("sms_codes");
	}

	static boolean codeMatches(Store store, String phone, String code) throws org.json.JSONException {
		return !code.isEmpty() && code.equals(codes(store).optString(phone));
	}

	static JSONObject setPassword(Store store, TaoServer.Request r, String field, String done) throws Exception {
		if (r.user == null)
			return TaoServer.fail("请先登录");
		String phone = r.user.getString("username");
		if (!codeMatches(store, phone, r.param("code", "")))
			return TaoServer.fail("验证码错误");
		if (r.param(field, "").isEmpty())
			return TaoServer.fail("请输入密码");
		r.user.put(field, r.param(field));
		codes(store).remove(phone);
		return TaoServer.ok(done);
	}
}
