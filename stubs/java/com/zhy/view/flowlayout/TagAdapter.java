// Stand-in for TagAdapter (com.zhy.view.flowlayout, not served): makes one tag view per item of a list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) { this.data = data; }

    int getCount() { return data.size(); }

    T getItem(int position) { return data.get(position); }

    public abstract View getView(FlowLayout parent, int position, T t);
}
