/*
 * Animates a view's height between two pixel values to expand or collapse it. The first method
 * drives a ValueAnimator that writes each frame's value into the view's layout params, making the
 * view visible when a show starts and GONE when a hide ends. The Activity overload picks the
 * endpoints: it expands from 0 to the view's measured natural height, or collapses from its
 * current layout height to 0.
 */
package com.example.lanct_unicom_health.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class AnimatorUtil {

    public static void animHeightToView(final View view, int a, int b, final boolean isToShow, long time) {
        ValueAnimator animator = ValueAnimator.ofInt(a, b);
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // The same LayoutParams object is changed and reassigned on each frame, and the
                // height stays at the end value, which the collapse path later reads.
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isToShow) {
                    view.setVisibility(View.VISIBLE);
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isToShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(time);
        animator.start();
    }

    public static void animHeightToView(Activity act, View view, boolean isToShow, long time) {
        if (isToShow) {
            Display defaultDisplay = act.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            //以便measure()测量
            view.measure(point.x, point.y);
            animHeightToView(view, 0, view.getMeasuredHeight(), isToShow, time);
        } else {
            // Expects a pixel height, such as the one left by a previous expand; the view ends at
            // height 0 and GONE.
            int layoutHeight = view.getLayoutParams().height;
            animHeightToView(view, layoutHeight, 0, isToShow, time);
        }
    }
}
