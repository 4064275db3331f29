// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location, not served): the app only declares a field of this type.
package com.amap.api.location;

public class AMapLocationClientOption {
}
