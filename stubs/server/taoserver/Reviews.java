// Stand-in of the app's server, run here in its place.
// This part serves the user's reviews and writing one.
package taoserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reviews. "review_orders": the delivered orders not yet reviewed, rows {order_id, username, aid,
 * subject, picurl, price, time}. "comments": the reviews, rows {aid, username, content, stars,
 * time} (stars the mean of the three ratings), plus order_id, subject and the three ratings. A
 * review takes its order out of review_orders and puts a comment in, newest last.
 */
class Reviews {
	static void register(TaoServer server) {
		Store store = server.store;
		// My reviews, newest first, rows min to max (exclusive); uncomment_num counts the orders
		// not yet reviewed.
		server.on("my_reviews.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			JSONArray mine = new JSONArray();
			JSONArray rows = store.list("comments");
			for (int i = rows.length() - 1; i >= 0; i--)
				if (mine(rows.getJSONObject(i), r))
					mine.put(rows.getJSONObject(i));
			return TaoServer.ok("").put("content", page(mine, r)).put("uncomment_num", notReviewed(store, r).length());
		});
		server.on("not_reviews.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			return TaoServer.ok("").put("content", page(notReviewed(store, r), r));
		});
		server.on("review_submit.php", r -> {
			if (r.user == null)
				return TaoServer.fail("请先登录");
			double[] stars = new double[3];
			String[] names = { "description_star", "quality_star", "speed_star" };
			for (int i = 0; i < 3; i++) {
				try {
					stars[i] = Double.parseDouble(r.param(names[i], "0"));
				} catch (NumberFormatException e) {
					stars[i] = 0;
				}
				if (stars[i] < 1 || stars[i] > 5)
					return TaoServer.fail("请先评分！");
			}
			synchronized (store) {
				JSONArray orders = store.list("review_orders");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject order = orders.getJSONObject(i);
					if (mine(order, r) && order.optString("order_id").equals(r.param("order_id", ""))
							&& order.optString("aid").equals(r.param("aid", ""))) {
						orders.remove(i);
						r.decode("content");
						JSONObject comment = new JSONObject().put("aid", order.get("aid"))
								.put("username", r.user.getString("username")).put("content", r.param("content", ""))
								.put("stars", Math.round((stars[0] + stars[1] + stars[2]) / 3 * 10) / 10.0)
								.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
								.put("order_id", order.get("order_id")).put("subject", order.optString("subject"));
						for (int k = 0; k < 3; k++)
							comment.put(names[k], stars[k]);
						store.list("comments").put(comment);
						return TaoServer.ok("评价成功");
					}
				}
			}
			return TaoServer.fail("该订单不可评价");
		});
	}

	static boolean mine(JSONObject row, TaoServer.Request r) throws org.json.JSONException {
		return row.optString("username").equals(r.user.getString("username"));
	}

	static JSONArray notReviewed(Store store, TaoServer.Request r) throws org.json.JSONException {
		JSONArray mine = new JSONArray();
		JSONArray rows = store.list("review_orders");
		for (int i = 0; i < rows.length(); i++)
			if (mine(rows.getJSONObject(i), r))
				mine.put(rows.getJSONObject(i));
		return mine;
	}

	/** Rows min to max (exclusive) of rows; no min gives the first ten. */
	static JSONArray page(JSONArray rows, TaoServer.Request r) throws org.json.JSONException {
		int min = Math.max(0, r.intParam("min", 0));
		int max = Math.min(rows.length(), r.intParam("max", min + 10));
		JSONArray out = new JSONArray();
		for (int i = min; i < max; i++)
			out.put(rows.get(i));
		return out;
	}
}
