package com.calvomex.gps.drivercommunity.photomultiselect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's picture store (authority "media") as a test fills it: rows newest first, as the app asks for them. */
public class PhoneAlbums extends ContentProvider {

    static final List<Object[]> rows = new ArrayList<>();

    /** Registers the store with no pictures. */
    public static void install() {
        rows.clear();
        Robolectric.buildContentProvider(PhoneAlbums.class).create("media");
    }

    /** Adds a picture (newer than those added before) in the folder. */
    public static void add(int id, String path, String folderId, String folder) {
        rows.add(0, new Object[]{path.substring(path.lastIndexOf('/') + 1), path, 1000 + id, id, folderId, folder});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
