/*
 * Routes the reply to a feedback submission back to Feedback. For a 200 reply, its status and info
 * go to handleResult. Any other arg2 shows a network-error text.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackHandler extends Handler {
    
    final Feedback feedback;
    
    FeedbackHandler(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            JSONObject obj ;
            // Only arg2 is read; arg1 is not checked.
            switch (msg.arg2) {
            case 200:
                if(msg.obj!=null){
                    obj = (JSONObject) msg.obj;
                    // A reply missing status or info throws and is only logged, so handleResult is
                    // not called and nothing is shown.
                    int code = obj.getInt("status");
                    String info = obj.getString("info");
                    feedback.handleResult(code, info);
                }
                break;
            default:
                feedback.showMessage("网络连接异常，请稍候再试");
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
