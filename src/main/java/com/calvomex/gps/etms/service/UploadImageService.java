/*
 * A bound service that uploads one event's pictures or file to a given URL and reports the result
 * through DynamicUtiils.sendMessageUploadProgress with the event id. Clients bind, get the
 * DownloadBinder from onBind and call start. For filetype 2 it reads up to five paths from the
 * shared Bimp.drr list, compresses each into a stream, adds them as imgstream to imgstream5 named
 * by the file's modification time, and clears the list; filetypes 3 and 4 send the file at
 * thisLarge as imgstream. Any exception while building the parameters reports failure and skips
 * the post. A reply of status 1 removes the stored path for the event and reports success, and
 * every other outcome reports UPLOAD_FAIL.
 */
package com.calvomex.gps.etms.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.bean.E6EventType;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.etms.util.DynamicUtiils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageService extends Service {
    /**
     * Both are built in onCreate; uspf_telphone is keyed by the phone number read from userMsg.
     */
    UserSharedPreferences userMsg, uspf_telphone;
    private boolean cancelled;
    /**
     * Created with the service, so every bind returns this same instance.
     */
    private DownloadBinder binder = new DownloadBinder();

    /**
     * The HTTP client is taken from FinalHttpUtil once, when the service object is constructed.
     */
    FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();

    public class DownloadBinder extends Binder {

        /**
         * Parameter building, including image compression, runs on the thread that calls start.
         */
        public void start(int driverUserID, int localVersionCode, int eventID,
                          String thisLarge, String uploadFileUrl, int filetype) {
            startDownload(driverUserID, localVersionCode, eventID, thisLarge, uploadFileUrl, filetype);

        }

        public void cancel() {
            // Only sets the flag; it is read back through isCancelled.
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        userMsg = new UserSharedPreferences(this);
        // userMsg has to exist first because it supplies the phone number for this second
        // preferences object.
        uspf_telphone = new UserSharedPreferences(this, userMsg.getPhoneNum()
        );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelled = true;
    }

    private void startDownload(int driverUserID, int localVersionCode, int eventID, String thisLarge, String uploadFileUrl, int filetype) {
        // Reset at each start so a cancel from an earlier upload does not carry over to this one.
        cancelled = false;
        // Starts from the shared base parameters; the event id and file type are added as strings.
        AjaxParams params = ReqParams.getParams();
        try {

            params.put("eventid", (eventID) + "");
            params.put("filetype", (filetype) + "");

            if (filetype == 2) {
                // If Bimp.drr is empty, get(0) throws, and the general catch below reports
                // UPLOAD_FAIL.
                String bitstr = Bimp.drr.get(0), bitstr2 = "", bitstr3 = "", bitstr4 = "", bitstr5 = "";
                // For example, with three paths in the list, bitstr to bitstr3 are set and bitstr4
                // and bitstr5 stay empty, so only three streams are added; paths past the fifth
                // are never sent.
                if (Bimp.drr.size() > 1) {
                    bitstr2 = Bimp.drr.get(1);
                }
                if (Bimp.drr.size() > 2) {
                    bitstr3 = Bimp.drr.get(2);
                }
                if (Bimp.drr.size() > 3) {
                    bitstr4 = Bimp.drr.get(3);
                }
                if (Bimp.drr.size() > 4) {
                    bitstr5 = Bimp.drr.get(4);
                }
                LogUtil.printd("thepath--->>", bitstr + "==" + bitstr2
                        + "==" + bitstr3 + "==" + bitstr4 + "==" + bitstr5);
                // 传图片

                InputStream bit, bit2 = null, bit3 = null, bit4 = null, bit5 = null;
                if (bitstr != null && !"".equals(bitstr) && bitstr.length() > 0) {
                    // Each image is compressed to a stream using the bounds 600 and 800 before it
                    // is attached.
                    bit = ImageUtil.getCmpImg2Stream(bitstr, 600f, 800f);
                    LogUtil.printd("bit-->>", bit.toString());
                    // The third argument is the part's file name, taken from the file's
                    // modification time.
                    params.put("imgstream", bit, getDateString(bitstr));
                }
                if (bitstr2 != null && !"".equals(bitstr2) && bitstr2.length() > 0) {
                    bit2 = ImageUtil.getCmpImg2Stream(bitstr2, 600f, 800f);
                    params.put("imgstream2", bit2, getDateString(bitstr2));
                }
                if (bitstr3 != null && !"".equals(bitstr3) && bitstr3.length() > 0) {
                    bit3 = ImageUtil.getCmpImg2Stream(bitstr3, 600f, 800f);
                    params.put("imgstream3", bit3, getDateString(bitstr3));
                }

                if (bitstr4 != null && !"".equals(bitstr4) && bitstr4.length() > 0) {
                    bit4 = ImageUtil.getCmpImg2Stream(bitstr4, 600f, 800f);
                    params.put("imgstream4", bit4, getDateString(bitstr4));
                }
                if (bitstr5 != null && !"".equals(bitstr5) && bitstr5.length() > 0) {
                    bit5 = ImageUtil.getCmpImg2Stream(bitstr5, 600f, 800f);
                    params.put("imgstream5", bit5, getDateString(bitstr5));
                }

                // Cleared only once every stream is added, so an exception earlier leaves the list
                // as it was.
                Bimp.drr.clear();
            } else if (filetype == 3) {
                // Filetypes 3 and 4 are handled the same way; a missing file raises
                // FileNotFoundException. Any other filetype sends only eventid and filetype.
                InputStream bit = new FileInputStream(new File(thisLarge));
                params.put("imgstream", bit);
            } else if (filetype == 4) {
                // 传文件
                InputStream bit = new FileInputStream(new File(thisLarge));
                params.put("imgstream", bit);
            }
        } catch (FileNotFoundException e) {
            // After reporting failure the upload stops here and fh.post is not reached.
            DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
            e.printStackTrace();
            return;

        } catch (Exception e) {
            // Catches what the branches above can throw besides a missing file, such as an empty
            // list or a compression error.
            DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
            e.printStackTrace();
            return;
        }
        // Reached only once all parameters are in place; the outcome arrives in the callbacks
        // below.
        fh.post(uploadFileUrl, params, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network or HTTP failure reports the same UPLOAD_FAIL event as a rejected
                // reply.
                DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
            }

            @Override
            public void onSuccess(Object t) {
                JSONObject resultjs;
                try {
                    System.out.println("ttt-->>" + t);
                    // The reply must be a JSON object with an integer status; if it is not, or the
                    // field is missing, a JSONException is thrown and caught below as a failure.
                    resultjs = new JSONObject(t.toString());
                    int status = resultjs.getInt("status");
                    if (status == 1) {
                        System.out.println("ttt22-->>" + t);
                        // The stored path for this event, keyed by the event id as a string, is
                        // removed before success is reported.
                        userMsg.removeEventIDPath("" + eventID);
                        DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_SUCCESS, eventID);
                    } else if (status == 6) {
                        DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
                    } else {
                        DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
                    }
                } catch (JSONException e) {
                    DynamicUtiils.sendMessageUploadProgress(E6EventType.UPLOAD_FAIL, eventID);
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Formats the file's last-modified time in the device's default locale. java.io.File returns 0
     * for a file that does not exist, which gives the 1970 epoch in local time.
     */
    public String getDateString(String path) {
        File f = new File(path);
        Date d = new Date(f.lastModified());
        DateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        return f2.format(d); // 得出的格式：2013-07-10 15:56:14
    }

}
