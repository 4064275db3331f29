/*
 * Wraps one CountDownTimer built in the constructor. Its callbacks read the listener field each
 * time they fire, so a listener set after start() still gets the later ticks and the finish.
 */
package com.example.lanct_unicom_health.util;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick (the time left) and its end to one listener.
 */
public class TimerUtil {
    public interface CountDownTimerListener {
        void startCount(long millsUtilFinished);

        void finishCount();
    }

    private final CountDownTimer timer;
    private CountDownTimerListener listener;

    public TimerUtil(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick that fires with no listener set is dropped, not kept for later.
                if (listener != null) listener.startCount(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.finishCount();
            }
        };
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }

    /**
     * After cancel, neither onTick nor onFinish fires until start() is called again.
     */
    public void cancel() {
        timer.cancel();
    }
}
