/*
 * Lets the user pick a short region code from a grid and hands it back to the caller. onCreate
 * reads a type extra that chooses between two string-array resources and their titles. It wraps
 * each string in a one-key map for a SimpleAdapter and shows the list in the grid. A tap returns
 * the chosen string under "RegTag" with RESULT_OK and finishes. In type 1 back is refused with a
 * toast, so a letter code must be chosen. onDestroy releases the ButterKnife binding and the
 * ActivityManager stack entry.
 */
package com.calvomex.gps.logon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份传送门 登录注册界面地点简写
 */
public class SelectProvinceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    // 注册城市传送门
    @BindView(R.id.gridview_select_regName)
    GridView gridView;
    @BindView(R.id.title_activity_select_regName)
    TextView tv_title;
    private Unbinder unbinder;
    private String[] regNames;
    private int selectType; // 选择类型：0 代表选择省简写，1 代表选择城市字母代号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If shown as a floating window, outside touches do not close it, so the screen ends only
        // through a tap or back.
        setFinishOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_province, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.lay_title_regName), false, getSupportActionBar());
        // Binding must follow setContentView, so that tv_title exists before the switch below sets
        // its text.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        selectType = getIntent().getIntExtra("type", -1);
        // Without a type the grid stays empty and regNames stays null; with no items, onItemClick
        // cannot fire.
        if (selectType == -1) {
            return;
        }
        int resId = 0;
        switch (selectType) {
            case 0:// 选择省简写
                resId = R.array.RegName_short_name_array;
                tv_title.setText(getString(R.string.title_activity_select_regName));
                break;
            case 1:// 选择字母代号
                resId = R.array.RegName_short_word_array;
                tv_title.setText(getString(R.string.title_activity_select_word));
                break;
        }
        regNames = getResources().getStringArray(resId);
        List<Map<String, String>> itemList = new ArrayList<>();
        for (String regName : regNames) {
            // Each map holds the one key that the adapter maps to tv_province_item, in the same
            // order as regNames, so grid position n is regNames[n].
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("regName", regName);
            itemList.add(itemMap);
        }
        SimpleAdapter adapter = new SimpleAdapter(
                this,
                itemList,
                R.layout.province_shortname_item,
                new String[]{"regName"},
                new int[]{R.id.tv_province_item});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("RegTag", regNames[position]);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Type 1 blocks back, so the caller always receives a letter code in that mode.
        if (selectType == 1) {
            ToastUtils.show("请选择城市的字母代号！");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectProvinceActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectProvinceActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }
}
