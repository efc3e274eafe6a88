/*
 * Ends the Feedback screen on click, without hiding the keyboard or handling a dialog.
 */
package com.priverix.tao.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener{
    final Feedback feedback;
    
    FeedbackCloseListener(Feedback feedback){
        this.feedback = feedback;
    }
    @Override
    public void onClick(View v) {
        feedback.finish();
    }
}
