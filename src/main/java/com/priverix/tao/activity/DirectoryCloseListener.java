/*
 * Ends the Directory screen on click without setting an activity result.
 */
package com.priverix.tao.activity;

import android.view.View;

class DirectoryCloseListener implements View.OnClickListener {
    final Directory directory;
    
    DirectoryCloseListener(Directory dir){
        this.directory = dir;
    }
    @Override
    public void onClick(View v) {
        directory.finish();
    }
}
