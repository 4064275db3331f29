/*
 * The button moves by translation rather than by layout, so its layout position stays put and each
 * drag continues from where the previous one left it.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A floating button the user can drag anywhere over the page; a touch that does not move past the
 * touch slop is an ordinary click.
 */
public class DraggingButton extends AppCompatTextView {
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DraggingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift its local coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // With a slop of 16px, a 10px wiggle stays a click. A 20px move starts the drag
                // and jumps straight to the full 20px offset.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    // Clears the press highlight so click feedback does not linger while dragging.
                    setPressed(false);
                }
                if (dragging) {
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Consuming the UP of a drag keeps the base class from treating it as a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
