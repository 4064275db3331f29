// Stand-in for AMap's RegeocodeQuery (com.amap.api.services, not served): point, radius and coordinate type; no server reads them here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
