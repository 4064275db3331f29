// Stand-in for the NetEase IM UI kit (not served): a text view counting down ("59s" or "mm:ss" + suffix), disabled while it counts.
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDownTimerButton extends TextView {
    public interface CountDownStateChangeListener {
        void onStartCount(long totalTime);

        void onFinishCount();
    }

    private CountDownTimer timer;
    private CharSequence idleText;
    private Integer stopColor;
    private CountDownStateChangeListener listener;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The context form used by the code-sending screens; millis is an int there. */
    public void startCountDownTimer(Context context, int millis, long interval, String suffix) {
        startCountDownTimer(millis, interval, suffix);
    }

    public void startCountDownTimer(final long millis, long interval, final String suffix) {
        if (timer == null) {
            idleText = getText();
        } else {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                long seconds = (left + 500) / 1000;
                setText((millis <= DateUtils.MINUTE_IN_MILLIS ? seconds + "s" : DateUtils.formatElapsedTime(seconds)) + suffix);
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(idleText);
                if (stopColor != null) {
                    setTextColor(stopColor);
                }
                if (listener != null) {
                    listener.onFinishCount();
                }
            }
        }.start();
        if (listener != null) {
            listener.onStartCount(millis);
        }
    }

    /** Text colour while counting. */
    public void setStartCountDownStateColor(String color) {
        if (timer != null) {
            setTextColor(Color.parseColor(color));
        }
    }

    /** Text colour once the count is over. */
    public void setStopCountDownColor(String color) {
        stopColor = Color.parseColor(color);
    }

    public void setCountDownStateChangeListener(CountDownStateChangeListener stateListener) {
        listener = stateListener;
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
