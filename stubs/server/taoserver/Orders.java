// Stand-in of the app's server, run here in its place.
// This part serves order confirmation, orders, recharge and payment.
package taoserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders and payment: order info, freight, submit, regions, charge types, charge (recharge and
 * order) records, card charge, pay hand-off, pay info and password, balance and bill payment, the
 * payment success page and the Alipay notify log. Orders are rows of "orders" {order_id, username,
 * items, goods_price, freight, discount, price, state "unpaid"/"paid", pay_method, ...}; recharge
 * orders are rows of "charges". Payment gateways are never reached: order_pay only logs what it
 * would hand to Alipay or WeChat Pay, and nothing here marks an order paid but the balance or the
 * bill account.
 */
class Orders {
	static final String ORDER_TYPE = "21:order_id:";

	static void register(TaoServer server) {
		Store store = server.store;
		server.on("order_info.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONArray items = items(store, r.param("id", ""));
			if (items.length() == 0)
				return TaoServer.fail("订单中没有商品");
			JSONObject freight = store.data.getJSONObject("freight");
			JSONArray options = new JSONArray().put(new JSONObject().put("name", "到店取货").put("method", "1").put("price", 0))
					.put(new JSONObject().put("name", "送货上门").put("method", "2").put("price", freight.getDouble("base")));
			JSONArray vouchers = new JSONArray();
			for (JSONObject v : rows(store.list("vouchers")))
				if (v.getString("username").equals(name(r)) && !v.optBoolean("used"))
					vouchers.put(new JSONObject().put("id", v.getString("id")).put("name", v.getString("name")));
			return TaoServer.ok("").put("goods_price", sum(items)).put("shipping_fee", 0).put("items", items)
					.put("post_method", options).put("dijiaquan", vouchers).put("is_jifen_order", 0).put("is_real_order", 1)
					.put("is_tuangou_order", 0);
		});
		server.on("freight.php", r -> TaoServer.ok("").put("freight",
				freight(store, r.param("cityId", ""), Double.parseDouble(r.param("all_price", "0")))));
		server.on("order_submit.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONArray items = items(store, r.param("id", ""));
			if (items.length() == 0)
				return TaoServer.fail("订单中没有商品");
			r.decode("contact_name", "address", "order_remarks");
			String method = r.param("post_method", "");
			if (!method.equals("1") && !method.equals("2"))
				return TaoServer.fail("请选择收货方式");
			if (method.equals("2") && (r.param("address", "").isEmpty() || r.param("contact_name", "").isEmpty()))
				return TaoServer.fail("输入收货地址");
			double goods = sum(items);
			double fee = method.equals("2") ? freight(store, r.param("city_id", ""), goods) : 0;
			double discount = 0;
			JSONObject voucher = store.find("vouchers", "id", r.param("dijiaquan_id", "-"));
			if (voucher != null && voucher.getString("username").equals(name(r)) && !voucher.optBoolean("used")) {
				discount = Math.min(goods, voucher.getDouble("price"));
				voucher.put("used", true);
			}
			double price = goods + fee - discount;
			if (Math.abs(price + discount - Double.parseDouble(r.param("all_price", "0"))) > 0.001)
				System.out.println("order_submit: client total " + r.param("all_price") + " differs from " + (price + discount));
			String id = "D" + store.nextId();
			JSONObject order = new JSONObject().put("order_id", id).put("username", name(r)).put("items", items)
					.put("goods_price", goods).put("freight", fee).put("discount", discount).put("price", price)
					.put("state", "unpaid").put("post_method", method).put("post_time", r.param("post_time", "0"))
					.put("contact_name", r.param("contact_name", "")).put("phone_num", r.param("phone_num", ""))
					.put("area_name", r.param("area_name", "")).put("address", r.param("address", ""))
					.put("area_id", r.param("area_id", "")).put("city_id", r.param("city_id", ""))
					.put("order_remarks", r.param("order_remarks", "")).put("order_time", now());
			store.list("orders").put(order);
			JSONArray carts = store.list("carts");
			for (int i = carts.length() - 1; i >= 0; i--)
				for (JSONObject item : rows(items))
					if (carts.getJSONObject(i).optString("username").equals(name(r))
							&& carts.getJSONObject(i).optString("aid").equals(item.getString("aid"))) {
						carts.remove(i);
						break;
					}
			return TaoServer.ok("下单成功").put("order_id", id).put("order_title", id).put("price", price);
		});
		server.on("area_list.php", r -> TaoServer.ok("").put("content", store.list("regions")));
		server.on("charge_type.php", r -> {
			JSONArray data = new JSONArray();
			int[] ids = r.param("type", "").startsWith(ORDER_TYPE) ? new int[] { 1, 2, 3, 302, 1001 } : new int[] { 1, 2, 3, 15 };
			for (int id : ids)
				data.put(new JSONObject().put("id", id));
			return TaoServer.ok("").put("data", data);
		});
		server.on("charge_order.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String type = r.param("type", "");
			if (type.startsWith(ORDER_TYPE)) {
				JSONObject order = unpaid(order(store, r, type.substring(ORDER_TYPE.length())));
				return TaoServer.ok("").put("order_id", order.getString("order_id")).put("price", money(order.getDouble("price")))
						.put("order_time", order.getString("order_time"));
			}
			double price;
			try {
				price = Double.parseDouble(r.param("price", ""));
			} catch (NumberFormatException e) {
				return TaoServer.fail("请输入金额");
			}
			if (price <= 0)
				return TaoServer.fail("请输入金额");
			JSONObject charge = new JSONObject().put("order_id", "C" + store.nextId()).put("username", name(r))
					.put("price", price).put("state", "unpaid").put("order_time", now());
			store.list("charges").put(charge);
			return TaoServer.ok("").put("order_id", charge.getString("order_id")).put("price", money(price))
					.put("order_time", charge.getString("order_time"));
		});
		server.on("card_charge.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONObject card = store.find("cards", "kahao", r.param("kahao", ""));
			if (card == null || !Store.encode(card.getString("password")).equals(r.param("password", "")))
				return TaoServer.fail("卡号或密码错误");
			if (card.optBoolean("used"))
				return TaoServer.fail("该卡已使用");
			card.put("used", true);
			r.user.put("balance", r.user.optDouble("balance", 0) + card.getDouble("value"));
			return TaoServer.ok("充值成功，余额" + money(r.user.getDouble("balance")) + "元");
		});
		server.on("order_pay.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String id = r.param("order_id", "");
			JSONObject order = unpaid(id.startsWith("C") ? find(store, "charges", r, id) : order(store, r, id));
			String subject = id.startsWith("C") ? "余额充值" : "订单" + id;
			System.out.println("order_pay: would hand order " + id + " (" + subject + ", " + money(order.getDouble("price"))
					+ " yuan) to the payment gateway; it stays unpaid until the gateway notifies");
			return TaoServer.ok("").put("subject", subject).put("price", money(order.getDouble("price"))).put("order_id", id);
		});
		server.on("pay_info.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			return r.user.optString("pay_password").isEmpty() ? TaoServer.fail("未设置支付密码") : TaoServer.ok("已设置支付密码");
		});
		server.on("pay_password.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			String password = r.param("pay_password", "");
			if (!password.matches("[0-9a-f]{32}"))
				return TaoServer.fail("支付密码格式错误");
			r.user.put("pay_password", password);
			return TaoServer.ok("设置支付密码成功");
		});
		server.on("balance_pay.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONObject order = unpaid(order(store, r, r.param("order_id", "")));
			if (r.user.optString("pay_password").isEmpty())
				return TaoServer.fail("未设置支付密码");
			if (!r.user.getString("pay_password").equals(r.param("pay_password", "")))
				return TaoServer.fail("支付密码错误");
			double balance = r.user.optDouble("balance", 0);
			double price = order.getDouble("price");
			if (balance < price)
				return TaoServer.fail("余额不足");
			r.user.put("balance", balance - price);
			paid(order, "余额支付");
			return TaoServer.ok("支付成功，余额" + money(balance - price) + "元");
		});
		server.on("bill_pay.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONObject order = unpaid(order(store, r, r.param("order_id", "")));
			JSONObject account = store.find("bill_accounts", "code", r.param("bill_code", "-"));
			if (r.user.optInt("is_guazhang") != 1 || account == null || !account.getString("username").equals(name(r)))
				return TaoServer.fail("挂账码无效");
			account.put("owed", account.optDouble("owed", 0) + order.getDouble("price"));
			paid(order, "挂账支付");
			return TaoServer.ok("支付成功");
		});
		server.on("pay_success.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONObject order = order(store, r, r.param("order_id", ""));
			if (order == null)
				return TaoServer.fail("订单不存在");
			boolean paid = order.getString("state").equals("paid");
			JSONArray info = new JSONArray().put(row("订单号", order.getString("order_id")))
					.put(row("金额", "￥" + money(order.getDouble("price"))))
					.put(row("支付方式", paid ? order.getString("pay_method") : "未支付"))
					.put(row("下单时间", order.getString("order_time")));
			return new JSONObject().put("status", paid ? "支付成功" : "订单未支付").put("info", info)
					.put("picurl", store.find("goods", "aid", order.getJSONArray("items").getJSONObject(0).getString("aid")).getString("picurl")).put("appAndriod", server.address() + "/")
					.put("content", "我在小淘下单成功啦");
		});
		// Alipay's asynchronous notify expects the plain text "success" in reply and keeps
		// resending the notice until it gets it, but this stub answers with JSON, so a real
		// gateway pointed here would keep resending.
		server.on("alipay_notify.php", r -> {
			System.out.println("alipay_notify: " + r.params + " (logged only; no order is changed)");
			return TaoServer.ok("logged");
		});
	}

	/** The goods of an order string "aid||qty,aid||qty||spec" with their prices, from "goods" and the spec. */
	static JSONArray items(Store store, String orderString) throws Exception {
		JSONArray items = new JSONArray();
		for (String part : orderString.split(",")) {
			String[] f = part.split("\\|\\|");
			JSONObject goods = store.find("goods", "aid", f[0].trim());
			if (goods == null)
				continue;
			int num = f.length > 1 ? Math.max(1, Integer.parseInt(f[1].trim())) : 1;
			String attr = f.length > 2 ? f[2] : "";
			items.put(new JSONObject().put("aid", goods.getString("aid")).put("subject", goods.optString("subject"))
					.put("price", Cart.price(goods, attr)).put("num", num).put("attr", attr));
		}
		return items;
	}

	static double sum(JSONArray items) throws Exception {
		double sum = 0;
		for (JSONObject item : rows(items))
			sum += item.getDouble("price") * item.getInt("num");
		return sum;
	}

	/** The freight to a city for goods worth allPrice: free from free_over up, else the city's or the base fee. */
	static double freight(Store store, String cityId, double allPrice) throws Exception {
		JSONObject f = store.data.getJSONObject("freight");
		if (allPrice >= f.getDouble("free_over"))
			return 0;
		JSONObject cities = f.optJSONObject("cities");
		return cities != null && cities.has(cityId) ? cities.getDouble(cityId) : f.getDouble("base");
	}

	static JSONObject order(Store store, TaoServer.Request r, String id) throws Exception {
		return find(store, "orders", r, id);
	}

	static JSONObject find(Store store, String key, TaoServer.Request r, String id) throws Exception {
		JSONObject row = store.find(key, "order_id", id);
		return row != null && row.getString("username").equals(name(r)) ? row : null;
	}

	/** The order found, if it is there and not yet paid. */
	static JSONObject unpaid(JSONObject order) throws Exception {
		if (order == null)
			throw new TaoServer.Refused("订单不存在");
		if (order.getString("state").equals("paid"))
			throw new TaoServer.Refused("订单已支付");
		return order;
	}

	static void paid(JSONObject order, String method) throws Exception {
		order.put("state", "paid").put("pay_method", method).put("pay_time", now());
	}

	static JSONObject row(String title, String value) throws Exception {
		return new JSONObject().put("title", title).put("value", value);
	}

	static Iterable<JSONObject> rows(JSONArray array) {
		java.util.List<JSONObject> list = new java.util.ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.optJSONObject(i));
		return list;
	}

	static String name(TaoServer.Request r) throws Exception {
		return r.user.getString("username");
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
