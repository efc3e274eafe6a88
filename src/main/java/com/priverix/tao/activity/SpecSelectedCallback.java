/*
 * Completes a cart add for goods with specs after the picker closes: the goods id, chosen
 * quantity, and attribute name and id become orderParam, and addToCart then sends it.
 */
package com.priverix.tao.activity;

import com.priverix.tao.dialog.SpecSelectCallback;

class SpecSelectedCallback implements SpecSelectCallback {
    final CartItemCallback itemListener;

    private final String goodsId;

    SpecSelectedCallback(final CartItemCallback itemListener, final String goodsId) {
        this.itemListener = itemListener;
        this.goodsId = goodsId;
    }

    @Override
    public void onSelected(final String attrName, final String attrId, final int number) {
        // goodsId "57", number 2, attrName "Red" and attrId "9" give
        // "cart=57||2&goods_attr=Red&goods_attr_id=9"; the values are joined exactly as given.
        this.itemListener.handler.activity.orderParam = "cart=" + this.goodsId + "||" + number + "&goods_attr=" + attrName + "&goods_attr_id=" + attrId;
        this.itemListener.handler.activity.addToCart();
    }
}
