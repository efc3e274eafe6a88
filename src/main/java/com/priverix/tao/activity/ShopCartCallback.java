/*
 * Cart callback that ShopDataHandler hands to ShopCartAdapter. When an add-to-cart fires, it
 * stores the cart id on the shop activity. A logged-in user then gets a loading dialog and a post
 * to the add-cart URL, answered to activity.resultHandler with tag 1. Anyone else is sent to
 * LoginActivity.
 */
package com.priverix.tao.activity;

import android.content.Intent;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.adapter.CartActionListener;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.HttpRequester;

class ShopCartCallback implements CartActionListener {
    final ShopDataHandler handler;

    ShopCartCallback(ShopDataHandler dataHandler) {
        handler = dataHandler;

    }

    @Override
    public void onAddToCart(String cartId) {
        // Stored before the login check, so the id is kept on the activity even when the user must
        // log in first.
        handler.activity.cartId = cartId;
        if (BaseApplication.isLoggedIn) {
            handler.activity.showLoading("请稍候");
            StringBuilder postData = new StringBuilder();
            // Builds a body such as cart=42||1 for id 42.
            postData.append("cart=").append(handler.activity.cartId).append("||1");
            HttpRequester httpRequester = HttpRequester.getInstance(handler.activity.context);
            httpRequester.postJsonWithTag(ApiConfig.ADD_CART_URL, postData.toString(), null, 1, handler.activity.resultHandler);

        } else {
            // 未登录
            Intent intent = new Intent(handler.activity.context, LoginActivity.class);
            // Request code 5, the same one ShopChildClickListener uses for its login launch.
            handler.activity.startActivityForResult(intent, 5);
        }
    }
}
