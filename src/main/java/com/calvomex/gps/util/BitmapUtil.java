package com.calvomex.gps.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：pictures read at about the size they are shown, turned, saved and squeezed to JPEG
 * for upload.
 */
public class BitmapUtil {

    /** the picture scaled down by a power of two to about width x height; null when unreadable */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return getBitmap(path, width, height);
    }

    static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int size = 1;
        while (width > 0 && height > 0 && (outWidth / (size * 2) >= width || outHeight / (size * 2) >= height)) {
            size *= 2;
        }
        return size;
    }

    /** the picture read at about width x height as JPEG (quality 80) for upload */
    public static InputStream compressToStream(String path, float width, float height) {
        Bitmap bitmap = getBitmap(path, (int) width, (int) height);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static InputStream compressImage(String path, float width, float height) {
        return compressToStream(path, width, height);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** saves as JPEG; false when it could not be written */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
