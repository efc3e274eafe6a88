/*
 * Item click listener that opens ResListActivity for the tapped child category, passing its cid
 * and an empty cat_name.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.tao.bean.ChildClass;

class ChildClassItemClickListener implements AdapterView.OnItemClickListener {
    final ChildClassActivity activity;

    ChildClassItemClickListener(ChildClassActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, ResListActivity.class);
        // position indexes activity.childList, the list the adapter was built from, so the two
        // must stay in the same order.
        intent.putExtra("cid", ((ChildClass) activity.childList.get(position)).cid);
        intent.putExtra("cat_name", "");
        activity.startActivity(intent);
    }
}
