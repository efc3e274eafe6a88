/*
 * Posts one review for an order from this screen's inputs. The submit listener gets the product
 * and order ids from the extras. ReviewSubmitHandler gets the screen, so it can read the rating
 * bars and close the dialog.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.dialog.LoadingDialog;

/**
 * Reviews one order: extras "aid" (the product), "order_id" and "subject" (the product's name).
 * The three ratings and the text go to the server; status 1 closes the screen.
 */
public class WriteReviews extends BaseActivity {
	/** BaseActivity's dialog, under a name its handlers in this package can reach. */
	LoadingDialog loadingDialog;
	EditText contentEdit;
	RatingBar descriptionRating;
	RatingBar qualityRating;
	RatingBar speedRating;
	/**
	 * A requester made for this screen alone, not the shared getInstance one.
	 */
	HttpRequester httpRequester;
	ReviewSubmitHandler submitHandler = new ReviewSubmitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied after super.onCreate so that this field, which hides the base field of the same
		// name, refers to the dialog the base class holds.
		loadingDialog = super.loadingDialog;
		setContentView(R.layout.activity_write_reviews);
		httpRequester = new HttpRequester(this);
		contentEdit = (EditText) findViewById(R.id.write_reviews_content);
		descriptionRating = (RatingBar) findViewById(R.id.write_reviews_description);
		qualityRating = (RatingBar) findViewById(R.id.write_reviews_quality);
		speedRating = (RatingBar) findViewById(R.id.write_reviews_speed);
		String subject = getIntent().getStringExtra("subject");
		((TextView) findViewById(R.id.write_reviews_subject)).setText(subject == null ? "" : subject);
		findViewById(R.id.write_reviews_submit).setOnClickListener(
				new ReviewSubmitClickListener(this, getIntent().getStringExtra("aid"), getIntent().getStringExtra("order_id")));
		findViewById(R.id.write_reviews_cancel).setOnClickListener(new WriteReviewsCancelListener(this));
	}
}
