// Stand-in for AMap's RegeocodeResult (com.amap.api.services, not served): holds the (empty) address of a reverse geocode.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address = new RegeocodeAddress();

    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
