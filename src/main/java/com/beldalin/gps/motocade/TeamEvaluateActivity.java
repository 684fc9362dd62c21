/*
 * Shows one team's evaluations as a paged list, with the team id and average score taken from the
 * launching Intent's "teamId" and "avgScore" extras. onCreate builds a header with the average and
 * a count line, then starts the list's refresh. onRefresh runs RefreshTask, which fetches page 1
 * (20 items) from GetTeamEvaluateList and replaces the adapter's data. When the list stops
 * scrolling at its end, LoadMoreTask fetches the next page and appends it. Both tasks share
 * loadTask, hasMore, the adapter and the header count, and both turn the response's "da" array
 * into Evaluate objects through parseEvaluates.
 */
package com.beldalin.gps.motocade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.Evaluate;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewFinder;
import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamEvaluateActivity extends AppCompatActivity implements XListView.XListViewListener {

  @BindView(android.R.id.list)
  XListView mListView;
  @BindView(android.R.id.empty)
  TextView mEmptyView;
  @BindView(R.id.linear_back)
  LinearLayout linear_back;
  @BindView(R.id.tv_center)
  TextView tv_center;
  /**
   * Sent as "vtId" in every page request.
   */
  private String teamId;// Intent传递过来
  private EvaluateAdapter evaluateAdapter;
  /**
   * The one task in flight, whether refresh or load-more; onScrollStateChanged starts nothing
   * while it is unfinished, and onDestroy cancels it.
   */
  private AsyncTask<Void, Void, Boolean> loadTask;
  private TextView totalCountView;
  private View headerView;
  private View refreshView;
  private View footerView;
  /**
   * True while the adapter holds fewer items than the server's total; decides whether reaching the
   * end loads another page.
   */
  private boolean hasMore;
  private Unbinder unbinder;
  private final String evaluateListUrl = AppConfig.getBaseUrl()
      + "/GetTeamEvaluateList";
  /**
   * Stays 0 when the extra is missing or not a number.
   */
  private float avgScore = 0;
  /**
   * Colour of the fixed words in the count line built by buildCountText.
   */
  private int infoColor;

  @Override
  protected void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    setContentView(LayoutInflater.from(this).inflate(
        R.layout.activity_teamevaluate, null));
    StatusBarUtil.Companion.setTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
    unbinder = ButterKnife.bind(this);
    ActivityStack.getInstance().addActivity(this);
    AnalyticsAgent.init(this);
    tv_center.setText(R.string.title_team_evaluate);
    refreshView = findViewById(R.id.lay_refresh);
    Intent intent = getIntent();
    teamId = intent.getStringExtra("teamId");
    String avgScoreText = intent.getStringExtra("avgScore");
    // Float.parseFloat throws on a null or non-numeric extra; the exception is swallowed and
    // avgScore keeps 0.
    try {
      avgScore = Float.parseFloat(avgScoreText);
    } catch (Exception e) {
    }

    LayoutInflater inflater = LayoutInflater.from(this);
    footerView = inflater.inflate(R.layout.xlistview_footer, null);
    mEmptyView = (TextView) findViewById(android.R.id.empty);

    headerView = inflater.inflate(R.layout.evaluate_list_header, null);
    totalCountView = (TextView) headerView
        .findViewById(R.id.tv_evaluate_list_totalcount);
    RatingBar ratingBar = (RatingBar) headerView
        .findViewById(R.id.RatingBar_evaluate_list_avgScore);
    TextView tvAvgScore = (TextView) headerView
        .findViewById(R.id.tv_evaluate_list_avgScore);
    totalCountView.setText(buildCountText(0));
    ratingBar.setRating((float) avgScore);
    // One decimal place, e.g. 3.0 shows as "3.0分".
    tvAvgScore.setText(String.format("%.1f分", avgScore));
    infoColor = getResources().getColor(R.color.infobar_text_color);

    // Passing false makes the header unselectable; it is added here, before RefreshTask first sets
    // the adapter.
    mListView.addHeaderView(headerView, null, false);
    mListView.setCacheKey("TeamEvaluateActivity");
    mListView.setXListViewListener(this);
    // The progress view stays visible until handleFirstResult hides it.
    refreshView.setVisibility(View.VISIBLE);
    mListView.startRefresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null)
      unbinder.unbind();
    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result never reaches
    // views of a destroyed screen.
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
    ActivityStack.getInstance().removeActivity(this);
  }

  @Override
  public void onRefresh() {
    // An unfinished earlier task is cancelled so its result cannot land on top of the new first
    // page; a finished one is simply replaced.
    if (loadTask != null) {
      if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
        loadTask.cancel(true);
        loadTask = null;
      }
    }
    loadTask = (new RefreshTask()).execute();
  }

  @Override
  public void onXlistScroll(int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(int scrollState) {
    // State 0 is idle; the last visible position is compared with the count of all rows, header
    // and footer included.
    Boolean scrollEnd = scrollState == 0
        && mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    if (scrollEnd) {
      // No new page is requested while any load is still running.
      if (loadTask != null)
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
          return;
      // Nothing left to load, so any footer is taken away.
      if (!hasMore) {
        mListView.removeFooterView(this.footerView);
      } else {
        // Requiring a first visible position above 0 keeps a short list that fits on screen from
        // paging. The footer is present only while a load-more runs, since handleNextResult
        // removes it, so its count also guards against starting a second load.
        if ((mListView.getFirstVisiblePosition() > 0)) {
          if (mListView.getFooterViewsCount() <= 0) {
            mListView.addFooterView(this.footerView, null, false);
            loadTask = (new LoadMoreTask()).execute();
          }
        }
      }
    }
  }

  /**
   * E.g. count 12 gives "已有  12 次评价": chars 0–4 in infoColor, "12" at 4–6 in blue, " 次评价" at 6–10
   * in infoColor.
   */
  public CharSequence buildCountText(int count) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("已有  ");
    ssb.setSpan(new ForegroundColorSpan(infoColor), 0, ssb.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    int index = ssb.length();
    ssb.append(Integer.toString(count));
    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2588f3")), index,
        ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    index = ssb.length();
    ssb.append(" 次评价");
    ssb.setSpan(new ForegroundColorSpan(infoColor), index, ssb.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return ssb;
  }

  /**
   * Loads page 1 and replaces the whole list.
   */
  public class RefreshTask extends AsyncTask<Void, Void, Boolean> {
    private String errorMessage;
    /**
     * Stays null when the server reports a total of 0, even on success.
     */
    private ArrayList<Evaluate> evaluates;
    private int totalCount;

    @Override
    protected Boolean doInBackground(Void... arg0) {
      return fetchFirstPage(arg0);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      handleFirstResult(result);
    }

    /**
     * Runs on the background thread, since postSync blocks. Success needs "s" equal to 1 and a
     * "tCt" total; otherwise the "m" message is kept. A null response gives the server-error text,
     * and a JSON error, such as a missing "tCt" or "m", gives the generic failure text.
     */
    protected Boolean fetchFirstPage(Void... arg0) {
      AjaxParams params = CommonParams.createParams();
      params.put("vtId", teamId);
      params.put("pg", "1");
      params.put("sz", String.valueOf(20));
      FinalHttp finalHttp = new FinalHttp();
      String json = (String) finalHttp.postSync(evaluateListUrl, params);
      if (json == null) {
        errorMessage = getResources().getString(R.string.server_error);
        return false;
      }
      try {
        JSONObject object = new JSONObject(json);
        int returnCode = object.optInt("s");
        if (returnCode == 1) {
          totalCount = object.getInt("tCt");
          if (totalCount > 0)
            evaluates = parseEvaluates(object);
          return true;
        }
        errorMessage = object.getString("m");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (errorMessage == null)
        errorMessage = getString(R.string.opt_failed);
      return false;
    }

    /**
     * Runs on the UI thread. The adapter is created on the first result even after a failure, with
     * a null list that counts as 0, so the empty view can show. A later failure keeps the current
     * rows. On success, e.g. 20 loaded of 45, hasMore becomes true.
     */
    protected void handleFirstResult(Boolean sucess) {
      super.onPostExecute(sucess);
      refreshView.setVisibility(View.GONE);
      if (mListView.getEmptyView() == null)
        mListView.setEmptyView(mEmptyView);
      if (evaluateAdapter == null) {
        evaluateAdapter = new EvaluateAdapter(TeamEvaluateActivity.this,
            evaluates);
        mListView.setAdapter(evaluateAdapter);
      } else if (sucess) {
        evaluateAdapter.setEvaluates(evaluates);
      }
      if (!sucess) {
        ToastUtil.show(errorMessage);
        // Left true so a later scroll to the end tries again.
        hasMore = true;
      } else {
        hasMore = evaluateAdapter.getCount() >= totalCount ? false : true;
        totalCountView.setText(buildCountText(totalCount));
      }
      mListView.finishRefresh();
    }
  }

  /**
   * Fetches the page after the rows already shown and appends it.
   */
  public class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {
    private String errorMessage;
    private ArrayList<Evaluate> evaluates;
    private int totalCount;

    @Override
    protected Boolean doInBackground(Void... arg0) {
      return fetchNextPage(arg0);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      handleNextResult(result);
    }

    protected Boolean fetchNextPage(Void... args) {

      AjaxParams params = CommonParams.createParams();
      params.put("vtId", teamId);
      // The page number comes from the rows held, e.g. 20 rows → page 2, 45 rows → 45/20+1 = 3, so
      // pages must be 20 long.
      int pageIndex = evaluateAdapter.getCount() / 20 + 1;
      params.put("pg", "" + pageIndex);
      params.put("sz", String.valueOf(20));
      FinalHttp finalHttp = new FinalHttp();
      String json = (String) finalHttp.postSync(evaluateListUrl, params);
      if (json == null) {
        errorMessage = getResources().getString(R.string.server_error);
        return false;
      }
      try {
        JSONObject object = new JSONObject(json);
        int returnCode = object.optInt("s");
        if (returnCode == 1) {
          totalCount = object.getInt("tCt");
          if (totalCount > 0)
            evaluates = parseEvaluates(object);
          return true;
        }
        errorMessage = object.getString("m");

      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (errorMessage == null)
        errorMessage = getString(R.string.opt_failed);
      return false;
    }

    /**
     * On success the new rows are appended to the adapter's own list. The footer is removed in
     * every case, which lets onScrollStateChanged start the next load.
     */
    protected void handleNextResult(Boolean sucess) {
      super.onPostExecute(sucess);
      if (!sucess) {
        ToastUtil.show(errorMessage);
        hasMore = true;
      } else {
        evaluateAdapter.addEvaluates(evaluates);
        hasMore = evaluateAdapter.getCount() >= totalCount ? false : true;
        totalCountView.setText(buildCountText(totalCount));
      }
      mListView.removeFooterView(footerView);
    }
  }

  /**
   * 解析评论JSONObject
   */
  public ArrayList<Evaluate> parseEvaluates(JSONObject object) {
    ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
    if (object != null && object.has("da")) {
      try {
        JSONArray evaluateArray = object.getJSONArray("da");
        int arrayLength = evaluateArray.length();
        Evaluate evaluate;
        JSONObject item;
        for (int i = 0; i < arrayLength; i++) {
          item = evaluateArray.getJSONObject(i);
          evaluate = new Evaluate();
          evaluate.setDriverName(item.optString("dNa"));
          evaluate.setPlateNumber(item.optString("vNa"));
          evaluate.setContent(item.optString("rk"));
          evaluate.setScore(item.getDouble("sc"));
          evaluate.setTime(item.optString("tm"));
          evaluates.add(evaluate);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return evaluates;
  }

  /**
   * Keeps the list it is handed, not a copy: setEvaluates swaps the list and addEvaluates appends
   * to it in place, so addEvaluates needs a non-null list.
   */
  public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<Evaluate> evaluates;

    public EvaluateAdapter(Context context, List<Evaluate> evaluates) {
      this.context = context;
      this.evaluates = evaluates;
    }

    public void setEvaluates(List<Evaluate> evaluates) {
      this.evaluates = evaluates;
      notifyDataSetChanged();
    }

    public void addEvaluates(List<Evaluate> evaluates) {
      this.evaluates.addAll(evaluates);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      // A null list counts as zero rows, which lets the adapter exist before any data arrives.
      return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public Object getItem(int arg0) {
      return evaluates.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
      // The row position doubles as its id.
      return arg0;
    }

    @Override
    public View getView(int arg0, View view, ViewGroup arg2) {
      // A recycled row view is reused; a new one is inflated only when none is passed in.
      if (view == null) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.evaluate_item, null);
      }
      Evaluate evaluate = evaluates.get(arg0);

      TextView tvDriverName = ViewFinder.get(view, R.id.tv_evaluate_item_driverName);
      TextView tvPlateNumber = ViewFinder.get(view, R.id.tv_evaluate_item_plateNumber);
      TextView tvContent = ViewFinder.get(view, R.id.tv_evaluate_item_content);
      TextView tvScore = ViewFinder.get(view, R.id.tv_evaluate_item_score);
      TextView tvTime = ViewFinder.get(view, R.id.tv_evaluate_item_time);
      RatingBar RatingBar = ViewFinder.get(view, R.id.RatingBar_evaluate_item);

      tvDriverName.setText(evaluate.getDriverName());
      tvPlateNumber.setText(evaluate.getPlateNumber());
      tvContent.setText(evaluate.getContent());
      RatingBar.setRating((float) evaluate.getScore());
      // The score is a double, so 4.5 shows as "4.5分" and 5 as "5.0分".
      tvScore.setText(evaluate.getScore() + "分");
      tvTime.setText(evaluate.getTime());
      return view;
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    // Ends the page record begun in onResume under the same name.
    AnalyticsAgent.onPageEnd("TeamEvaluateActivity");
    AnalyticsAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Starts the page record that onPause ends.
    AnalyticsAgent.onPageStart("TeamEvaluateActivity");
    AnalyticsAgent.onResume(this);
  }

  //返回按钮
  @OnClick(R.id.linear_back)
  public void onClick() {
    // Closing the screen leads to onDestroy, which cancels any running load.
    finish();
  }
}
