/*
 * setData fills the letter list, which onDraw and onTouchEvent both split evenly over the view's
 * height. touched links the two, so the pressed letter is redrawn in the accent colour until
 * release.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical index of section letters beside a list. Touching or dragging over it reports the
 * letter under the finger and shows it in the selected-index text view until the finger lifts.
 */
public class SideBar extends View {
    public interface OnSideBarTouchListener {
        void onTouch(String text, int position);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSideBarTouchListener onSideBarTouchListener;
    private TextView selectedIndexTextView;
    /**
     * -1 means no letter is pressed. It matches no index, so every letter draws in the normal
     * colour.
     */
    private int touched = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 12sp text follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The letters to show, top to bottom; null clears the bar. */
    public void setData(List<String> data) {
        letters.clear();
        if (data != null) letters.addAll(data);
        invalidate();
    }

    public OnSideBarTouchListener getOnSideBarTouchListener() {
        return onSideBarTouchListener;
    }

    public void setOnSideBarTouchListener(OnSideBarTouchListener listener) {
        onSideBarTouchListener = listener;
    }

    public TextView getSelectedIndexTextView() {
        return selectedIndexTextView;
    }

    public void setSelectedIndexTextView(TextView textView) {
        selectedIndexTextView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touched ? Color.parseColor("#00CECC") : Color.parseColor("#666666"));
            // Subtracting half of ascent plus descent moves the baseline so each glyph is
            // vertically centred in its cell instead of resting on the cell's midline.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the DOWN is not consumed, so the rest of that gesture never arrives
        // here.
        if (letters.isEmpty()) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (selectedIndexTextView != null) selectedIndexTextView.setVisibility(GONE);
        } else {
            // With 26 letters on a 520px bar, cells are 20px, so y=45 gives index 2. Touches above
            // the top or below the bottom are clamped to the first or last letter.
            int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / getHeight() * letters.size())));
            // The popup text and the listener fire only when the index changes, so dragging within
            // one cell reports once.
            if (index != touched) {
                touched = index;
                if (selectedIndexTextView != null) {
                    selectedIndexTextView.setText(letters.get(index));
                    selectedIndexTextView.setVisibility(VISIBLE);
                }
                if (onSideBarTouchListener != null) onSideBarTouchListener.onTouch(letters.get(index), index);
            }
        }
        // The bar redraws on every event, including release, so the highlight clears when touched
        // returns to -1.
        invalidate();
        return true;
    }
}
