/*
 * Gives SimpleRowAdapter one line of text per app, read from JSONObject items.
 */
package com.priverix.tao.adapter;

import com.priverix.tao.activity.Directory;

import java.util.ArrayList;

import org.json.JSONObject;

/** The app directory: each app's name, and whether it is on the home page. */
public class DirectoryAdapter extends SimpleRowAdapter {
	public DirectoryAdapter(Directory directory, ArrayList apps) {
		super(directory, apps);
	}

	@Override
	String text(int position) {
		JSONObject app = (JSONObject) items.get(position);
		// Only is_added equal to 1 adds the added mark; a missing key reads as 0 and adds nothing.
		return app.optString("app_name") + (app.optInt("is_added") == 1 ? "（已添加）" : "");
	}
}
