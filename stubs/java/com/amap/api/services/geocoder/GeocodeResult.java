// Stand-in for AMap's GeocodeResult (com.amap.api.services, not served): the stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
