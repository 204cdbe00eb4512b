package com.obdavel.xianyidian.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

/**
 * Stand-in for the map SDK's navigation (a map app, not to be had here): hands the destination to
 * whichever map app the device has, through a geo: address with the place's name.
 */
public class MapNavigator {

    private static final MapNavigator INSTANCE = new MapNavigator();

    public static MapNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * Navigates to the station at this position. The map app chooses the route; stationId and
     * type (1 by car) are not handed on.
     */
    public void navigate(Context context, double latitude, double longitude, String location,
                         String stationId, String title, int type) {
        String place = latitude + "," + longitude;
        Uri uri = Uri.parse("geo:" + place + "?q=" + Uri.encode(place + "(" + (title != null ? title : location) + ")"));
        try {
            ActivityLauncher.start(context, new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(context.getString(R.string.station_no_map_app));
        }
    }
}
