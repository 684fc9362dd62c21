/*
 * Shows a paged list of coupons fetched from the server: gift coupons when the launching intent
 * passes type 3, cash coupons for type 4, which is the default. onCreate binds the views and calls
 * init, which reads the extras and starts the first load through initData. initData posts the page
 * and filter parameters and, in its callback, parses the JSON reply into contentlist, builds or
 * refreshes MyAdapter, and adds or removes the footer depending on whether every record has
 * loaded. The XListView callbacks onRefresh and dividePage re-enter initData with types 1 and 2.
 * Tapping an unused cash coupon sends its amount and id back through setResult, unless the screen
 * was opened from the wallet.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.CheckDjqBeanNew;
import com.calvomex.gps.etms.view.XListView;
import com.calvomex.gps.person.wallet.ApplyGiftActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券/礼品券列表界面
 */
public class NewCheckDaijinquanActivity extends  AppCompatActivity implements XListView.XListViewListener {
  private MyAdapter adapter;
  public final static int TYPE_LOAD_MORE = 2;
  private Context mContext;
  /**
   * Page number sent as "pg". It is reset to pageindex (1) on a first load or refresh, incremented
   * for a load-more, and decremented again if that load-more fails.
   */
  private int currentPage;
  /**
   * Total record count reported by the server as "tct". Because it is static, it is shared by
   * every instance of this activity and outlives each one.
   */
  private static int recordCount;
  private View footView;
  private final String TAG = "NewCheckDaijinquanActivity";
  /**
   * Amount handed back to the caller. It starts as "0", may be replaced by the "money" extra, and
   * is overwritten by the tapped coupon's "pic" value.
   */
  private String money = "0";
  private Unbinder unbinder;
  @BindView(R.id.lay_back)
  LinearLayout lay_back;
  @BindView(R.id.lay_refresh)
  LinearLayout lay_refresh;
  @BindView(R.id.tv_tag)
  TextView tv_tag;
  @BindView(R.id.new_checkdjq_list)
  XListView new_checkdjq_list;

  /**
   * Coupon kind, also sent as "tp". A value of 3 selects the gift layout and title, and 4 the cash
   * ones; any other value keeps the cash layout and leaves the title unset.
   */
  private int djqOrlpq = 4;
  /**
   * Tracks whether footView is attached, so addFoot and removeFoot never attach or detach it
   * twice.
   */
  private Boolean hasFoot = false;

  private int pageindex = 1;
  private int pagesize = 20;

