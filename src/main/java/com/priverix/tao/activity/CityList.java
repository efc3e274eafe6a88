/*
 * Starts two independent lookups at once: the city list request, answered through CityListHandler,
 * and a Baidu location fix, answered through CityLoadCallbackImpl. Either may arrive first, and
 * the list, adapter and location view are package-private for those helpers.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.adapter.CityAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.location.BaiduLocator;

import java.util.ArrayList;

/**
 * The cities by letter, with the located city on top. A city with areas asks for the area; the
 * choice is stored as the region and returned with result 101.
 */
public class CityList extends BaseActivity {
	ArrayList cityItems = new ArrayList();
	CityAdapter adapter;
	ListView listView;
	TextView locationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_list);
		((TextView) findViewById(R.id.title)).setText("选择城市");
		listView = (ListView) findViewById(R.id.list);
		locationView = (TextView) findViewById(R.id.location);
		// Made visible here; ChildClassActivity and Directory use the same titled_list layout
		// without touching this view.
		locationView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new CityListCloseListener(this));
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CITY_LIST_URL, "", null, 1, new CityListHandler(this));
		// Runs alongside the list request without waiting for it.
		new BaiduLocator(this).locate(new CityLoadCallbackImpl(this));
	}
}
