// Stand-in for SmartRefreshLayout 1.0.x (not served): a header view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /**
     * The library's RefreshHeader also declares drag and animation callbacks.
     */
    View getView();
}
