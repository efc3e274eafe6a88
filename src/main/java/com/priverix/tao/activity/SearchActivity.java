/*
 * Works directly on BaseApplication.searchHistory, a list shared across the app that the
 * ArrayAdapter wraps, so every change here is followed by notifyDataSetChanged. A search opens
 * ResListActivity with cid 0, the keyword as cat_name and list_type 1.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;

import java.util.Timer;

/**
 * Search: the keyword box (keyboard shown shortly after the screen opens), the search history
 * below it (a tap fills the box), and the search button, which keeps the keyword first in the
 * history and opens the goods list for it.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	EditText searchInput;
	ArrayAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.search_input);
		ListView history = (ListView) findViewById(R.id.list);
		// The adapter wraps the shared list itself, so changes made to
		// BaseApplication.searchHistory show here once the adapter is notified.
		historyAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, BaseApplication.searchHistory);
		history.setAdapter(historyAdapter);
		history.setOnItemClickListener(new SearchItemClickListener(this));
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Focus is requested first, and ShowKeyboardTask then runs on a Timer thread 300 ms later,
		// after the box has had time to take focus.
		searchInput.requestFocus();
		new Timer().schedule(new ShowKeyboardTask(this), 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_clear:
			BaseApplication.searchHistory.clear();
			historyAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_search:
			String keyword = searchInput.getText().toString().trim();
			// Tested after trim, so a keyword of only spaces counts as empty.
			if (keyword.isEmpty()) {
				showToast("请输入搜索关键字");
				return;
			}
			// Removing before inserting keeps a single copy: searching a word that is third in the
			// list moves it to the top instead of adding it twice.
			BaseApplication.searchHistory.remove(keyword);
			BaseApplication.searchHistory.add(0, keyword);
			historyAdapter.notifyDataSetChanged();
			Intent intent = new Intent(context, ResListActivity.class);
			intent.putExtra("cid", 0);
			intent.putExtra("cat_name", keyword);
			intent.putExtra("list_type", 1);
			startActivity(intent);
			break;
		}
	}
}
