/*
 * Shows the signed-in user's oil cards in an expandable list and opens a card's detail page in
 * HdcWalletBrowserActivity when a child row is tapped. A loading dialog is shown once in onCreate,
 * and every onResume sends a signed request for the card list. Each response path dismisses the
 * dialog on the UI thread, then shows the list, an empty view or a toast, or, for status 4, moves
 * to E6OilCheckActivity. The list request and the detail URL are both signed with SignUtil over a
 * string that starts and ends with appKey, which comes from the launching intent.
 */
package com.beldalin.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldalin.gps.adapter.OilListAdapter;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.MyOilList;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.f.a.g;
import com.calvomex.gps.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class E6OilActivity extends AppCompatActivity {

    private Dialog loadingDialog;
    private OilListAdapter oilAdapter;
    /**
     * Read from the intent extra appKey. If the extra is absent, string concatenation puts the
     * text "null" at both ends of every sign string.
     */
    private String appKey;
    private UserSession appHelper;
    /**
     * Built from appHelper's user id. Only its getUserId is used, to form the per-user key passed
     * to g.a on status 4.
     */
    private UserSession oilHelper;

    @BindView(R.id.expend_list)
    ExpandableListView expendList;
    @BindView(R.id.linear_back)
    LinearLayout linearBack;
    @BindView(R.id.ll_oil_none)
    LinearLayout llOilNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e6_oil);
        ButterKnife.bind(this);
        appHelper = new UserSession();
        oilHelper = new UserSession(appHelper.getUserId());
        StatusBarUtil.INSTANCE.initStatusBar(this, findViewById(R.id.ly_tittle), false,getSupportActionBar());

        if (null != getIntent()) {
            appKey = getIntent().getStringExtra("appKey");
        }
        // Logs only whether appKey is present, never its value.
        Log.e("E6Oil","E6OilActivity appKey:"+(appKey != null ? "***" : "null"));
        // Shown once here. onResume does not show it again, so later reloads run without a visible
        // dialog.
        loadingDialog = DialogUtil.createLoadingDialog(E6OilActivity.this, "加载中...", false);
        loadingDialog.show();
        oilAdapter = new OilListAdapter(this);
        expendList.setAdapter(oilAdapter);
        expendList.expandGroup(0);
        //让控件的箭头消失
        expendList.setGroupIndicator(null);

        expendList.setOnGroupClickListener((parent, v, groupPosition, id) -> onOilGroupClick(parent,v,groupPosition,id));
        expendList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onOilChildClick(parent,v,groupPosition,childPosition,id));
    }

    /**
     * Returning false leaves the click to ExpandableListView, which expands or collapses the group
     * as usual.
     */
    private boolean onOilGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Looks up the tapped card in the adapter and opens its detail. Returning false means the
     * click is not reported as consumed.
     */
    private boolean onOilChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MyOilList.OrgOilList orgOilList = (MyOilList.OrgOilList) oilAdapter.getChild(groupPosition, childPosition);
        if (null != orgOilList) {
            openOilDetail(orgOilList.getOilCardId());
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including the first one after onCreate and on return
        // from the detail browser.
        loadOilCards();
    }
    private void openOilDetail(String oilId) {
        String tk = (String) g.a("token_key");
        int vc = AppInfoUtil.getVersionCode();
        // The yyyyMMddHHmmss pattern gives 14 digits. The timestamp is computed once and used in
        // both the sign string and the query.
        String timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The signed values are the ones sent in the query (tk, vc, id, timestamp), so any change
        // to the query must also change this string, and the order must stay as written.
        String signDataStr = appKey + tk + vc + oilId + timestamp + appKey;
        String finalSignData = SignUtil.sign(signDataStr);

        String webUrl = AppConfig.getBaseUrl() + "/Wallet/QryMyOilDetail?vc=" + vc + "&tk=" + tk + "&id=" + oilId + "&timestamp=" + timestamp + "&signdata=" + finalSignData ;
        // Only the base path is logged, which keeps tk and signdata out of the log.
        Log.e("E6Oil","url:"+AppConfig.getBaseUrl() + "/Wallet/QryMyOilDetail");
        Intent intent = new Intent(E6OilActivity.this, HdcWalletBrowserActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", getResources().getString(R.string.hdc_10));
        startActivity(intent);
    }

    private void loadOilCards() {
        AjaxParams params = new AjaxParams();
        String tk = (String) g.a("token_key");
        String vc = String.valueOf(AppInfoUtil.getVersionCode());

        String timestamp = DeviceUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");

        // Same framing as openOilDetail but without the card id: appKey + tk + vc + timestamp +
        // appKey.
        String signDataStr = appKey + tk + vc + timestamp + appKey;
        String finalSignData = SignUtil.sign(signDataStr);
        params.put("tk", tk);
        params.put("vc", vc);
        params.put("timestamp", timestamp);
        params.put("signdata", finalSignData);
        // pkname is a fixed string and is not part of the signature.
        params.put("pkname", "com.calvomex.gps");
        FinalHttp fh = new FinalHttp();
        Log.e("E6Oil","QryOilCardList params: vc="+vc+" timestamp="+timestamp);
        fh.post(ApiUrls.URL_QRY_OIL_CARD_LIST, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String s = (String) o;
                Log.e("E6Oil","QryOilCardList onSuccess s:"+s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // m is read before s, so a response without an m field throws JSONException
                    // and ends in onFailure even when s is 1.
                    String m = jsonObject.getString("m");
                    if ("1".equals(jsonObject.getString("s"))) {
                        MyOilList myOilList = JsonUtil.parseObject(s, MyOilList.class);
                        if (null != myOilList) {
                            List da = myOilList.getDa();
                            // A null bean, a null da and an empty da all lead to the empty view.
                            // Only a non-empty list is handed to the adapter.
                            if (null != da && da.size() != 0) {
                                runOnUiThread(() -> {
                                    DialogUtil.dismiss(loadingDialog);
                                    llOilNone.setVisibility(View.GONE);
                                    expendList.setVisibility(View.VISIBLE);
                                    if (null != oilAdapter) {
                                        oilAdapter.setData(da);
                                        oilAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                runOnUiThread(() -> {
                                    DialogUtil.dismiss(loadingDialog);
                                    showEmptyView();
                                });
                            }
                        } else {
                            runOnUiThread(() -> {
                                DialogUtil.dismiss(loadingDialog);
                                showEmptyView();
                            });
                        }

                    } else if ("4".equals(jsonObject.getString("s"))) {
                        runOnUiThread(() -> {
                            DialogUtil.dismiss(loadingDialog);
                            ToastUtil.show(m);
                            g.a("oil_" + oilHelper.getUserId(), "");
                            Intent intent = new Intent(E6OilActivity.this, E6OilCheckActivity.class);
                            startActivity(intent);
                            finish();
                        });
                    } else {
                        // Any other status reuses onFailure, so the toast shows the server's m.
                        onFailure(new Exception(), m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("E6Oil","QryOilCardList onFailure strMsg:"+strMsg+"  t:"+t);
                // Failure paths also dismiss the loading dialog, so the dialog does not stay up
                // after a failed request.
                runOnUiThread(() -> {
                    DialogUtil.dismiss(loadingDialog);
                    ToastUtil.show(strMsg);
                });

            }
        });

    }

    private void showEmptyView() {
        llOilNone.setVisibility(View.VISIBLE);
        expendList.setVisibility(View.GONE);
    }

    public void callOilPhoto(View v) {
        String outCarTx = getResources().getString(R.string.str_hotline);
        // The hotline string from resources goes both into the message text and into the last
        // argument.
        CallDialogUtil.showCallDialog(E6OilActivity.this, "联系客服", "拨打客服电话" + outCarTx + "，开通油卡", outCarTx);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers leaving the screen while the request is still running.
        if (null != loadingDialog) {
            DialogUtil.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Bound to linear_back through E6OilActivity_ViewBinding, which calls it from a debouncing
     * click listener.
     */
    @OnClick(R.id.linear_back)
    public void onClick() {
        finish();
    }
}
