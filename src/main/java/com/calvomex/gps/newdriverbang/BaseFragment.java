/*
 * Abstract fragment that loads a paged list of news items into an XListView. Subclasses supply the
 * category through initContent, which is sent as natype. initData(type) posts the request: 0 is
 * the first load, 1 is a pull refresh, and TYPE_LOAD_MORE appends the next page. The JSON response
 * is parsed into HealthLayoutMessage rows in contentlist. The footer view is then added or removed
 * by comparing the adapter count with the server's total count. Tapping a row opens
 * SmallPicActivity with that row's tid and type.
 */
package com.calvomex.gps.newdriverbang;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements XListView.XListViewListener {
    XListView lv_newslist;
    LinearLayout lay_refresh;
    /**
     * Records whether footView is attached, so addFoot and removeFoot never attach or detach it
     * twice.
     */
    Boolean hasFoot = false;
    private View footView;
    private MyAdapter adapter;
    /**
     * pageindex is the first page, 1. currentPage is the page last requested: types 0 and 1 reset
     * it to pageindex and TYPE_LOAD_MORE increments it.
     */
    private int pageindex = 1, currentPage;
    /**
     * Created in onCreateView; initData shows it, so initData needs onCreateView to have run.
     */
    private Dialog dialog = null;
    private Activity mActivity;
    /**
     * recordCount holds the last total count this fragment received.
     */
    private int recordCount;
    private String TAG = "BaseActivity";
    /**
     * initData also uses the literal types 0, for the first load, and 1, for a refresh.
     */
    public static final int TYPE_LOAD_MORE = 2;
    public abstract int initContent();

    private List<HealthLayoutMessage> contentlist = new ArrayList<>();
    private int theType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment, null);
        lv_newslist = (XListView) view.findViewById(R.id.lv_newslist);
        lay_refresh = (LinearLayout) view.findViewById(R.id.lay_refresh);
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在加载数据，请稍后...", true);
        initData(0);
        lv_newslist.setXListViewListener(this);
        footView = mActivity.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        lv_newslist.setOnItemClickListener((parent, view1, position, id) -> {
            // Positions are shifted by one, so position 1 is contentlist index 0. Positions
            // outside the list, such as 0, are ignored.
            if (position - 1 < 0 || position - 1 >= contentlist.size()) {
                return;
            }
            int tid = contentlist.get(position - 1).getTid();
            int type = contentlist.get(position - 1).getType();
            Intent intent = new Intent(mActivity, SmallPicActivity.class);
            intent.putExtra("tid", tid);
            intent.putExtra("type", type);
            startActivity(intent);
        });
        return view;
    }

    /**
     * Fills contentlist with four sample items of types 0 to 3 and installs a new adapter for
     * them.
     */
    private void testData() {
        theType = initContent();
        HealthLayoutMessage billBean1 = new HealthLayoutMessage();
        billBean1.setType(0);
        billBean1.setTitle("少图测试第一条");
        billBean1.setSource("少图测试第一条少图测试第一条少图测试第一条少图测试第一条少图测试第一条少图测试第一条少图测试第一条少图测试第一条");
        billBean1.setPicurl("");
        HealthLayoutMessage billBean2 = new HealthLayoutMessage();
        billBean2.setType(1);
        billBean2.setTitle("多图测试第一条");
        billBean2.setPicurl("");
        HealthLayoutMessage billBean3 = new HealthLayoutMessage();
        billBean3.setType(2);
        billBean3.setTitle("视频测试第一条");
        billBean3.setPicurl("");
        HealthLayoutMessage billBean4 = new HealthLayoutMessage();
        billBean4.setType(3);
        billBean4.setTitle("广告测试第一条");
        billBean4.setPicurl("");
        contentlist.add(billBean1);
        contentlist.add(billBean2);
        contentlist.add(billBean3);
        contentlist.add(billBean4);
        adapter = new MyAdapter(mActivity, contentlist, theType);
        lv_newslist.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-reads initContent on every call, so natype follows the subclass's current value.
     */
    public void initData(final int type) {
        theType = initContent();
        if (type == TYPE_LOAD_MORE) {
            currentPage++;
        } else {
            currentPage = pageindex;
        }
        AjaxParams params = ReqParams.getParams();
        params.put("natype", "" + theType);
        params.put("pg", "" + currentPage);
        LogUtil.printd("paramdata--->", params.toString());
        // Only the first load shows the lay_refresh overlay; onSuccess hides it for type 0 and
        // onFailure hides it in every case.
        if (type == 0) {
            lay_refresh.setVisibility(View.VISIBLE);
        }
        // Each response path below closes this dialog: status 1, any other status, a JSON parse
        // error and a network failure.
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.qryMediaNews, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                System.out.println("basefragment--->>" + t);
                LogUtil.printd(TAG, t);
                lv_newslist.onRefreshComplete();
                if (type == 0) {
                    lay_refresh.setVisibility(View.GONE);
                }
                JSONObject jo;
                try {
                    jo = new JSONObject(t);
                    int s = jo.getInt("s");
                    if (s == 1) {
                        LoadingDialogUtil.close(dialog);
                        if (jo.has("tct")) {
                            // tct is the total number of records on the server; if it is absent,
                            // the total is taken as 0.
                            recordCount = jo.getInt("tct");
                        } else {
                            recordCount = 0;
                        }
                        JSONArray jsonArr = null;
                        // When da is missing or an empty string, jsonArr stays null, so the next
                        // check also takes its no-data branch.
                        if (jo.has("da") && !"".equals(jo.getString("da"))) {
                            jsonArr = jo.getJSONArray("da");
                        } else {
                            noDataShow();
                            Toast.makeText(mActivity, "无数据!", Toast.LENGTH_LONG).show();
                        }
                        // A total of 0 is treated as no data even when rows arrived.
                        if (recordCount == 0 || jsonArr == null || jsonArr.length() == 0) {
                            noDataShow();
                            Toast.makeText(mActivity, "无数据!", Toast.LENGTH_LONG).show();
                        } else {
                            // The first load and a refresh drop the old rows; a load-more keeps
                            // them and appends.
                            if ((type == 1 || type == 0)) {
                                contentlist.clear();
                            }
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject wayBillJson = jsonArr
                                        .getJSONObject(i);
                                HealthLayoutMessage billBean = new HealthLayoutMessage();
                                // Each field is copied only when its key is present; missing keys
                                // leave 0 or null in the bean.
                                if (wayBillJson.has("ttp"))
                                    billBean.setType(wayBillJson.getInt("ttp"));
                                if (wayBillJson.has("tid"))
                                    billBean.setTid(wayBillJson.getInt("tid"));
                                if (wayBillJson.has("tl"))
                                    billBean.setTitle(wayBillJson.getString("tl"));
                                if (wayBillJson.has("source"))
                                    billBean.setSource(wayBillJson.getString("source"));
                                if (wayBillJson.has("pic"))
                                    billBean.setPicurl(wayBillJson.getString("pic"));
                                if (wayBillJson.has("istop"))
                                    billBean.setIstop(wayBillJson.getInt("istop"));
                                if (wayBillJson.has("isess"))
                                    billBean.setIsess(wayBillJson.getInt("isess"));
                                if (wayBillJson.has("viewnum"))
                                    billBean.setViewnum(wayBillJson.getInt("viewnum"));
                                if (wayBillJson.has("repnum"))
                                    billBean.setRepnum(wayBillJson.getInt("repnum"));
                                contentlist.add(billBean);
                            }
                            // 加载分页适配器
                            if (type == 0 || adapter == null) {
                                // The adapter is rebuilt on the first load, or whenever none
                                // exists yet; otherwise the existing one is notified.
                                adapter = new MyAdapter(mActivity, contentlist, theType);
                                lv_newslist.setAdapter(adapter);
                            } else if (type == 1 || type == TYPE_LOAD_MORE) {
                                adapter.notifyDataSetChanged();
                            }
                            // Example: with tct 25 and 20 rows shown, the footer is added; once 25
                            // rows are shown, it is removed and a toast shows. A count above tct
                            // changes nothing.
                            int total = adapter.getCount();
                            if (total == recordCount) {
                                removeFoot();
                                ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                            } else if (total < recordCount) {
                                addFoot();
                            }
                        }
                    } else {
                        // Any status other than 1 removes the footer and treats the page as empty,
                        // but contentlist is kept.
                        LoadingDialogUtil.close(dialog);
                        removeFoot();
                        noDataShow();
                    }
                } catch (JSONException e) {
                    // A parse error only closes the dialog; the list's refresh state was already
                    // completed above.
                    LoadingDialogUtil.close(dialog);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable t, final String strMsg) {
                LoadingDialogUtil.close(dialog);
                lay_refresh.setVisibility(View.GONE);
                lv_newslist.onRefreshComplete();
                Toast.makeText(mActivity, "网络异常,请检查网络连接或稍后再试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        initData(1);
    }

    @Override
    public void dividePage() {
        // Loads the next page only while fewer rows are shown than the server's total. Before the
        // first successful load, adapter is null and nothing happens.
        LogUtil.printd("加载更多--->>", "" + (adapter != null ? adapter.getCount() : 0));
        if (adapter != null && adapter.getCount() < recordCount) {
            initData(TYPE_LOAD_MORE);
        }
    }

    /**
     * Has no effect in this class.
     */
    public void noDataShow() {

    }

    public void addFoot() {
        if (!hasFoot) {
            lv_newslist.addFooterView(footView);
            hasFoot = true;
        }
    }

    public void removeFoot() {
        if (hasFoot) {
            lv_newslist.removeFooterView(footView);
            hasFoot = false;
        }
    }

}
