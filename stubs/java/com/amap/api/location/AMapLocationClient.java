// Stand-in for AMap's AMapLocationClient (com.amap.api.location, not served; location is a device): the app only declares a field of this type.
package com.amap.api.location;

public class AMapLocationClient {
}
