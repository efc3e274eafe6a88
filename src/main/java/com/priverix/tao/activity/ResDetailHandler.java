/*
 * Writes each reply for the product page straight into ResActivity's fields and views, with arg1
 * as the request tag and arg2 as the HTTP status. The detail reply also stores values that other
 * listeners read later, such as the pictures, share link and shop id. Those listeners check for
 * null or use the stored value as is, so they depend on this reply having arrived first.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.R;

import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product page's replies: 1 the detail (texts, picture, spec groups, the description page;
 * the pictures' list kept in picturesJson as JSON, the share link in shareUrl, the shop id in
 * shopId, the favourite flag in isFav), 3 a favourite toggled, 7 the cart count.
 */
class ResDetailHandler extends Handler {
    final ResActivity activity;

    ResDetailHandler(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The product spinner is hidden for tag 1 before any check, so it also goes away on
        // failure; other tags leave it alone.
        if (msg.arg1 == 1)
            activity.productLoading.setVisibility(View.GONE);
        if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
            // A failed cart count (tag 7) shows no toast; only the badge is affected.
            if (msg.arg1 != 7)
                activity.showToast("网络连接失败，请稍后再试");
            return;
        }
        JSONObject json = (JSONObject) msg.obj;
        try {
            switch (msg.arg1) {
            case 1:
                if (json.getInt("status") != 1) {
                    activity.showToast(json.getString("info"));
                    return;
                }
                JSONObject c = json.getJSONObject("content");
                activity.nameText.setText(c.getString("subject"));
                activity.titleText.setText(c.getString("subject"));
                // Kept in basePrice as well as shown; the price text is built from the stored
                // float.
                activity.basePrice = (float) c.getDouble("price");
                activity.priceText.setText("￥" + activity.basePrice);
                activity.oldPriceText.setText("￥" + c.getString("old_price"));
                // optInt gives 0 when jifen is absent, unlike the getString and getInt reads
                // around it, which throw.
                activity.pointsText.setText("积分：" + c.optInt("jifen"));
                activity.descriptionText.setText(c.getString("description"));
                ImageLoader.getInstance().displayImageWithPlaceholder(c.getString("picurl"), activity.productImage, false,
                        activity.screenWidth / 2);
                // Stored as JSON text, which ResImageClickListener parses again on each tap.
                activity.picturesJson = c.getJSONArray("pics").toString();
                activity.shareUrl = c.optString("share_url");
                activity.shopId = c.getInt("shop_id");
                // optInt leaves isFav at 0 when is_fav is absent, so the button starts unselected.
                activity.isFav = c.optInt("is_fav");
                activity.favButton.setSelected(activity.isFav == 1);
                activity.attrs = c.getJSONArray("attr");
                activity.buildSpecGroups(activity.selectLayout, activity.attrs);
                // The spec layout hides when attr is an empty array.
                activity.selectLayout.setVisibility(activity.attrs.length() > 0 ? View.VISIBLE : View.GONE);
                activity.zoomButton.setOnClickListener(new ResImageClickListener(activity));
                ((View) activity.addButton.getParent()).findViewById(R.id.buy_btn).setOnClickListener(activity.buyClickListener);
                // The HTML gets HttpRequester.toApiUrl("") as its base URL, and relative links in
                // content_html resolve against it.
                activity.webView.loadDataWithBaseURL(HttpRequester.toApiUrl(""), c.getString("content_html"), "text/html",
                        "utf-8", null);
                break;
            case 3:
                // The new flag is taken from the reply rather than by flipping isFav, so the
                // button follows the server's state.
                if (json.getInt("status") == 1) {
                    activity.isFav = json.getInt("is_fav");
                    activity.favButton.setSelected(activity.isFav == 1);
                }
                activity.showToast(json.getString("info"));
                break;
            case 7:
                // For tag 7, content holds the cart count as an int.
                activity.setBadge(json.getInt("content"));
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
