/*
 * Receives the two home-page replies sent by MainActivity.loadHome and rebuilds the matching
 * container through the activity's HomeSectionBuilder.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page's replies: tag 1 the sections (content[], each drawn by its column_type), tag 2
 * the ad banner (index_ad[]). A section that fails to draw is left out; a failed reply shows the
 * network error.
 */
class HomeDataHandler extends Handler {
	final MainActivity activity;

	HomeDataHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the sections reply (tag 1) closes the loading dialog opened by loadHome; the ad
		// reply leaves it alone.
		if (msg.arg1 == 1)
			activity.dismissLoading();
		// A status other than 200, or a body that is not a JSONObject, counts as failure; a failed
		// tag 1 shows the toast, a failed tag 2 changes nothing.
		if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
			if (msg.arg1 == 1)
				activity.showToast("当前无网络连接");
			return;
		}
		JSONObject reply = (JSONObject) msg.obj;
		if (msg.arg1 == 2) {
			// Old banner views are cleared before the empty check, so a reply with no index_ad
			// items leaves the ad area empty.
			activity.adContainer.removeAllViews();
			JSONObject ads = new JSONObject();
			try {
				JSONArray items = reply.optJSONArray("index_ad");
				if (items == null || items.length() == 0)
					return;
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// Each item is rewritten in place so link_type is always an int (0 when
					// missing) and link_value always a string.
					item.put("link_type", item.optInt("link_type"));
					item.put("link_value", item.optString("link_value"));
				}
				activity.builder.addFocusBanner(ads.put("content", items), activity.adContainer, activity.screenWidth);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		activity.homeContainer.removeAllViews();
		// A missing content array leaves the sections container empty.
		JSONArray sections = reply.optJSONArray("content");
		for (int i = 0; sections != null && i < sections.length(); i++) {
			try {
				activity.builder.addSection(sections.getJSONObject(i), activity.homeContainer, activity.screenWidth,
						activity.directoryOpener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
