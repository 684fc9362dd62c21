/*
 * A bound Android service that uploads event images to a server as a multipart POST and reports
 * the outcome per event id through EtmsUploadReporter. Clients bind, receive an UploadBinder and
 * call upload, which delegates to uploadImage. uploadImage first adds device, phone, token and
 * version fields, then attaches image streams chosen by fileType: up to five compressed images
 * from the shared SelectedImages.paths list for type 2, or the single raw file at imgPath for
 * types 3 and 4. The POST callback parses the JSON reply and records the event id in appConfig on
 * success. onCreate must run before any upload because it builds both sessions that the request
 * fields are read from.
 */
package com.beldalin.gps.etms.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.etms.status.UploadStatus;
import com.beldalin.gps.etms.report.EtmsUploadReporter;
import com.beldalin.gps.etms.chooseimageview.SelectedImages;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageService extends Service {

    private boolean uploading;
    private UploadBinder binder = new UploadBinder();
    /**
     * appSession is keyed by the phone number read from appConfig, so appConfig has to exist
     * first.
     */
    UserSession appConfig, appSession;
    FinalHttp httpClient = new FinalHttp();

    public UploadImageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appConfig = new UserSession(this);
        appSession = new UserSession(this, appConfig.getPhoneNumber());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploading = true;
    }

    public class UploadBinder extends Binder {
        /**
         * Returns as soon as the POST is queued or a failure is reported; callers learn the result
         * only through EtmsUploadReporter.
         */
        public void upload(int packageID, int position, int eventId, String imgPath, String serverUrl, int fileType) {
            uploadImage(packageID, position, eventId, imgPath, serverUrl, fileType);
        }
    }

    /**
     * A failure while building params is reported as UPLOAD_FAIL and no POST is sent.
     */
    private void uploadImage(int packageID, int position, final int eventId, String imgPath, String serverUrl
            , int fileType) {
        uploading = false;
        AjaxParams params = new AjaxParams();
        try {
            params.put("m", AppInfoUtil.deviceId);
            params.put("p", appConfig.getPhoneNumber());
            params.put("tk", appSession.getUserInfo().getToken());
            params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
            params.put("apptp", "1");
            params.put("eventid", eventId+"");
            params.put("filetype", fileType+"");
            params.put("pkname", "com.calvomex.gps");

            // Type 2 ignores imgPath and reads the shared selection list instead; a fileType other
            // than 2, 3 or 4 still posts, carrying only the text fields.
            if(fileType==2){
                //单证
                String imgPath1="", imgPath2="", imgPath3="", imgPath4="", imgPath5="";
                 // Throws when the shared list is empty; the generic catch then reports failure
                 // and no post is sent.
                 imgPath1 = SelectedImages.paths.get(0);
                // Each later slot is filled only when the list is long enough; paths past the
                // fifth are never sent, yet they are still cleared below.
                if(SelectedImages.paths.size()>1){
                    imgPath2 = SelectedImages.paths.get(1);
                }
                if(SelectedImages.paths.size()>2){
                    imgPath3 = SelectedImages.paths.get(2);
                }
                if(SelectedImages.paths.size()>3){
                    imgPath4 = SelectedImages.paths.get(3);
                }
                if(SelectedImages.paths.size()>4){
                    imgPath5 = SelectedImages.paths.get(4);
                }

                LogUtil.log("thepath--->>", imgPath1+"=="+imgPath2+"=="+imgPath3+"=="+imgPath4+"=="+imgPath5);
                // Each image is compressed by BitmapUtil.compressImage with 600 and 800 as limits
                // and sent under its own field, imgstream through imgstream5, with the file's
                // modification time as the third argument.
                if (imgPath1 != null && !imgPath1.equals("") && imgPath1.length() > 0) {
                    InputStream bis = BitmapUtil.compressImage(imgPath1, 600f, 800f);
                    LogUtil.log("bit-->>", bis.toString());
                    params.put("imgstream", bis, getFileModifiedTime(imgPath1));
                }
                if (imgPath2 != null && !imgPath2.equals("") && imgPath2.length() > 0) {
                    params.put("imgstream2", BitmapUtil.compressImage(imgPath2, 600f, 800f), getFileModifiedTime(imgPath2));
                }
                if (imgPath3 != null && !imgPath3.equals("") && imgPath3.length() > 0) {
                    params.put("imgstream3", BitmapUtil.compressImage(imgPath3, 600f, 800f), getFileModifiedTime(imgPath3));
                }
                if (imgPath4 != null && !imgPath4.equals("") && imgPath4.length() > 0) {
                    params.put("imgstream4", BitmapUtil.compressImage(imgPath4, 600f, 800f), getFileModifiedTime(imgPath4));
                }
                if (imgPath5 != null && !imgPath5.equals("") && imgPath5.length() > 0) {
                    params.put("imgstream5", BitmapUtil.compressImage(imgPath5, 600f, 800f), getFileModifiedTime(imgPath5));
                }
                // Reached only after every part was added; if any step above throws, the list
                // keeps its paths.
                SelectedImages.paths.clear();
            }else if(fileType==3){
                //地磅
                params.put("imgstream", new FileInputStream(new File(imgPath))); // 上传文件;
            }else if(fileType==4){
                //回单
                params.put("imgstream", new FileInputStream(new File(imgPath))); // 上传文件
            }

        } catch (FileNotFoundException e) {
            EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
            e.printStackTrace();
            return;
        } catch (Exception e) {
            EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
            e.printStackTrace();
            return;
        }
        // do upload work
        httpClient.post(serverUrl, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
            }

            @Override
            public void onSuccess(Object obj) {
                // 上传成功
                try {
                    System.out.println("ttt-->>" + obj);
                    JSONObject json = new JSONObject(obj.toString());
                    // Only status 1 counts as success; 6 and every other value are failures, and a
                    // reply without a numeric status throws JSONException, also reported as
                    // failure.
                    int status = json.getInt("status");
                    if (status == 1) {
                        System.out.println("ttt22-->>" + obj);
                        // The event id is stored before success is reported, so a listener
                        // reacting to the report can already read it.
                        appConfig.setUploadedEventId("" + eventId);
                        EtmsUploadReporter.report(UploadStatus.UPLOAD_SUCCESS, eventId);
                    } else if (status == 6) {
                        EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
                    } else {//不成功
                        EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
                    }

                } catch (JSONException e) {
                    EtmsUploadReporter.report(UploadStatus.UPLOAD_FAIL, eventId);
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Formats File.lastModified in the device's default time zone as, for example, 2000-01-31
     * 13:05:09; a file that cannot be read gives 0 and so the epoch instant.
     */
    public String getFileModifiedTime(String fileUrl){
        File file = new File(fileUrl);
        Date date = new Date(file.lastModified());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String tt = simpleDateFormat.format(date);
        return tt;
    }
}
