/*
 * Runs a 60-second countdown on a send-code button with a CountDownTimer that ticks each second.
 * The button's text at construction is kept as initialText and put back by resetButton, which
 * onFinish also calls.
 */
package com.android.zenvoria.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the send-code button: while it runs the button is disabled and shows the seconds
 * left; at the end, or on resetButton, it is enabled again with its first text.
 */
public class CountdownTimerHelper {
    private static final long TOTAL_MILLIS = 60 * 1000;

    private final TextView button;
    private final CharSequence initialText;
    private CountDownTimer timer;

    public CountdownTimerHelper(TextView button) {
        this.button = button;
        this.initialText = button.getText();
    }

    public void startCountdown() {
        // Cancels any countdown still running, so two timers never write to the button at once.
        cancelCountdown();
        button.setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,990 ms left shows 60, and 1,200 ms shows 2.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                resetButton();
            }
        }.start();
    }

    public void resetButton() {
        cancelCountdown();
        button.setEnabled(true);
        button.setText(initialText);
    }

    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
