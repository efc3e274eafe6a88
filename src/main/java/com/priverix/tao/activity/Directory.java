/*
 * load posts for the full app list and DirectoryHandler takes the reply; a tap opens the app's
 * profile as request 1. When the profile returns 1, this screen reloads and sets its own result to
 * 1, so AppPageActivity reloads in turn.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.adapter.DirectoryAdapter;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;

/**
 * The app directory: every app; a tap opens its profile, to add it to the home page or take it
 * off. A change is passed back with result 1.
 */
public class Directory extends BaseActivity {
	ArrayList apps = new ArrayList();
	DirectoryAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_list);
		((TextView) findViewById(R.id.title)).setText("应用");
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.btn_back).setOnClickListener(new DirectoryCloseListener(this));
		listView.setOnItemClickListener(new DirectoryItemClickListener(this));
		load();
	}

	void load() {
		// Empty body; the same call serves the first load and every reload after a change.
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.DIRECTORY_URL, "", null, 1, new DirectoryHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			// Set before reloading, and kept even if the user later leaves by back, so the opener
			// still learns that something changed.
			setResult(1, new Intent());
			load();
		}
	}
}