  private List<CheckDjqBeanNew> contentlist = new ArrayList<>();
  /**
   * Caller tag taken from the "from" extra. The value "newmywallet" changes the status filter and
   * stops a tapped coupon from being returned.
   */
  private String from ="";

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unbinder stays null only if onCreate never reached ButterKnife.bind.
    if(unbinder!=null)
      unbinder.unbind();
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(this).inflate(R.layout.activity_checkdjq,null);
    setContentView(view);
    HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
    HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
    // Binding has to follow setContentView, because the generated binding looks the views up in
    // the window's decor view.
    unbinder = ButterKnife.bind(this);
    ActivityManager.getScreenManager().pushActivity(this);
    mContext = this;
    init();
  }

  private void init() {
    // Extras are read first because djqOrlpq decides the title set just below.
    if(getIntent()!=null){
      if(getIntent().hasExtra("money"))
        money = getIntent().getStringExtra("money");
      if(getIntent().hasExtra("type"))
        djqOrlpq = getIntent().getIntExtra("type",4);
      if(getIntent().hasExtra("from"))
        from = getIntent().getStringExtra("from");
    }
    lay_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    new_checkdjq_list.setXListViewListener(this);
    // footView is inflated once and kept, so removeFooterView gets the same instance that
    // addFooterView attached.
    footView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);

    if(3==djqOrlpq){
      tv_tag.setText("礼品券");
    }else if(4==djqOrlpq){
      tv_tag.setText("代金券");
    }
    // Type 0 marks the first load, which shows the lay_refresh loading layer and always builds a
    // fresh adapter.
    initData(0);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    setResult(RESULT_CANCELED,new Intent());
    finish();
  }

  /**
   * type is 0 for the first load, 1 for a refresh and 2 (TYPE_LOAD_MORE) for the next page. For
   * example, after two load-mores currentPage is 3, and a refresh sets it back to 1.
   */
  private void initData(final int type) {
    if (type == TYPE_LOAD_MORE) {
      currentPage++;
    } else {
      currentPage = pageindex;
    }
    try {
      // Status filter "sta" is "-1" when opened from the wallet and "0" otherwise.
      String sta = "-1";
      if("newmywallet".equals(from)){
        sta = "-1";
      }else{
        sta = "0";
      }
      final AjaxParams params = ReqParams.getParams();
      params.put("ps", "" + pagesize);
      params.put("pg", "" + currentPage);
      params.put("tp",""+djqOrlpq);
      params.put("sta",sta);
      if (type == 0) {
        lay_refresh.setVisibility(View.VISIBLE);
      }
      final FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
      fh.post(FinalHttpUtil.getRedpacketGoodsListByPage, params, new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
          // unbind in onDestroy nulls the bound views, so a reply that arrives after the activity
          // is destroyed returns here without touching them.
          if (new_checkdjq_list == null) {
            return;
          }
          new_checkdjq_list.onRefreshComplete();
          if (type == 0) {
            lay_refresh.setVisibility(View.GONE);
          }
          LogUtil.printd("data:",t);
          JSONObject jsonObj;
          try {
            jsonObj = new JSONObject(t);
            // Only replies whose "s" is "1" and that carry a "da" object are handled; any other
            // reply is dropped and the list stays as it was.
            if (jsonObj.has("s")) {
              if ("1".equals(jsonObj.getString("s"))) {
                if (jsonObj.has("da")) {
                  JSONObject object = jsonObj.getJSONObject("da");
                  if(object.has("tct")){
                    recordCount=object.getInt("tct");
                  }else{
                    recordCount = 0;
                  }

                  JSONArray jsonArr =null;
                  if(!object.has("gdarr")||"".equals(object.getString("gdarr"))){
                    noDataShow();
                    Toast.makeText(mContext, "无数据!", Toast.LENGTH_LONG).show();
                  }
                  else
                    jsonArr = object.getJSONArray("gdarr");
                  // Rows are used only when tct is nonzero and the page has entries. Otherwise the
                  // placeholder replaces the list, and that includes an empty load-more page.
                  if (recordCount != 0 && jsonArr != null && jsonArr.length() != 0) {
                    // A first load or refresh replaces contentlist, while a load-more appends to
                    // it.
                    if (type == 1 || type == 0) {
                      contentlist.clear();
                    }
                    for (int i = 0; i < jsonArr.length(); i++) {
                      JSONObject wayBillJson = jsonArr.getJSONObject(i);
                      CheckDjqBeanNew billBean = new CheckDjqBeanNew();
                      if (wayBillJson.has("gid"))
                        billBean.setGid(wayBillJson.getString("gid"));
                      if (wayBillJson.has("tpnm"))
                        billBean.setTpnm(wayBillJson.getString("tpnm"));
                      if (wayBillJson.has("pic"))
                        billBean.setPic(wayBillJson.getString("pic"));

                      if (wayBillJson.has("rmk"))
                        billBean.setRmk(wayBillJson.getString("rmk"));
                      if (wayBillJson.has("tmstr"))
                        billBean.setTmstr(wayBillJson.getString("tmstr"));
                      if (wayBillJson.has("sta"))
                        billBean.setSta(wayBillJson.getString("sta"));
                      contentlist.add(billBean);
                    }
                    // A new adapter is needed on the first load or after noDataShow set the field
                    // to null. Otherwise the existing adapter already wraps contentlist and only
                    // needs notifying.
                    if (type == 0 || adapter == null) {
                      adapter = new MyAdapter(NewCheckDaijinquanActivity.this,contentlist);
                      new_checkdjq_list.setAdapter(adapter);
                    } else if (type == 1 || type == 2) {
                      adapter.notifyDataSetChanged();
                    }
                    // Example with tct 45 and a page size of 20: after pages 1 and 2 the count is
                    // 40, below 45, so the footer stays. Page 3 brings the count to 45, which
                    // removes the footer and shows the toast. If the count ever exceeds
                    // recordCount, neither branch runs.
                    int total = adapter.getCount();
                    if (total == recordCount) {
                      removeFoot();
                      ToastUtils.show("数据全部加载完成", Toast.LENGTH_LONG);
                    } else if (total < recordCount) {
                      addFoot();
                    }
                  } else {
                    noDataShow();
                    Toast.makeText(mContext, "无数据!", Toast.LENGTH_LONG).show();
                  }
                }
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }

        };

        @Override
        public void onFailure(Throwable t, String strMsg) {
          if (new_checkdjq_list == null) {
            return;
          }
          // The refresh indicator is stopped, the loading layer hidden and a failed load-more
          // gives its page back.
          new_checkdjq_list.onRefreshComplete();
          if (type == 0) {
            lay_refresh.setVisibility(View.GONE);
          } else if (type == TYPE_LOAD_MORE) {
            currentPage--;
          }
          Toast.makeText(NewCheckDaijinquanActivity.this,
              getResources().getString(R.string.network_anomalies), Toast.LENGTH_LONG)
              .show();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onRefresh() {
    initData(1);
  }

  @Override
  public void dividePage() {
    // A load-more is requested only while fewer rows are shown than tct. After noDataShow the
    // adapter is null, so nothing more loads until a refresh.
    if (adapter != null && adapter.getCount() < recordCount) {
      initData(TYPE_LOAD_MORE);
    }
  }
  /**
   * Swaps in a one-row placeholder adapter; the real adapter field is cleared, so the next rows
   * set a new adapter.
   */
  public void noDataShow() {
    List<String> list = new ArrayList<>();
    list.add("暂无数据！");
    NoDataAdapter noAdapter = new NoDataAdapter(this, list);
    new_checkdjq_list.setAdapter(noAdapter);
    adapter = null;
  }

  public void addFoot() {
    if (!hasFoot) {
      new_checkdjq_list.addFooterView(footView);
      hasFoot = true;
    }
  }

  public void removeFoot() {
    if (hasFoot) {
      new_checkdjq_list.removeFooterView(footView);
      hasFoot = false;
    }
  }

  /**
   * Renders contentlist rows, choosing the gift or cash layout from the activity's djqOrlpq and
   * styling each row by its "sta" value.
   */
  class MyAdapter extends BaseAdapter {

    private Activity activity;
    private List<CheckDjqBeanNew> checkList;

    public MyAdapter(Activity excuteActivity, List<CheckDjqBeanNew> excuteList) {
      activity = excuteActivity;
      // The list is held by reference: it is contentlist itself, so rows added in initData appear
      // after notifyDataSetChanged.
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
      final CheckDjqBeanNew itemBean = checkList.get(position);
      MyAdapter.ViewHolder viewHolder;
      // Recycled rows reuse the ViewHolder stored in the view's tag, so each branch below must
      // reset the visibility, backgrounds and listeners it sets.
      if (convertView == null) {
        convertView = activity.getLayoutInflater().inflate(R.layout.activity_checkdjq_listitem, null);
        viewHolder = new MyAdapter.ViewHolder();

        viewHolder.lay_lipin_content = (LinearLayout)convertView.findViewById(R.id.lay_lipin_content);
        viewHolder.lay_linpin_left = (ImageView) convertView.findViewById(R.id.lay_linpin_left);
        viewHolder.lay_lipin_center = (LinearLayout)convertView.findViewById(R.id.lay_lipin_center);
        viewHolder.tv_lipin_name = (TextView)convertView.findViewById(R.id.tv_lipin_name);
        viewHolder.tv_lipin_time = (TextView)convertView.findViewById(R.id.tv_lipin_time);
        viewHolder.lay_lipin_right = (ImageView) convertView.findViewById(R.id.lay_lipin_right);

        viewHolder.lay_djq_content = (LinearLayout)convertView.findViewById(R.id.lay_djq_content);
        viewHolder.lay_djq_left = (LinearLayout)convertView.findViewById(R.id.lay_djq_left);
        viewHolder.tv_djq_money = (TextView)convertView.findViewById(R.id.tv_djq_money);
        viewHolder.lay_djq_center = (LinearLayout)convertView.findViewById(R.id.lay_djq_center);
        viewHolder.tv_djq_str = (TextView)convertView.findViewById(R.id.tv_djq_str);
        viewHolder.tv_djq_time = (TextView)convertView.findViewById(R.id.tv_djq_time);
        viewHolder.lay_djq_right = (ImageView) convertView.findViewById(R.id.lay_djq_right);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }

      // Each gid must be a decimal integer string, because Integer.parseInt throws on anything
      // else while the row is being drawn.
      final int djqid = Integer.parseInt(itemBean.getGid());
      final String sta = itemBean.getSta();

      // A "sta" of "0" marks a usable, clickable coupon; "1" changes only the right-hand image;
      // any other value gets the greyed "_un" images.
      if(djqOrlpq==3){
        viewHolder.lay_lipin_content.setVisibility(View.VISIBLE);
        viewHolder.lay_djq_content.setVisibility(View.GONE);
        viewHolder.tv_lipin_name.setText(itemBean.getTpnm());
        viewHolder.tv_lipin_time.setText(itemBean.getRmk());
        // The listener is cleared first, since a recycled row may still carry the listener of an
        // earlier usable coupon.
        viewHolder.lay_lipin_content.setOnClickListener(null);
        if("0".equals(sta)){
          viewHolder.lay_linpin_left.setBackgroundResource(R.mipmap.img_lipinquan_left);
          viewHolder.lay_lipin_center.setBackgroundResource(R.mipmap.img_lipinquan_center);
          viewHolder.lay_lipin_right.setBackgroundResource(R.mipmap.img_lipinquan_right);
          viewHolder.lay_lipin_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ApplyGiftActivity.start(mContext,""+djqid);
            }
          });
        }else if("1".equals(sta)){
          viewHolder.lay_linpin_left.setBackgroundResource(R.mipmap.img_lipinquan_left);
          viewHolder.lay_lipin_center.setBackgroundResource(R.mipmap.img_lipinquan_center);
          viewHolder.lay_lipin_right.setBackgroundResource(R.mipmap.img_lipinquan_right_2);
        }else{
          viewHolder.lay_linpin_left.setBackgroundResource(R.mipmap.img_lipinquan_left_un);
          viewHolder.lay_lipin_center.setBackgroundResource(R.mipmap.img_lipinquan_center_un);
          viewHolder.lay_lipin_right.setBackgroundResource(R.mipmap.img_lipinquan_right_un);
        }
      }else{
        viewHolder.lay_lipin_content.setVisibility(View.GONE);
        viewHolder.lay_djq_content.setVisibility(View.VISIBLE);
        viewHolder.tv_djq_money.setText(itemBean.getPic());
        viewHolder.tv_djq_str.setText(itemBean.getTpnm());
        viewHolder.tv_djq_time.setText(itemBean.getTmstr());
        viewHolder.lay_djq_content.setOnClickListener(null);
        if("0".equals(sta)){
          viewHolder.lay_djq_left.setBackgroundResource(R.mipmap.img_daijinquan_left);
          viewHolder.lay_djq_center.setBackgroundResource(R.mipmap.img_lipinquan_center);
          viewHolder.lay_djq_right.setBackgroundResource(R.mipmap.img_daijinquan_right);
          viewHolder.lay_djq_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // When opened from the wallet a tap does nothing. Otherwise the coupon's "pic" value
              // and id are returned with RESULT_OK and the activity closes.
              if(!"newmywallet".equals(from)){
                money = itemBean.getPic();
                Intent intent = new Intent();
                intent.putExtra("money",money);
                intent.putExtra("djqid",djqid);
                setResult(RESULT_OK,intent);
                finish();
              }
            }
          });
        }else if("1".equals(sta)){
          viewHolder.lay_djq_left.setBackgroundResource(R.mipmap.img_daijinquan_left);
          viewHolder.lay_djq_center.setBackgroundResource(R.mipmap.img_lipinquan_center);
          viewHolder.lay_djq_right.setBackgroundResource(R.mipmap.img_daijinquan_right2);
        }else{
          viewHolder.lay_djq_left.setBackgroundResource(R.mipmap.img_daijinquan_left_un);
          viewHolder.lay_djq_center.setBackgroundResource(R.mipmap.img_lipinquan_center_un);
          viewHolder.lay_djq_right.setBackgroundResource(R.mipmap.img_lipinquan_right_un);
        }
      }

      return convertView;
    }

    /**
     * Appends to the shared contentlist without notifying the list view.
     */
    public void addNewsItem(CheckDjqBeanNew item) {
      checkList.add(item);
    }

    /**
     * Holds the views of both layouts; only one of the two content groups is visible in any row.
     */
    public class ViewHolder {
      LinearLayout lay_lipin_content;
      ImageView lay_linpin_left;
      LinearLayout lay_lipin_center;
      TextView tv_lipin_name;
      TextView tv_lipin_time;
      ImageView lay_lipin_right;

      LinearLayout lay_djq_content;
      LinearLayout lay_djq_left;
      TextView tv_djq_money;
      LinearLayout lay_djq_center;
      TextView tv_djq_str;
      TextView tv_djq_time;
      ImageView lay_djq_right;
    }
  }

}
