/*
 * load shows the loading dialog and posts for the page; the reply goes to AppPageHandler with tag
 * 1. renderContent clears the container and rebuilds it from a JSON array of sections. hideLoading
 * also ends the pull-to-refresh, so whichever path hides the dialog resets the refresh header too.
 * A change reported back from the directory triggers another load.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.action.HomeSectionBuilder;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.R;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.RefreshableView;

import org.json.JSONArray;

/**
 * An app page (extra pageid): its title and its sections, drawn as the home page's are; pulled
 * down it reloads, and the apps button opens the directory.
 */
public class AppPageActivity extends BaseActivity {
	String pageUrl;
	Handler pageHandler = new AppPageHandler(this);
	RefreshableView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_page);
		// A missing pageid extra makes the query "pageid=null", since Java string joining turns
		// null into that text.
		pageUrl = ApiConfig.APP_PAGE_URL + "?pageid=" + getIntent().getStringExtra("pageid");
		refreshView = (RefreshableView) findViewById(R.id.refresh);
		refreshView.setRefreshListener(new AppPageRefreshListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new AppPageBackClickListener(this));
		findViewById(R.id.btn_set).setOnClickListener(new AppPageDirectoryClickListener(this));
		load();
	}

	void load() {
		showLoading("加载中...");
		// Same URL and empty body each time, so a pull-to-refresh reloads exactly what onCreate
		// loaded.
		HttpRequester.getInstance(this).postJsonWithTag(pageUrl, "", null, 1, pageHandler);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
		// Done here so every hide, whether after a reply or not, also ends the refresh animation.
		refreshView.finishRefresh();
	}

	/** Draws the page's sections; one that fails to draw is left out. */
	static void renderContent(AppPageActivity activity, JSONArray content) {
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.page_container);
		// Cleared first, so a reload replaces the sections rather than appending to them.
		container.removeAllViews();
		HomeSectionBuilder builder = new HomeSectionBuilder(activity);
		for (int i = 0; i < content.length(); i++) {
			try {
				// Each section gets its own directory listener; a section that throws is logged
				// and skipped, so with 5 sections and the third failing, 4 are drawn.
				builder.addSection(content.getJSONObject(i), container, activity.screenWidth,
						new AppPageDirectoryClickListener(activity));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 with result 1 is what Directory sets when an app was added or removed there.
		if (requestCode == 1 && resultCode == 1)
			load();
	}
}
