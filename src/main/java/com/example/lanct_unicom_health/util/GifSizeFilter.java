/*
 * Stores the limits a picker filter checks GIFs against.
 */
package com.example.lanct_unicom_health.util;

import com.zhihu.matisse.filter.Filter;

/**
 * Picker filter for GIFs: at least minWidth x minHeight pixels and at most maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    /**
     * All three are final and set only by the constructor.
     */
    final int minWidth;
    final int minHeight;
    final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
