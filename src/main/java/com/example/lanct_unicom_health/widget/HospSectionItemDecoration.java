/*
 * getItemOffsets reserves the header space and onDraw paints the letter into it. Both rely on
 * startsSection, which compares a row's first pinyin character with that of the row above.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lanct_unicom_health.bean.HosptionData;
import com.example.lib_network.cn.CNPinyin;

import java.util.List;

/**
 * Puts a header with the pinyin initial above the first hospital of each letter in the given list
 * (the list is read at draw time, so later changes to it show). The int is the header text's left
 * padding in pixels.
 */
public class HospSectionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<HosptionData> data;
    private final int paddingLeft;
    private final int headerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HospSectionItemDecoration(Context context, List<HosptionData> data, int paddingLeft) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        this.paddingLeft = paddingLeft;
        // Header height and text size are fixed dp values scaled by density, while the left
        // padding is taken in raw pixels.
        headerHeight = (int) (28 * density);
        paint.setTextSize(14 * density);
        paint.setColor(Color.parseColor("#999999"));
    }

    private String letterAt(int position) {
        // Out-of-range positions, including the -1 a detached child reports, and null entries
        // yield no letter and so never start a section.
        if (position < 0 || position >= data.size() || data.get(position) == null) return null;
        return String.valueOf(new CNPinyin<>(data.get(position)).getFirstChar());
    }

    private boolean startsSection(int position) {
        String letter = letterAt(position);
        // For entries under A, A, B, headers go above positions 0 and 2. A row after a null entry
        // also gets one, since null never equals a letter.
        return letter != null && (position == 0 || !letter.equals(letterAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsSection(parent.getChildAdapterPosition(view))) outRect.top = headerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsSection(position)) {
                // The baseline sits a third of the header height above the row, inside the gap
                // made by getItemOffsets.
                c.drawText(letterAt(position), parent.getPaddingLeft() + paddingLeft, child.getTop() - headerHeight / 3f, paint);
            }
        }
    }
}
