/*
 * Click handler that hides the soft keyboard and dismisses a dialog shown over the Feedback
 * screen, and can end that screen too.
 */
package com.priverix.tao.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DialogDismissListener implements View.OnClickListener{
    
    private final Dialog dialog;
    private final int closeAction;
    final Feedback feedback ;
    
    DialogDismissListener(Feedback feedback, Dialog dialog, int closeAction){
        this.feedback = feedback;
        this.dialog = dialog;
        this.closeAction = closeAction;
    }

    @Override
    public void onClick(View v) {
        // Any failure here is swallowed, for example when no view has focus and getCurrentFocus
        // returns null, so the dialog is still dismissed.
        try {
            InputMethodManager imm = (InputMethodManager) feedback.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feedback.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            
        }
        dialog.dismiss();
        // closeAction 1 also closes the feedback screen
        if(closeAction == 1){
            feedback.finish();
        }
    }
}
