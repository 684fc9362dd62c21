/*
 * Lets the user edit a list of routes, each a map holding a "fromcity" and a "tocity" CityBean,
 * and returns them as the activity result. onCreate binds the views and seeds mcheckList from the
 * incoming "cityList" extra. MyAdapter draws each row and starts ProvinceSelectActivity when a
 * city is tapped; onActivityResult writes the chosen city into the row at the returned position.
 * The adapter reads the same mcheckList instance the activity edits, so adding, deleting or
 * filling a row shows up after notifyDataSetChanged. commit flattens the rows into id and name
 * strings and finishes with RESULT_OK.
 */
package com.calvomex.gps.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.etms.view.ExpandListView;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonLineActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private MyAdapter adapter;
    /**
     * Request codes for ProvinceSelectActivity; onActivityResult uses them to decide whether the
     * returned city fills the start or the end of a row.
     */
    private static final int FROM_CITY = 0;
    private static final int TO_CITY = 1;

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.commonline_list)
    ExpandListView commonline_list;
    @BindView(R.id.btn_route_add)
    TextView btn_route_add;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;

    /**
     * Working list the adapter shows and commit returns; addRoute appends rows, the delete icon
     * removes them and onActivityResult edits them in place.
     */
    private ArrayList<Map<String, CityBean>> mcheckList = new ArrayList<Map<String, CityBean>>();
    /**
     * List received from the caller; initData adds its maps to mcheckList by reference, so city
     * edits change these same CityBean objects.
     */
    private ArrayList<Map<String, CityBean>> cityList = new ArrayList<Map<String, CityBean>>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set only once onCreate reaches ButterKnife.bind, and unbinding twice would
        // throw in the binding class.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.hdc_driverroute, null);
        setContentView(contentView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must run before the fields below are used; it also puts debouncing listeners on
        // the back, add and confirm views that call onClick.
        unbinder = ButterKnife.bind(this);
        // These lambdas replace the listeners that bind just set on the back and add views, so
        // those clicks go straight to toBack and addRoute; only the confirm button still reaches
        // onClick through the binding.
        lay_back.setOnClickListener(view -> {
            toBack(view);
        });
        tv_tag.setText(getResources().getString(R.string.cpxl));
        btn_route_add.setOnClickListener(view -> {
            addRoute(view);
        });
        initData();
    }

    private void initData() {
        btn_comfirm.setText("确定录入");
        // Without a non-null "cityList" extra the screen starts with zero rows.
        if (getIntent().hasExtra("cityList") && getIntent().getSerializableExtra("cityList") != null) {
            cityList = (ArrayList<Map<String, CityBean>>) getIntent().getSerializableExtra("cityList");
            mcheckList.addAll(cityList);
        }
        // The adapter gets mcheckList itself, not a copy, which the delete handler and every
        // notifyDataSetChanged call rely on.
        adapter = new MyAdapter(this, mcheckList);
        commonline_list.setAdapter(adapter);
    }

    @OnClick({R.id.lay_back, R.id.btn_route_add, R.id.btn_comfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_route_add:
                addRoute(view);
                break;
            case R.id.btn_comfirm:
                commit(view);
                break;
            case R.id.lay_back:
                toBack(view);
                break;
            default:
                break;
        }
    }

    /**
     * New rows start with empty CityBeans at both ends, so getView and commit can call
     * get("fromcity") and get("tocity") on the row.
     */
    public void addRoute(View view) {
        Map<String, CityBean> map = new HashMap<String, CityBean>();
        map.put("fromcity", new CityBean());
        map.put("tocity", new CityBean());
        mcheckList.add(map);
        adapter.notifyDataSetChanged();
    }

    /**
     * 提交
     */
    public void commit(View view) {
        StringBuilder sbid = new StringBuilder();
        StringBuilder sbname = new StringBuilder();
        String sbNames="";
        // For each row, ids join as "from,to" with ";" between rows, and names join as "from<->to"
        // with "," between rows; an empty side drops its inner separator. Example: rows (1, Aa →
        // 2, Bb) and (empty → 3, Cc) give "1,2;3" and "Aa<->Bb,Cc".
        for (int i = 0; i < mcheckList.size(); i++) {
            Map<String, CityBean> map = mcheckList.get(i);
            if (i > 0) {
                sbid.append(";");
                sbname.append(",");
            }
            if (!TextUtils.isEmpty(map.get("fromcity").getId()))
                sbid.append(map.get("fromcity").getId());
            if (!TextUtils.isEmpty(map.get("tocity").getId())) {
                if (!TextUtils.isEmpty(map.get("fromcity").getId()))
                    sbid.append(",");
                sbid.append(map.get("tocity").getId());
            }
            if (!TextUtils.isEmpty(map.get("fromcity").getName())) {
                sbname.append(map.get("fromcity").getName());
            }
            if (!TextUtils.isEmpty(map.get("tocity").getName())) {
                if (!TextUtils.isEmpty(map.get("fromcity").getName()))
                    sbname.append("<->");
                sbname.append(map.get("tocity").getName());
            }
            // sbNames is rebuilt on every pass, so only the last one counts; if the final row has
            // no names, the builder ends in its "," separator, and exactly one trailing comma is
            // cut.
            if (sbname.toString().endsWith(",")) {
                sbNames = sbname.toString().substring(0, sbname.toString().length() - 1);
            }else {
                sbNames = sbname.toString();
            }
        }
        Log.d("yln---",sbNames);
        Log.e("TANGJIAN", "CommonLineActivity commit mcheckList:" + (mcheckList == null ? 0 : mcheckList.size()));
        // The result carries the joined ids, the display names and the row list itself.
        Intent intent = new Intent();
        intent.putExtra("commonlineid", sbid.toString());
        intent.putExtra("commonlinename", sbNames);
        intent.putExtra("checkList", mcheckList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void toBack(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the rows unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FROM_CITY:
                        String fromcname = data.getStringExtra("cName");
                        String fromcid = data.getStringExtra("cId");
                        // The row index comes from the returned "position" extra and falls back to
                        // row 0 when it is missing.
                        int fromposition = data.getIntExtra("position", 0);
                        mcheckList.get(fromposition).get("fromcity").setId(fromcid);
                        mcheckList.get(fromposition).get("fromcity").setName(fromcname);
                        // refresh gets the same list back, so here it only triggers a redraw.
                        adapter.refresh(mcheckList);
                        break;
                    case TO_CITY:
                        String tocname = data.getStringExtra("cName");
                        String tocid = data.getStringExtra("cId");
                        int toposition = data.getIntExtra("position", 0);
                        mcheckList.get(toposition).get("tocity").setId(tocid);
                        mcheckList.get(toposition).get("tocity").setName(tocname);
                        adapter.refresh(mcheckList);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner, non-static class, so its click handlers can call the activity's
     * startActivityForResult and reach mcheckList and adapter.
     */
    public class MyAdapter extends BaseAdapter {
        private Activity mactivity;
        private ArrayList<Map<String, CityBean>> checkList;

        public MyAdapter(Activity activity, ArrayList<Map<String, CityBean>> excuteList) {
            mactivity = activity;
            checkList = excuteList;
        }

        @Override
        public int getCount() {
            return checkList.size();
        }

        @Override
        public Object getItem(int position) {
            return checkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row view already holds its ViewHolder in its tag, so the lookups run only
            // when a view is first inflated.
            if (convertView == null) {
                convertView = mactivity.getLayoutInflater().inflate(R.layout.hdc_route, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_fromCity = (TextView) convertView.findViewById(R.id.tv_fromCity);
                viewHolder.tv_toCity = (TextView) convertView.findViewById(R.id.tv_toCity);
                viewHolder.iv_delete_route = (ImageView) convertView.findViewById(R.id.iv_delete_route);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text and listeners are set again on every call because a recycled view may now show
            // a different row; each listener keeps the position from this call.
            final CityBean frombean = checkList.get(position).get("fromcity");
            viewHolder.tv_fromCity.setText(frombean.getName());
            viewHolder.tv_fromCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mactivity, ProvinceSelectActivity.class);
                    // Passes this activity's class and the row index along with the pick request.
                    intent.putExtra("retClass", mactivity.getClass());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, FROM_CITY);
                }
            });

            final CityBean tobean = checkList.get(position).get("tocity");
            viewHolder.tv_toCity.setText(tobean.getName());
            viewHolder.tv_toCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mactivity, ProvinceSelectActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("retClass", mactivity.getClass());
                    startActivityForResult(intent, TO_CITY);
                }
            });

            viewHolder.iv_delete_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from mcheckList, which is the list the adapter reads, then redraws
                    // using the position kept from the last getView.
                    mcheckList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * addRoute and the delete icon always change mcheckList, so the adapter stays in step only
         * while items is that same list.
         */
        public void refresh(ArrayList<Map<String, CityBean>> items) {
            checkList = items;
            notifyDataSetChanged();
        }

        /**
         * Does not notify, so the caller must call notifyDataSetChanged before the new row
         * appears.
         */
        public void addNewsItem(Map<String, CityBean> item) {
            checkList.add(item);
        }

        public class ViewHolder {
            ImageView iv_delete_route;
            TextView tv_fromCity;
            TextView tv_toCity;
        }
    }
}
