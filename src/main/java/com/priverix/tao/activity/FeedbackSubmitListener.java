/*
 * Validates and sends the feedback form. After the fast-double-click check it hides the keyboard.
 * An empty contact field is rejected before an empty content field is checked, each with its own
 * message. Otherwise both values are posted to the feedback endpoint with tag 0.
 */
package com.priverix.tao.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.config.ApiConfig;

import java.net.URLEncoder;

class FeedbackSubmitListener implements View.OnClickListener {
    final Feedback feedback;
    
    FeedbackSubmitListener(Feedback feedback){
        this.feedback = feedback;
    }
    @Override
    public void onClick(View v) {
        if(!ToastUtils.isFastDoubleClick()){
            // Hiding the keyboard is best effort. An exception, such as when nothing has focus, is
            // ignored and submission continues.
            try {
                InputMethodManager imm = (InputMethodManager) feedback.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(feedback.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                
            }
            // Only an exactly empty string is rejected; text made only of spaces passes.
            if(feedback.contactInput.getText().toString().equals("")){
                feedback.showMessage("联系方式不能为空");
            }else if(feedback.feedbackContent.getText().toString().equals("")){
                feedback.showMessage("反馈意见不能为空");
            }else{
                // Both fields are URL-encoded into the body. The reply goes to
                // feedback.responseHandler.
                feedback.httpClient.postJsonWithTag(ApiConfig.FEEDBACK_URL, 
                        "feedback_address="+URLEncoder.encode(feedback.contactInput.getText().toString())+"&feedback_content="+URLEncoder.encode(feedback.feedbackContent.getText().toString()), 
                        null, 0, feedback.responseHandler);
            }
        }
    }
}
