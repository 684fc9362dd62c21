/*
 * Demo helpers. One builds a fixed fake GPS fix stamped with the current time and caches it
 * through MDPLocationUploadManager, and the other reads back every stored LocationDBModel row.
 */
package com.beltara.mdp.demo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.beltara.mdp.MDPLocationUploadManager;
import com.beltara.mdp.dao.LocationDBModelDao;
import com.beltara.mdp.entity.LocationDBModel;

import java.util.Calendar;
import java.util.List;

public class DemoManager {

    public static Location mockLocation(Context context) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(10.001);
        location.setLongitude(10.001);
        location.setAltitude(10.001);
        location.setSpeed(10.001f);
        location.setBearing(10.001f);
        // Only the time varies between calls, and every other field is the constant 10.001.
        location.setTime(Calendar.getInstance().getTimeInMillis());

        MDPLocationUploadManager.cacheToDB(context, location);

        return location;
    }

    public static List<LocationDBModel> getLocations(Context context) {
        LocationDBModelDao dao = new LocationDBModelDao(context);
        try {
            return dao.query();
        } catch (Exception e) {
            // Any failure returns null rather than an empty list, so callers must check for null.
            return null;
        }
    }
}
