package com.calvomex.gps.util;

import android.content.Context;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.etms.util.InfoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具：the app's private files (token, cached answers), asset files and picture caches.
 */
public class FileUtils {

    /** writes content to the app's private file name, replacing it */
    public static void write(Context context, String name, String content) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** the app's private file's text; "" when there is none */
    public static String read(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String getCachePath(Context context) {
        return SDCardCache.getCachePath(context);
    }

    /** the last part of a path or URL */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists() && file.isFile();
    }

    /** where a recognised picture is saved */
    public static File getSaveFile() {
        return new File(PubParamsApplication.getContext().getFilesDir(), "pic.jpg");
    }

    /** deletes the pictures taken or picked for a form (the camera folder's .jpg files) */
    public static void deleteDir() {
        File dir = new File(InfoHelper.getCamerPath() + "photoforhdc");
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".jpg")) {
                file.delete();
            }
        }
    }
}
