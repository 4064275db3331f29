/*
 * Extends View with only the two-argument constructor, so it can be inflated from XML but draws
 * nothing beyond the base View.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Number keypad view of the store page. The page only declares a field of this type and never
 * sets it, so it has no keys of its own here.
 */
public class DIYKeyboardView extends View {
    public DIYKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
