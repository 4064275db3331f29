// Stand-in for AMap's PoiItem (com.amap.api.services, not served): the search stand-in finds none.
package com.amap.api.services.core;

public interface PoiItem {
    String getTitle();

    String getSnippet();

    LatLonPoint getLatLonPoint();
}
