package com.calvomex.gps.sqliteDB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "HONOREE".
 */
public class HonoreeDao extends AbstractDao<Honoree, Long> {

    public static final String TABLENAME = "HONOREE";

    /**
     * Properties of entity Honoree.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DriverName = new Property(1, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property ReqId = new Property(2, String.class, "reqId", false, "REQ_ID");
        public final static Property ReceiveStatus = new Property(3, String.class, "receiveStatus", false, "RECEIVE_STATUS");
    }


    public HonoreeDao(DaoConfig config) {
        super(config);
    }

    public HonoreeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HONOREE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DRIVER_NAME\" TEXT," + // 1: driverName
                "\"REQ_ID\" TEXT," + // 2: reqId
                "\"RECEIVE_STATUS\" TEXT);"); // 3: receiveStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HONOREE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Honoree entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(2, driverName);
        }

        String reqId = entity.getReqId();
        if (reqId != null) {
            stmt.bindString(3, reqId);
        }

        String receiveStatus = entity.getReceiveStatus();
        if (receiveStatus != null) {
            stmt.bindString(4, receiveStatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Honoree entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(2, driverName);
        }

        String reqId = entity.getReqId();
        if (reqId != null) {
            stmt.bindString(3, reqId);
        }

        String receiveStatus = entity.getReceiveStatus();
        if (receiveStatus != null) {
            stmt.bindString(4, receiveStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Honoree readEntity(Cursor cursor, int offset) {
        Honoree entity = new Honoree( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driverName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reqId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // receiveStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Honoree entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriverName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReqId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(Honoree entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Honoree entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Honoree entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
