/*
 * Parses list replies for MallListActivity and writes the results straight into the activity's
 * fields. arg1 carries the request tag: 1 replaces the list and rebuilds the three filter pickers
 * from the reply's condition array, and 3 appends a further page to the existing list. arg2 200 is
 * the success path; for tag 1, any other arg2 shows the failure image. Both success paths end in
 * finishPaging, which sets the load-more footer.
 */
package com.priverix.tao.purchase;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class MallListHandler extends Handler {
	final MallListActivity activity;

	MallListHandler(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every reply, success or not, closes the loading dialog first.
		this.activity.dismissLoadingDialog();
		switch (msg.arg1) {
		case 1:
			activity.listView.stopLoadMore();
			activity.listView.stopRefresh();
			switch (msg.arg2) {
			case 200:
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						// The list is replaced rather than cleared, and a new adapter is bound
						// below, so the first page never shows old rows.
						activity.mallItems = new ArrayList();
						int status = obj.getInt("status");
						// Any status other than 1 shows the server's info text and closes the
						// screen.
						if (status != 1) {
							activity.showToast(obj.getString("info"));
							activity.finish();
						} else {
							JSONArray condition = obj
									.getJSONArray("condition");
							JSONObject content = obj.getJSONObject("content");
							JSONArray dataList = content.getJSONArray("list");
							activity.totalPages = content.getInt("total_page");
							// currentPage takes the server's page here, and finishPaging then
							// moves it one ahead.
							activity.currentPage = content.getInt("current_page");

							for (int i = 0; i < dataList.length(); i++) {
								HashMap map = new HashMap();
								JSONObject json = dataList.getJSONObject(i);
								map.put("subject",
										json.getString("subject"));
								map.put("filename", json.getString("filename"));
								map.put("id", json.getString("id"));
								activity.mallItems.add(map);
							}
							
							
							// An empty page swaps the list for the blank image on loadFailView,
							// which the activity also makes tap-to-reload.
							if (activity.mallItems.size() > 0) {
								activity.loadFailView.setVisibility(View.GONE);
								activity.listAdapter = new PairedItemAdapter(activity, activity.context,
										activity.mallItems);
								activity.listView.setAdapter(activity.listAdapter);

								activity.listView.setVisibility(View.VISIBLE);
								
							} else {
								activity.loadFailView
										.setImageResource(R.drawable.kongbai_null);
								activity.loadFailView.setVisibility(View.VISIBLE);
								activity.listView.setVisibility(View.GONE);
							}
							activity.finishPaging();
							
							// condition is read by position: index 0 feeds the theme picker, 1 the
							// city picker and 2 the recommended picker. Each entry's cat becomes
							// the tab label, and its info items become id/name options.
							JSONObject category = condition.getJSONObject(0);
							
							activity.themeText.setText(category.getString("cat"));
							JSONArray categoryInfo = category.getJSONArray("info");
							ArrayList options = new ArrayList();
							for(int i=0; i<categoryInfo.length(); i++){
								JSONObject info = categoryInfo.getJSONObject(i);
								SelectOption option = new SelectOption();
								option.id = info.getString("id");
								option.name = info.getString("name");
								options.add(option);
							}
							
							// Pickers are rebuilt on every first-page reply and receive the
							// activity's currently selected name. Until the first success they
							// stay null, and tapping the tabs does nothing.
							activity.themePicker = new ShopMenuPopup(activity.context, 
									activity.themeText, activity.themeName, options, new FirstPickCallback(this));
							
							
							category = condition.getJSONObject(1);
							
							activity.cityText.setText(category.getString("cat"));
							categoryInfo = category.getJSONArray("info");
							options = new ArrayList();
							for(int i=0; i<categoryInfo.length(); i++){
								JSONObject info = categoryInfo.getJSONObject(i);
								SelectOption option = new SelectOption();
								option.id = info.getString("id");
								option.name = info.getString("name");
								options.add(option);
							}
							
							activity.cityPicker = new ShopMenuPopup(activity.context, 
									activity.cityText, activity.cityName, options, new SecondPickCallback(this));
							
							category = condition.getJSONObject(2);
							
							activity.recommendedText.setText(category.getString("cat"));
							categoryInfo = category.getJSONArray("info");
							options = new ArrayList();
							for(int i=0; i<categoryInfo.length(); i++){
								JSONObject info = categoryInfo.getJSONObject(i);
								SelectOption option = new SelectOption();
								option.id = info.getString("id");
								option.name = info.getString("name");
								options.add(option);
							}
							
							activity.recommendedPicker = new ShopMenuPopup(activity.context, 
									activity.recommendedText, activity.recommendedName, options, new ThirdPickCallback(this));
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				activity.listView.setVisibility(View.GONE);
				activity.loadFailView.setImageResource(R.drawable.kongbai_failed);
				activity.loadFailView.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case 3:
			// Appends rows and refreshes the existing adapter. This relies on mallItems and
			// listAdapter created by an earlier tag-1 reply.
			activity.listView.stopLoadMore();
			switch (msg.arg2) {
			case 200:
				if (msg.obj != null) {
					JSONObject obj = (JSONObject) msg.obj;
					try {
						JSONObject content = obj.getJSONObject("content");
						JSONArray dataList = content.getJSONArray("list");
						for (int i = 0; i < dataList.length(); i++) {
							HashMap map = new HashMap();
							JSONObject json = dataList.getJSONObject(i);
							map.put("subject",
									json.getString("subject"));
							map.put("filename", json.getString("filename"));
							map.put("id", json.getString("id"));
							activity.mallItems.add(map);
						}
						activity.listAdapter.notifyDataSetChanged();
						activity.finishPaging();
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		default:
			break;
		}
	}
}
