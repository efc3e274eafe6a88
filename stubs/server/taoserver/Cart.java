package taoserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's cart: rows {username, aid, qty, goods_attr}. */
class Cart {
	static void register(TaoServer server) {
		Store store = server.store;
		server.on("cart_count.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			int count = 0;
			JSONArray rows = store.list("carts");
			for (int i = 0; i < rows.length(); i++)
				if (rows.getJSONObject(i).getString("username").equals(r.user.getString("username")))
					count += rows.getJSONObject(i).getInt("qty");
			return TaoServer.ok("").put("content", count);
		});
	}
}
