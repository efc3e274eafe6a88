// Stand-in of the app's server, run here in its place.
// This part serves the cart's count, adding to it, buying now and the cart page.
package taoserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's cart: rows {id, username, aid, subject, price, qty, goods_attr, goods_attr_id}. */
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
		// Adds "aid||qty" with its spec names and ids; a row of the same goods and spec grows.
		TaoServer.Endpoint add = r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String[] cart = r.param("cart", "").split("\\|\\|");
			JSONObject goods = store.find("goods", "aid", cart[0]);
			int qty = cart.length > 1 ? Integer.parseInt(cart[1].trim()) : 1;
			if (goods == null)
				return TaoServer.fail("商品不存在");
			if (qty < 1)
				return TaoServer.fail("数量有误");
			String attr = r.param("goods_attr", "");
			if (goods.getInt("is_guige") == 1 && attr.split("\\|").length < goods.getJSONArray("attr").length())
				return TaoServer.fail("请选择规格");
			addRow(store, r.user.getString("username"), goods, qty, attr, r.param("goods_attr_id", ""));
			return TaoServer.ok("已加入购物车");
		};
		server.on("cart_add.php", add);
		server.on("buy_now.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONObject goods = store.find("goods", "aid", r.param("aid", ""));
			if (goods == null)
				return TaoServer.fail("商品不存在");
			addRow(store, r.user.getString("username"), goods, 1, "", "");
			return TaoServer.ok("已加入购物车，请结算");
		});
		// Posted with "cart=" it adds (the web tab); otherwise the user's cart as a page, whose
		// appfunc:order link carries the order string "aid||qty" of each row, with "||spec" where it
		// has one, joined by ",".
		server.on("cart.php", r -> {
			if (r.params.containsKey("cart"))
				return add.answer(r);
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>购物车</title></head><body>");
			if (r.user == null)
				return page.append("<p>请先登录</p></body></html>").toString();
			JSONArray rows = store.list("carts");
			StringBuilder ids = new StringBuilder();
			double total = 0;
			page.append("<ul>");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (!row.getString("username").equals(r.user.getString("username")))
					continue;
				total += row.getDouble("price") * row.getInt("qty");
				ids.append(ids.length() > 0 ? "," : "").append(row.get("aid")).append("||").append(row.get("qty"))
						.append(row.getString("goods_attr").isEmpty() ? "" : "||" + row.getString("goods_attr"));
				page.append("<li><a href=\"appfunc:id:").append(row.get("aid")).append("\">").append(row.getString("subject"))
						.append("</a> ").append(row.getString("goods_attr")).append(" ￥").append(row.get("price"))
						.append(" ×").append(row.get("qty")).append("</li>");
			}
			page.append("</ul>");
			if (ids.length() == 0)
				return page.append("<p>购物车是空的</p></body></html>").toString();
			return page.append("<p>合计：￥").append(Math.round(total * 100) / 100.0).append("</p><a id=\"order\" href=\"appfunc:order:")
					.append(ids).append("\">去结算</a></body></html>").toString();
		});
	}

	/** The goods' price with the chosen specs' extra prices, as the product page shows it. */
	static double price(JSONObject goods, String attr) throws Exception {
		double price = goods.getDouble("price");
		JSONArray groups = goods.getJSONArray("attr");
		for (String name : attr.split("\\|"))
			for (int g = 0; g < groups.length(); g++)
				for (int v = 0; v < groups.getJSONObject(g).getJSONArray("data").length(); v++)
					if (groups.getJSONObject(g).getJSONArray("data").getJSONObject(v).getString("name").equals(name))
						price += groups.getJSONObject(g).getJSONArray("data").getJSONObject(v).getDouble("attr_price");
		return price;
	}

	static void addRow(Store store, String username, JSONObject goods, int qty, String attr, String attrIds) throws Exception {
		double price = price(goods, attr);
		JSONArray rows = store.list("carts");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.getString("username").equals(username) && String.valueOf(row.get("aid")).equals(String.valueOf(goods.get("aid")))
					&& row.getString("goods_attr").equals(attr)) {
				row.put("qty", row.getInt("qty") + qty);
				return;
			}
		}
		rows.put(new JSONObject().put("id", store.nextId()).put("username", username).put("aid", goods.get("aid"))
				.put("subject", goods.getString("subject")).put("price", price).put("qty", qty).put("goods_attr", attr)
				.put("goods_attr_id", attrIds));
	}
}
