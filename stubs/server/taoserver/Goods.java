// Stand-in of the app's server, run here in its place.
// This part serves goods lists, product detail, comments and favourites.
package taoserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Goods and shop lists with their filters, a product's detail, its comments and favourites. */
class Goods {
	static void register(TaoServer server) {
		Store store = server.store;
		// Goods (pro_type 1) or shops (2) of a category; keyword, area (hot=) and order (price=, a
		// label of the "hots" list) filter them; rows min to max-1 of the matches.
		server.on("goods_list.php", r -> {
			int catId = r.intParam("cat_id", 0), areaId = r.intParam("hot", 0);
			String keyword = r.param("keyword", ""), order = r.param("price", "");
			boolean shops = r.intParam("pro_type", 1) == 2;
			List<JSONObject> matches = new ArrayList<>();
			JSONArray goods = store.list("goods");
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				JSONObject shop = store.find("shops", "id", g.get("shop_id"));
				if ((catId == 0 || g.getInt("cat_id") == catId) && g.getString("subject").contains(keyword)
						&& (areaId == 0 || shop.getInt("area_id") == areaId))
					matches.add(shops ? shop : g);
			}
			if (shops)
				matches = new ArrayList<>(new java.util.LinkedHashSet<>(matches));
			else if (order.contains("销量"))
				matches.sort(Comparator.comparingInt(g -> -g.optInt("sales")));
			else if (order.contains("低到高"))
				matches.sort(Comparator.comparingDouble(g -> g.optDouble("price")));
			else if (order.contains("高到低"))
				matches.sort(Comparator.comparingDouble(g -> -g.optDouble("price")));
			JSONArray list = new JSONArray();
			for (int i = Math.max(0, r.intParam("min", 0)); i < Math.min(matches.size(), r.intParam("max", 10)); i++)
				list.put(matches.get(i));
			return TaoServer.ok("").put("list", list).put("num", matches.size())
					.put("category", filter(store, "categories", catId, "全部分类")).put("area", filter(store, "areas", areaId, "全部地区"))
					.put("hot", filter(store, "hots", order.isEmpty() ? "" : order, "默认排序"));
		});
		server.on("goods.php", r -> {
			JSONObject g = store.find("goods", "aid", r.param("aid", ""));
			if (g == null)
				return TaoServer.fail("商品不存在");
			JSONObject shop = store.find("shops", "id", g.get("shop_id"));
			StringBuilder page = new StringBuilder("<html><body><h3>").append(g.getString("subject")).append("</h3><p>")
					.append(g.getString("description")).append("</p>");
			for (int i = 0; i < g.getJSONArray("pics").length(); i++)
				page.append("<img width=\"100%\" src=\"").append(server.address()).append('/')
						.append(g.getJSONArray("pics").getString(i)).append("\"/>");
			return TaoServer.ok("").put("content", new JSONObject(g.toString()).put("shop_name", shop.getString("subject"))
					.put("content_html", page.append("</body></html>").toString())
					.put("share_url", server.address() + "/goods.php?aid=" + g.get("aid"))
					.put("is_fav", r.user != null && favourite(store, r.user, String.valueOf(g.get("aid"))) >= 0 ? 1 : 0));
		});
		// The window's rows are positions min to max counted from 1 (min 0 means from the first).
		server.on("comment_list.php", r -> {
			String aid = r.param("aid", "");
			JSONArray all = new JSONArray(), rows = store.list("comments");
			double stars = 0;
			for (int i = 0; i < rows.length(); i++)
				if (String.valueOf(rows.getJSONObject(i).get("aid")).equals(aid)) {
					all.put(rows.getJSONObject(i));
					stars += rows.getJSONObject(i).getDouble("stars");
				}
			JSONArray page = new JSONArray();
			for (int i = Math.max(1, r.intParam("min", 0)) - 1; i < Math.min(all.length(), r.intParam("max", 5)); i++)
				page.put(all.get(i));
			return TaoServer.ok("").put("content", page).put("num", all.length())
					.put("stars", all.length() == 0 ? 0 : stars / all.length());
		});
		server.on("favorite.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String aid = r.param("aid", "");
			if (store.find("goods", "aid", aid) == null)
				return TaoServer.fail("商品不存在");
			int at = favourite(store, r.user, aid);
			if (at >= 0) {
				store.list("favorites").remove(at);
				return TaoServer.ok("已取消收藏").put("is_fav", 0);
			}
			store.list("favorites").put(new JSONObject().put("username", r.user.getString("username")).put("aid", aid));
			return TaoServer.ok("收藏成功").put("is_fav", 1);
		});
	}

	/** A filter's choices, named after the one chosen (by id, or by name for the order) or else all. */
	private static JSONObject filter(Store store, String key, Object chosen, String all) throws Exception {
		JSONObject row = chosen instanceof String ? store.find(key, "name", chosen) : store.find(key, "id", chosen);
		return new JSONObject().put("name", row == null ? all : row.getString("name")).put("content", store.list(key));
	}

	private static int favourite(Store store, JSONObject user, String aid) throws Exception {
		JSONArray rows = store.list("favorites");
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("username").equals(user.getString("username"))
					&& String.valueOf(rows.getJSONObject(i).get("aid")).equals(aid))
				return i;
		return -1;
	}
}
