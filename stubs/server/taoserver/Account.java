// Stand-in of the app's server, run here in its place.
// This part serves the start-up config, login and the update check.
package taoserver;

import org.json.JSONObject;

/** Start-up config, login, update check. */
class Account {
	static void register(TaoServer server) {
		Store store = server.store;
		// The start-up config: the addresses of the API, the images and the payment notices.
		server.on("config.php", r -> TaoServer.ok("").put("app_ip", server.address())
				.put("res_ip", server.address()).put("ups_ip", server.address()));
		server.on("login.php", r -> {
			JSONObject user = store.user(r.param("username", ""));
			if (user == null || !user.getString("password").equals(r.param("password", "")))
				return TaoServer.fail("用户名或密码错误");
			return new JSONObject().put("status", "1").put("info", "登录成功").put("is_first_login", "0")
					.put("is_manager", user.optInt("is_manager")).put("token", store.login(user.getString("username")))
					.put("alias", user.optString("alias")).put("avatar", user.optString("avatar"));
		});
		server.on("update.php", r -> TaoServer.ok("").put("version", store.data.getJSONObject("update").getString("version"))
				.put("url", store.data.getJSONObject("update").getString("url"))
				.put("is_qiangzhi_update", store.data.getJSONObject("update").getString("is_qiangzhi_update")));
	}
}
