// Stand-in for AMap's AMapException (com.amap.api.services, not served; search is a map server): result codes of the search stand-ins.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The stand-in's own code: there is no map server in this build. */
    public static final int CODE_NO_SERVER = -1;
}
