/*
 * Lets the user choose a province or city and returns the choice to the class passed in the
 * "retClass" extra. When retClass is RecomCorpActivity, the screen works as a multi-select.
 * Tapping provinces toggles them in motorlist, a top button clears all of them, and confirm
 * returns the list. Otherwise each tap returns at once: a hot city, "全国", or one of the four
 * municipalities is returned directly, and any other province opens CitySelectActivity, whose
 * result onActivityResult() passes on. Every result carries the caller's "position" back
 * unchanged. On destroy, an EventBus message may be posted, depending on the "reqcode" extra.
 */
package com.calvomex.gps.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.bean.Province;
import com.calvomex.gps.bean.ProvinceBean;
import com.calvomex.gps.motocade.RecomCorpActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 省选择
 */
public class ProvinceSelectActivity
		extends
        AppCompatActivity {
    private Unbinder unbinder;

	@BindView(R.id.lay_hotCity)
    LinearLayout lay_hotCity; // 热门
	@BindView(R.id.lay_btns)
	LinearLayout lay_btns; // 底部按钮
    @BindView(R.id.tv_province)
    TextView tv_province;  // 省名称
    @BindView(R.id.gd_hotCity)
    MyGridView gd_hotCity; // 热门
    @BindView(R.id.gd_proPanel)
    MyGridView gd_proPanel; // 列表
    @BindView(R.id.lay_proPanel)
    LinearLayout lay_proPanel;
    @BindView(R.id.pro_scorll)
    NestedScrollView pro_scorll; // 列表
    @BindView(R.id.btn_left)
    Button btn_left;
    @BindView(R.id.btn_center)
    Button btn_center;
    @BindView(R.id.btn_right)
    Button btn_right;

	private List<CityBean> hotList; // 热点城市
    private List<ProvinceBean> proList; // 省集合
	private HotCityAdapter hotAdapter;
	private ProvinceAdapter proAdapter;
    private LinearLayout linear_back;  // 返回
    private TextView tv_center;
    /**
     * Decides the screen's mode and the class set on every result intent. Both init() and
     * ProvinceAdapter.getView() compare it with RecomCorpActivity.
     */
    private Class retClass;
    private TextView btn_top;
    /**
     * Holds the checked provinces in multi-select mode. It is sent back under the key "privinces",
     * and its being empty or not decides whether the confirm and clear buttons are enabled.
     */
    private ArrayList<Province> motorlist = new ArrayList<Province>(); // 已选省份集合

	private Activity context; // 当前activity
	/**
	 * Copied from the "position" extra and put back into every result, so the caller can match the
	 * result to what it asked for.
	 */
	private int mposition = 0;

	@Override
	protected void onCreate(
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hdc_provinceselect);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
		unbinder = ButterKnife.bind(this);

        ActivityManager.getScreenManager().pushActivity(this);
		context = this;
		init();
	}

	private void init() {
		linear_back = this.findViewById(R.id.lay_back);
        linear_back.setOnClickListener((v) -> {
            finish();
        });
		tv_center = this.findViewById(R.id.tv_tag);
        // Read with getExtras(), so the launching intent must carry at least one extra.
        retClass = (Class) getIntent().getExtras().get("retClass");
		if (getIntent().hasExtra("position")) mposition = getIntent().getIntExtra("position", 0);
		btn_left.setVisibility(View.INVISIBLE);
		btn_center.setBackgroundResource(R.drawable.btn_exit_red);
		btn_right.setEnabled(false);
		btn_center.setText(getString(R.string.str_btn_cancle));
		btn_right.setText(getString(R.string.str_btn_confirm));

		proList = AreaProvinceCityUtil.getProDatas();
		// The "全国" entry always sits at index 0 with id "0". The single-select listener checks
		// index 0, and the multi-select listener checks id "0".
		if ("allPC".equals(getIntent().getStringExtra("allPC"))) {
			ProvinceBean tempBean = new ProvinceBean();
			tempBean.setChecked(false);
			tempBean.setProvinceId("0");
			tempBean.setProvinceName("全国");
			proList.add(0, tempBean);
		}

		// Multi-select mode: the hot-city area is hidden, the bottom buttons are shown, and
		// tv_province is kept invisible with the height of the grid spacing.
		if (RecomCorpActivity.class.equals(retClass)) {
			int height = (int) getResources().getDimension(R.dimen.gridview_space);
			tv_province.setVisibility(View.INVISIBLE);
			tv_province.setHeight(height);
			lay_btns.setVisibility(View.VISIBLE);
			lay_hotCity.setVisibility(View.GONE);
			tv_center.setText("所在地区");
			btn_top = this.findViewById(R.id.tv_operate_2);
			btn_top.setVisibility(View.VISIBLE);
			btn_top.setEnabled(false);
			// Clears every check mark and empties motorlist, while both buttons are
			// disabled.
			btn_top.setOnClickListener((v) -> {
                List<ProvinceBean> list = proAdapter.getList();
				for (ProvinceBean pb1 : list) {
					pb1.setChecked(false);
				}
				motorlist.clear();

				proAdapter.notifyDataSetChanged();
				btn_right.setEnabled(false);
				btn_top.setEnabled(false);
			});

			proAdapter = new ProvinceAdapter(context, proList, 2);
			gd_proPanel.setAdapter(proAdapter);
			// Provinces that were already chosen come in as one string. An empty string or "全国"
			// leaves every province unchecked.
			String proSel = getIntent().getStringExtra("proSel");
			if (!"".equals(proSel) && !"全国".equals(proSel)) {
            List<ProvinceBean> list = proAdapter.getList();
				for (ProvinceBean pb : list) {
					// This is a substring test on the name. For example, with proSel "河南,河北", the
					// 河南 and 河北 items are checked and motorlist gets two entries.
					if (proSel.contains(pb.getProvinceName())) {
						pb.setChecked(true);
					} else {
						pb.setChecked(false);
						continue;
					}

					Province province = new Province();
					// Province stores the id as an int, so each province id string must parse as
					// an integer.
					province.setProvinceId(Integer.parseInt(pb.getProvinceId()));
					province.setProvinceName(pb.getProvinceName());
					province.setChecked(pb.isChecked());
					motorlist.add(province);
				}
				proAdapter.notifyDataSetChanged();
			}

			// The buttons start disabled, so they only come on when the preselection matched at
			// least one province.
			if (!motorlist.isEmpty()) {
				btn_top.setEnabled(true);
				btn_right.setEnabled(true);
			}

			gd_proPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(
						AdapterView<?> parent,
						View view,
						int position,
						long id) {
					final ProvinceBean provinceBean = proAdapter.getList().get(position);
					// Choosing "全国" throws away any other picks and returns a one-item list at
					// once, without waiting for confirm.
					if ("0".equals(provinceBean.getProvinceId())) {
						provinceBean.setChecked(true);
						motorlist.clear();
						Province province = new Province();
						province.setProvinceId(0);
						province.setProvinceName("全国");
						province.setChecked(true);
						motorlist.add(province);
						proAdapter.notifyDataSetChanged();
						Intent intent = new Intent();
						intent.setClass(context, retClass);
						intent.putParcelableArrayListExtra("privinces", motorlist);
						intent.putExtra("position", mposition);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						if (provinceBean.isChecked()) {
							provinceBean.setChecked(false);
							// The loop stops right after the removal, which also keeps the list
							// from being iterated again after it changed.
							for (Province pv : motorlist) {
								if (pv.getProvinceId() == Integer.parseInt(provinceBean.getProvinceId())) {
									motorlist.remove(pv);
									break;
								}
							}
						} else {
							provinceBean.setChecked(true);
							Province province = new Province();
							province.setProvinceId(Integer.parseInt(provinceBean.getProvinceId()));
							province.setProvinceName(provinceBean.getProvinceName());
							province.setChecked(provinceBean.isChecked());
							motorlist.add(province);
						}
						proAdapter.notifyDataSetChanged();
						// Confirm and clear are only enabled while something is checked, so
						// onSubmit() is not reached from the button with an empty list.
						if (motorlist.isEmpty()) {
							btn_right.setEnabled(false);
							btn_top.setEnabled(false);
						} else {
							btn_right.setEnabled(true);
							btn_top.setEnabled(true);
						}
					}
				}});
		} else {
			lay_btns.setVisibility(View.GONE);
			tv_center.setText("请选择城市");
			// In single-select mode, a tap on a hot city returns its id, name and parent id at
			// once. With no hot cities, that whole area is hidden.
			hotList = AreaProvinceCityUtil.getCommonCityDatas();
			if(hotList != null && hotList.size() > 0){
                hotAdapter = new HotCityAdapter(context, hotList);
                gd_hotCity.setAdapter(hotAdapter);
                gd_hotCity.setOnItemClickListener((parent, view, position, id) -> {
                    CityBean cityBean = hotAdapter.getList().get(position);
                    Intent intent = new Intent();
                    intent.setClass(context, retClass);
                    intent.putExtra("cId", cityBean.getId());
                    intent.putExtra("cName", cityBean.getName());
                    intent.putExtra("pId", cityBean.getfId());
                    intent.putExtra("position", mposition);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }else {
                lay_hotCity.setVisibility(View.GONE);
            }



            proAdapter = new ProvinceAdapter(context, proList, 1);
			gd_proPanel.setAdapter(proAdapter);
			gd_proPanel.setOnItemClickListener((parent, view, position, id) -> {
                // The "全国" entry is only there when allPC is set, so index 0 means "全国" only in
                // that case.
                if ("allPC".equals(getIntent().getStringExtra("allPC"))) {
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, retClass);
                        intent.putExtra("cId", "0");
                        intent.putExtra("cName", "全国");
                        intent.putExtra("position", mposition);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }

                final ProvinceBean provinceBean = proAdapter.getList().get(position);
                String pName = provinceBean.getProvinceName();
                // 直辖市直接作为城市返回
                if ("北京".equals(pName) || "上海".equals(pName) || "天津".equals(pName) || "重庆".equals(pName)) {
                    // The municipality is returned as a city whose cId and pId are both the
                    // province id.
                    CityBean bean = new CityBean();
                    bean.setId(provinceBean.getProvinceId());
                    bean.setfId(provinceBean.getProvinceId());
                    bean.setName(pName);
                    // The chosen municipality is passed to
                    // AreaProvinceCityUtil.setCommonCityDatas().
                    AreaProvinceCityUtil.setCommonCityDatas(bean);
                    Intent intent = new Intent();
                    intent.setClass(context, retClass);
                    intent.putExtra("cId", provinceBean.getProvinceId());
                    intent.putExtra("cName", pName);
                    intent.putExtra("pId", provinceBean.getProvinceId());
                    intent.putExtra("position", mposition);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, CitySelectActivity.class);
                    intent.putExtra("pId", provinceBean.getProvinceId());
                    intent.putExtra("pName", provinceBean.getProvinceName());
                    intent.putExtra("allPC", getIntent().getStringExtra("allPC"));
                    // Request code 1 is the code that onActivityResult() checks to pass the city
                    // choice on. allPC is handed on to CitySelectActivity.
                    startActivityForResult(intent, 1);
                }
            });
		}
	}

	/**
	 * Returns motorlist and the caller's position. It is reached from the confirm button through
	 * onClick().
	 */
	public void onSubmit(View v) {
		Intent intent = new Intent();
		intent.setClass(context, retClass);
		intent.putParcelableArrayListExtra("privinces", motorlist);
		intent.putExtra("position", mposition);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {
		super.onActivityResult(
				requestCode,
				resultCode,
				data);
		// A canceled city pick leaves this screen open. Only a RESULT_OK result is copied into
		// this activity's own result, which then closes.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.setClass(context, retClass);
				intent.putExtra(
						"cId",
						data.getStringExtra("cId"));
				intent.putExtra(
						"cName",
						data.getStringExtra("cName"));
				intent.putExtra(
						"pId",
						data.getStringExtra("pId"));
				intent.putExtra("position", mposition);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Finishes without calling setResult(), so the caller gets the default canceled result.
	 */
	public void onCanle(View v) {
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported to MobclickAgent in pairs, matching the activity's
		// lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// A "reqcode" of 1 or 2 posts a different string event when the screen closes. Any other
		// value posts nothing.
		if (1 == getIntent().getIntExtra("reqcode", 0)) {
			EventBus.getDefault().post("FROMCITY_SELECT_CLOSED");
		} else if (2 == getIntent().getIntExtra("reqcode", 0)) {
			EventBus.getDefault().post("TOCITY_SELECT_CLOSED");
        }
		ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Bound to the cancel and confirm buttons, which are only visible in multi-select mode.
     */
    @OnClick({R.id.btn_center, R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_center:
                onCanle(v);
                break;
            case R.id.btn_right:
                onSubmit(v);
                break;
        }
    }

    /**
	 * 省份列表适配器
	 */
	class ProvinceAdapter extends BaseAdapter {
        private Activity activity;
        private List<ProvinceBean> list;
        private int type;

		public ProvinceAdapter(
				Activity ctx,
                List<ProvinceBean> list,
                int type) {
            this.type = type;
			this.activity = ctx;
			this.list = list;
        }

        public List<ProvinceBean> getList() {
            return list;
        }

        public void setList(List<ProvinceBean> list) {
            this.list = list;
        }

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(
				int position,
				View convertView,
				ViewGroup parent) {
			// Rows are reused, so the check mark and background below are set on every call rather
			// than only when a row is first inflated.
			if (convertView == null)
				convertView = activity
						.getLayoutInflater()
						.inflate(R.layout.hdc_griditem, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_griditem);
			ImageView img_check = (ImageView) convertView.findViewById(R.id.img_check);
			textView.setText(list.get(position).getProvinceName());
			// Check marks and highlight backgrounds appear only in multi-select mode. In the other
			// mode, the check image is always hidden.
			if (RecomCorpActivity.class.equals(retClass)) {
				if (list.get(position).isChecked()) {
					img_check.setVisibility(View.VISIBLE);
					textView.setBackgroundColor(Color.parseColor("#e0e0e0"));
				} else {
					img_check.setVisibility(View.GONE);
					textView.setBackgroundColor(Color.parseColor("#f5f5f5"));
				}
			} else {
				img_check.setVisibility(View.GONE);
			}

			return convertView;
		}

	}
}
