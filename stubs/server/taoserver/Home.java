// Stand-in of the app's server, run here in its place.
// This part serves the home page, categories, the account tab's info, app pages and the web tabs' pages.
package taoserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page and what hangs off it: the index sections and ads, categories, sub-categories,
 * tab icons, the city list, the user's roles and info, the share text, app pages, the app
 * directory (each user's own apps), the avatar upload and the HOME_URL page.
 */
class Home {
	static void register(TaoServer server) throws org.json.JSONException {
		Store store = server.store;
		JSONObject home = store.data.getJSONObject("home");
		server.on("index.php", r -> "index_ad".equals(r.param("type"))
				? TaoServer.ok("").put("index_ad", home.getJSONArray("index_ad")).put("is_show_button", 1)
				: TaoServer.ok("").put("content", home.getJSONArray("sections")));
		server.on("category.php", r -> home.getJSONArray("categories"));
		server.on("child_class.php", r -> {
			for (JSONObject top : each(home.getJSONArray("categories")))
				for (JSONObject cat : each(top.getJSONObject("content").getJSONArray("cat")))
					if (String.valueOf(cat.optInt("cid")).equals(r.param("cid")))
						return TaoServer.ok("").put("cat", new JSONArray().put(cat));
			return TaoServer.fail("没有该分类");
		});
		server.on("tab_icon.php", r -> TaoServer.ok("").put("content", home.getJSONObject("tab_icons")));
		server.on("city_list.php", r -> home.getJSONArray("cities"));
		server.on("user_role.php", r -> r.user == null ? TaoServer.fail("请先登录")
				: TaoServer.ok("").put("content", new JSONObject().put("is_manager", r.user.optInt("is_manager"))
						.put("is_guazhang", r.user.optInt("is_guazhang"))));
		server.on("user_info.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			if ("xintexing".equals(r.param("type")))
				return TaoServer.ok("").put("xintexing", home.getJSONObject("xintexing"));
			return TaoServer.ok("").put("", "会员 " + r.user.getString("username")).put("alias", r.user.optString("alias"))
					.put("jifen", String.valueOf(r.user.optInt("jifen"))).put("avatar", r.user.optString("avatar"))
					.put("myhead", home.getJSONObject("myhead")).put("menu", home.getJSONArray("menu"));
		});
		server.on("share.php", r -> TaoServer.ok("").put("appAndriod", server.address() + "/home.php")
				.put("content", home.getString("share_text")).put("picurl", home.getJSONArray("index_ad").getJSONObject(0).getString("picurl")));
		server.on("avatar.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			if (!r.files.containsKey("avatar0"))
				return TaoServer.fail("请选择图片");
			r.user.put("avatar", "avatar/" + r.user.getString("username") + "/" + r.fileNames.get("avatar0"));
			return TaoServer.ok("头像已更新");
		});
		server.on("app_page.php", r -> {
			JSONObject page = home.getJSONObject("app_pages").optJSONObject(r.param("pageid", ""));
			return page == null ? TaoServer.fail("页面不存在")
					: TaoServer.ok("").put("title", page.getString("title")).put("content", page.getJSONArray("content"));
		});
		server.on("directory.php", r -> {
			JSONArray apps = new JSONArray();
			JSONArray mine = r.user == null ? new JSONArray() : TaoServer.array(r.user, "apps");
			for (JSONObject a : each(home.getJSONArray("apps"))) {
				JSONObject app = new JSONObject(a.toString());
				app.put("is_added", mine.toString().contains("\"" + app.getString("app_id") + "\"") ? 1 : 0);
				apps.put(app);
			}
			return TaoServer.ok("").put("applist", apps);
		});
		server.on("app_profile.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String id = r.param("app_id", "");
			JSONArray mine = TaoServer.array(r.user, "apps");
			boolean known = false;
			for (JSONObject a : each(home.getJSONArray("apps")))
				known |= a.getString("app_id").equals(id);
			if (!known)
				return TaoServer.fail("应用不存在");
			for (int i = mine.length() - 1; i >= 0; i--)
				if (mine.getString(i).equals(id))
					mine.remove(i);
			if ("add".equals(r.param("type")))
				mine.put(id);
			return TaoServer.ok("add".equals(r.param("type")) ? "添加成功" : "取消成功");
		});
		server.on("home.php", r -> {
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>淘淘</title></head><body>");
			if (r.user == null)
				page.append("<p>请先登录</p>");
			else
				page.append("<h3>").append(r.user.optString("alias")).append("</h3>");
			JSONArray mine = r.user == null ? new JSONArray() : TaoServer.array(r.user, "apps");
			for (JSONObject app : each(home.getJSONArray("apps"))) {
				page.append("<p>").append(app.getString("app_name")).append("：").append(app.getString("description"));
				// An added app can be removed: the app asks first, then sends app_remove.php and reloads on "1".
				if (mine.toString().contains("\"" + app.getString("app_id") + "\""))
					page.append(" <a href=\"appfunc:alert:").append(java.net.URLEncoder.encode("app_remove.php?app_id="
							+ app.getString("app_id") + ":确定移除" + app.getString("app_name") + "？", "UTF-8")).append("\">移除</a>");
				page.append("</p>");
			}
			page.append("<p><a href=\"appfunc:kefu:").append(home.getString("service")).append("\">客服电话</a></p>");
			return page.append("<div id=\"phonekongjian\"></div></body></html>").toString();
		});
		// The home page's alert link: drops the app from the user's apps and answers 1, as the page's script expects.
		server.on("app_remove.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONArray mine = TaoServer.array(r.user, "apps");
			for (int i = mine.length() - 1; i >= 0; i--)
				if (mine.getString(i).equals(r.param("app_id")))
					mine.remove(i);
			return "1";
		});
		// The daily recommendation: the home page's goods, each with its product and cart links.
		server.on("recommend.php", r -> {
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>每日推荐</title></head><body>");
			for (JSONObject section : each(home.getJSONArray("sections")))
				if (section.getInt("column_type") == 8)
					for (JSONObject item : each(section.getJSONArray("content")))
						if (item.getInt("link_type") == 3)
							page.append("<p><a href=\"appfunc:id:").append(item.getString("link_value")).append("\">")
									.append(item.getString("title")).append(" ￥").append(item.getString("description"))
									.append("</a> <a href=\"appfunc:login:").append(item.getString("link_value"))
									.append("||1\">加入购物车</a></p>");
			return page.append("<div id=\"phonekongjian\">全部||收起||toggle()</div><script>function toggle() {"
					+ " for (const p of document.getElementsByTagName('p')) p.hidden = !p.hidden; }</script></body></html>").toString();
		});
	}

	static java.util.List<JSONObject> each(JSONArray array) throws org.json.JSONException {
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}
}
