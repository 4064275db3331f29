// Stand-in for XBanner (com.stx.xhb.xbanner, not served): a ViewPager whose pages are inflated from one layout and filled by the caller's XBannerAdapter.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private int layoutRes;
    private List<?> data = Collections.emptyList();
    private XBannerAdapter adapter;

    /**
     * Pages change only by swiping; the library turns them automatically by default.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return data.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
                if (adapter != null) adapter.loadBanner(XBanner.this, data.get(position), page, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }

            @Override
            public int getItemPosition(Object object) { return POSITION_NONE; }
        });
    }

    /** One page per model, each inflated from layoutRes. */
    public void setBannerData(int layoutRes, List<?> models) {
        this.layoutRes = layoutRes;
        data = models;
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Fills every page through the adapter. */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        pager.getAdapter().notifyDataSetChanged();
    }
}
