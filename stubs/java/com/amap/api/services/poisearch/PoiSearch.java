// Stand-in for AMap's PoiSearch (com.amap.api.services, not served; search is a map server): every search answers, on the main thread, with no result and CODE_NO_SERVER.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** Keyword, type and city of a search, and its page; no server reads them here. */
    public static class Query {
        public Query(String keyword, String type, String city) {
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int page) {
        }
    }

    /** Centre and radius (metres) of a nearby search; no server reads them here. */
    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radius) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void setQuery(Query query) {
    }

    public void setBound(SearchBound bound) {
    }

    public void searchPOIAsyn() {
        main.post(() -> listener.onPoiSearched(null, AMapException.CODE_NO_SERVER));
    }
}
