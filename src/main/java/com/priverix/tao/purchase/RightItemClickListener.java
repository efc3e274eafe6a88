/*
 * Opens ShopActvitiy for the right-hand shop of a row and passes its id as the integer shop_id
 * extra. Fast double clicks are ignored.
 */
package com.priverix.tao.purchase;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.activity.ShopActvitiy;

import java.util.HashMap;

class RightItemClickListener implements View.OnClickListener {

    private final int position;
    final PairedItemAdapter adapter;

    RightItemClickListener(PairedItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ToastUtils.isFastDoubleClick()) {
            Intent intent = new Intent(adapter.activity, ShopActvitiy.class);

            // The right item sits at index position*2+1, so row 3 reads items[7]. A non-numeric id
            // throws NumberFormatException when parsed.
            intent.putExtra("shop_id", Integer.parseInt(((String) ((HashMap) adapter.items.get(position * 2 + 1)).get("id"))));

            adapter.activity.startActivity(intent);
        }
    }
}
