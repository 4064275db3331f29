// Stand-in for Baidu's BDLocation (com.baidu.location, not served): the result type of a location fix; no city without the SDK's server.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    private final int locType;

    BDLocation(int locType) { this.locType = locType; }

    public int getLocType() { return locType; }

    /** The city comes from the SDK's address server, which is not here. */
    public String getCity() { return null; }
}
