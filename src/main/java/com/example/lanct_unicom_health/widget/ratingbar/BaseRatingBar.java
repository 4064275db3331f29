/*
 * The constructor adds five ImageView children, and each one's click calls setRating. setRating
 * clamps the value and repaints every star by child index, so child order is star order.
 */
package com.example.lanct_unicom_health.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars in a row; tapping a star sets the rating to its number. While clearing is enabled,
 * tapping the star of the current rating clears it to 0. A disabled bar ignores taps.
 */
public class BaseRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;
    private float rating;
    private boolean clearRatingEnabled = true;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= NUM_STARS; i++) {
            final int star = i;
            ImageView view = new ImageView(context);
            view.setOnClickListener(v -> {
                if (isEnabled()) {
                    // With rating 3, tapping star 3 gives 0 and tapping star 4 gives 4. With
                    // clearing off, tapping star 3 keeps 3.
                    setRating(clearRatingEnabled && rating == star ? 0 : star);
                }
            });
            addView(view);
        }
        setRating(0);
    }

    public void setClearRatingEnabled(boolean enabled) {
        clearRatingEnabled = enabled;
    }

    public float getRating() {
        return rating;
    }

    /** Values are kept between 0 and 5; a star shows filled once the rating reaches it. */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        for (int i = 0; i < NUM_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(this.rating)
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
