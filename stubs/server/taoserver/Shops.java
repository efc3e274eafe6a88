// Stand-in of the app's server, run here in its place.
// This part serves the shops, their goods and their page.
package taoserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shops (seed "shops": {id, subject, picurl, background_image, address, stars, yangshi_type,
 * categories:[{id, name}], area_id of the goods lists, cat, area and tag of the mall list}) and their
 * goods (seed "shop_goods": {aid, shop_id, cat_id, subject, picurl, price, price_old}): the shop reply
 * a page at a time and the shop's web page.
 */
class Shops {
	static final int PAGE = 6;
	static final java.util.Map<String, Integer> lastShop = new java.util.concurrent.ConcurrentHashMap<>();

	static void register(TaoServer server) {
		Store store = server.store;
		// shop_id, shop_cat_id ("0" or empty: all), p (from 1). The device's last shop is kept for shop.php.
		server.on("shop_detail.php", r -> {
			JSONObject shop = store.find("shops", "id", r.intParam("shop_id", 0));
			if (shop == null)
				return TaoServer.fail("店铺不存在");
			lastShop.put(String.valueOf(r.header("imei")), shop.getInt("id"));
			String catId = r.param("shop_cat_id", "0");
			JSONArray goods = goods(store, shop), matching = new JSONArray(), page = new JSONArray();
			for (int i = 0; i < goods.length(); i++)
				if (catId.equals("0") || goods.getJSONObject(i).getString("cat_id").equals(catId))
					matching.put(goods.getJSONObject(i));
			int p = Math.max(1, r.intParam("p", 1));
			for (int i = (p - 1) * PAGE; i < Math.min(p * PAGE, matching.length()); i++) {
				JSONObject g = matching.getJSONObject(i);
				page.put(new JSONObject().put("link_value", g.getString("aid")).put("link_type", 3)
						.put("pro_picurl", g.getString("picurl")).put("pro_price", g.getString("price"))
						.put("pro_price_old", g.getString("price_old")).put("pro_subject", g.getString("subject")));
			}
			JSONArray categories = new JSONArray(), seeded = TaoServer.array(shop, "categories");
			for (int i = 0; i < seeded.length(); i++)
				categories.put(new JSONObject().put("link_value", seeded.getJSONObject(i).getString("id"))
						.put("pro_subject", seeded.getJSONObject(i).getString("name")));
			return TaoServer.ok("").put("subject", shop.getString("subject")).put("picurl", shop.getString("picurl"))
					.put("background_image", shop.getString("background_image")).put("address", shop.getString("address"))
					.put("stars", shop.get("stars")).put("pro_num", goods.length())
					.put("total_page", (matching.length() + PAGE - 1) / PAGE).put("current_shop_cat_id", catId)
					.put("shop_yangshi_type", shop.getInt("yangshi_type")).put("shop_category_arr", categories)
					.put("prolist", page);
		});
		// The shop's web page: shop_id, else the shop the device (imei header) last opened; goods link
		// back as appfunc:id.
		server.on("shop.php", r -> {
			int id = r.intParam("shop_id", lastShop.getOrDefault(String.valueOf(r.header("imei")), 0));
			JSONObject shop = store.find("shops", "id", id);
			if (shop == null)
				return "<html><body><p>店铺不存在</p></body></html>";
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
					.append(escape(shop.getString("subject"))).append("</title></head><body><h1>")
					.append(escape(shop.getString("subject"))).append("</h1><p>").append(escape(shop.getString("address")))
					.append("</p><ul>");
			JSONArray goods = goods(store, shop);
			for (int i = 0; i < goods.length(); i++)
				html.append("<li><a href=\"appfunc:id:").append(goods.getJSONObject(i).getString("aid")).append("\">")
						.append(escape(goods.getJSONObject(i).getString("subject"))).append(" ￥")
						.append(goods.getJSONObject(i).getString("price")).append("</a></li>");
			return html.append("</ul></body></html>").toString();
		});
	}

	static JSONArray goods(Store store, JSONObject shop) throws org.json.JSONException {
		JSONArray all = store.list("shop_goods"), mine = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("shop_id") == shop.getInt("id"))
				mine.put(all.getJSONObject(i));
		return mine;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
