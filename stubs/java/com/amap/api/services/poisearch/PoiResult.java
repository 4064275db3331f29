// Stand-in for AMap's PoiResult (com.amap.api.services, not served): the search stand-in returns none.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface PoiResult {
    List<PoiItem> getPois();
}
