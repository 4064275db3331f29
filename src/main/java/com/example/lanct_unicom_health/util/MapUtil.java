/*
 * Each public method builds one app's route URI from the destination's latitude, longitude and
 * name and passes it to open. open fires an ACTION_VIEW intent, and when no installed app handles
 * the scheme it shows a centred toast naming the missing app.
 */
package com.example.lanct_unicom_health.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.example.lib_network.util.ToastUtil;

/**
 * Hands a route to the destination over to an installed map app by its URI scheme.
 */
public class MapUtil {

    /**
     * The name is URI-encoded so spaces or '&' in it cannot break the query, while the numbers are
     * appended as Java prints doubles.
     */
    public static void gotoGaodeMap(Activity activity, double lat, double lng, String name) {
        open(activity, "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=0&t=0", "高德地图");
    }

    public static void gotoBaiduMap(Activity activity, double lat, double lng, String name) {
        // Coordinates and name share one destination value, so the whole pair is encoded together,
        // separators included.
        open(activity, "baidumap://map/direction?destination=" + Uri.encode("latlng:" + lat + "," + lng + "|name:" + name) + "&coord_type=gcj02&mode=driving", "百度地图");
    }

    public static void gotoTengxunMap(Activity activity, double lat, double lng, String name) {
        open(activity, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(name) + "&tocoord=" + lat + "," + lng + "&referer=" + activity.getPackageName(), "腾讯地图");
    }

    /**
     * Only ActivityNotFoundException is caught here.
     */
    private static void open(Activity activity, String uri, String app) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCenterToast("请先安装" + app);
        }
    }
}
