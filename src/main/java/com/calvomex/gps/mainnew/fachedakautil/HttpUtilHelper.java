/*
 * Uploads one local image as a multipart POST: the picture is compressed into a temporary cache
 * file and sent with fixed form fields. The outcome goes to whichever callback the instance was
 * built with. The result callback gets success and failure, and the progress callback gets upload
 * progress and failure. Each constructor sets only one, so calls to the other are skipped. The two
 * uploadImg overloads run the same steps and differ in which success method they call. A failure
 * while writing the temporary file ends the call without any callback.
 */
package com.calvomex.gps.mainnew.fachedakautil;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.SDCardCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 上传图片工具类
 */

public class HttpUtilHelper {

    /**
     * Set only by the first constructor; receives success and failure.
     */
    private HttpUtilHelperCallback mCallback;

    private Context context;

    /**
     * Set only by the second constructor; receives progress and failure.
     */
    private UploadScheduleCallback scheduleCallback;

    public HttpUtilHelper(Context context, HttpUtilHelperCallback mCallback) {
        this.context = context;
        this.mCallback = mCallback;
    }

    public HttpUtilHelper(Context context, UploadScheduleCallback scheduleCallback) {
        this.context = context;
        this.scheduleCallback = scheduleCallback;
    }

    /**
     * 上传图片
     */
    public void uploadImg(final String url, final String filePath, int tab) {
        LogUtil.printd("上传图片111","");
        // Fixed form fields sent with every upload; only vc varies, taken from the app version
        // code.
        final RequestParams photoParams = new RequestParams();
        photoParams.addBodyParameter("userID","0");
        photoParams.addBodyParameter("userType", "0");
        photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
        photoParams.addBodyParameter("photoType","1");
        photoParams.addBodyParameter("apptp","0");

        // Compressed copy of the picture from ImageUtil, given the values 720 and 1280; the upload
        // sends this copy rather than the file at filePath.
        InputStream in = ImageUtil.getCmpImg2Stream(filePath, 720f,1280f);
        // Named tmp_ followed by the current time in milliseconds, inside the cache path from
        // SDCardCache.
        File file = new File(SDCardCache.getCachePath(context), "tmp_" + System.currentTimeMillis());
        try
        {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // Copies in 4096-byte chunks: a 10,000-byte stream takes reads of 4096, 4096 and 1808
            // bytes, then read returns -1 and the loop ends.
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);

            in.close();
            out.close();

        }
        catch (Exception e1)
        {
            // Any failure here deletes the partial file and returns, so neither callback is told.
            // A null stream from the compressor fails the same way, since the read throws.
            if (file.exists())
                file.delete();
            return;
        }
        photoParams.addBodyParameter("file", file);

        // run is called directly on this anonymous Runnable, so send is made on the caller's
        // thread; no new thread is started here.
        new Runnable() {
            @Override
            public void run() {
                HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
                // Callbacks identify the upload by filePath, not by the temporary file that is
                // actually sent.
                http.send(HttpRequest.HttpMethod.POST, url, photoParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("uploadImg", "result-->" + responseInfo.result);
                        if (mCallback != null)
                            mCallback.successCallback(filePath, responseInfo.result);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Only upload progress is forwarded; calls with isUploading false are
                        // ignored.
                        if (!isUploading)
                            return;
                        if (scheduleCallback != null)
                            scheduleCallback.uploadScheduleCallback(total, current, filePath);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("uploadImg", "failure-->" + s+"===="+filePath);
                        // On failure both callbacks are tried, and whichever is set is told.
                        if (mCallback != null)
                            mCallback.errorCallback(filePath);
                        if (scheduleCallback != null)
                            scheduleCallback.uploadErrorCallback(filePath);
                    }
                });
            }
        }.run();
    }

    public void cancelPost(){

    }

    /**
     * Result listener; the two successCallback forms match the two uploadImg overloads.
     */
    public interface HttpUtilHelperCallback {
        void successCallback(String filePath, String result);

        void errorCallback(String filePath);

        void successCallback(String tab,String filePath, String result);
    }

    /**
     * Progress listener fed from the HTTP client's onLoading values during upload.
     */
    public interface UploadScheduleCallback {
        void uploadScheduleCallback(long total, long current, String filePath);

        void uploadErrorCallback(String filePath);
    }

    /**
     * Same steps as the int overload, but tab is passed to the three-argument successCallback so
     * the caller can match the result to its tab value.
     */
    public void uploadImg(final String url, final String filePath, final String tab) {
        LogUtil.printd("上传图片2222","");
        final RequestParams photoParams = new RequestParams();
        photoParams.addBodyParameter("userID","0");
        photoParams.addBodyParameter("userType", "0");
        photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
        photoParams.addBodyParameter("photoType","1");
        photoParams.addBodyParameter("apptp","0");

        InputStream in = ImageUtil.getCmpImg2Stream(filePath, 720f,1280f);
        File file = new File(SDCardCache.getCachePath(context), "tmp_" + System.currentTimeMillis());
        try
        {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);

            in.close();
            out.close();

        }
        catch (Exception e1)
        {
            if (file.exists())
                file.delete();
            return;
        }
        photoParams.addBodyParameter("file", file);
        new Runnable() {
            @Override
            public void run() {
                HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
                http.send(HttpRequest.HttpMethod.POST, url, photoParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("uploadImg", "result-->" + responseInfo.result);
                        if (mCallback != null)
                            mCallback.successCallback(tab,filePath, responseInfo.result);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (!isUploading)
                            return;
                        if (scheduleCallback != null)
                            scheduleCallback.uploadScheduleCallback(total, current, filePath);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("uploadImg", "failure-->" + s+"===="+filePath);
                        if (mCallback != null)
                            mCallback.errorCallback(filePath);
                        if (scheduleCallback != null)
                            scheduleCallback.uploadErrorCallback(filePath);
                    }
                });
            }
        }.run();
    }


}
