/*
 * Reads the tapped row back from the adapter as the map ResCommentHandler built. It joins the
 * row's username and content with a full-width colon and passes the text to
 * AreaPicker.showMessage.
 */
package com.priverix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.dialog.AreaPicker;

import java.util.Map;

/** A comment row, cut to two lines in the list, shows its whole text. */
class ResCommentItemClickListener implements AdapterView.OnItemClickListener {
    final ResActivity activity;

    ResCommentItemClickListener(ResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map row = (Map) parent.getItemAtPosition(position);
        AreaPicker.showMessage(activity, row.get("username") + "：" + row.get("content"));
    }
}
