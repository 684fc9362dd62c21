/*
 * Shows a selection panel that, depending on the "type" extra, lets the user pick a vehicle type
 * plus a length (mode 1) or a construction entry (any other value), then returns the choice to the
 * caller through setResult and closes. Three grid views share one adapter class, and each row's
 * highlight comes from the activity's selected-position fields. Click listeners update those
 * fields and refresh their grid. In mode 1 the confirm button checks both choices before
 * returning. In construction mode a single tap returns at once.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CarModel1;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;

/**
 * 多功能（车型、车长、构造）面板
 */

public class CarTypeAndLengthActivity extends AppCompatActivity {
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.cartype_gridview)
    MyGridView cartype_gridview;
    @BindView(R.id.carlength_gridview)
    MyGridView carlength_gridview;
    @BindView(R.id.et_other_length)
    EditText et_other_length;
    @BindView(R.id.btn_other)
    Button btn_other;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.lay_carlv)
    LinearLayout lay_carlv;
    @BindView(R.id.gouzao_gridview)
    MyGridView gouzao_gridview;

    /**
     * One adapter per grid, each holding the matching list below. This is why changes to
     * carlengthList appear after notifyDataSetChanged.
     */
    private MyAdapter cartypeAdapter;
    private MyAdapter carlengthAdapter;
    private MyAdapter gouzaoAdapter;
    private ArrayList<CarModel> cartypelist = new ArrayList<>();
    private ArrayList<String> carlengthList = new ArrayList<>();
    private ArrayList<CarModel1> gouzaoList = new ArrayList<>();
    /**
     * Length text returned under "length". It stays empty until a grid item or a custom length is
     * picked.
     */
    private String carlength = "";
    /**
     * Selected indices, where -1 means nothing chosen yet. MyAdapter.getView compares each row
     * position with these to decide highlighting, and btnsure uses -1 to reject an incomplete
     * choice.
     */
    private int typepostion = -1;
    private int lengthposition = -1;
    private int gouzaoPosition = -1;
    private CarModel cartypeModel;
    private CarModel1 gouzaoModel;
    private Unbinder unbinder;
    /**
     * Read from the intent in initView, and 1 when the extra is absent.
     */
    private int type=1;//类型 1车型车长，其他为构造

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate never reached the bind call.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_cartype_length, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, this.getSupportActionBar());
        // Binding has to follow setContentView because it looks the annotated views up in the
        // window's layout. initView then relies on these fields being set.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        initView();
    }

    private void initView() {
        // Any value other than 1 switches to construction mode. Only the construction grid is
        // shown and the confirm button is hidden, because a tap in that grid returns immediately.
        type  = getIntent().getIntExtra("type",1);
        if(type == 1){
            tv_tag.setText("车型车长");
            lay_carlv.setVisibility(View.VISIBLE);
            btn_sure.setVisibility(View.VISIBLE);
        }else{
            tv_tag.setText("车构造");
            gouzao_gridview.setVisibility(View.VISIBLE);
            btn_sure.setVisibility(View.GONE);
        }

        // All three lists are loaded and bound whatever the mode; only the visibility of their
        // containers differs.
        cartypelist = PublicParam.getVechileType(1);
        cartypeAdapter = new MyAdapter(CarTypeAndLengthActivity.this, cartypelist);
        cartype_gridview.setAdapter(cartypeAdapter);
        cartype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is recorded before the refresh so getView highlights the tapped cell
                // and un-highlights the previous one.
                typepostion = i;
                cartypeModel = cartypelist.get(i);
                cartypeAdapter.notifyDataSetChanged();
            }
        });
        if (typepostion == 0) cartypeModel = cartypelist.get(0);

        carlengthList = PublicParam.getVechileLength(1);
        carlengthAdapter = new MyAdapter(CarTypeAndLengthActivity.this, carlengthList);
        carlength_gridview.setAdapter(carlengthAdapter);
        carlength_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                lengthposition = i;
                carlength = carlengthList.get(i);
                carlengthAdapter.notifyDataSetChanged();
            }
        });
        if (lengthposition == 0) carlength = carlengthList.get(0);

        gouzaoList = PublicParam.getGouzao(1);
        gouzaoAdapter = new MyAdapter(CarTypeAndLengthActivity.this, gouzaoList);
        gouzao_gridview.setAdapter(gouzaoAdapter);
        gouzao_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the other grids, a tap here finishes the activity straight away. It
                // returns the construction id as a string and its name, under the same keys
                // btnsure uses.
                gouzaoPosition = i;
                gouzaoModel = gouzaoList.get(i);
                gouzaoAdapter.notifyDataSetChanged();
                Intent in = new Intent();
                LogUtil.printd("构造", gouzaoModel.getId() + "===" + gouzaoModel.getName());
                in.putExtra("gouzaoid", "" + gouzaoModel.getId());
                in.putExtra("gouzaoname", gouzaoModel.getName());
                setResult(RESULT_OK, in);
                finish();
            }
        });
        if (gouzaoPosition == 0) gouzaoModel = gouzaoList.get(0);
    }

    @OnClick({R.id.lay_back, R.id.btn_other, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                onBackPressed();
                break;
            case R.id.btn_other:
                btnother();
                break;
            case R.id.btn_sure:
                btnsure();
                break;
        }

    }

    /**
     * Adds or selects a length typed by the user and makes it the current length choice.
     */
    private void btnother() {
        String otherLength = et_other_length.getText().toString();
        // An empty field only shows a toast; the existing selection is kept.
        if ("".equals(otherLength)) {
            ToastUtils.show("输入车长为空");
            return;
        }
        // If the typed text already exists in the list, that entry is selected instead of adding a
        // duplicate. The match is on exact strings, so "9" and "9.0" count as different.
        for (int i = 0; i < carlengthList.size(); i++) {
            if (otherLength.equals(carlengthList.get(i))) {
                lengthposition = i;
                carlength = carlengthList.get(lengthposition);
                carlengthAdapter.notifyDataSetChanged();
                return;
            }
        }
        // At most one custom entry is kept, at the end of the list. While the list is the same
        // size as a fresh base length list, the entry is appended; otherwise the last slot, the
        // earlier custom entry, is overwritten. For example, with 10 base lengths, entering 13
        // makes index 10 "13", and entering 15 next replaces index 10 with "15".
        if (carlengthList.size() == PublicParam.getVechileLength(1).size())
            carlengthList.add(otherLength);
        else carlengthList.set(carlengthList.size() - 1, otherLength);
        // The custom entry is always the last item, so it becomes the selection.
        lengthposition = carlengthList.size() - 1;
        carlength = carlengthList.get(lengthposition);
        carlengthAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the choices for the current mode, packs them into the result intent, and finishes. It
     * returns early with a toast if a choice is missing.
     */
    private void btnsure() {

        Intent in = new Intent();
        if(type==1){
            // The type is checked before the length, so only the first missing choice is reported.
            // The click that sets typepostion also sets cartypeModel, so cartypeModel is non-null
            // from here on.
            if (typepostion == -1) {
                ToastUtils.show("请选择车型");
                return;
            } else if (lengthposition == -1) {
                ToastUtils.show("请选择车长");
                return;
            }
            LogUtil.printd("车型车长", cartypeModel.getId() + "===" + cartypeModel.getName() + "==" + carlength);
            // Ids are returned as strings; the caller receives typeid, typename and length.
            in.putExtra("typeid", "" + cartypeModel.getId());
            in.putExtra("typename", cartypeModel.getName());
            in.putExtra("length", carlength);
        }else{
            if (gouzaoPosition == -1) {
                ToastUtils.show("请选择构造");
                return;
            }
            LogUtil.printd("构造", gouzaoModel.getId() + "===" + gouzaoModel.getName());
            in.putExtra("gouzaoid", "" + gouzaoModel.getId());
            in.putExtra("gouzaoname", gouzaoModel.getName());
        }
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Shared by all three grids. It holds a list of any element type and, in getView, picks the
     * text and highlight rule from each element's runtime class.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<?> list;
        private Activity activity;

        public MyAdapter(Activity activity, ArrayList<?> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public ArrayList<?> getList() {
            return list;
        }

        public void setList(ArrayList<?> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled cell is reused when the grid offers one; new cells are inflated without a
            // parent.
            if (convertView == null) view = activity.getLayoutInflater().inflate(R.layout.mygrid_item, null);
            else view = convertView;
            FrameLayout lay_item = (FrameLayout) view.findViewById(R.id.lay_item);
            TextView textView = (TextView) view.findViewById(R.id.tv_spinner_item_name);
            // CarModel rows follow typepostion, CarModel1 rows follow gouzaoPosition, and anything
            // else is treated as a length string following lengthposition. A selected cell gets
            // the orange background and white text; the others get the plain fill and dark text.
            if (list.get(position) instanceof CarModel) {
                textView.setText(((CarModel) list.get(position)).getName());
                if (typepostion == position) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            } else if(list.get(position) instanceof CarModel1){
                textView.setText(((CarModel1) list.get(position)).getName());
                if (gouzaoPosition == position) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            }else {
                String temp=list.get(position).toString();
                if (lengthposition == position) {
                    lay_item.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    lay_item.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
                // The "不限" entry is shown as it is; every other length gets the "米" suffix, so
                // "13" is displayed as "13米".
                if("不限".equals(temp)) textView.setText(list.get(position).toString());
                else textView.setText(list.get(position).toString() + "米");
            }
            return view;
        }
    }


}
