package taoserver;

import org.json.JSONObject;

/** Purchase requisitions: a form with three photos, kept with the user's name. */
class Requisitions {
	static void register(TaoServer server) {
		Store store = server.store;
		server.on("purchase_apply.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			for (String field : new String[] { "company_address", "contact_name", "use_counts" })
				if (r.param(field, "").isEmpty())
					return TaoServer.fail("请填写完整信息");
			for (int i = 0; i < 3; i++)
				if (!r.files.containsKey("avatar" + i))
					return TaoServer.fail("请上传证件照片");
			int id = store.nextId();
			JSONObject row = new JSONObject().put("id", id).put("username", r.user.getString("username"))
					.put("type", r.param("type", "1")).put("company_address", r.param("company_address"))
					.put("contact_name", r.param("contact_name")).put("use_counts", r.param("use_counts"));
			for (int i = 0; i < 3; i++)
				row.put("avatar" + i, r.fileNames.get("avatar" + i) + " (" + r.files.get("avatar" + i).length + " bytes)");
			store.list("requisitions").put(row);
			return TaoServer.ok("申请已提交").put("content", new JSONObject().put("tips", "申请已提交，请等待审核")
					.put("flag", "0").put("order_title", "P" + id));
		});
	}
}
