/*
 * Opens the link behind a tapped list entry, reading link_value, subject and link_type from the
 * JSON object at that position.
 */
package com.priverix.tao.action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.priverix.tao.view.OnJsonItemClickListener;

class JsonItemClickListener implements OnJsonItemClickListener {
	final HomeSectionBuilder owner;
	private final JSONArray array;

	JsonItemClickListener(HomeSectionBuilder owner, JSONArray array) {
		this.owner = owner;
		this.array = array;
	}

	@Override
	public void onItemClick(int position) {
		try {
			JSONObject arrayObj = this.array.getJSONObject(position);
			HomeSectionBuilder.startLinkActivity(this.owner.activity, arrayObj.getString("link_value"), arrayObj.getString("subject"), arrayObj.getInt("link_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
