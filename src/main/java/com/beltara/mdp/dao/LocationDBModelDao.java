/*
 * Stores Android Location fixes as LocationDBModel rows and reads or removes them in bulk through
 * the shared DBHelper DAO. insert copies coordinates, altitude, speed and bearing (stored as
 * direction) and turns the fix's epoch-millisecond time into a Date. query returns every stored
 * row, and delete removes exactly the rows passed in, so a caller can delete the same list it
 * read.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.location.Location;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class LocationDBModelDao {

    private Dao<LocationDBModel, Integer> mLocationDao;

    public LocationDBModelDao(Context context) {
        try {
            DBHelper db = DBHelper.getInstance(context);
            mLocationDao = db.getLocationDao();
        } catch (Exception e) {
            // If the DAO can't be obtained, the error is only logged and mLocationDao stays null,
            // so later insert, query or delete calls throw NullPointerException.
            LogUtil.e(e.getMessage());
        }
    }

    public void insert(Location location) throws InvalidParameterException, SQLException {
        if (location == null) {
            throw new InvalidParameterException("Location parameter is null.");
        }

        LocationDBModel locationDBModel = new LocationDBModel();
        locationDBModel.setLongitude(location.getLongitude());
        locationDBModel.setLatitude(location.getLatitude());
        locationDBModel.setAltitude(location.getAltitude());
        locationDBModel.setSpeed(location.getSpeed());
        locationDBModel.setDirection(location.getBearing());

        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(location.getTime());
        locationDBModel.setTime(time.getTime());

        mLocationDao.create(locationDBModel);
    }

    public List<LocationDBModel> query() throws SQLException {
        return mLocationDao.queryForAll();
    }

    public void delete(List<LocationDBModel> locations) throws SQLException {
        mLocationDao.delete(locations);
    }
}
