/*
 * Drives the cooldown of the verification-code button on RegistrationActivity. Each tick greys and
 * locks the button and shows the seconds left. Finishing restores the orange color, unlocks the
 * button and clears the label.
 */
package com.priverix.tao.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

class VerifyCodeCountDownTimer extends CountDownTimer {
    private final Button button;
    private final TextView label;
    final RegistrationActivity activity;

    VerifyCodeCountDownTimer(
            RegistrationActivity activity,
            long millisInFuture,
            long countDownInterval, Button button, TextView label) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onFinish() {
        button.setBackgroundColor(Color.parseColor("#ff7f66"));
        button.setClickable(true);
        label.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // CountDownTimer calls onTick as soon as it starts, so the button locks right away.
        button.setBackgroundColor(Color.parseColor("#9b9b9b"));
        button.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows as 59.
        label.setText(millisUntilFinished / 1000 + "秒后重获验证码");
    }

}
