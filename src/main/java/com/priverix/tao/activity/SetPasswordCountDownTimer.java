/*
 * Runs a countdown on a button for SetpasswordActivity. Each tick sets a waiting colour, disables
 * the button and shows the seconds left; onFinish restores the first colour, makes it clickable
 * and puts back its label.
 */
package com.priverix.tao.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

class SetPasswordCountDownTimer extends CountDownTimer {
    final SetpasswordActivity activity;

    private final Button button;

    SetPasswordCountDownTimer(final SetpasswordActivity activity, final long millisInFuture, final long countDownInterval, final Button button) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFinish() {
        this.button.setBackgroundColor(Color.parseColor("#ff7f66"));
        this.button.setClickable(true);
        this.button.setText("获取验证码");
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        this.button.setBackgroundColor(Color.parseColor("#9b9b9b"));
        this.button.setClickable(false);
        // Integer division rounds down: 59999 ms left shows 59.
        this.button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }
}
