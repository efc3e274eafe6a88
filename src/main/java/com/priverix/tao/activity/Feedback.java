/*
 * Submit and back are handled by separate listener classes, which reach the two inputs and
 * httpClient through package access; replies go to FeedbackHandler. handleResult builds a fresh
 * dialog showing the server's text.
 */
package com.priverix.tao.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;

/**
 * Sends the user's feedback with a way to reach them. The reply is shown in a dialog, whose button
 * also closes the screen once the feedback is taken.
 */
public class Feedback extends BaseActivity {
	EditText contactInput;
	EditText feedbackContent;
	HttpRequester httpClient;
	Handler responseHandler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		httpClient = HttpRequester.getInstance(this);
		contactInput = (EditText) findViewById(R.id.feedback_contact);
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_submit).setOnClickListener(new FeedbackSubmitListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new FeedbackCloseListener(this));
	}

	void handleResult(int status, String info) {
		// A new dialog every call; earlier ones are not reused.
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.feedback_dialog);
		((TextView) dialog.findViewById(R.id.feedback_dialog_text)).setText(info);
		dialog.findViewById(R.id.feedback_dialog_ok).setOnClickListener(
				new DialogDismissListener(this, dialog, status == 1 ? 1 : 0));
		dialog.show();
	}
}
