/*
 * Caches the name, image and layout views for both columns of one list row, so PairedItemAdapter
 * can rebind a recycled row without looking its views up again.
 */
package com.priverix.tao.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    final PairedItemAdapter adapter;

    TextView leftName;
    TextView rightName;
    ImageView leftImage;
    ImageView rightImage;
    View leftLayout;
    View rightLayout;

    ItemViewHolder(PairedItemAdapter adapter) {
        this.adapter = adapter;
    }
}
