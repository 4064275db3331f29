/*
 * Until canZoom creates the detector, touches get normal image view handling. Afterwards every
 * touch goes to the detector, which scales the image matrix around the pinch focus.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose image can be pinched larger or smaller once canZoom() is called.
 */
public class ZoomImageView extends AppCompatImageView {
    private ScaleGestureDetector detector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void canZoom() {
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                // The MATRIX scale type makes the view apply the set matrix. The first pinch
                // starts from the matrix the previous scale type produced.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the detector exists its result is returned instead of the base handling, so
        // base-class clicks no longer fire.
        return detector != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
