/*
 * Covers the review screens against the test server. Reviews lists the user's own comments and the
 * number of orders still to review, NotReviews lists those orders, and WriteReviews posts ratings
 * and text for one order. Tests add orders and comments to the shared store without clearing it,
 * so expected counts are taken from the store with count() rather than fixed. Order ids get a
 * nanoTime suffix so they stay unique. Lists load in pages of 10 through onLoadMore, and failures
 * are forced by pointing the client at a closed port.
 */
package com.priverix.tao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import taoserver.TaoServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
	/**
	 * Seeded rows, login and the count helpers all use this one phone, so the screens and the
	 * counts filter to the same user.
	 */
	static final String USER = "13800000000";
	TaoServer server;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		server = TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
		BaseApplication.isLoggedIn = false;
		BaseApplication.token = null;
	}

	/**
	 * Sets the app's static login state directly with a token from the store, skipping the login
	 * screen; tearDown clears both fields.
	 */
	void logIn(String user) {
		BaseApplication.isLoggedIn = true;
		BaseApplication.token = server.store.login(user);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the rows of a store list whose username equals user. A row without a username makes
	 * getString throw a JSONException.
	 */
	int count(String key, String user) throws Exception {
		JSONArray rows = server.store.list(key);
		int n = 0;
		for (int i = 0; i < rows.length(); i++)
			n += rows.getJSONObject(i).getString("username").equals(user) ? 1 : 0;
		return n;
	}

	/**
	 * Appends an open order for USER to review_orders, with an empty picurl, and returns it so
	 * callers can compare its order_id.
	 */
	JSONObject addOrder(String orderId, String aid) throws Exception {
		JSONObject order = new JSONObject().put("order_id", orderId).put("username", USER).put("aid", aid)
				.put("subject", "测试商品" + aid).put("picurl", "").put("price", "10.00").put("time", "2026-12-10 10:00");
		server.store.list("review_orders").put(order);
		return order;
	}

	@Test
	public void myReviewsLoadAfterLoginPageByPage() throws Exception {
		// Seeds 12 comments so the first page of 10 is full and a second page exists. The time's
		// last digit cycles through 1 to 9 via i % 9 + 1.
		for (int i = 0; i < 12; i++)
			server.store.list("comments").put(new JSONObject().put("aid", "9").put("username", USER)
					.put("content", "评价" + i).put("stars", 4.0).put("time", "2026-12-0" + (i % 9 + 1)).put("subject", "商品9"));
		Reviews reviews = Robolectric.buildActivity(Reviews.class).setup().get();
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.reviews_login_layout).getVisibility());

		tap(reviews.findViewById(R.id.reviews_login_btn));
		Intent login = shadowOf(reviews).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(USER);
		shadowOf(reviews).receiveResult(login, 2, new Intent().putExtra("State", true));

		TestServer.await(() -> reviews.adapter != null);
		assertEquals(View.GONE, reviews.findViewById(R.id.reviews_login_layout).getVisibility());
		// The first page holds 10 rows, and the last seeded comment (index 11) comes first.
		assertEquals(10, reviews.listView.getAdapter().getCount());
		View first = reviews.adapter.getView(0, null, reviews.listView);
		assertEquals("评价11", text(first, R.id.reviews_item_content));
		assertEquals(View.VISIBLE, reviews.uncommentText.getVisibility());
		// The shown count equals all review_orders rows for USER, including any left by other
		// tests.
		assertEquals(String.valueOf(count("review_orders", USER)), reviews.uncommentText.getText().toString());

		int total = count("comments", USER);
		// After one more page the list holds min(total, 20) rows: 20 if the store has at least 20
		// of this user's comments, or 12 if only this test's seeds exist.
		reviews.onLoadMore(null);
		TestServer.await(() -> reviews.contents.length() == Math.min(total, 20));

		tap(reviews.findViewById(R.id.reviews_not_reviewed));
		assertEquals(NotReviews.class.getName(), shadowOf(reviews).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notReviewedOrdersOpenWriteReviews() throws Exception {
		logIn(USER);
		JSONObject order = addOrder("N" + System.nanoTime(), "5");
		NotReviews screen = Robolectric.buildActivity(NotReviews.class).setup().get();
		TestServer.await(() -> screen.adapter != null);
		// The new order was appended last, so it is the last row. With more than 10 orders it only
		// appears after the second page loads.
		int n = count("review_orders", USER);
		assertEquals(Math.min(n, 10), screen.adapter.getCount());
		assertEquals(View.GONE, screen.emptyLayout.getVisibility());

		int last = n - 1;
		if (n > 10) {
			screen.onLoadMore();
			TestServer.await(() -> screen.contentArray.length() == Math.min(n, 20));
		}
		// Builds the row for the last position straight from the adapter.
		View row = screen.adapter.getView(last, null, screen.refreshView);
		assertEquals("测试商品5", text(row, R.id.not_reviews_item_subject));
		// The row's review button passes the order's aid and order_id on to WriteReviews.
		row.findViewById(R.id.not_reviews_item_review).performClick();
		Intent write = shadowOf(screen).getNextStartedActivity();
		assertEquals(WriteReviews.class.getName(), write.getComponent().getClassName());
		assertEquals("5", write.getStringExtra("aid"));
		assertEquals(order.getString("order_id"), write.getStringExtra("order_id"));
	}

	@Test
	public void writeReviewLeavesNotReviewedAndShowsInMyReviews() throws Exception {
		logIn(USER);
		String orderId = "W" + System.nanoTime();
		addOrder(orderId, "6");
		int before = count("review_orders", USER);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteReviews.class).putExtra("aid", "6")
				.putExtra("order_id", orderId).putExtra("subject", "测试商品6");
		WriteReviews write = Robolectric.buildActivity(WriteReviews.class, intent).setup().get();
		assertEquals("测试商品6", ((TextView) write.findViewById(R.id.write_reviews_subject)).getText().toString());
		// The surrounding spaces and the ampersand check that the stored content arrives trimmed
		// and with the & intact.
		write.contentEdit.setText("  质量&价格都好  ");
		write.descriptionRating.setRating(4);
		write.qualityRating.setRating(5);
		write.speedRating.setRating(3);
		tap(write.findViewById(R.id.write_reviews_submit));
		TestServer.await(write::isFinishing);

		// A successful review removes exactly one open order for this user and appends its comment
		// at the end of comments.
		assertEquals(before - 1, count("review_orders", USER));
		JSONArray comments = server.store.list("comments");
		JSONObject comment = comments.getJSONObject(comments.length() - 1);
		assertEquals(orderId, comment.getString("order_id"));
		assertEquals("6", comment.getString("aid"));
		assertEquals("质量&价格都好", comment.getString("content"));
		// descriptionRating is stored as stars, qualityRating as quality_star and speedRating as
		// speed_star.
		assertEquals(4.0, comment.getDouble("stars"), 0.001);
		assertEquals(5.0, comment.getDouble("quality_star"), 0.001);
		assertEquals(3.0, comment.getDouble("speed_star"), 0.001);

		Reviews reviews = Robolectric.buildActivity(Reviews.class).setup().get();
		TestServer.await(() -> reviews.adapter != null);
		View first = reviews.adapter.getView(0, null, reviews.listView);
		assertEquals("质量&价格都好", text(first, R.id.reviews_item_content));
		assertEquals("测试商品6", text(first, R.id.reviews_item_subject));
	}

	@Test
	public void reviewNeedsAllRatingsAndAnOpenOrder() throws Exception {
		logIn(USER);
		String orderId = "R" + System.nanoTime();
		addOrder(orderId, "8");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteReviews.class).putExtra("aid", "8")
				.putExtra("order_id", orderId);
		WriteReviews write = Robolectric.buildActivity(WriteReviews.class, intent).setup().get();
		// With only two of the three ratings set, submit is refused locally and the screen stays
		// open.
		write.descriptionRating.setRating(5);
		write.qualityRating.setRating(5);
		tap(write.findViewById(R.id.write_reviews_submit));
		assertEquals("请先评分！", toast());
		assertFalse(write.isFinishing());

		// An order of another product, or one reviewed already, is refused with the server's info.
		WriteReviews wrong = Robolectric.buildActivity(WriteReviews.class,
				new Intent(intent).putExtra("aid", "1").putExtra("order_id", "T20261115007")).setup().get();
		wrong.descriptionRating.setRating(5);
		wrong.qualityRating.setRating(5);
		wrong.speedRating.setRating(5);
		// Resetting toasts first makes the await wait for this submit's toast, not an older one.
		ShadowToast.reset();
		tap(wrong.findViewById(R.id.write_reviews_submit));
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("该订单不可评价", toast());
		assertFalse(wrong.isFinishing());
		// The rejected submit left this test's own order in place.
		assertTrue(server.store.find("review_orders", "order_id", orderId) != null);

		// A failed request closes nothing and says nothing; cancel closes without sending.
		TestServer.pointAt("http://127.0.0.1:1");
		// The third rating completes the form, so a request is attempted and fails to connect.
		write.speedRating.setRating(5);
		ShadowToast.reset();
		tap(write.findViewById(R.id.write_reviews_submit));
		// The loading dialog closing marks the failed request as handled.
		TestServer.await(() -> !write.loadingDialog.isShowing());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(write.isFinishing());
		tap(write.findViewById(R.id.write_reviews_cancel));
		assertTrue(write.isFinishing());
		assertTrue(server.store.find("review_orders", "order_id", orderId) != null);
	}

	@Test
	public void emptyAndFailedLists() throws Exception {
		// A user with no comments and no orders, used for the empty-image case.
		server.store.list("users").put(new JSONObject().put("username", "13700000000").put("password", ""));
		logIn("13700000000");
		Reviews reviews = Robolectric.buildActivity(Reviews.class).setup().get();
		ImageView reviewsImage = reviews.findViewById(R.id.img_loadfailed);
		TestServer.await(() -> reviewsImage.getDrawable() != null);
		// kongbai_null marks an empty result and kongbai_failed a failed load; the same image view
		// shows both.
		assertEquals(R.drawable.kongbai_null, shadowOf(reviewsImage.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, reviews.uncommentText.getVisibility());
		NotReviews notReviews = Robolectric.buildActivity(NotReviews.class).setup().get();
		TestServer.await(() -> notReviews.emptyImage.getDrawable() != null);
		assertEquals(R.drawable.kongbai_null, shadowOf(notReviews.emptyImage.getDrawable()).getCreatedFromResId());

		// The server down: both show the failed image, and a tap on it loads again.
		TestServer.pointAt("http://127.0.0.1:1");
		// Tapping load_failed retries the load; with the server unreachable, the image becomes the
		// failed one and the list stays hidden.
		tap(reviews.findViewById(R.id.load_failed));
		TestServer.await(() -> shadowOf(reviewsImage.getDrawable()).getCreatedFromResId() == R.drawable.kongbai_failed);
		assertEquals(View.GONE, reviews.refreshView.getVisibility());
		tap(notReviews.emptyLayout);
		TestServer.await(() -> shadowOf(notReviews.emptyImage.getDrawable()).getCreatedFromResId() == R.drawable.kongbai_failed);
		assertEquals(View.GONE, notReviews.refreshView.getVisibility());

		// Back up with an order to review: the retry shows the list.
		TestServer.start();
		logIn(USER);
		tap(notReviews.emptyLayout);
		TestServer.await(() -> notReviews.adapter != null);
		assertEquals(View.VISIBLE, notReviews.refreshView.getVisibility());
		assertEquals(View.GONE, notReviews.emptyLayout.getVisibility());
		// None left to review: a refresh shows no old row.
		logIn("13700000000");
		notReviews.onRefresh();
		TestServer.await(() -> shadowOf(notReviews.emptyImage.getDrawable()).getCreatedFromResId() == R.drawable.kongbai_null);
		assertEquals(View.GONE, notReviews.refreshView.getVisibility());
	}
}
