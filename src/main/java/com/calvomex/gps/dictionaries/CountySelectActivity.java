/*
 * Lets the user pick a province, then a city, then a county, and returns the pick to the caller as
 * the extras "cId" and "cName". Three fragments take turns in fl_content, with the tabs
 * tv_province, tv_city and tv_county as the way to switch between them. The integer position holds
 * the current page, and switchPage() builds that page's fragment. Each fragment's click callback
 * stores the chosen id and moves to the next page. The city step finishes the activity itself when
 * the chosen city has no counties. onCreate also reads the raw counties resource into the static
 * countyData string.
 */
package com.calvomex.gps.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CountySelectActivity extends AppCompatActivity implements View.OnClickListener, ProvinceFragment.ProvinceClickListener, CityFragment.CityClickListener, CountyFragment.CountyClickListener {

    private Unbinder unbinder;

    @BindView(R.id.lay_back)
    LinearLayout lay_back; //返回
    @BindView(R.id.tv_tag)
    TextView tv_title; // 名称
    @BindView(R.id.tv_province)
    TextView tv_province; // 省
    @BindView(R.id.tv_city)
    TextView tv_city; // 市
    @BindView(R.id.tv_county)
    TextView tv_county; // 县
    @BindView(R.id.fl_content)
    FrameLayout fl_content; // 内容

    private FragmentManager fm;
    private ProvinceFragment fg_province; // 省
    private CityFragment fg_city; // 市
    private CountyFragment fg_county; // 县

    /**
     * Starts at 0, which matches no page, so the province tab's guard in onClick() does not
     * swallow the first performClick() from init().
     */
    private int position = 0; // 当前页：1 省，2 市，3 县
    private String pId, pName; // 省ID和名称
    private String cId, cName; // 市ID和名称
    private String xId, xName; // 县ID和名称
    /**
     * Read once from the launching intent and put into the arguments of every fragment that
     * switchPage() creates.
     */
    private String allName; // 全部  all

    /**
     * Static, so it can be reached without an instance. It is replaced with a fresh read of the
     * raw resource on every onCreate.
     */
    public static String countyData; // 县区原始数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.hdc_countyselect, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);

        allName = getIntent().getStringExtra("allName");
        ActivityManager.getScreenManager().pushActivity(this);
        // The raw data is read before init(), so countyData is filled before the first fragment is
        // created.
        InputStream inputStream = this.getResources().openRawResource(R.raw.counties);
        countyData = inputStream2String(inputStream);
        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("选择省市区");
        }

        lay_back.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_county.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // Goes through onClick() rather than calling switchPage() directly, so the tab guards and
        // the change from position 0 to 1 run as they do for a real tap.
        tv_province.performClick();
    }

    // 切换fragment
    private void switchPage() {
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Each switch builds a new fragment and replaces whatever is in fl_content. The city page
        // gets pId and the county page gets cId, so those ids must be set before position moves to
        // 2 or 3.
        switch (position) {
            case 1:
                fg_province = new ProvinceFragment();
                fg_province.setProvinceClickListener(this);
                bundle.putString("allName", allName);
                fg_province.setArguments(bundle);
                transaction.replace(R.id.fl_content, fg_province);
                break;
            case 2:
                fg_city = new CityFragment();
                bundle.putString("pId", pId);
                bundle.putString("allName", allName);
                fg_city.setArguments(bundle);
                fg_city.setCityClickListener(this);
                transaction.replace(R.id.fl_content, fg_city);
                break;
            case 3:
                fg_county = new CountyFragment();
                bundle.putString("cId", cId);
                bundle.putString("allName", allName);
                fg_county.setArguments(bundle);
                fg_county.setCountyClickListener(this);
                transaction.replace(R.id.fl_content, fg_county);
                break;
        }
        // Unlike commit(), this does not throw if the activity's state has already been saved. The
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Exactly one tab gets the blue highlight for positions 1 to 3; the other two are set to
        // gray.
        if (position == 1) {
            tv_province.setTextColor(Color.parseColor("#368ee0"));
        } else {
            tv_province.setTextColor(Color.parseColor("#666666"));
        }

        if (position == 2) {
            tv_city.setTextColor(Color.parseColor("#368ee0"));
        } else {
            tv_city.setTextColor(Color.parseColor("#666666"));
        }

        if (position == 3) {
            tv_county.setTextColor(Color.parseColor("#368ee0"));
        } else {
            tv_county.setTextColor(Color.parseColor("#666666"));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back: // 返回键监听
                finish();
                break;
            case R.id.tv_province: // 省监听
                // Tapping the tab that is already shown does nothing, so the page's fragment is
                // not rebuilt.
                if (position == 1) {
                    return;
                }
                position = 1;
                switchPage();
                break;
            case R.id.tv_city: // 市
                if (position == 2) {
                    return;
                }
                // The city page needs pId. Until a province has been picked, the tap only shows a
                // toast.
                if (TextUtils.isEmpty(pId)) {
                    ToastUtils.show("请先选择省");
                    return;
                }
                position = 2;
                switchPage();
                break;
            case R.id.tv_county: // 县
                if (position == 3) {
                    return;
                }
                // The county page needs both ids. cId is cleared whenever a new province is
                // picked, so this tab stays blocked until a city of that province is chosen.
                if (TextUtils.isEmpty(pId) || TextUtils.isEmpty(cId)) {
                    ToastUtils.show("请先选择省市");
                    return;
                }
                position = 3;
                switchPage();
                break;
        }
    }


    /**
     * 省监听
     *
     * @param id
     * @param name
     */
    @Override
    public void onProvinceClick(String id, String name) {
        pId = id;
        pName = name;
        // Clears the old city so a county page cannot be opened with a city from the previously
        // chosen province.
        cId = null;
        tv_province.setText(name);
        position = 2;
        switchPage();
    }

    /**
     * 市监听
     *
     * @param id
     * @param name
     */
    @Override
    public void onCityClick(String id, String name, String pId, String show) {
        this.cId = id;
        this.cName = name;
        tv_city.setText(name);
        // An empty list ends the selection at the city level. For example, a city with no counties
        // returns its own id as cId, with the caller-supplied show string as cName.
        List<CityBean> counties = AreaProvinceCityUtil.getCountiesByCityId(id);
         if (counties.size()<1){
            // The result uses the same extra keys as the county path in onCountyClick(), so the
            // caller reads one format whichever level ended the pick.
            Intent intent = new Intent();
            intent.putExtra("cId", id);
            intent.putExtra("cName", show);

            setResult(Activity.RESULT_OK, intent);
            finish();

        }else {
             position = 3;
             switchPage();
        }


    }

    /**
     * 县监听
     *
     * @param id
     * @param name
     */
    @Override
    public void onCountyClick(String id, String name) {

        tv_county.setText(xName);
        // The county's own id and name become the result, and the activity closes straight away.
        Intent intent = new Intent();
        intent.putExtra("cId", id);
        intent.putExtra("cName", name);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Appends lines without their line separators, so the returned string has every newline
     * removed.
     */
    String inputStream2String(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
