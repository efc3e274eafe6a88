/*
 * Turns each server reply for the order page into state on Paymentconfirmation, and arg1 picks the
 * branch. Every reply first closes the loading dialog. A non-200 code or a body that is not JSON
 * shows a network toast, and a status other than 1 shows the server's info. Otherwise the
 * order-info branch fills prices, items, delivery options, vouchers and the list adapter, then
 * asks for freight. The submit branch opens the pay page, and the freight branch replaces the fee.
 */
package com.priverix.tao.payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order page's replies: tag 1 order info, tag 2 submit, tag 3 freight.
 */
class OrderHandler extends Handler {
    /**
     * The page whose fields and lists every branch writes into directly.
     */
    final Paymentconfirmation activity;

    OrderHandler(Paymentconfirmation activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        // arg2 is read as the HTTP status and obj as the parsed body, and both must hold before
        // any field is touched.
        if (msg.arg2 != 200 || !(msg.obj instanceof JSONObject)) {
            activity.showToast("网络连接失败，请稍后再试");
            return;
        }
        JSONObject json = (JSONObject) msg.obj;
        try {
            // A missing status defaults to 1, so only an explicit other value stops here with the
            // server's message.
            if (json.optInt("status", 1) != 1) {
                activity.showToast(json.optString("info"));
                return;
            }
            switch (msg.arg1) {
            case 1:
                // getDouble throws when goods_price is absent, which sends the whole branch to the
                // catch, while shipping_fee quietly defaults to 0.
                activity.goodsPrice = json.getDouble("goods_price");
                activity.shippingFee = json.optDouble("shipping_fee", 0);
                activity.pointsOrderFlag = json.optInt("is_jifen_order");
                activity.realOrderFlag = json.optInt("is_real_order");
                activity.groupOrderFlag = json.optInt("is_tuangou_order");
                // itemList is appended to and never cleared here, so each order-info reply adds
                // its items after any already held.
                JSONArray items = json.getJSONArray("items");
                for (int i = 0; i < items.length(); i++)
                    activity.itemList.add(items.getJSONObject(i));
                // post_method may be absent; the loop re-checks null, so no options leaves
                // optionList as it was.
                JSONArray options = json.optJSONArray("post_method");
                for (int i = 0; options != null && i < options.length(); i++) {
                    JSONObject o = options.getJSONObject(i);
                    activity.optionList.add(new PayOption(o.getString("name"), o.getString("method"), o.optDouble("price", 0)));
                }
                // The dialog is created only once the options above are in optionList.
                activity.receiverTypeDialog = activity.createOptionDialog();
                JSONArray vouchers = json.optJSONArray("dijiaquan");
                // Vouchers count only when dijiaquan is a non-empty array; index -1 means none
                // picked yet, and the header shows the count, e.g. 2 gives "2" plus the available
                // suffix.
                if (vouchers != null && vouchers.length() > 0) {
                    activity.voucher = new com.priverix.tao.common.Voucher();
                    for (int i = 0; i < vouchers.length(); i++) {
                        // ids and names are filled in step, so one index picks both in
                        // VoucherSelectedListener.
                        activity.voucher.ids.add(vouchers.getJSONObject(i).getString("id"));
                        activity.voucher.names.add(vouchers.getJSONObject(i).getString("name"));
                    }
                    activity.voucherCount = vouchers.length();
                    activity.voucherIndex = -1;
                    activity.headerHolder.tradeInText.setText(activity.voucherCount + "张可用");
                }
                activity.adapter = new OrderAdapter(activity, activity.itemList);
                activity.orderList.setAdapter(activity.adapter);
                // The address starts as seven empty fields until the user picks one, and it is set
                // before calculateFreight runs.
                activity.selectedAddress = new Orderaddress("", "", "", "", "", "", "");
                activity.calculateFreight();
                break;
            // On a submit reply the pay page gets "type" as 21:order_id: plus order_title, e.g.
            // title A1 gives "21:order_id:A1". The caller then gets result 3 and this page closes.
            case 2:
                activity.showToast(json.optString("info"));
                Intent pay = new Intent(activity, MoneyPayment.class);
                pay.putExtra("type", "21:order_id:" + json.getString("order_title"));
                activity.startActivity(pay);
                activity.setResult(3);
                activity.finish();
                break;
            case 3:
                // freight must be present, and it replaces whatever fee a delivery option set
                // before the prices are redrawn.
                activity.shippingFee = json.getDouble("freight");
                activity.updatePriceView();
                break;
            }
        } catch (Exception e) {
            // Any missing key or wrong type lands here and is only printed; fields set before the
            // failure keep their new values.
            e.printStackTrace();
        }
    }
}
