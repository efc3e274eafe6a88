/*
 * Turns each comment reply into rows of one shared list, which a single SimpleAdapter keeps
 * showing. That adapter is made on the first good reply and reused afterwards, so rows persist
 * from one reply to the next. In each reply, arg1 is the tag and arg2 the HTTP status.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import com.priverix.tao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment pages: tag 0 replaces the rows (none: the empty picture), tag 2 appends the next five
 * (none: "没有更多评价"); the rating and count come with each page. A failure shows the failed
 * picture, whose tap reloads the first page.
 */
class ResCommentHandler extends Handler {
    final ResActivity activity;
    /**
     * The adapter holds this very list, so it must only be changed in place; a new list would not
     * reach the list view.
     */
    final List<Map<String, String>> rows = new ArrayList<>();
    SimpleAdapter adapter;

    ResCommentHandler(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both pull indicators stop first, whatever the reply, so neither keeps spinning after a
        // failure.
        activity.pullRefreshView.stopRefresh();
        activity.pullRefreshView.stopLoadMore();
        if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
            activity.commentHelper.showFailed(new ResCommentRetryListener(activity));
            return;
        }
        try {
            JSONObject json = (JSONObject) msg.obj;
            JSONArray content = json.getJSONArray("content");
            // The rating and the count are read from every page, so a later page can update them.
            activity.ratingBar.setRating((float) json.getDouble("stars"));
            activity.reviewCountText.setText("共" + json.getInt("num") + "条评价");
            // Only tag 0 clears; tag 2 keeps the old rows and appends, so 5 rows plus a page of 5
            // gives 10.
            if (msg.arg1 == 0)
                rows.clear();
            for (int i = 0; i < content.length(); i++) {
                JSONObject c = content.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                row.put("username", c.getString("username"));
                row.put("content", c.getString("content"));
                // The time and the star count are joined into one line, with two spaces between
                // them and 星 after the number, e.g. 4 becomes 4星.
                row.put("time", c.getString("time") + "  " + c.getString("stars") + "星");
                rows.add(row);
            }
            if (adapter == null) {
                adapter = new SimpleAdapter(activity, rows, R.layout.comment_item,
                        new String[] { "username", "content", "time" }, new int[] { R.id.name, R.id.content, R.id.time });
                activity.listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            activity.commentHelper.showContent();
            // The whole list is tested after the append, so a first page with no rows shows the
            // empty view; for tag 2 only this page's length matters.
            if (msg.arg1 == 0 && rows.isEmpty())
                activity.commentHelper.showEmpty(new ResCommentRetryListener(activity));
            else if (msg.arg1 == 2 && content.length() == 0)
                activity.showToast("没有更多评价");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
