// Stand-in for NiceImageView (com.shehuan.niv, not served): a plain ImageView for the layouts that name it.
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    /**
     * Corner, circle and border attributes are ignored; the library draws them.
     */
    public NiceImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
