/*
 * Opens ResActivity for a tapped row of ResListActivity's list, passing that row's goods aid as an
 * extra.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ResIntItemClickListener implements AdapterView.OnItemClickListener {
    final ResListActivity activity;

    ResIntItemClickListener(final ResListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> list, final View view, final int position, final long id) {
        try {
            Intent intent = new Intent(this.activity.context, ResActivity.class);
            // The adapter position runs one ahead of dataList, so position 1 reads dataList[0]. A
            // row without aid prints the trace and opens nothing.
            JSONObject goods = (JSONObject) this.activity.dataList.get(position - 1);
            // aid goes as a String extra, as ResActivity reads it.
            intent.putExtra("aid", goods.getString("aid"));
            this.activity.startActivity(intent);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
