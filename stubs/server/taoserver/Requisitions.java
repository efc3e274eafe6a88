// Stand-in of the app's server, run here in its place.
// This part serves the mall list and the purchase and losses requisitions.
package taoserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Purchase requisitions (a form with three photos, kept with the user's name), their option
 * list, the mall list that an approved buyer browses, and losses (pay-on-account) requisitions.
 */
class Requisitions {
	/** Shops on one page of the mall list. */
	static final int PAGE_SIZE = 4;

	static void register(TaoServer server) {
		Store store = server.store;
		// Top-level array [{id, name}]; type 5 is the purchase use-count choice.
		server.on("option_list.php", r -> {
			JSONArray options = store.data.getJSONObject("purchase_options").optJSONArray(r.param("type", ""));
			JSONArray reply = new JSONArray();
			for (int i = 0; options != null && i < options.length(); i++)
				reply.put(new JSONObject().put("id", options.getJSONObject(i).getString("id"))
						.put("name", options.getJSONObject(i).getString("name")));
			return reply;
		});
		// condition=cat||area||tag ("0" is any), keyword in the subject, page p from 1.
		server.on("mall_list.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			if (r.user.optInt("is_manager") != 1)
				return TaoServer.fail("还未开通采购功能");
			JSONObject mall = store.data.getJSONObject("mall");
			String[] picked = (r.param("condition", "") + "||||").split("\\|\\|", -1);
			String[] fields = { "cat", "area", "tag" };
			// The app URL-encodes the keyword inside the form, so it is decoded once more here.
			r.decode("keyword");
			String keyword = r.param("keyword", "");
			JSONArray found = new JSONArray();
			JSONArray shops = store.list("shops");
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = shops.getJSONObject(i);
				boolean match = shop.getString("subject").contains(keyword);
				for (int c = 0; c < 3; c++)
					if (!picked[c].isEmpty() && !picked[c].equals("0") && !picked[c].equals(shop.optString(fields[c])))
						match = false;
				if (match)
					found.put(new JSONObject().put("subject", shop.getString("subject"))
							.put("filename", shop.getString("picurl")).put("id", String.valueOf(shop.get("id"))));
			}
			int totalPages = Math.max(1, (found.length() + PAGE_SIZE - 1) / PAGE_SIZE);
			int page = Math.min(Math.max(1, r.intParam("p", 1)), totalPages);
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.length(), page * PAGE_SIZE); i++)
				list.put(found.get(i));
			return TaoServer.ok("").put("condition", mall.getJSONArray("conditions")).put("content",
					new JSONObject().put("list", list).put("total_page", totalPages).put("current_page", page));
		});
		server.on("purchase_apply.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			for (String field : new String[] { "company_address", "contact_name", "use_counts" })
				if (r.param(field, "").isEmpty())
					return TaoServer.fail("请填写完整信息");
			for (int i = 0; i < 3; i++)
				if (!r.files.containsKey("avatar" + i))
					return TaoServer.fail("请上传证件照片");
			JSONObject option = null;
			JSONArray options = store.data.getJSONObject("purchase_options").getJSONArray("5");
			for (int i = 0; i < options.length(); i++)
				if (options.getJSONObject(i).getString("id").equals(r.param("use_counts")))
					option = options.getJSONObject(i);
			if (option == null)
				return TaoServer.fail("请选择使用次数");
			int id = store.nextId();
			double price = option.optDouble("price", 0);
			JSONObject row = new JSONObject().put("id", id).put("username", r.user.getString("username"))
					.put("type", r.param("type", "1")).put("company_address", r.param("company_address"))
					.put("contact_name", r.param("contact_name")).put("use_counts", r.param("use_counts"))
					.put("email", r.param("email", ""))
					.put("price", price).put("paid", false);
			for (int i = 0; i < 3; i++)
				row.put("avatar" + i, r.fileNames.get("avatar" + i) + " (" + r.files.get("avatar" + i).length + " bytes)");
			store.list("requisitions").put(row);
			// A first application is pending review until someone approves it (is_manager 1); an
			// approved buyer applying again for more uses stays approved.
			if (r.user.optInt("is_manager") != 1)
				r.user.put("is_manager", 2);
			// A paid choice is paid for as an order named by order_title before the review.
			return TaoServer.ok("申请已提交").put("content", new JSONObject()
					.put("tips", price > 0 ? "申请已提交，请支付" + price + "元服务费" : "申请已提交，请等待审核")
					.put("flag", price > 0 ? "1" : "0").put("order_title", "P" + id));
		});
		// The pay-on-account (淘淘代付) application: company, contact and phone.
		server.on("losses_apply.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			// The app URL-encodes each field inside the form, as it does the mall keyword.
			for (String field : new String[] { "company_name", "company_address", "contact_name", "phone" })
				if (r.param(field, "").isEmpty())
					return TaoServer.fail("请填写完整信息");
				else
					r.decode(field);
			if (!r.param("phone").matches("1\\d{10}"))
				return TaoServer.fail("手机号码格式不正确");
			if (r.user.optInt("is_guazhang") == 1)
				return TaoServer.fail("您已开通淘淘代付");
			JSONObject row = new JSONObject().put("id", store.nextId()).put("username", r.user.getString("username"))
					.put("company_name", r.param("company_name")).put("company_address", r.param("company_address"))
					.put("contact_name", r.param("contact_name")).put("phone", r.param("phone"));
			store.list("losses_requisitions").put(row);
			r.user.put("is_guazhang", 2);
			return TaoServer.ok("申请已提交，请等待审核");
		});
	}
}
