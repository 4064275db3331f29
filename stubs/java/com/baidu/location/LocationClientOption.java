// Stand-in for Baidu's LocationClientOption (com.baidu.location, not served): the address it asks for needs the SDK's server, which is not here.
package com.baidu.location;

public class LocationClientOption {
    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedNewVersionRgc(boolean newVersion) {
    }
}
