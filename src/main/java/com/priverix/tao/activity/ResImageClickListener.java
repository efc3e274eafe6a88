/*
 * Parses picturesJson, the detail reply's pics array stored as text, into a list of URL strings
 * and passes it to ResBigGallery under the extra array. Before the detail reply, picturesJson is
 * null and the tap does nothing. Malformed JSON ends in the catch, and nothing opens.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** Opens the product's pictures (kept in picturesJson) in the big gallery. */
class ResImageClickListener implements View.OnClickListener {
    final ResActivity activity;

    ResImageClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.picturesJson == null) {
            return;
        }
        try {
            JSONArray pics = new JSONArray(activity.picturesJson);
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < pics.length(); i++) {
                urls.add(pics.getString(i));
            }
            Intent intent = new Intent(activity.context, ResBigGallery.class);
            intent.putStringArrayListExtra("array", urls);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
