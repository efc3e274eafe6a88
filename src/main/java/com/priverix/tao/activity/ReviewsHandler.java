/*
 * Applies review-list replies to the Reviews screen. msg.arg1 0 is a first load that replaces
 * contents, 2 is a further page appended to it, and arg2 200 with a JSON object means success.
 * Failure states call stateView with retryListener so the user can reload. A JSONException from
 * any step, such as a missing "content" array, ends in the failed state.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.adapter.ReviewsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReviewsHandler extends Handler {
    final Reviews reviews;

    ReviewsHandler(final Reviews reviews) {
        this.reviews = reviews;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            // These run before arg1 is read, so the dialog and spinners stop even for failed or
            // unrecognised messages.
            this.reviews.loadingDialog.dismiss();
            this.reviews.refreshView.stopRefresh();
            this.reviews.refreshView.stopLoadMore();
            JSONArray res;
            JSONObject json;
            switch (msg.arg1) {
                case 0:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                this.reviews.stateView.showContent();
                                json = (JSONObject) msg.obj;
                                // contents is replaced outright, dropping any rows appended by
                                // earlier arg1 2 replies.
                                this.reviews.contents = json.getJSONArray("content");
                                try {
                                    // uncomment_num is optional: a missing or bad value is
                                    // swallowed by the inner catch and leaves the badge as it was.
                                    // A nonzero count is shown as text, so 3 gives "3"; zero hides
                                    // the badge.
                                    int uncomment = json.getInt("uncomment_num");

                                    if (uncomment != 0) {
                                        this.reviews.uncommentText.setText(uncomment + "");
                                        this.reviews.uncommentText.setVisibility(View.VISIBLE);
                                    } else {
                                        this.reviews.uncommentText.setVisibility(View.GONE);
                                    }

                                } catch (final Exception e) {
                                    // do nothing
                                }

                                // A non-empty list gets a new ReviewsAdapter; an empty one shows
                                // the empty state with retry.
                                if (this.reviews.contents.length() > 0) {
                                    this.reviews.adapter = new ReviewsAdapter(this.reviews, this.reviews.contents);
                                    this.reviews.listView.setAdapter(this.reviews.adapter);
                                } else {
                                    this.reviews.stateView.showEmpty(this.reviews.retryListener);
                                }
                            } else {
                                this.reviews.stateView.showFailed(this.reviews.retryListener);
                            }

                            break;
                        default:
                            this.reviews.stateView.showFailed(this.reviews.retryListener);
                            break;
                    }

                    break;
                case 2:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                // showContent runs before the page is parsed, so a bad page still
                                // ends in showFailed through the outer catch.
                                this.reviews.stateView.showContent();
                                json = (JSONObject) msg.obj;
                                res = json.getJSONArray("content");
                                for (int i = 0, len = res.length(); i < len; i++) {
                                    // New rows are put into the contents array that the first load
                                    // handed to ReviewsAdapter, and notifyDataSetChanged then
                                    // redraws the list. A null obj leaves everything as it was.
                                    this.reviews.contents.put(res.getJSONObject(i));
                                }

                                try {
                                    int uncomment = json.getInt("uncomment_num");

                                    if (uncomment != 0) {
                                        this.reviews.uncommentText.setText(uncomment + "");
                                        this.reviews.uncommentText.setVisibility(View.VISIBLE);
                                    } else {
                                        this.reviews.uncommentText.setVisibility(View.GONE);
                                    }

                                } catch (final Exception e) {
                                    // do nothing
                                }

                                this.reviews.adapter.notifyDataSetChanged();
                            }

                            break;
                        default:
                            this.reviews.stateView.showFailed(this.reviews.retryListener);
                            break;
                    }

                    break;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            this.reviews.stateView.showFailed(this.reviews.retryListener);
        }
    }
}
