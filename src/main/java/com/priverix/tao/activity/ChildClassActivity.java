/*
 * Shows the loading dialog, then posts the category id; ChildClassDataHandler takes the reply and
 * a separate listener handles taps, both reaching the list, adapter and views through package
 * access.
 */
package com.priverix.tao.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.adapter.ChildClassAdapter;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;

/** The sub-categories of one category (extras cid, name); a tap opens its goods list. */
public class ChildClassActivity extends BaseActivity {
	ArrayList childList = new ArrayList();
	ChildClassAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_list);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new ChildClassItemClickListener(this));
		findViewById(R.id.btn_back).setOnClickListener(new ChildClassBackClickListener(this));
		showLoading("加载中...");
		// A missing cid extra sends "cid=null", since Java string joining turns null into that
		// text.
		HttpRequester.getInstance(this).postJsonWithTag(ApiConfig.CHILD_CLASS_URL,
				"cid=" + getIntent().getStringExtra("cid"), null, 1, new ChildClassDataHandler(this));
	}
}
