/*
 * Asks the input method to show the soft keyboard for SearchActivity's search box when a
 * java.util.Timer fires, so it runs on that timer's thread; flag 0 passes no extra show options.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SearchActivity activity;

    ShowKeyboardTask(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this.activity.searchInput, 0);
    }
}
