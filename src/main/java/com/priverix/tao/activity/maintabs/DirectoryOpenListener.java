/*
 * Opens the app directory for a result with request code 1; MainActivity reloads the home page
 * when that request comes back with result 1.
 */
package com.priverix.tao.activity.maintabs;

import android.content.Intent;
import android.view.View;

import com.priverix.tao.activity.Directory;

/** The app grid's last cell: opens the app directory, request 1. */
class DirectoryOpenListener implements View.OnClickListener {
  final MainActivity activity;

  DirectoryOpenListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.startActivityForResult(new Intent(this.activity.context, Directory.class), 1);
  }
}
