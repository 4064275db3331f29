// Stand-in for AMap's RegeocodeAddress (com.amap.api.services, not served): with no map server the address is empty.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String city;

    public String getCity() { return city; }
}
