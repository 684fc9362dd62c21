/*
 * Lets the user pick a vehicle type and a length, or a vehicle structure, from tappable grids and
 * returns the choice to the caller through setResult. The integer "type" extra sets the mode: 1
 * shows the type and length grids, and any other value shows the structure grid. loadOptions fills
 * all three grids from ActiveListHolder and gives each one a click listener. Each listener stores
 * the tapped position and item in shared fields, which OptionAdapter reads to highlight the chosen
 * cell. A structure tap returns at once, while a type and length choice is returned only when the
 * confirm button runs submitSelection.
 */
package com.beldalin.gps.mainnew;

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

import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.bean.CarModel1;
import com.beldalin.gps.util.ActiveListHolder;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.MyGridView;
import com.calvomex.gps.R;

import java.util.ArrayList;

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
    @BindView(R.id.lay_carlv)
    LinearLayout lay_carlv;
    @BindView(R.id.gouzao_gridview)
    MyGridView gouzao_gridview;
    @BindView(R.id.lay_gouzao)
    LinearLayout lay_gouzao;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.lay_bottom)
    LinearLayout lay_bottom;

    /**
     * Released in onDestroy; it stays null if onCreate ends before ButterKnife.bind runs.
     */
    private Unbinder unbinder;
    private ArrayList<CarModel> carTypes = new ArrayList<>();
    private ArrayList<String> carLengths = new ArrayList<>();
    private ArrayList<CarModel1> structs = new ArrayList<>();
    private CarModel selectedCarType;
    private String selectedLength = "";
    private CarModel1 selectedStruct;
    /**
     * Selected grid positions, where -1 means nothing is chosen yet; OptionAdapter reads them to
     * highlight a cell and submitSelection reads them to validate.
     */
    private int carTypeIndex = -1;
    private int carLengthIndex = -1;
    private int structIndex = -1;
    private OptionAdapter carTypeAdapter;
    private OptionAdapter carLengthAdapter;
    private OptionAdapter structAdapter;
    /**
     * 1 means type-and-length mode; any other value from the intent means structure mode.
     */
    private int mode = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where binding never happened, so onDestroy does not dereference null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_cartype_length, null));
        StatusBarUtil.StatusBarHelper.apply(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must follow setContentView, because binding looks up the annotated views in the content
        // view just set.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().push(this);
        loadOptions();

    }

    private void loadOptions() {
        // Defaults to 1 when the caller passes no "type" extra, so a bare launch opens the
        // type-and-length screen.
        mode = getIntent().getIntExtra("type", 1);
        if (mode == 1) {
            tv_tag.setText("车型车长");
            lay_carlv.setVisibility(View.VISIBLE);
            lay_bottom.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setText("车构造");
            lay_gouzao.setVisibility(View.VISIBLE);
            // Structure mode hides lay_bottom, since in this mode the choice is returned directly
            // from the grid click.
            lay_bottom.setVisibility(View.GONE);
        }

        // All three grids are filled whatever the mode; only the visibility set above differs.
        carTypes = ActiveListHolder.getCarTypes(1);
        carTypeAdapter = new OptionAdapter(this, carTypes);
        cartype_gridview.setAdapter(carTypeAdapter);
        cartype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carTypeIndex = position;
                selectedCarType = carTypes.get(position);
                // Redraws every cell, so the highlight moves from the old position to the new one
                // in getView.
                carTypeAdapter.notifyDataSetChanged();
            }
        });
        if (carTypeIndex == 0) {
            selectedCarType = carTypes.get(0);
        }
        // The adapter below keeps this same list object, so later changes in submitOtherLength
        // show up after a notifyDataSetChanged.
        carLengths = ActiveListHolder.getCarLengths(1);
        carLengthAdapter = new OptionAdapter(this, carLengths);
        carlength_gridview.setAdapter(carLengthAdapter);
        carlength_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carLengthIndex = position;
                selectedLength = carLengths.get(position);
                carLengthAdapter.notifyDataSetChanged();
            }
        });
        if (carLengthIndex == 0) {
            selectedLength = carLengths.get(0);
        }

        structs = ActiveListHolder.getStructs(1);
        structAdapter = new OptionAdapter(this, structs);
        gouzao_gridview.setAdapter(structAdapter);
        // Unlike the other two grids, a structure tap ends the screen immediately and returns
        // gouzaoid and gouzaoname, the same extras submitSelection sends in structure mode.
        gouzao_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                structIndex = position;
                selectedStruct = structs.get(position);
                structAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                LogUtil.log("构造", selectedStruct.getId() + "===" + selectedStruct.getName());
                // The id is turned into a String by concatenation, so the caller reads it with
                // getStringExtra.
                intent.putExtra("gouzaoid", selectedStruct.getId() + "");
                intent.putExtra("gouzaoname", selectedStruct.getName());
                CarTypeAndLengthActivity.this.setResult(RESULT_OK, intent);
                CarTypeAndLengthActivity.this.finish();
            }
        });
        if (structIndex == 0) {
            selectedStruct = structs.get(0);
        }
    }

    /**
     * One adapter class serves all three grids, and getView picks which selection index to compare
     * by the class of each item: CarModel uses carTypeIndex, CarModel1 uses structIndex, and
     * anything else is treated as a length and uses carLengthIndex.
     */
    class OptionAdapter extends BaseAdapter {
        private Activity activity;
        /**
         * Holds the very list passed in, not a copy, so it changes whenever the activity mutates
         * that list.
         */
        private ArrayList<?> items;

        public OptionAdapter(Activity activity, ArrayList<?> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift if the list changes order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled cell when one is given and inflates a new one otherwise; the child
            // views are looked up again on each call.
            if (convertView == null) {
                view = activity.getLayoutInflater().inflate(R.layout.mygrid_item, null);
            } else {
                view = convertView;
            }
            FrameLayout frameLayout = view.findViewById(R.id.lay_item);
            TextView textView = view.findViewById(R.id.tv_spinner_item_name);

            // The cell whose position equals the matching index gets the orange background and
            // white text, and every other cell gets the plain fill and dark text.
            if (items.get(position) instanceof CarModel) {
                textView.setText(((CarModel) items.get(position)).getName());
                if (carTypeIndex == position) {
                    frameLayout.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    frameLayout.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            } else if (items.get(position) instanceof CarModel1) {
                textView.setText(((CarModel1) items.get(position)).getName());
                if (structIndex == position) {
                    frameLayout.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    frameLayout.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }
            } else {
                String text = items.get(position).toString();
                if (carLengthIndex == position) {
                    frameLayout.setBackgroundResource(R.drawable.btn_bot_orange);
                    textView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    frameLayout.setBackgroundResource(R.drawable.fill_content);
                    textView.setTextColor(getResources().getColor(R.color.black_two));
                }

                // The one special entry compared here is shown as stored; every other length gets
                // the unit suffix appended, so "4.2" is displayed as "4.2" followed by the suffix.
                if ("不限".equals(text)) {
                    textView.setText(items.get(position).toString());
                } else {
                    textView.setText(items.get(position).toString() + "米");
                }
            }
            return view;
        }
    }

    /**
     * Handles the back area, the custom-length button and the confirm button in one place,
     * switching on the clicked view's id.
     */
    @OnClick({R.id.lay_back, R.id.btn_other, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                onBackPressed();
                break;
            case R.id.btn_other:
                submitOtherLength();
                break;
            case R.id.btn_sure:
                submitSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Selects a length the user typed. Empty input shows a toast and changes nothing. Text that
     * exactly equals an existing entry selects that entry. Any other text takes a single extra
     * custom slot at the end of the list.
     */
    private void submitOtherLength() {
        String length = et_other_length.getText().toString();
        if ("".equals(length)) {
            ToastUtil.show("输入车长为空");
            return;
        }
        // The match is exact String equality, so "4.20" does not select an existing "4.2" but
        // becomes a custom entry.
        for (int i = 0; i < carLengths.size(); i++) {
            if (length.equals(carLengths.get(i))) {
                carLengthIndex = i;
                selectedLength = carLengths.get(carLengthIndex);
                carLengthAdapter.notifyDataSetChanged();
                return;
            }
        }
        // Append the custom length once; later custom entries replace it
        if (carLengths.size() == ActiveListHolder.getCarLengths(1).size()) {
            // Example: with 10 preset lengths, typing "5" makes the list 11 long and selects index
            // 10; typing "6" afterwards overwrites index 10 instead of growing the list.
            carLengths.add(length);
        } else {
            carLengths.set(carLengths.size() - 1, length);
        }
        // In both branches the custom entry is the last element, so it becomes the selection.
        carLengthIndex = carLengths.size() - 1;
        selectedLength = carLengths.get(carLengthIndex);
        carLengthAdapter.notifyDataSetChanged();

    }

    /**
     * Validates the choice for the current mode, shows a toast and stays open if something is
     * missing, and otherwise returns RESULT_OK with the chosen ids and names as String extras.
     */
    private void submitSelection() {
        Intent intent = new Intent();
        if (mode == 1) {
            if (carTypeIndex == -1) {
                ToastUtil.show("请选择车型");
                return;
            }
            // carLengthIndex can also have been set by a custom entry from submitOtherLength, so
            // that counts as a valid length.
            if (carLengthIndex == -1) {
                ToastUtil.show("请选择车长");
                return;
            }
            // selectedCarType is non-null here, because carTypeIndex becomes non-negative only in
            // the grid listener, which sets it together with selectedCarType.
            LogUtil.log("车型车长", selectedCarType.getId() + "===" + selectedCarType.getName() + "==" + selectedLength);
            intent.putExtra("typeid", selectedCarType.getId() + "");
            intent.putExtra("typename", selectedCarType.getName());
            intent.putExtra("length", selectedLength);

        } else {
            if (structIndex == -1) {
                ToastUtil.show("请选择构造");
                return;
            }
            LogUtil.log("构造", selectedStruct.getId() + "===" + selectedStruct.getName());
            intent.putExtra("gouzaoid", selectedStruct.getId() + "");
            intent.putExtra("gouzaoname", selectedStruct.getName());
        }

        // The result has to be set before finish so the caller's onActivityResult receives it.
        CarTypeAndLengthActivity.this.setResult(RESULT_OK, intent);
        CarTypeAndLengthActivity.this.finish();
    }
}
