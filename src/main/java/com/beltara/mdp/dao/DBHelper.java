/*
 * Provides the OrmLite helper for the MDP.db SQLite file, created once per process, and caches the
 * DAO for LocationDBModel rows. The table is created only when the database file itself is first
 * created. onUpgrade does nothing, so raising DATABASE_VERSION alone leaves existing tables
 * unchanged. close drops the cached DAO, so the next getLocationDao call fetches a fresh one.
 */
package com.beltara.mdp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

class DBHelper extends OrmLiteSqliteOpenHelper {

    private static DBHelper mDatabaseHelper = null;

    private static final String DATABASE_NAME = "MDP.db";
    private static final int DATABASE_VERSION = 1;

    private DBHelper(Context context) {
        // Passing the application context keeps the long-lived singleton from holding an Activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DBHelper getInstance(Context context) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper = new DBHelper(context);
        }
        return mDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LocationDBModel.class);
        } catch (SQLException e) {
            // A failed table creation is only logged, which leaves the database without the table.
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // onUpgrade called when database needs to be upgrade, not used here
    }

    @Override
    public void close() {
        super.close();
        mLocationDao = null;
    }

    private Dao<LocationDBModel, Integer> mLocationDao;

    public Dao<LocationDBModel, Integer> getLocationDao() throws SQLException {
        if (mLocationDao == null) {
            mLocationDao = getDao(LocationDBModel.class);
        }
        return mLocationDao;
    }
}
