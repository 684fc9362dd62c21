/*
 * Draws text, and optionally an overlay image, onto a copy of a bitmap, saves a bitmap as JPEG,
 * and opens the watermark camera screen with the device's current address. Both createBitmap
 * overloads leave the source untouched: they allocate a new ARGB_8888 bitmap of the same size,
 * draw the source at the origin, then paint red, bold-italic, centre-aligned text on top.
 * showWaterPhoto asks for one location fix and works out an address string from it. Whichever way
 * the address is found, it starts MyCaremaActivity with request code GET_WATER_PHOTO, so the
 * calling activity gets the result in onActivityResult.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.location.BDLocByOneService2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import alnorel.MyCaremaActivity;

public class WaterUtils {
    /**
     * Request code that showWaterPhoto passes to startActivityForResult; match it in the caller's
     * onActivityResult.
     */
    public static final int GET_WATER_PHOTO = 999;
    /**
     * 图片上生成文字
     */
    public static Bitmap createBitmap(Bitmap src, String title) {

        // A null source comes back as null, so callers must handle a null result.
        if (src == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();

        // The result is a separate bitmap at four bytes per pixel, so a 1080x1920 photo needs
        // about 8.3 MB on top of the source.
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(newBitmap);
        mCanvas.drawBitmap(src, 0, 0, null);

        if (title != null) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            // Text size scales with image width through integer division: a width of 1080 gives 54
            // px, and widths under 20 give 0.
            textPaint.setTextSize(w / 20);
            String familyName = "宋体";
            Typeface typeface = Typeface.create(familyName, Typeface.BOLD_ITALIC);
            textPaint.setTypeface(typeface);
            // With CENTER alignment the x passed to drawText is the middle of the text, so w / 2
            // centres the title; the baseline sits at w / 20 + 10, which is 64 for a width of
            // 1080.
            textPaint.setTextAlign(Paint.Align.CENTER);
            //从坐标点开始绘制
            mCanvas.drawText(title, w / 2, w / 20 + 10, textPaint);
        }

        mCanvas.save();
        mCanvas.restore();

        return newBitmap;
    }

    /**
     * 图片上生成文字 及 水印
     */
    public static Bitmap createBitmap(Bitmap src, Bitmap waterMak, String date, String location, String content) {

        if (src == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // waterMak is dereferenced here and drawn later, so unlike the three strings it must not
        // be null.
        int ww = waterMak.getWidth();
        int wh = waterMak.getHeight();

        Log.i("devlog", "w = " + w + ",h = " + h + ",ww = " + ww + ",wh = " + wh);

        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(newBitmap);
        mCanvas.drawBitmap(src, 0, 0, null);

        // The date is centred horizontally with its baseline at y = 100 and a fixed 16 px size,
        // whatever the image size.
        if (date != null) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(16);
            String familyName = "宋体";
            Typeface typeface = Typeface.create(familyName, Typeface.BOLD_ITALIC);
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            //从坐标点开始绘制
            mCanvas.drawText(date, w / 2, 100, textPaint);
        }
        Paint paint = new Paint();
        // The overlay's top-left corner goes at (5, 70). Drawing order sets what covers what: the
        // overlay is painted over the date, and the location and content text are painted over the
        // overlay.
        mCanvas.drawBitmap(waterMak, 5, 70, paint);
        // The location text is centred on x = 30 with its baseline at y = 70; content sits higher,
        // with its baseline at y = 40 and centred on x = 5.
        if (location != null) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(16);
            String familyName = "宋体";
            Typeface typeface = Typeface.create(familyName, Typeface.BOLD_ITALIC);
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            //从坐标点开始绘制
            mCanvas.drawText(location, 30, 70, textPaint);
        }

        if (content != null) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(16);
            String familyName = "宋体";
            Typeface typeface = Typeface.create(familyName, Typeface.BOLD_ITALIC);
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            //从坐标点开始绘制
            mCanvas.drawText(content, 5, 40, textPaint);
        }
        mCanvas.save();
        mCanvas.restore();

        return newBitmap;
    }

    //以JPEG格式保存到指定路径
    public static void saveImage(Bitmap bmp, String path) {
        // createNewFile returns false when the file already exists; FileOutputStream then
        // truncates it, so an existing file is overwritten.
        File file = new File(path);
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 50 on the 0–100 JPEG scale. An IOException is only printed, so the caller
            // cannot tell whether the save succeeded.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void showWaterPhoto(Activity activity){
        // The listener stops the service on the first fix it receives, so each call launches the
        // camera screen at most once per delivered fix.
        final BDLocByOneService2 location = new BDLocByOneService2(activity.getApplicationContext());
        location.start();
        location.setListener(aMapLocation -> {
            location.stop();
            final String theAddress = aMapLocation.getAddress();
            LogUtil.printd("trace---","-------1------"+theAddress);
            // Three routes. A non-empty address in the fix is used directly. If the address is
            // empty and getGaodeEnable is false, a fixed notice is used. Otherwise
            // MapUtils.getAddr looks up the address: on success strings[0] is used, and on failure
            // a message carrying the coordinates.
            if (StringUtils.isNull(theAddress)) {
                if(!HdcUtilss.INSTANCE.getGaodeEnable()){
                    Intent intent = new Intent(activity, MyCaremaActivity.class);
                    intent.putExtra("water_camera_curaddress", "高德参数未配置");
                    intent.putExtra("water_camera_content", "");
                    // The latlon extra puts longitude first, e.g. "116.4,39.9", while the failure
                    // message below puts latitude first.
                    intent.putExtra("water_camera_latlon", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                    activity.startActivityForResult(intent, GET_WATER_PHOTO);
                }else{
                    // The lookup reports back through the callback, so the activity is started
                    // from inside callBack or failCallBack and not from this thread of control.
                    MapUtils.getAddr(aMapLocation.getLatitude(), aMapLocation.getLongitude(), new MyPopupWindow.CallBack() {
                        @Override
                        public void callBack(String... strings) {
                            LogUtil.printd("trace---","-------1----1--"+strings[0]);
                            Intent intent = new Intent(activity, MyCaremaActivity.class);
                            intent.putExtra("water_camera_curaddress", strings[0]);
                            intent.putExtra("water_camera_content", "");
                            intent.putExtra("water_camera_latlon", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                            activity.startActivityForResult(intent, GET_WATER_PHOTO);
                        }

                        @Override
                        public void failCallBack(String... strings) {
                            LogUtil.printd("trace---","-------1----2--"+strings[0]);
                            Intent intent = new Intent(activity, MyCaremaActivity.class);
                            // The failure text joins latitude and longitude with " -- ", so the
                            // screen still shows coordinates when no address is found.
                            intent.putExtra("water_camera_curaddress", "获取地址失败" +
                                    ",经纬度：" + aMapLocation.getLatitude() + " -- " + aMapLocation.getLongitude());
                            intent.putExtra("water_camera_content", "");
                            intent.putExtra("water_camera_latlon", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                            activity.startActivityForResult(intent, GET_WATER_PHOTO);
                        }
                    });
                }
            } else {
                LogUtil.printd("trace---","-------1---3---"+theAddress);
                Intent intent = new Intent(activity, MyCaremaActivity.class);
                intent.putExtra("water_camera_curaddress", theAddress);
                intent.putExtra("water_camera_content", "");
                intent.putExtra("water_camera_latlon", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                activity.startActivityForResult(intent, GET_WATER_PHOTO);
            }


        });
    }
}
