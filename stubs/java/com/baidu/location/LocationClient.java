// Stand-in for Baidu's LocationClient (com.baidu.location, not served; location is a device): reports the host's last known location, else the server-error type.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    /** Address options ask the SDK's server, which is not here: the city stays unknown (null). */
    public void setLocOption(LocationClientOption option) {
    }

    /** Reports once: the newest last known location of any provider, else a server error. */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        BDLocation result = new BDLocation(best == null ? BDLocation.TypeServerError
                : LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // Listeners are called synchronously inside start on the caller's thread, unlike the Baidu
        // SDK, which delivers fixes later.
        for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(result);
    }

    /** start() reports once, so there is nothing left to stop. */
    public void stop() {
    }
}
