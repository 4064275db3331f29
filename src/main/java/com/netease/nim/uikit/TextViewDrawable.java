/*
 * A TextView with only the inflation constructor, so it can be created from layout XML but not in
 * code.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the home notice (home_dialog's tvContent).
 */
public class TextViewDrawable extends TextView {

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
