package com.calvomex.gps.drivercommunity.photomultiselect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.calvomex.gps.Screens;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's picture store (authority "media") as a test fills it: rows newest first, with the columns the app asks for. */
public class PhoneAlbums extends ContentProvider {

    static final List<Object[]> rows = new ArrayList<>();
    /** a row's columns, as the pickers ask for some of them */
    static final List<String> COLUMNS = List.of(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

    /** Registers the store with no pictures. */
    public static void install() {
        rows.clear();
        Robolectric.buildContentProvider(PhoneAlbums.class).create("media");
    }

    /** Adds a picture (newer than those added before) in the folder. */
    public static void add(int id, String path, String folderId, String folder) {
        rows.add(0, new Object[]{path.substring(path.lastIndexOf('/') + 1), path, 1000 + id, id, folderId, folder});
    }

    /** In the picture picker the caller opened (the intent picker): taps the cells at these places (the camera's first)
     *  and 确定, and hands the caller the picker's answer. */
    public static void pick(Activity caller, Intent picker, int... cells) throws Exception {
        Activity screen = Screens.open(picker);
        GridView grid = first(screen.getWindow().getDecorView(), GridView.class);
        for (int cell : cells) {
            Screens.tap(grid.getChildAt(cell));
        }
        Screens.tap(first(screen.getWindow().getDecorView(), Button.class));
        shadowOf(caller).receiveResult(picker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] asked = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                asked[i] = row[COLUMNS.indexOf(projection[i])];
            }
            cursor.addRow(asked);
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
