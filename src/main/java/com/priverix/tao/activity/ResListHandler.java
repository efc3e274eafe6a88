/*
 * Applies ResListActivity's network replies, chosen by msg.arg1: 1 replaces the list with a first
 * page, 3 appends a further page, and 4 reports an add-to-cart result. In each case msg.arg2 is
 * compared with 200 and msg.obj holds the parsed JSON. hideLoading runs first for every message.
 * Case 1 builds the GoodsListAdapter, wired to a CartItemCallback on this handler, and case 3
 * refreshes that same adapter.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.adapter.GoodsListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResListHandler extends Handler {
    final ResListActivity activity;

    ResListHandler(ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        JSONArray res;
        activity.hideLoading();
        JSONObject json = null;
        switch (msg.arg1) {
            case 1:
                // Both list spinners stop and btn_sai becomes clickable again on every page-1
                // reply, before arg2 is checked, so they reset on failure too.
                activity.listView.stopLoadMore();
                activity.listView.stopRefresh();
                activity.findViewById(R.id.btn_sai).setClickable(true);
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            json = (JSONObject) msg.obj;
                            try {
                                res = json.getJSONArray("list");
                                // dataList is replaced, not cleared, so rows from an earlier query
                                // never mix with this page.
                                activity.dataList = new ArrayList<>();
                                // The category, area and hot objects each supply the name shown on
                                // their filter label. A missing key jumps to the catch below,
                                // which shows the failure image.
                                activity.cityJson = json.getJSONObject("category");
                                activity.themeJson = json.getJSONObject("area");
                                activity.recommendJson = json.getJSONObject("hot");
                                activity.totalCount = json.getInt("num");
                                activity.cityText.setText(activity.cityJson.getString("name"));
                                activity.themeText.setText(activity.themeJson.getString("name"));
                                activity.recommendText.setText(activity.recommendJson.getString("name"));
                                for (int i = 0, len = res.length(); i < len; i++) {
                                    activity.dataList.add(res.getJSONObject(i));
                                }

                                // listType 1 counts goods and any other value counts shops:
                                // catName "Tea" with 12 results shows "Tea（12件商品）".
                                if (activity.listType == 1) {
                                    activity.searchButton.setText(activity.catName + "（" + activity.totalCount + "件商品）");
                                } else {
                                    activity.searchButton.setText(activity.catName + "（" + activity.totalCount + "家店铺）");
                                }

                                // A fresh adapter is built for every first page. An empty list
                                // shows the empty image in place of the list.
                                if (activity.dataList.size() > 0) {
                                    activity.loadFailView.setVisibility(View.GONE);
                                    activity.adapter = new GoodsListAdapter(activity, activity.context, activity.dataList, activity.listType, new CartItemCallback(
                                            this));
                                    activity.listView.setAdapter(activity.adapter);
                                    activity.loadFailView.setVisibility(View.GONE);
                                    activity.listView.setVisibility(View.VISIBLE);
                                } else {
                                    activity.loadFailView.setImageResource(R.drawable.kongbai_null);
                                    activity.loadFailView.setVisibility(View.VISIBLE);
                                    activity.listView.setVisibility(View.GONE);
                                }

                                // onPageLoaded gets the total from "num", not the number of rows
                                // received.
                                activity.onPageLoaded(activity.totalCount);
                            } catch (final Exception e) {
                                activity.listView.setVisibility(View.GONE);
                                activity.loadFailView.setImageResource(R.drawable.kongbai_failed);
                                activity.loadFailView.setVisibility(View.VISIBLE);
                            }

                            // return skips the outer breaks. A 200 reply with a null obj falls
                            // through to break and leaves the previous list on screen.
                            return;
                        }
                        break;
                    default:
                        // A non-200 reply hides the list and shows the failure image.
                        activity.listView.setVisibility(View.GONE);
                        activity.loadFailView.setImageResource(R.drawable.kongbai_failed);
                        activity.loadFailView.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 3:
                // Only stopLoadMore is called for an appended page.
                activity.listView.stopLoadMore();
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            json = (JSONObject) msg.obj;
                            try {
                                res = json.getJSONArray("list");
                                for (int i = 0, len = res.length(); i < len; i++) {
                                    // Rows go into the dataList that case 1 handed to
                                    // GoodsListAdapter, and notifyDataSetChanged then redraws the
                                    // list.
                                    activity.dataList.add(res.getJSONObject(i));
                                }

                                activity.adapter.notifyDataSetChanged();
                                // totalCount still holds the first page's count, because appended
                                // pages do not change it.
                                activity.onPageLoaded(activity.totalCount);
                            } catch (final Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (msg.arg2) {
                    case 200:
                        if (msg.obj != null) {
                            json = (JSONObject) msg.obj;
                            try {
                                // status 1 triggers a cart-count reload. The server's info text is
                                // shown whatever the status.
                                if (json.getInt("status") == 1) {
                                    activity.loadCartCount();
                                }

                                String info = json.getString("info");
                                activity.showToast(info);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        // A non-200 reply only shows a network-failure toast.
                        activity.showToast("网络连接失败，请稍后再试");
                        break;
                }
                break;
        }
    }
}
