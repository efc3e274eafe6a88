/*
 * Submits the Feedback form through its checks in order: the contact field first, then the
 * content, then a POST whose row is read back from the server's feedback list. After a successful
 * POST, the thank-you dialog's OK button closes both the dialog and the activity. The server and
 * the type() helper come from AccountTestBase.
 */
package com.priverix.tao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.priverix.tao.AccountTestBase;
import com.priverix.tao.R;
import com.priverix.tao.TestServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.priverix.tao.TestServer.toast;
import static com.priverix.tao.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AccountTestBase {
	@Test
	public void sendsFeedbackAfterItsChecks() throws Exception {
		Feedback feedback = Robolectric.buildActivity(Feedback.class, new Intent()).setup().get();
		tap(feedback.findViewById(R.id.feedback_submit));
		assertEquals("联系方式不能为空", toast());
		type(feedback.contactInput, "fb@example.com");
		tap(feedback.findViewById(R.id.feedback_submit));
		assertEquals("反馈意见不能为空", toast());

		// Content containing = and & shows that the value reaches the server intact instead of
		// being split into separate form fields.
		type(feedback.feedbackContent, "价格=实惠&量足");
		tap(feedback.findViewById(R.id.feedback_submit));
		// The dialog appears only after the server replies, so the test waits for it instead of
		// reading it straight away.
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("感谢您的反馈！", ((TextView) dialog.findViewById(R.id.feedback_dialog_text)).getText().toString());
		JSONArray rows = server.store.list("feedback");
		// The row just written is the last one in the list.
		assertEquals("价格=实惠&量足", rows.getJSONObject(rows.length() - 1).getString("content"));
		assertEquals("fb@example.com", rows.getJSONObject(rows.length() - 1).getString("contact"));
		dialog.findViewById(R.id.feedback_dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(feedback.isFinishing());
	}
}
