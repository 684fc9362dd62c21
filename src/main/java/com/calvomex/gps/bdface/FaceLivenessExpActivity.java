/*
 * After the face SDK's liveness check finishes, saves each captured image as a JPEG under
 * DCIM/hdc, uploads each file on its own thread and then reports back to the caller.
 * saveCapturedImages fills pathList and starts one uploadPhoto thread per path. The upload
 * callbacks fill images and count down a shared latch, and every thread waits on that latch, so
 * only after all uploads have answered does the thread with the last index go on. That thread
 * either submits the collected images to SubmitFaceImages (when started from "MyInfoFragment") or
 * shows success directly. Dismissing the result popup returns validateResult, images and pathList
 * through setResult and finishes the activity.
 */
package com.calvomex.gps.bdface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.calvomex.gps.SinglePixel.SystemUtils;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.Image;
import com.calvomex.gps.bean.JSONStr;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.etms.dialog.OperationResultPopupWindow;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * Static final, so it is built once from the AppUrl prefix when the class loads.
     */
    private static final String SUBMIT_FACE_IMAGES_URL = AppUrl.getUrlPrex() + "/SubmitFaceImages";

    /**
     * Captures go to the hdc subfolder of the public DCIM folder. Each file is named by the
     * current time in milliseconds plus _face.jpg.
     */
    private String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/hdc";

    private Dialog loadingDialog;
    private OperationResultPopupWindow resultPopup;
    /**
     * Stays -1 unless the submit response reports success with a Validate value. The path that
     * skips the submit never changes it, so that caller always gets -1.
     */
    private int validateResult = -1;

    /**
     * The upload success callbacks add one Image for each upload that returned a numeric photoID,
     * so this list can end up shorter than pathList.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Holds one entry per captured image, in map iteration order, with null where decoding or
     * saving failed. Its size therefore equals the number of uploads started.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Counts the upload answers still to come; the upload threads wait on it before the submit step.
     */
    private CountDownLatch uploadsAnswered;
    /**
     * Read from the "from" extra. Only the value "MyInfoFragment" leads to the server submit step.
     */
    private String fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
            fromSource = getIntent().getStringExtra("from");
        loadingDialog = LoadingDialogUtil.createLoadingDialog(FaceLivenessExpActivity.this, "认证中", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // The super call runs first. Only an OK status with mIsCompletion set starts saving and
        // uploading, the three timeout statuses show a toast, and any other status does nothing
        // here.
        super.onLivenessCompletion(status, message, base64ImageMap);
        Log.e("FACETAG", "status:" + status + "  message:" + message);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveCapturedImages(base64ImageMap);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            ToastUtils.show("活体检测采集超时");
        }
    }

    private void saveCapturedImages(HashMap<String, String> base64ImageMap) {
        for (Map.Entry<String, String> it : base64ImageMap.entrySet()) {
            String path = null;
            try {
                // If the base64 string is bad or the save fails, path stays null. The exception is
                // printed and the loop moves on to the next image.
                Bitmap bitmap = decodeBase64Bitmap(it.getValue());
                String file = saveDir + File.separator + System.currentTimeMillis() + "_face.jpg";
                if (BitmapUtil.saveBitmap(bitmap, file)) path = file;
                Log.e("FACETAG", "path:" + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added even when null, so each captured image still gets one upload and one latch
            // count; uploadPhoto leaves out the file part for a null path.
            pathList.add(path);
        }

        int size = pathList.size();
        // With no entries the latch is never created and no thread starts, so no result is set
        // from here.
        if (size != 0) {
            // Sized before any thread starts, so no callback can count down a latch that does not
            // yet exist. With three images the count is 3, the threads get j values 0, 1 and 2,
            // and only j 2 goes on to the submit step.
            uploadsAnswered = new CountDownLatch(size);
            for (int i = 0; i < size; i++) {
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(pathList.get(i));
                bean.setPhotoType(112);
                uploadPhoto(bean, i, size);
            }
        }
    }

    private Bitmap decodeBase64Bitmap(String s) {
        // flag 2: no line wrapping
        byte[] base64Byte = Base64Utils.decode(s, 2);
        return BitmapFactory.decodeByteArray(base64Byte, 0, base64Byte.length);
    }

    /**
     * The popup's success look depends on whether the message contains 成功. "检测成功" shows success,
     * while "图片上传失败" and "检测失败" show failure.
     */
    private void showResult(String title, String message) {
        // Created on first use and updated on later calls, so an upload failure followed by the
        // final result reuses one popup.
        if (resultPopup == null) {
            resultPopup = new OperationResultPopupWindow(FaceLivenessExpActivity.this, message.contains("成功"), message);
        } else {
            resultPopup.setPopupState(message.contains("成功"), message);
        }
        // The result reaches the caller only when the popup is dismissed. RESULT_OK is sent for
        // failures too, and the validate extra is what tells them apart.
        resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("FACETAG", "list:" + pathList.size());
                Intent intent = new Intent();
                intent.putExtra("validate", validateResult);
                // The cast is needed because putExtra takes a Serializable here; the list is the
                // ArrayList created with the field.
                intent.putExtra("images", (Serializable) images);
                intent.putExtra("pathList", pathList);
                setResult(Activity.RESULT_OK, intent);
                FaceLivenessExpActivity.this.finish();
            }
        });

        // If the activity is not in the foreground, nothing is shown, so this call does not lead
        // to the dismiss listener running.
        if (SystemUtils.isForeground(this, getClass().getSimpleName())) {
            if (resultPopup != null) {
                resultPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    public void finish() {
        // The cleanup runs after super.finish(). Setting both fields to null makes a second call
        // skip them.
        super.finish();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (resultPopup != null) {
            // If the popup is showing, dismissing it runs the listener set in showResult, which
            // sets the result and calls finish again.
            resultPopup.dismiss();
            resultPopup = null;
        }
    }

    /**
     * Shows the loading dialog on the calling thread, then runs the upload and the wait on a new
     * thread. j is this upload's index and size the total; together they pick the one thread that
     * continues.
     */
    private void uploadPhoto(@NonNull UploadPhotoBean bean, int j, int size) {
        if (loadingDialog != null)
            loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("FACETAG", "bean:" + String.valueOf(bean));
                RequestParams params = new RequestParams();

                // userID and userType are sent as "0" on every upload.
                params.addBodyParameter("userID", "0");
                params.addBodyParameter("userType", "0");
                params.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
                params.addBodyParameter("photoType", String.valueOf(bean.photoType));
                // For a null path (a failed save) the request is still sent, just without the file
                // part.
                if (bean.photoPath != null)
                    params.addBodyParameter("file", new File(bean.photoPath));

                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("FACETAG", "responseInfo.result:" + String.valueOf(responseInfo.result));
                                String data = responseInfo.result;
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                // The Image id comes from photoID. If that value is missing or not
                                // numeric, no image is added.
                                String url = jsonObject.getString("imgurl");
                                String photoID = jsonObject.getString("photoID");
                                // For example, "a.jpg?t=1" becomes "a.jpg". A url without ? is
                                // kept as is, and null stays null.
                                if (url != null && url.contains("?"))
                                    url = url.substring(0, url.indexOf("?"));
                                Image image = new Image();
                                image.setType(112);
                                image.setImagePath(url);
                                try {
                                    image.setId(Integer.valueOf(photoID));
                                } catch (NumberFormatException e) {
                                    // Counted down on this path as well, so a bad photoID does not
                                    // leave the waiting threads blocked.
                                    uploadsAnswered.countDown();
                                    return;
                                }
                                images.add(image);
                                uploadsAnswered.countDown();
                            }

                            private void showUploadFailure() {
                                dismissLoadingAndShow("图片上传", "图片上传失败");
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Counts down before showing the failure, so the other threads
                                // still get past the wait. The last-index thread still submits
                                // whatever images did arrive, and its result popup follows the
                                // failure one.
                                uploadsAnswered.countDown();
                                runOnUiThread(() -> showUploadFailure());
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }
                        });

                // wait until every upload has answered, so the image list is complete
                try {
                    // The thread waits until every upload has succeeded or failed. The last-index
                    // thread then submits the images the callbacks have added.
                    uploadsAnswered.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("FACETAG", "i:" + j);
                Log.e("FACETAG", "count:" + size);
                // Only the thread with the last index goes on; the others end after the wait. All
                // threads wait on the same latch, so it does not matter which one wakes first.
                if (j == size - 1) {
                    if ("MyInfoFragment".equals(fromSource)) {
                        // The request carries the base params from ReqParams plus "images", which
                        // is the Gson JSON of a JSONStr whose idCardList is the uploaded images.
                        AjaxParams ajaxParams = ReqParams.getParams();
                        JSONStr json = new JSONStr();
                        Gson gson = new Gson();
                        json.setIdCardList(images);
                        String str = gson.toJson(json);
                        Log.e("FACETAG", "json:" + str);
                        ajaxParams.put("images", str);

                        new FinalHttp().post(SUBMIT_FACE_IMAGES_URL, ajaxParams, new AjaxCallBack() {

                            @Override
                            public void onSuccess(Object t) {
                                handleResponse((String) t);
                            }

                            public void handleResponse(String t) {
                                super.onSuccess(t);
                                try {
                                    JSONObject res = JSONObject.parseObject(t);
                                    String status = res.getString("s");

                                    // Status "1" means success. da is parsed again from its string
                                    // form, and its Validate integer becomes the result, so
                                    // {"s":"1","da":{"Validate":1}} sets validateResult to 1. Any
                                    // other status goes to onFailure with the server message m.
                                    if ("1".equals(status)) {
                                        JSONObject da = JSONObject.parseObject(res.getString("da"));
                                        validateResult = da.getInteger("Validate");
                                        runOnUiThread(() -> showLivenessPassed());
                                    } else {
                                        onFailure(new Exception("network break exception"), res.getString("m"));
                                    }
                                } catch (Exception e) {
                                    // Parse problems, such as a missing da or a missing Validate,
                                    // end up here and are reported as a failed check.
                                    e.printStackTrace();
                                    onFailure(e, e.toString());
                                }
                            }

                            private void showLivenessPassed() {
                                dismissLoadingAndShow("活体检测", "检测成功");
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                // Also reached directly from handleResponse. Every path through
                                // here shows the failure popup on the UI thread.
                                super.onFailure(t, strMsg);
                                Log.e("FACETAG", "t： " + t);
                                Log.e("FACETAG", "strMsg： " + strMsg);
                                runOnUiThread(() -> showLivenessFailed());
                            }

                            private void showLivenessFailed() {
                                dismissLoadingAndShow("活体检测", "检测失败");
                            }
                        });
                    } else {
                        // Without the submit step, success is shown as soon as all uploads have
                        // answered, even if some of them failed.
                        runOnUiThread(() -> showLivenessSuccess());
                    }
                }
            }

            private void showLivenessSuccess() {
                dismissLoadingAndShow("活体检测", "检测成功");
            }
        }).start();

    }

    /**
     * Every outcome passes through here, so the loading dialog is closed before any result popup
     * appears.
     */
    private void dismissLoadingAndShow(String title, String content) {
        if (loadingDialog != null)
            loadingDialog.cancel();
        showResult(title, content);
    }

    @Override
    public void onBackPressed() {
        // finish is called after super, so its dialog and popup cleanup also runs on a back press.
        super.onBackPressed();
        finish();
    }
}
