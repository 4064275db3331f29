/*
 * Full-screen picture viewer. Its only state comes from the intent that started it. A ViewPager
 * built in code is the whole content view, and an anonymous PagerAdapter makes one ImageView per
 * page, which Glide fills from the matching URL.
 */
package com.example.lanct_unicom_health.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.lib_network.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the pictures of "image_urls" one per page, starting at "image_index"; a tap closes it.
 */
public class PhotoViewAcitiviy extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. getCount then reports 0 pages, so instantiateItem never
        // reads the list.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new ImageView per page. ViewPager keeps only a few pages around, and
                // destroyItem removes the rest from the container.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(v -> finish());
                // Glide is tied to this activity, so pending loads stop when the screen is
                // destroyed.
                Glide.with(PhotoViewAcitiviy.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the index is checked against the real page count. ViewPager
        // clamps it into range, so an index of 5 with 3 URLs shows the last picture.
        viewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        setContentView(viewPager);
    }
}
