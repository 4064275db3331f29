// Stand-in for AMap's Tip (com.amap.api.services, not served): the input-tips stand-in finds none.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public interface Tip {
    String getName();

    String getAddress();

    LatLonPoint getPoint();
}
