/*
 * Receives replies to the fragment's category request and turns them into tabs and pages. Only
 * arg1 1 is handled. The loading indicator is dismissed for any arg2, but categories are built
 * only when arg2 is 200 and obj holds a JSONArray.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainTabHandler
extends Handler {
    final MainTabFragment fragment;

    MainTabHandler(MainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1: {
                this.fragment.dismissLoading();
                switch (msg.arg2) {
                    case 200: {
                        if (msg.obj == null) return;
                        JSONArray categoriesArray = (JSONArray)msg.obj;
                        LayoutInflater layoutInflater = LayoutInflater.from(this.fragment.context);
                        int i = 0;
                        // If any entry fails to parse, the categories added before it remain, but
                        // setupPager is not reached, so the pager is given no adapter.
                        try {
                            while (i < categoriesArray.length()) {
                                JSONObject category = categoriesArray.getJSONObject(i);
                                // Passing i gives each category its position as both its tab and
                                // its page.
                                this.fragment.addCategory(layoutInflater, category, i);
                                ++i;
                            }
                            this.fragment.setupPager();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
}
