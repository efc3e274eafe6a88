/*
 * Serialises the tapped app to a JSON string for the profile screen, which parses it back.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped app's profile, request 1.
 */
class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    final Directory directory;

    DirectoryItemClickListener(Directory directory) {
        this.directory = directory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes apps directly, so apps must stay in the same order as the list's rows.
        directory.startActivityForResult(
                new Intent(directory, APPProfile.class).putExtra("app", directory.apps.get(position).toString()), 1);
    }
}
