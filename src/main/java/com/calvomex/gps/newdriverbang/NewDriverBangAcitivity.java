/*
 * Hosts a tabbed community screen: tapping a title in the top strip reads that title's tag into
 * mType and swaps the matching fragment from FragmentFactory into R.id.content, starting with type
 * "4". A broadcast receiver, registered alongside a started DriverHelpService, feeds counts to
 * initNewCount, which shows a banner whose tap opens interactions, a post detail or the head-photo
 * picker. The head-photo flow is chained through onActivityResult: camera (2) then
 * ImageCropActivity (3), or a result with code 999, then uploadPic and uploadPicCompleteCallback
 * post to two endpoints in turn. EventBus network events toggle a no-network overlay that also
 * hides the banner.
 */
package com.calvomex.gps.newdriverbang;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cl.picture_selector.ImagePicker;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.drivercommunity.DriverHelpService;
import com.calvomex.gps.drivercommunity.DynamicDescActivity;
import com.calvomex.gps.drivercommunity.InterActionActivity;
import com.calvomex.gps.drivercommunity.PublishDynamicActivity;
import com.calvomex.gps.drivercommunity.friends.FriendsActivity;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WaterUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class NewDriverBangAcitivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to ImagePicker.start and matched in onActivityResult; it must stay
     * distinct from the literal codes 1, 2, 3 and 999 used there.
     */
    public static final int GET_SINGLE_GRID_PHOTO = 1005;
    private Activity mActivity;
    TextView tv_tag;
    TopTitleHorizontalScrollView topTitleLayout;
    TextView tv_tuijian;
    TextView tv_news;
    TextView tv_vedio;
    TextView tv_yangche;
    TextView tv_frends;
    TextView tv_no_net;
    TextView tv_dynamic;
    /**
     * Tag string of the selected top title, used as the FragmentFactory key; "4" is the tab
     * committed first in init.
     */
    private String mType = "4";
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private RelativeLayout relative_fatie;
    private RelativeLayout relative_shuren;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbang);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.the_lay), true, getSupportActionBar());
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        ActivityManager.getScreenManager().pushActivity(this);
        // Needed so onEventMainThread receives the network-state strings; undone in onDestroy.
        EventBus.getDefault().register(this);
        mActivity = this;
        uspf = new UserSharedPreferences(mActivity);
        // Built from the phone number stored in uspf, so uspf must be created first; this store
        // holds the LogonBean updated after a head-photo upload.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        //获得fragmentManager
         fragmentManager = getFragmentManager();
        // fragmentManager must be set before init, because init commits the default fragment
        // through it.
        init();
    }

    private void init() {
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        topTitleLayout = (TopTitleHorizontalScrollView) findViewById(R.id.top_title_layout);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tv_news = (TextView) findViewById(R.id.tv_news);
        tv_vedio = (TextView) findViewById(R.id.tv_vedio);
        tv_yangche = (TextView) findViewById(R.id.tv_yangche);
        tv_frends = (TextView) findViewById(R.id.tv_frends);

        tv_no_net = (TextView) findViewById(R.id.tv_no_net);
        tv_dynamic = (TextView) findViewById(R.id.tv_dynamic);
        relative_fatie = (RelativeLayout) findViewById(R.id.relative_fatie);
        relative_shuren = (RelativeLayout) findViewById(R.id.relative_shuren);
        tv_tag.setText("司机邦");

        relative_fatie.setOnClickListener(this);
        relative_shuren.setOnClickListener(this);

        //显示默认Fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The initial fragment comes from the starting mType, so the default tab is chosen by that
        // field's initializer.
        Fragment fragment = FragmentFactory.getInstanceByIndex(mType);
        transaction.replace(R.id.content, fragment);
        transaction.commit();

        // Each tap highlights the title, reads its tag as the new mType and replaces the content
        // with a fresh fragment; every title's tag must be a String or the cast throws.
        topTitleLayout.setOnItemClickListener(pos -> {
            topTitleLayout.setPagerChangeListenerToTextView(pos);
            TextView tv_title = (TextView) topTitleLayout.getViewByPosition(pos);
            mType = (String) tv_title.getTag();

            FragmentTransaction transaction1 = fragmentManager.beginTransaction();
            //替换碎片
            Fragment fragment1 = FragmentFactory.getInstanceByIndex(mType);

            transaction1.replace(R.id.content, fragment1);
            //提交
            transaction1.commit();

        });
        //无网络提示拦截所有触摸事件
        tv_no_net.setOnTouchListener((view, motionEvent) -> true);
        initData();
    }

    private void initData() {
        // NEWINTER broadcasts carry newCount, type, tId and tp into initNewCount; an INTERACTION
        // broadcast hides the banner with GONE.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.calvomex.gps.DRIVER_HELP_NEWINTER".equals(intent.getAction())) {
                    String newCount = intent.getStringExtra("newCount");
                    String type = intent.getStringExtra("type");
                    String rid = intent.getStringExtra("tId");
                    String tp = intent.getStringExtra("tp");
                    initNewCount(type, newCount, rid, tp);
                } else if ("com.calvomex.gps.DRIVER_INTERACTION".equals(intent.getAction())) {
                    tv_dynamic.setVisibility(View.GONE);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.DRIVER_INTERACTION");
        filter.addAction("com.calvomex.gps.DRIVER_HELP_NEWINTER");
        filter.addAction("SINGLE_SELECT_OK");
        mActivity.registerReceiver(mReceiver, filter);
        // Started on every create of this screen; starting a service that is already running only
        // delivers another start command to it.
        mActivity.startService(new Intent(mActivity, DriverHelpService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guards against onDestroy running before initData assigned the receiver.
        if (null != mReceiver) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String; only "NET_STATE_CHANGED" is
     * acted on. The banner is set INVISIBLE, not GONE, while offline, so coming back online
     * restores only a banner hidden by the outage, while one hidden with GONE for a zero count
     * stays hidden.
     */
    public void onEventMainThread(String str) {
        if ("NET_STATE_CHANGED".equals(str)) {
            if (!NetworkUtil.isNetworkOk()) {
                tv_no_net.setVisibility(View.VISIBLE);
                if (tv_dynamic.getVisibility() == View.VISIBLE) {
                    tv_dynamic.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_no_net.setVisibility(View.GONE);
                if (tv_dynamic.getVisibility() == View.INVISIBLE) {
                    tv_dynamic.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null or "0" count hides the banner with GONE; any other count shows it, or marks it
     * INVISIBLE while the no-network overlay is up. Type picks the text, e.g. type "3" with
     * newCount "5" gives "您有5条新互动，点击查看"; an unknown type keeps the previous text. Each call
     * replaces the click listener with one capturing this call's type and rid.
     */
    private void initNewCount(final String type, final String newCount, final String rid, final String tp) {
        // Raises the banner above its siblings so the content fragment cannot cover it.
        tv_dynamic.bringToFront();
        if (StringUtils.isNull(newCount) || "0".equals(newCount)) {
            tv_dynamic.setVisibility(View.GONE);
        } else {
            if (tv_no_net.getVisibility() == View.VISIBLE) {
                tv_dynamic.setVisibility(View.INVISIBLE);
            } else {
                tv_dynamic.setVisibility(View.VISIBLE);
            }
            if ("1".equals(type)) {
                tv_dynamic.setText("多多把你的帖子加精了，点击查看分享给好友");
            } else if ("2".equals(type)) {
                tv_dynamic.setText("多多把你的帖子置顶了，点击查看分享给好友");
            } else if ("3".equals(type)) {
                tv_dynamic.setText("您有" + newCount + "条新互动，点击查看");
            } else if ("4".equals(type)) {
                tv_dynamic.setText("多多MM想看您的头像，点击上传头像");
            }
            tv_dynamic.setOnClickListener(v -> {
                if ("3".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, InterActionActivity.class);
                    startActivity(intent);
                } else if ("1".equals(type) || "2".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, DynamicDescActivity.class);
                    intent.putExtra("tId", rid);
                    intent.putExtra("type", "0");
                    intent.putExtra("showType", type);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    selectHeadPhoto();
                }
            });
        }
    }

    /**
     * Offers three sources: the camera via photo(), a single-image album pick returned under
     * GET_SINGLE_GRID_PHOTO, and WaterUtils.showWaterPhoto.
     */
    private void selectHeadPhoto() {
        PhotoDialogBuilder pb = new PhotoDialogBuilder(mActivity);
        pb.setOnPhotoCamera(this::photo);
        pb.setOnPhotoAlbum(() -> {
            try {
                //单选图片
                ImagePicker.getInstance()
                        .setTitle("图片选择")
                        .showCamera(true)
                        .showImage(true)
                        .showVideo(false)
                        .setMaxCount(1)
                        .setSingleType(true)
                        .setImageLoader(new GlideImageLoader())
                        .start(NewDriverBangAcitivity.this, NewDriverBangAcitivity.GET_SINGLE_GRID_PHOTO);
                // Runs only if start did not throw, so a missing album leaves just the toast.
                mActivity.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
            } catch (Exception ex) {
                ToastUtils.show("找不到系统相册");
            }
        });

        pb.setOnWaterPhotoCamera(() -> {
            WaterUtils.showWaterPhoto(mActivity);
        });
        pb.show();
    }

    /**
     * Names the capture Img_<current millis>.jpg in the cache directory and keeps the path in
     * mHeadPhoto, because the camera result (code 2) carries no path and onActivityResult hands
     * this one to the crop screen.
     */
    private void photo() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            mHeadPhoto = SDCardCache.getCachePath(mActivity) + File.separator + fileName;

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri originalUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(mHeadPhoto));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);

            startActivityForResult(intent, 2);
        } catch (Exception ex) {
            ToastUtils.show("找不到系统相机");
        }
    }

    /**
     * The first if/else chain routes codes 2, 3, 999 and 1; the share-code and
     * GET_SINGLE_GRID_PHOTO checks below run independently of it. A cancelled crop (code 3 without
     * RESULT_OK) does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ToastUtils.show("拍照成功");
            // Hands the capture path from photo() to the crop screen, whose result comes back
            // under code 3 with head_path.
            Intent photo = new Intent(mActivity, ImageCropActivity.class).putExtra("photoPath", mHeadPhoto);
            startActivityForResult(photo, 3);
        } else if (requestCode == 3) {
            if (RESULT_OK == resultCode && data != null) {
                String path = data.getStringExtra("head_path");
                if (!StringUtils.isNull(path)) {
                    uploadPic(path);
                } else {
                    ToastUtils.show("头像上传失败，请重试！");
                }
            }

        } else if (requestCode == 999 && RESULT_OK == resultCode) {
            String imgPath = data.getStringExtra("water_camera_path");
            if (!StringUtils.isNull(imgPath)) {
                uploadPic(imgPath);
            } else {
                ToastUtils.show("上传失败，请重试！");
            }
        }else if (requestCode == 1) {
            // Code 1 is the publish screen started by pubLishDynamic; on success a refresh
            // broadcast goes out.
            if (RESULT_OK == resultCode) {
                ToastUtils.show("您的生活已成功分享卡友");
                sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_REFRESH"));
            }
        }

        // QQ share results are forwarded to the share dialog's listener whatever the result code.
        if (requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE) {
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
        if (requestCode == NewDriverBangAcitivity.GET_SINGLE_GRID_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> imagePaths = data.getStringArrayListExtra("selectItems");

                if (imagePaths != null && imagePaths.size() > 0) {
                    int sum = imagePaths.size();
                    for (int i = 0; i < sum; i++) {
                    }
                }
            }
        }
    }

    /**
     * Builds a multipart POST with the file and fixed ids, checks the network only after building
     * it, and on success passes the raw response and the local path to the second step.
     */
    private void uploadPic(final String path) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("userID", "0");
        requestParams.addBodyParameter("userType", "0");
        requestParams.addBodyParameter("photoType", "111");
        requestParams.addBodyParameter("file", new File(path));
        // Appending "" turns the app type into the string the body parameter needs.
        requestParams.addBodyParameter("apptp", uspf.getAppType() + "");
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }

        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                uploadPicCompleteCallback(responseInfo.result, path);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show("上传头像失败，请重试！");
            }
        });
    }

    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Camera output path set in photo() and read when code 2 returns.
     */
    private String mHeadPhoto;

    /**
     * Second upload step: reads photoID, imgurl and status from the first response and stops with
     * a toast unless status is "1", then posts the photo info to uploadImageInfo, where success
     * means field "s" equals "1".
     */
    private void uploadPicCompleteCallback(String result, final String path) {
        RequestParams requestParams = ReqParams.getParams2(mActivity);
        requestParams.addBodyParameter("pTp", "111");
        requestParams.addBodyParameter("sTp", "2");
        requestParams.addBodyParameter("tp", "0");

        try {
            JSONObject obj = JSONObject.parseObject(result);
            // pId and pUrl are added before the status check, but the return below drops the
            // request when status is not "1".
            requestParams.addBodyParameter("pId", obj.getString("photoID"));
            requestParams.addBodyParameter("pUrl", obj.getString("imgurl"));
            if (!"1".equals(obj.getString("status"))) {
                ToastUtils.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);

            return;
        }

        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.uploadImageInfo, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject obj = JSONObject.parseObject(result);

                    if (!"1".equals(obj.getString("s"))) {
                        ToastUtils.show("上传头像失败，请重试！");
                    } else {
                        // Success broadcasts CHANGER_HEADER before updating the stored bean.
                        mActivity.sendBroadcast(new Intent("com.calvomex.gps.CHANGER_HEADER"));
                        ToastUtils.show("上传头像成功！");
                        LogonBean bean = uspf_telphone.getLogonBean();
                        // The bean keeps the local file path passed down from uploadPic, not the
                        // server imgurl.
                        bean.setHeadUrl(path);
                        uspf_telphone.setLogonBean(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show("上传头像失败，请重试！");
            }
        });
    }


    //设置label的样式
    private void initSelectedLabel() {

        // Highlights exactly one label for mType: "0" tuijian, "1" news, "2" yangche, "3" vedio,
        // "4" frends; any other value changes nothing.
        if ("0".equals(mType)) {
            tv_tuijian.setBackgroundResource(R.color.new_bang_selected);
            tv_news.setBackgroundResource(R.color.new_bang_unselected);
            tv_vedio.setBackgroundResource(R.color.new_bang_unselected);
            tv_yangche.setBackgroundResource(R.color.new_bang_unselected);
            tv_frends.setBackgroundResource(R.color.new_bang_unselected);
        } else if ("1".equals(mType)) {
            tv_tuijian.setBackgroundResource(R.color.new_bang_unselected);
            tv_news.setBackgroundResource(R.color.new_bang_selected);
            tv_vedio.setBackgroundResource(R.color.new_bang_unselected);
            tv_yangche.setBackgroundResource(R.color.new_bang_unselected);
            tv_frends.setBackgroundResource(R.color.new_bang_unselected);
        } else if ("3".equals(mType)) {
            tv_tuijian.setBackgroundResource(R.color.new_bang_unselected);
            tv_news.setBackgroundResource(R.color.new_bang_unselected);
            tv_vedio.setBackgroundResource(R.color.new_bang_selected);
            tv_yangche.setBackgroundResource(R.color.new_bang_unselected);
            tv_frends.setBackgroundResource(R.color.new_bang_unselected);
        } else if ("2".equals(mType)) {
            tv_tuijian.setBackgroundResource(R.color.new_bang_unselected);
            tv_news.setBackgroundResource(R.color.new_bang_unselected);
            tv_vedio.setBackgroundResource(R.color.new_bang_unselected);
            tv_yangche.setBackgroundResource(R.color.new_bang_selected);
            tv_frends.setBackgroundResource(R.color.new_bang_unselected);
        } else if ("4".equals(mType)) {
            tv_tuijian.setBackgroundResource(R.color.new_bang_unselected);
            tv_news.setBackgroundResource(R.color.new_bang_unselected);
            tv_vedio.setBackgroundResource(R.color.new_bang_unselected);
            tv_yangche.setBackgroundResource(R.color.new_bang_unselected);
            tv_frends.setBackgroundResource(R.color.new_bang_selected);
        }
    }

    /**
     * The result comes back under request code 1, where success shows a toast and broadcasts a
     * refresh.
     */
    private void pubLishDynamic(int type) {

        Intent intent = new Intent();
        intent.setClass(mActivity, PublishDynamicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("retClass", getClass());

        startActivityForResult(intent, 1);
    }

    /**
     * Same effect as pressing the system back key.
     */
    public void back(View v) {
        this.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the two layouts registered in init reach this; publishing uses type 0.
        switch (v.getId()) {
            case R.id.relative_fatie:
                pubLishDynamic(0);
                break;
            case R.id.relative_shuren:
                Intent intent = new Intent(mActivity, FriendsActivity.class);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
