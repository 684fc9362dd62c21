/*
 * Lets the user pick up to five images from PubParamsApplication.chooseImageItems in a grid, then
 * either hands the choice back to the caller or reports it as a receipt upload. Submitting appends
 * the chosen paths to the shared SelectedImages.paths list. For pageType 2 it then shows a loading
 * dialog and starts BDLocByOneService, and the report request is sent only when the
 * com.beldalin.gps.imagegrid broadcast reaches handleBroadcast. A successful report stores the
 * returned event id and image list, then uploadHandler reuses or binds UploadImageService to send
 * the file. The ButterKnife view fields are valid only between the bind in onCreate and the unbind
 * in onDestroy.
 */
package com.beldalin.gps.etms.chooseimageview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.etms.service.UploadImageService;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.location.BDLocByOneService;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridActivity extends AppCompatActivity {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;


    private AppBroadcastReceiver pushReceiver;

    /**
     * Static, so the last event id returned by the server is shared by every instance and kept
     * after this activity finishes; both upload calls read it.
     */
    private static int eventId;
    private List<ImageItem> photos;
    private GridView gridView;
    private ImageGridAdapter adapter;
    private ImageChooser imageManager;
    /**
     * Read from the "theType" extra: 1 returns the selection to the caller, 2 reports it as a
     * receipt, and any other value just closes the screen.
     */
    private int pageType = 0;
    private String longitude = "";
    private String latitude = "";
    private String address = "";
    /**
     * store supplies the phone number and app type; sessionStore is opened with that phone number
     * and supplies the token and the stored location.
     */
    private UserSession store,sessionStore;
    private String reportUrl = AppConfig.getBaseUrl()+"/ReportTransportEvent";
    private String uploadUrl = AppConfig.getBaseUrl() + "/UploadFileOrImg";
    private final String logTag="ImageGridActivity";
    private Dialog progressDialog;
    private int sequenceNo;
    private Unbinder unbinder;
    /**
     * Sent as the "type" field of the report request.
     */
    private int uploadType=2;
    /**
     * Filled in onCreate from the package's versionCode and parsed back to an int for each upload
     * call.
     */
    private String versionCode="";
    private UploadImageService.UploadBinder uploadBinder;
    private String waybillNo="";
    private String planNo="";
    private String imagePath="";
    private String source="";
    /**
     * Read from the "only" extra; it selects the counter label and is passed to the adapter.
     */
    private int singleMode=0;//1代表单选,默认的多选


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                ToastUtil.showWithDuration("最多选择5张图片",400);
            }
        }
    };
    /**
     * Used only when uploadHandler has no binder yet: once the service connects, its binder is
     * kept for later uploads and an upload is started with the imagePath field.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UploadImageService.UploadBinder) service;
            String imgPath = imagePath;
            uploadBinder.upload(0, Integer.parseInt(versionCode), eventId, imgPath, uploadUrl, 2);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };
    /**
     * what 1 starts the image upload after a successful report; what 10086 runs the
     * locate-and-report step again.
     */
    Handler uploadHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                // A binder kept from an earlier connection is reused, and the first path in
                // SelectedImages.paths is uploaded directly.
                if(uploadBinder!=null){
                    String imgPath = SelectedImages.paths.get(0);
                    uploadBinder.upload(0, Integer.parseInt(versionCode), eventId, imgPath, uploadUrl, 2);
                }else{
                    // Both starting and binding go through the application context, so neither is
                    // tied to this activity, which finishes right after posting this message.
                    Intent bindIntent = new Intent(ImageGridActivity.this.getApplicationContext(), UploadImageService.class);
                    ImageGridActivity.this.getApplicationContext().startService(bindIntent);
                    ImageGridActivity.this.getApplicationContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
            if(msg.what==10086){
                showLoadingAndUpload();
            }

            return false;
        }
    });

    /**
     * Copies the adapter's selected values into a list, merges them into SelectedImages.paths and
     * then acts on pageType.
     */
    private void submitSelected(){
        ArrayList<String> selList = new ArrayList<String>();
        Collection<String> c = adapter.getSelectedMap().values();
        if(c == null){
            return;
        }
        Iterator<String> it = c.iterator();
        while (it.hasNext()) {
            selList.add(it.next());
        }
        // Paths are appended only while the shared list holds fewer than five, so with three paths
        // already stored and four selected, only the first two selected are added.
        for(int a=0;a<selList.size();a++){
            if(SelectedImages.paths.size()<5){
                SelectedImages.paths.add(selList.get(a));
                System.out.println("图片地址--->>>"+selList.get(a));
            }
        }

        // Returns RESULT_OK with image_type 2; the chosen paths stay in SelectedImages.paths.
        if (pageType==1){
            Intent intent = new Intent();
            intent.putExtra("image_type", 2);//添加图片
            setResult(RESULT_OK,intent);
            finish();
        }else if (pageType==2){
            System.out.println("上传回单照片");
            waybillNo = getIntent().getStringExtra("waybillno");
            planNo = getIntent().getStringExtra("planNo");
            sequenceNo = getIntent().getIntExtra("sequenceNO", 0);
            showLoadingAndUpload();
        }else {
            finish();
        }
    }

    /**广播处理事件
     * @param intent
     */
    private void handleBroadcast(Intent intent) {
        // Only this action triggers the report, and the location is read when it arrives, so the
        // request carries whatever sessionStore holds at that moment.
        if ("com.beldalin.gps.imagegrid".equals(intent.getAction())) {
            longitude = sessionStore.getLocationInfo().getLon();
            latitude = sessionStore.getLocationInfo().getLat();
            address = sessionStore.getLocationInfo().getAdress();
            // With no stored paths, no request is sent.
            if (SelectedImages.paths.size() > 0) {
                try {
                    AjaxParams params=new AjaxParams();
                    params.put("m", AppInfoUtil.deviceId);
                    params.put("p", store.getPhoneNum());
                    params.put("tk", sessionStore.getUserInfo().getToken());
                    params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
                    params.put("apptp", store.getAppType() + "");
                    params.put("waybillgoodsid", "");
                    params.put("waybillno", waybillNo);
                    params.put("planno", planNo);
                    params.put("type", uploadType+"");

                    params.put("firsttype", "回单上传");
                    params.put("secondtype", "");
                    params.put("remark", "");
                    params.put("lon", longitude);
                    params.put("lat", latitude);
                    params.put("address", address);
                    params.put("sn", sequenceNo + "");
                    params.put("pkname", "com.calvomex.gps");

                    // The request runs asynchronously, and each outcome below dismisses
                    // progressDialog.
                    new FinalHttp().post(reportUrl, params, new AjaxCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String string) {
                            progressDialog.dismiss();
                            LogUtil.log(logTag, string);
                            JSONObject object;
                            try {
                                object = new JSONObject(string);
                                int status = object.getInt("status");
                                if (status == 1) {
                                    Toast.makeText(ImageGridActivity.this, "回单成功！", Toast.LENGTH_LONG).show();
                                    // The event id is kept both in the static eventId, which the
                                    // upload calls use, and in store together with the image list.
                                    if(object.has("eventID")){
                                        int id = object.getInt("eventID");
                                        eventId = id;
                                        StringBuilder builder = new StringBuilder();
                                        // Every path, including the last, is followed by a
                                        // semicolon: paths a and b give "a;b;".
                                        for(int a=0;a<SelectedImages.paths.size();a++){
                                            builder.append(SelectedImages.paths.get(a));
                                            if(a<SelectedImages.paths.size()){
                                                builder.append(";");
                                            }
                                        }
                                        store.saveEventImages(id,builder.toString());
                                    }
                                    // Posting what 1 starts the file upload; the result then
                                    // carries closs 1 and the activity finishes.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    uploadHandler.sendMessage(msg);

                                    Intent intent = new Intent();
                                    intent.putExtra("closs", 1);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else if (status == 6) {
                                } else {
                                    // Shown for any status that has no branch of its own.
                                    Toast.makeText(ImageGridActivity.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException ex) {
                                progressDialog.dismiss();
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            // A network or HTTP failure only shows the generic network error text;
                            // nothing is retried.
                            progressDialog.dismiss();
                            ToastUtil.showWithDuration(getResources().getString(R.string.network_anomalies), Toast.LENGTH_LONG);
                        }
                    });
                } catch (Exception ex) {
                    // Errors while building or sending the request close the dialog so it does not
                    // stay on screen.
                    progressDialog.dismiss();
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates a new loading dialog on each call and starts BDLocByOneService with type imagegrid.
     * The report itself waits for the broadcast handled in handleBroadcast, whose request
     * callbacks close this dialog.
     */
    public void showLoadingAndUpload() {
        progressDialog = DialogUtil.createLoadingDialog(ImageGridActivity.this, "正在加载数据，请稍后...", true);
        progressDialog.show();
        Intent intentService = new Intent(ImageGridActivity.this, BDLocByOneService.class);
        intentService.putExtra("type", "imagegrid");
        startService(intentService);

    }
    /**
     * Called from onClick for lay_back.
     */
    public void back(View v)
    {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        // 初始化沉浸状态栏
        StatusBarUtil.StatusBarHelper.initImmersive(this, findViewById(R.id.ly_tittle),true,getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        imageManager = ImageChooser.getInstance();
        imageManager.init(getApplicationContext());
        
        //接收对特定广播的监听器
        IntentFilter intentFilter = new IntentFilter();
        // Registered here and unregistered in onDestroy; each broadcast with this action goes to
        // handleBroadcast.
        intentFilter.addAction("com.beldalin.gps.imagegrid");
        pushReceiver=new AppBroadcastReceiver();
        pushReceiver.setReceiverListener(new AppBroadcastReceiver.AppReceiverListener() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                handleBroadcast(intent);
            }
        });

        this.registerReceiver(pushReceiver, intentFilter);


        PubParamsApplication application=(PubParamsApplication)getApplicationContext();
        // photos is the shared list itself, not a copy, so clearing isSelected here removes
        // selections left from an earlier visit for every user of that list.
        photos=PubParamsApplication.chooseImageItems;

        for(int  i=0;i<photos.size();i++){
            photos.get(i).isSelected=false;
        }

        pageType =this.getIntent().getIntExtra("theType", 0);
        if (this.getIntent().hasExtra("only")){//判断是否是单选模式
            singleMode = this.getIntent().getIntExtra("only", 0);

        }

        if(this.getIntent().hasExtra("from")){
            source = this.getIntent().getStringExtra("from");
        }

        store = new UserSession(this);
        sessionStore= new UserSession(this, store.getPhoneNum());
        // If the package lookup fails, versionCode stays empty.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initGrid();
    }

    /**
     * Sets the title bar and counter text, then builds the grid adapter over photos with the limit
     * handler and the single-mode value.
     */
    private void initGrid(){
        tv_tag.setText("选择照片");
        tv_operate.setVisibility(View.GONE);

        // The counter starts at zero of the mode's limit: 0/1 in single mode, 0/5 otherwise.
        if (singleMode == 1){
            tv_operate_2.setText("提交0/1");
        }else {
            tv_operate_2.setText("提交0/5");
        }

        tv_operate_2.setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(ImageGridActivity.this, photos, handler,singleMode);
        gridView.setAdapter(adapter);
        adapter.setOnCountChangedListener(new ImageGridAdapter.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                if (singleMode == 1){
                    // In single mode a count above one only shows a toast, and the label keeps its
                    // last value.
                    if (count <= 1) {
                        tv_operate_2.setText("提交" + count + "/1");
                    } else {
                        ToastUtil.show("只能选择一张照片1");
                    }
                }else {
                    tv_operate_2.setText("提交" + count + "/5");
                }
            }
        });

        // Item clicks only redraw the grid; the selection itself is held in the adapter's selected
        // map.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Views are unbound and the receiver removed; the service binding made through the
        // application context is left in place.
        super.onDestroy();
        if(unbinder!=null){
            unbinder.unbind();
        }
        if(pushReceiver!=null){
            this.unregisterReceiver(pushReceiver);
        }
    }

    @OnClick({R.id.lay_back, R.id.tv_operate_2})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.lay_back:
                back(view);//返回
                break;
            case R.id.tv_operate_2://提交状态
                submitSelected();
                break;
        }
    }

}
