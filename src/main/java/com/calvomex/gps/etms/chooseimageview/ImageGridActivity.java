/*
 * Shows the application's shared image list in a grid and, on submit, appends the chosen paths to
 * Bimp.drr, never letting it exceed five. When theType is 1 it returns RESULT_OK with image_type
 * 2, and any type other than 1 or 2 just finishes. When theType is 2 it opens a loading dialog and
 * starts a one-shot location service. The "com.calvomex.gps.imagegrid" broadcast that follows lets
 * dealReceiver post a receipt event with the saved coordinates. On status 1 the event id and
 * joined paths are stored, and a START_SERVICE message hands the first path to UploadImageService
 * before the screen finishes.
 */
package com.calvomex.gps.etms.chooseimageview;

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

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.service.UploadImageService;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.location.BDLocByOneService;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;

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
    private Unbinder unbinder;
    private MyBroadcast receiver;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    private UserSharedPreferences uspf_telphone;

    private AlbumHelper helper;
    private GridView gridView;
    private ImageGridAdapter adapter;

    /**
     * Static so the service connection and handler can read the event id from the latest
     * successful report, even across activity instances.
     */
    private static int staticEventID;
    /**
     * Filled from the per-phone saved location when the location broadcast arrives, then sent as
     * lon, lat and address.
     */
    private String theLon = "", theLat = "", theAddress = "";
    private int theType = 0;
    private UserSharedPreferences userMsg;
    private List<ImageItem> dataList;
    private final String TAG = "ImageGridActivity";
    private Dialog prodia;

    private int file_type = 2;
    /**
     * Version code as text, parsed back to an int when an upload starts; it stays "" if the
     * package lookup fails, and parseInt then throws.
     */
    private String localVersion = "";
    private String waybillno = "";
    private String planNo = "";
    private int sequenceNO;
    /**
     * Sent as the file path when the upload service first connects.
     */
    private String thisLarge = "";
    private String from = "";
    /**
     * 1 limits the label to one photo and makes the counter callback warn instead of updating past
     * one.
     */
    private int only = 0;//是否只能选择一张


    /**
     * Takes the adapter's selected paths and copies them into Bimp.drr. For example, with three
     * paths already there and four chosen, only the first two in iteration order are added.
     */
    private void submit(){
        ArrayList<String> listUrls = new ArrayList<String>();
        Collection<String> c = adapter.getMap().values();
        if(c == null)
            return;
        Iterator<String> it = c.iterator();
        while (it.hasNext()) {
            listUrls.add(it.next());
        }
        for (int i = 0; i < listUrls.size(); i++) {
            // The size check runs for every path, so the shared list stops growing at five however
            // many were chosen.
            if (Bimp.drr.size() < 5) {
                Bimp.drr.add(listUrls.get(i));
                System.out.println("图片地址--->>>" + listUrls.get(i));
            }
        }
        if (theType == 1) {
            Intent intent = new Intent();
            intent.putExtra("image_type", 2);
            setResult(RESULT_OK, intent);
            finish();
        }else if (theType == 2){
            System.out.println("上传回单照片");
            // These extras are read only on this branch and are used later by dealReceiver when
            // building the request.
            waybillno = getIntent().getStringExtra("waybillno");
            planNo = getIntent().getStringExtra("planNo");
            sequenceNO = getIntent().getIntExtra("sequenceNO", 0);
            // Upload starts only after a location arrives through the "com.calvomex.gps.imagegrid"
            // broadcast handled by dealReceiver.
            updateImage();
        }else
            finish();
    }

    /**
     * 收到定位结果后上报回单事件，成功后开始上传已选图片
     */
    private void dealReceiver(Intent intent) {
        if ("com.calvomex.gps.imagegrid".equals(intent.getAction())) {
            theLon = uspf_telphone.getLocBean().getLon();
            theLat = uspf_telphone.getLocBean().getLat();
            theAddress = uspf_telphone.getLocBean().getAdress();
            // With no stored paths, nothing is posted.
            if (Bimp.drr.size() > 0) {
                try {
                    AjaxParams params = ReqParams.getParams();
                    params.put("waybillgoodsid", "");
                    params.put("waybillno", waybillno);
                    params.put("planno", planNo);
                    params.put("type", file_type + "");
                    params.put("firsttype", "回单上传");
                    params.put("secondtype", "");
                    params.put("remark", "");
                    params.put("lon", theLon);
                    params.put("lat", theLat);
                    params.put("address", theAddress);
                    params.put("sn", sequenceNO + "");
                    FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                    fh.post(FinalHttpUtil.reportTransportEvent,params,new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            // The dialog opened by updateImage is dismissed first, whatever the
                            // response holds.
                            prodia.dismiss();
                            LogUtil.printd(TAG,t);
                            try {
                                JSONObject object = new JSONObject(t);
                                int status = object.getInt("status");
                                if (status == 1) {
                                    Toast.makeText(ImageGridActivity.this, "回单成功！", Toast.LENGTH_LONG).show();
                                    if (object.has("eventID")) {
                                        int eventID = object.getInt("eventID");
                                        staticEventID = eventID;
                                        StringBuilder path = new StringBuilder();
                                        // Each path is followed by ";", so two paths a and b are
                                        // saved as "a;b;".
                                        for (int i = 0; i < Bimp.drr.size(); i++) {
                                            path.append(Bimp.drr.get(i));
                                            if (i < Bimp.drr.size()) path.append(";");
                                        }
                                        userMsg.setEventIDPath(eventID, path.toString());
                                    }
                                    // The upload is queued on the handler before finish, so it
                                    // still runs on the main looper after this screen closes.
                                    Message msg = new Message();
                                    msg.what = START_SERVICE;
                                    handler.sendMessage(msg);
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("closs", 1);
                                    setResult(RESULT_OK, intent1);
                                    finish();
                                } else if(status != 6){
                                    Toast.makeText(ImageGridActivity.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                prodia.dismiss();
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            prodia.dismiss();
                            ToastUtils.show(getResources().getString(R.string.network_anomalies),Toast.LENGTH_LONG);
                        }
                    });
                } catch (Exception e) {
                    prodia.dismiss();
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateImage() {
        // The dialog stays up until the report's success, failure or exception path dismisses it.
        prodia = LoadingDialogUtil.createLoadingDialog(this, "正在加载数据，请稍后...", true);
        prodia.show();
        Intent intent3 = new Intent(this, BDLocByOneService.class);
        intent3.putExtra("type","imagegrid");
        startService(intent3);
    }

    public void back(View v){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.imagegrid");

        receiver = new MyBroadcast();
        receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                dealReceiver(intent);
            }
        });
        // Registered here and unregistered in onDestroy, so location broadcasts are handled for
        // the whole life of the screen.
        registerReceiver(receiver, filter);

        PubParamsApplication app = (PubParamsApplication) getApplicationContext();
        // Works on the application's shared list directly; clearing isSelected on each item keeps
        // an earlier visit's picks from showing as selected.
        dataList = app.imageList;
        for (int i = 0; i < dataList.size(); i ++){
            ImageItem item = dataList.get(i);
            item.isSelected = false;
        }
        theType = getIntent().getIntExtra("theType", 0);
        // Extras are read only when present, so only stays 0 and from stays "" otherwise.
        if (getIntent().hasExtra("only"))
            only = getIntent().getIntExtra("only", 0);
        if (getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");
        userMsg = new UserSharedPreferences(this);
        // Preferences keyed by the user's phone number; dealReceiver reads the location from here.
        uspf_telphone = new UserSharedPreferences(this, userMsg.getPhoneNum());
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        tv_tag.setText("选择照片");
        tv_operate.setVisibility(View.GONE);
        if (only == 1)
            tv_operate_2.setText("提交0/1");
        else
            tv_operate_2.setText("提交0/5");
        tv_operate_2.setVisibility(View.VISIBLE);

        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter receives mHandler, whose message 0 shows the five-photo limit toast.
        adapter = new ImageGridAdapter(this, dataList, mHandler, only);
        gridView.setAdapter(adapter);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            public void onListen(int count) {
                // In single mode a count above one leaves the label unchanged and shows a warning
                // instead.
                if (only == 1){
                    if (count <= 1)
                        tv_operate_2.setText("提交" + count + "/" + 1);
                    else
                        ToastUtils.show("只能选择一张照片1");
                }else
                    tv_operate_2.setText("提交" + count + "/" + 5);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private static final int START_SERVICE = 1;
    private static final int LATE_IMAGE = 2;
    /**
     * On the first connection the binder is kept for later uploads, and this connection starts one
     * with thisLarge as the path.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UploadImageService.DownloadBinder) service;
            String path = ImageGridActivity.this.thisLarge;
            binder.start(0, Integer.parseInt(ImageGridActivity.this.localVersion), ImageGridActivity.staticEventID, path, FinalHttpUtil.uploadFileOrImg, 2);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.show("最多选择5张图片", 400);
                    break;
            }
        }
    };

    //开始上传：服务已绑定则直接上传，否则启动并绑定上传服务
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If a binder is already held, the first stored path is sent at once. Otherwise the
            // service is started and bound through the application context, so the binding
            // outlives this activity and onServiceConnected starts the upload.
            if (msg.what == START_SERVICE) {
                if (binder != null) {
                    String path = Bimp.drr.get(0);
                    binder.start(0, Integer.parseInt(localVersion), staticEventID, path, FinalHttpUtil.uploadFileOrImg, 2);
                } else {
                    Intent intent = new Intent(getApplicationContext(), UploadImageService.class);
                    getApplicationContext().startService(intent);
                    getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
                }
            }
            // Message 10086 reruns the location request that leads to a new report.
            if (msg.what == 10086) {
                updateImage();
            }
            // Returning false lets Handler's own handleMessage also run after this callback.
            return false;
        }
    });

    private UploadImageService.DownloadBinder binder;

    @Override
    protected void onDestroy() {
        // Unbinding the views and unregistering the receiver here stops later broadcasts from
        // reaching a destroyed screen.
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        if (receiver != null)
            unregisterReceiver(receiver);
    }
    @OnClick({R.id.lay_back,R.id.tv_operate_2})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.lay_back:
                back(view);
                break;
            case R.id.tv_operate_2:
                submit();
                break;
        }
    }
}
