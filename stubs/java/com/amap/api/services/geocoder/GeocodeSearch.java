// Stand-in for AMap's GeocodeSearch (com.amap.api.services, not served; search is a map server): a reverse geocode answers, on the main thread, with an empty address and CODE_NO_SERVER.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    /** The listener may be set after this call: it is read when the answer is posted. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        main.post(() -> listener.onRegeocodeSearched(new RegeocodeResult(), AMapException.CODE_NO_SERVER));
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }
}
