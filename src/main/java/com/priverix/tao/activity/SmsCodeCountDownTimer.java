/*
 * Countdown that disables a button and turns it grey while ticking, showing the whole seconds left
 * in a text view. On finish it restores the button's colour and clickability and clears the text.
 * The caller supplies the total length and tick interval in milliseconds.
 */
package com.priverix.tao.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

class SmsCodeCountDownTimer extends CountDownTimer {

    private final Button button;
    private final TextView textView;
    final FindPassWordActivity activity;

    SmsCodeCountDownTimer(FindPassWordActivity activity,long millisInFuture, long countDownInterval,Button button, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        this.button.setBackgroundColor(Color.parseColor("#ff7f66"));
        this.button.setClickable(true);
        this.textView.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.button.setBackgroundColor(Color.parseColor("#9b9b9b"));
        this.button.setClickable(false);
        // Integer division truncates: 59,600 ms left shows 59, and under 1,000 ms shows 0.
        this.textView.setText((millisUntilFinished/1000)+"秒后重获验证码");
    }

}
