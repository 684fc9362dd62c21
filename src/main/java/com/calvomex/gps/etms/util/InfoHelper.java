package com.calvomex.gps.etms.util;

import com.calvomex.gps.application.PubParamsApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照路径与文件名
 */
public class InfoHelper {

    /** the folder photos are taken into, ending with a separator */
    public static String getCamerPath() {
        File dir = PubParamsApplication.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = PubParamsApplication.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** a new photo name from the time taken */
    public static String getFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }
}
