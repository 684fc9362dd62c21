/*
 * Builds a pop-up list of preset evaluation choices and sends the one the user taps to the server.
 * getView reads a JSON array from user preferences, turns each entry's "evaid" and "evacon" into a
 * map row and binds the rows to a ListView through MyAdpter. A tap on a row calls the optional
 * OnEvalution listener, then posts the choice with this object's tp and source id. When the
 * reply's "s" is "1", it shows the reply's "m" message and reports the numeric evaid back to the
 * listener.
 */
package com.calvomex.gps.supplyhall;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 评论
 */
public class GoodSEvaluation {
    /**
     * Both start empty and the constructor overwrites them; they are sent as "tp" and "sourceid"
     * with every evaluation.
     */
    private String tp = "";
    private String id = "";
    private final Activity activity;
    private final UserSharedPreferences uspf;
    private final UserSharedPreferences uspf_telphone;

    public GoodSEvaluation(String type, String sourceid, Activity activity) {
        this.tp = type;
        this.id = sourceid;
        this.activity = activity;
        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
    }

    /**
     * Optional listener; each call on it is guarded by a null check, so if none is set the taps
     * still post but report nothing.
     */
    private GoodSEvaluation.OnEvalution onEvalution;

    public View getView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.good_source_evaluation, null);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        List<Map<String, String>> evaList = new ArrayList<>();
        // Falls back to "[]" when the preference is empty, so no choices gives an empty list. A
        // stored value such as [{"evaid":"3","evacon":"Good"}] gives one row.
        String arrStr = "[]";
        if (!TextUtils.isEmpty(uspf.getGoodsEvaluation()))
            arrStr = uspf.getGoodsEvaluation();
        // Stored text that is not a JSON array makes fastjson throw here, and getView does not
        // catch it.
        JSONArray jsonArr = JSONArray.parseArray(arrStr);
        for (int i = 0; i < jsonArr.size(); i++) {
            JSONObject json = jsonArr.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            // An entry that lacks a key puts null into the map, and that null is later shown and
            // posted as is.
            map.put("evaid", json.getString("evaid"));
            map.put("evacon", json.getString("evacon"));
            evaList.add(map);
        }
        MyAdpter myAdpter = new MyAdpter(activity, evaList, R.layout.goods_evaluation_item);
        lv_list.setAdapter(myAdpter);
        myAdpter.notifyDataSetChanged();

                return view;
    }

    public void setOnEvalution(OnEvalution onEvalution) {
        this.onEvalution = onEvalution;
    }

    class MyAdpter extends CommonAdapter<Map<String, String>> {

        public MyAdpter(Context context, List<Map<String, String>> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(MyViewHolder helper, final Map<String, String> item) {
            TextView tv_item = helper.getView(R.id.tv_item);
            tv_item.setTag(item.get("evaid"));
            tv_item.setText(item.get("evacon"));
            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // evaluationClicked fires on every tap, before the request, whatever the
                    // outcome.
                    if (onEvalution != null)
                        onEvalution.evaluationClicked();

                    FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
                    AjaxParams params = ReqParams.getParams();
                    params.put("evacon", item.get("evacon"));
                    params.put("evaid", item.get("evaid"));
                    params.put("tp", tp);
                    params.put("sourceid", id);
                    // Asynchronous POST, whose body is the common ReqParams fields plus the chosen
                    // evacon/evaid and this object's tp and sourceid.
                    finalHttp.post(FinalHttpUtil.goodSourceEvaluation, params, new AjaxCallBack<String>() {
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try {
                                JSONObject jb = JSONObject.parseObject(t);
                                if (jb.containsKey("s")) {
                                    // Only the status string "1" counts as success. With any other
                                    // value, or with no "s" key, the reply is ignored.
                                    if ("1".equals(jb.getString("s"))) {
                                        ToastUtils.show(jb.getString("m"));
                                        // evaid must be an integer string, for example "3" becomes
                                        // 3. A NumberFormatException from parseInt is not a
                                        // JSONException, so the catch below does not handle it.
                                        if (onEvalution != null)
                                            onEvalution.evaluationOk(Integer.parseInt(item.get("evaid")));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 返回回调
     */
    public interface OnEvalution {
        /**
         * Called on each tap, before the server replies.
         */
        void evaluationClicked();
        /**
         * Called only after the server returns status "1", and receives the tapped choice's evaid.
         */
        void evaluationOk(int evaid);
    }

}
