/*
 * Applies list replies to the NotReviews screen, with arg2 as the reply status. arg1 0 loads the
 * first page and replaces the list, while arg1 2 appends a further page. A failure swaps the list
 * for a tappable placeholder whose retry listener reloads. Both cases share activity.contentArray
 * and activity.adapter, so a page can only be appended after a first page has built them.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.adapter.NotReviewsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotReviewsHandler extends Handler {
    final NotReviews activity;

    NotReviewsHandler(NotReviews activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Every message, even one with an unknown arg1, first ends the loading dialog and both
            // the refresh and load-more spinners.
            activity.loadingDialog.dismiss();
            activity.refreshView.stopRefresh();
            activity.refreshView.stopLoadMore();

            switch (msg.arg1) {
                case 0:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                // The list is made visible before parsing. If "content" is
                                // missing, the catch below hides it again and shows the failed
                                // image.
                                activity.refreshView.setVisibility(View.VISIBLE);
                                activity.emptyLayout.setVisibility(View.GONE);
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                // This replaces the shared array and builds a new adapter over it,
                                // so a refresh discards all earlier pages.
                                activity.contentArray = jsonObject.getJSONArray("content");
                                if (activity.contentArray.length() > 0) {
                                    activity.adapter = new NotReviewsAdapter(activity, activity.contentArray);
                                    activity.refreshView.setAdapter(activity.adapter);
                                    // setHasMoreData re-enables the paging that setNoMoreData
                                    // turns off on an empty page.
                                    activity.refreshView.setHasMoreData();
                                } else {
                                    // An empty first page hides the old rows, shows the empty image
                                    // and disables further paging, and tapping retries the load.
                                    activity.refreshView.setVisibility(View.GONE);
                                    activity.emptyLayout.setVisibility(View.VISIBLE);
                                    activity.emptyImage.setImageResource(R.drawable.kongbai_null);
                                    activity.emptyLayout.setOnClickListener(activity.retryListener);
                                    activity.refreshView.setNoMoreData();
                                }

                            } else {
                                // A 200 reply with a null body is shown the same way as a failed
                                // request.
                                activity.refreshView.setVisibility(View.GONE);
                                activity.emptyLayout.setVisibility(View.VISIBLE);
                                activity.emptyImage.setImageResource(R.drawable.kongbai_failed);
                                activity.emptyLayout.setOnClickListener(activity.retryListener);
                            }
                            break;
                        default:
                            activity.refreshView.setVisibility(View.GONE);
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.emptyImage.setImageResource(R.drawable.kongbai_failed);
                            activity.emptyLayout.setOnClickListener(activity.retryListener);
                            break;
                    }
                    break;
                case 2:
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                activity.refreshView.setVisibility(View.VISIBLE);
                                activity.emptyLayout.setVisibility(View.GONE);
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                JSONArray array = jsonObject.getJSONArray("content");
                                // An empty further page only disables paging and keeps the rows
                                // already shown.
                                if (array.length() == 0) {
                                    activity.refreshView.setNoMoreData();
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject itemObject = array.getJSONObject(i);
                                        // Items go into the same array the adapter was built over,
                                        // so notifyDataSetChanged is enough. For example, 10 rows
                                        // plus a page of 5 leaves 15 rows.
                                        activity.contentArray.put(itemObject);
                                    }
                                    activity.adapter.notifyDataSetChanged();
                                }

                            }
                            // A 200 reply with a null body while paging does nothing beyond
                            // stopping the spinners.
                            break;
                        default:
                            // A failed further page hides the whole list, including the rows
                            // already loaded.
                            activity.refreshView.setVisibility(View.GONE);
                            activity.emptyLayout.setVisibility(View.VISIBLE);
                            activity.emptyImage.setImageResource(R.drawable.kongbai_failed);
                            activity.emptyLayout.setOnClickListener(activity.retryListener);
                            break;
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A JSONException from either case ends in the same failed placeholder with retry.
            e.printStackTrace();
            activity.refreshView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyImage.setImageResource(R.drawable.kongbai_failed);
            activity.emptyLayout.setOnClickListener(activity.retryListener);
        }
    }

}
