package com.calvomex.gps.util;

import android.graphics.Bitmap;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.etms.util.InfoHelper;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Pictures for display and upload.
 */
public class ImageUtil {

    public interface CallBack {
        void callback(File file);

        void error(String message);
    }

    public static Bitmap getPathBitMap(String path, int width, int height) {
        return BitmapUtil.getBitmap(path, width, height);
    }

    public static Bitmap getimage(String path, float width, float height) {
        return BitmapUtil.getBitmap(path, (int) width, (int) height);
    }

    public static InputStream getCmpImg2Stream(String path, float width, float height) {
        return BitmapUtil.compressToStream(path, width, height);
    }

    /** frees the pictures and empties the list */
    public static void clearBitmap(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    /** compresses a picture over 1 MB into the camera folder; smaller ones come back as they are */
    public static void compressWithLuban(File file, final CallBack callBack) {
        Luban.with(PubParamsApplication.getContext())
                .load(file)
                .ignoreBy(1024)
                .setTargetDir(InfoHelper.getCamerPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File result) {
                        callBack.callback(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.error("图片压缩失败");
                    }
                }).launch();
    }
}
