package com.example.lanct_unicom_health.widget;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image engine on Glide 4.
 */
public class Glide4Engine implements ImageEngine {
}
