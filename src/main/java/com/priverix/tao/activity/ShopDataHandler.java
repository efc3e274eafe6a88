/*
 * Handles a ShopActvitiy's network replies, chosen by message.arg1. Tag 1 is a full load that
 * rebuilds the header, product list, category tabs and list adapter. Tag 4 appends one more page
 * to the existing product list, and tag 5 sets the cart badge from content. In every case arg2
 * must be 200 and obj non-null for the data to be used. The handler writes straight into the
 * activity's fields, and the load-more branch uses the productList and adapter that an earlier
 * tag-1 reply set.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.priverix.tao.adapter.ShopCartAdapter;
import com.priverix.tao.adapter.ShopSimpleAdapter;
import com.priverix.tao.bean.ShopCategory;
import com.priverix.tao.bean.ShopProduct;
import com.priverix.tao.action.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopDataHandler extends Handler {
    final ShopActvitiy activity;

    ShopDataHandler(ShopActvitiy ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message message) {
        // Runs for every message, whatever its tag or status, so no reply leaves the loading
        // dialog showing.
        activity.dismissLoading();
        switch (message.arg1) {
            case 1:
                // These resets come before the status check, so a failed full load still hides the
                // empty view and the filter panel and ends the refresh and load-more animations.
                activity.emptyView.setVisibility(View.GONE);
                activity.productListView.stopRefresh();
                activity.filterPanel.setVisibility(View.GONE);
                activity.productListView.stopLoadMore();
                switch (message.arg2) {
                    case 200:
                        if (message.obj != null) {
                            // A new list for each successful full load drops earlier pages; the
                            // adapter is rebuilt below to match.
                            activity.productList = new ArrayList<>();

                            ArrayList<ShopCategory> shopCategories = new ArrayList<>();

                            JSONObject jsonObject = (JSONObject) message.obj;

                            try {

                                String background_image = jsonObject.getString("background_image");

                                activity.totalPage = jsonObject.getInt("total_page");

                                // An empty background_image hides the banner, but the value is
                                // still passed to the image loader below.
                                if (background_image.equals("")) {
                                    activity.bannerView.setVisibility(View.GONE);
                                } else {
                                    activity.bannerView.setVisibility(View.VISIBLE);
                                }

                                ImageLoader.getInstance().displayImage(jsonObject.getString("picurl"),
                                        activity.shopLogoImage, false, 200);

                                ImageLoader.getInstance().displayImage(background_image, activity.backgroundImage,
                                        false, 500);

                                // Passed to whichever category builder runs below.
                                String current_shop_cat_id = jsonObject.getString("current_shop_cat_id");

                                activity.titleView.setText(jsonObject.getString("subject"));

                                activity.addressView.setText("所在地：" + jsonObject.getString("address"));

                                // getLong drops any fraction, so a stars value of 4.5 shows as 4
                                // stars.
                                activity.ratingBar.setRating(jsonObject.getLong("stars"));

                                activity.countView.setText("商品数：" + jsonObject.getString("pro_num"));

                                JSONArray jsonArray = jsonObject.getJSONArray("prolist");

                                // Each product reads link_value twice, as both link value and link
                                // id. A missing key throws, which keeps the products parsed so far
                                // but skips the rest of the page and all category parsing.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ShopProduct shopProduct = new ShopProduct();
                                    shopProduct.setLinkValue(jsonArray.getJSONObject(i).getString("link_value"));
                                    shopProduct.setPicUrl(jsonArray.getJSONObject(i).getString("pro_picurl"));
                                    shopProduct.setPrice(jsonArray.getJSONObject(i).getString("pro_price"));
                                    shopProduct.setOldPrice(jsonArray.getJSONObject(i).getString("pro_price_old"));
                                    shopProduct.setSubject(jsonArray.getJSONObject(i).getString("pro_subject"));
                                    shopProduct.setLinkType(jsonArray.getJSONObject(i).getString("link_type"));
                                    shopProduct.setLinkId(jsonArray.getJSONObject(i).getString("link_value"));
                                    activity.productList.add(shopProduct);
                                }
                                //构造分类
                                if (activity.gridContainer.getChildCount() > 0) {
                                    activity.gridContainer.removeAllViews();
                                }
                                if (activity.listContainer.getChildCount() > 0) {
                                    activity.listContainer.removeAllViews();
                                }
                                if (activity.flowContainer.getChildCount() > 0) {
                                    activity.flowContainer.removeAllViews();
                                }
                                JSONArray categoryJsonArray = jsonObject.getJSONArray("shop_category_arr");
                                // An empty shop_category_arr hides all three tabs, and
                                // shop_yangshi_type is not read, so shopType keeps its earlier
                                // value.
                                if (categoryJsonArray.length() > 0) {
                                    // A 全部商品 entry with value 0 is put first, so a shop with two
                                    // categories shows three buttons.
                                    ShopCategory allCategory = new ShopCategory();
                                    allCategory.value = "0";
                                    allCategory.name = "全部商品";

                                    activity.shopType = jsonObject.getInt("shop_yangshi_type");

                                    shopCategories.add(allCategory);

                                    for (int i = 0; i < categoryJsonArray.length(); i++) {
                                        ShopCategory shopCategory = new ShopCategory();

                                        shopCategory.value = categoryJsonArray.getJSONObject(i).getString("link_value");

                                        shopCategory.name = categoryJsonArray.getJSONObject(i).getString("pro_subject");

                                        shopCategories.add(shopCategory);
                                    }

                                    // Type 1 shows the grid tab and type 2 the list tab. Any other
                                    // value is stored as 2 but shown in the flow tab, built with
                                    // the list builder.
                                    if (activity.shopType == 1) {
                                        activity.gridTab.setVisibility(View.VISIBLE);

                                        activity.listTab.setVisibility(View.GONE);

                                        activity.flowTab.setVisibility(View.GONE);

                                        activity.buildGridCategories(activity.gridContainer, shopCategories, current_shop_cat_id);
                                    } else if (activity.shopType == 2) {

                                        activity.gridTab.setVisibility(View.GONE);

                                        activity.listTab.setVisibility(View.VISIBLE);

                                        activity.flowTab.setVisibility(View.GONE);

                                        activity.buildListCategories(activity.listContainer, shopCategories, current_shop_cat_id);
                                    } else {
                                        // The adapter choice below would pick ShopCartAdapter for
                                        // this value either way, since it only tests for 1.
                                        activity.shopType = 2;

                                        activity.gridTab.setVisibility(View.GONE);

                                        activity.listTab.setVisibility(View.GONE);

                                        activity.flowTab.setVisibility(View.VISIBLE);

                                        activity.buildListCategories(activity.flowContainer, shopCategories, current_shop_cat_id);
                                    }
                                } else {
                                    activity.gridTab.setVisibility(View.GONE);

                                    activity.listTab.setVisibility(View.GONE);

                                    activity.flowTab.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after a JSON error too, so a partly parsed reply still gets
                            // an adapter over the products read so far.
                            activity.onProductsLoaded();
                            // shopType 1 gets ShopSimpleAdapter. Every other value gets
                            // ShopCartAdapter with a ShopCartCallback bound to this handler, which
                            // is how add-to-cart taps reach the activity. When a reply had no
                            // categories, the previous shopType decides this.
                            if (activity.shopType == 1) {
                                activity.adapter = new ShopSimpleAdapter(activity, activity.productList);
                            } else {
                                activity.adapter = new ShopCartAdapter(activity, activity.productList, new ShopCartCallback(this));
                            }
                            activity.productListView.setAdapter(activity.adapter);
                        }
                        break;

                    default:
                        break;
                }
                break;

            // Load-more: a tag-1 reply must already have set productList and adapter, since this
            // branch adds to the one and notifies the other.
            case 4:
                // Ends the load-more footer whatever the status.
                activity.productListView.stopLoadMore();
                switch (message.arg2) {
                    case 200:
                        if (message.obj != null) {
                            JSONObject jsonObject = (JSONObject) message.obj;
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("prolist");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ShopProduct shopProduct = new ShopProduct();
                                    shopProduct.setLinkValue(jsonArray.getJSONObject(i).getString("link_value"));
                                    shopProduct.setPicUrl(jsonArray.getJSONObject(i).getString("pro_picurl"));
                                    shopProduct.setPrice(jsonArray.getJSONObject(i).getString("pro_price"));
                                    shopProduct.setOldPrice(jsonArray.getJSONObject(i).getString("pro_price_old"));
                                    shopProduct.setSubject(jsonArray.getJSONObject(i).getString("pro_subject"));
                                    shopProduct.setLinkType(jsonArray.getJSONObject(i).getString("link_type"));
                                    shopProduct.setLinkId(jsonArray.getJSONObject(i).getString("link_value"));
                                    activity.productList.add(shopProduct);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Called after a JSON error too, matching the full-load path.
                            activity.onProductsLoaded();
                            // Products added before an error are still shown.
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
                break;

            // Cart count: content is read as an int and passed to setBadge; a non-200 status or
            // missing content leaves the badge unchanged.
            case 5:
                switch (message.arg2) {
                    case 200:
                        if (message.obj != null) {
                            JSONObject jsonObject = (JSONObject) message.obj;
                            try {
                                activity.setBadge(jsonObject.getInt("content"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
        }
    }

}
