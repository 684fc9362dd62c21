/*
 * Shows one team's ratings as a list that loads 20 entries per request from the server, with a
 * header giving the average score and the total count. onCreate reads the team id and average
 * score from the intent, builds the header and starts a refresh. onRefresh runs GetDataTask for
 * the first page, which creates the adapter or replaces its rows. Scrolling to the end while idle
 * runs LoadMoreTask, which derives the next page from the adapter's row count and appends to it.
 * Both tasks share mTask, hasMore and the header count text, and both parse replies with
 * parseEvaluate.
 */
package com.calvomex.gps.motocade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.Evaluate;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.ViewHolder;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives refresh and scroll callbacks from XListView, which drive the two loading tasks below.
 */
public class TeamEvaluateActivity extends AppCompatActivity implements XListView.XListViewListener {
    public static final String EXTRA_KEY_TEAMID = "teamId";
    public static final String EXTRA_KEY_AVGSCORE = "avgScore";

    @BindView(R.id.lay_back) LinearLayout linear_back;
    @BindView(R.id.tv_tag) TextView tv_center;
    @BindView(android.R.id.list) XListView mListView;

    @BindView(android.R.id.empty) TextView mEmptyView;

    private View mLoadingView;
    private Unbinder unbinder;

    private String teamId;
    /**
     * Stays 0 when the average-score extra is missing or not a number, so the rating bar and score
     * text then show zero.
     */
    private float avgScore = 0;
    private View mHeaderView, mFooterView;
    private TextView tvTotalCount;
    private EvaluteAdapter mAdapter;
    /**
     * Written by each task's onPostExecute and read by onScrollStateChanged. It is true after a
     * failure, so the next scroll to the end tries again.
     */
    private boolean hasMore;
    /**
     * Holds the last started task. Callbacks check its status so that a new load does not start
     * while one is pending, and onDestroy cancels it.
     */
    private AsyncTask<Void, Void, Boolean> mTask;
    private int listHeaderTextColor;

    @OnClick(R.id.lay_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.activity_teamevaluate, null);
        this.setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        tv_center.setText(R.string.title_team_evaluate);
        mLoadingView = findViewById(R.id.lay_refresh);
        Intent intent = getIntent();
        teamId = intent.getStringExtra(EXTRA_KEY_TEAMID);
        String companyAvgScore = intent.getStringExtra(EXTRA_KEY_AVGSCORE);
        // parseFloat throws NullPointerException for a missing extra and NumberFormatException for
        // bad text. Both are swallowed, and avgScore keeps its default.
        try {
            avgScore = Float.parseFloat(companyAvgScore);
        } catch (Exception ignored) {
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mEmptyView = findViewById(android.R.id.empty);
        mHeaderView = inflater.inflate(R.layout.evaluate_list_header, null);
        tvTotalCount = mHeaderView.findViewById(R.id.tv_evaluate_list_totalcount);
        RatingBar ratingBar = mHeaderView.findViewById(R.id.RatingBar_evaluate_list_avgScore);
        TextView tvAvgScore = mHeaderView.findViewById(R.id.tv_evaluate_list_avgScore);
        tvTotalCount.setText(buildListHeaderCountString(0));
        ratingBar.setRating(avgScore);

        // One decimal place is shown, so an average of 4.56 appears as 4.6 followed by the score
        // unit.
        tvAvgScore.setText(String.format("%.1f分", avgScore));
        listHeaderTextColor = getResources().getColor(R.color.infobar_text_color);
        // Passing false makes the header unselectable. It still counts as a list position, which
        // onScrollStateChanged's position checks include.
        mListView.addHeaderView(mHeaderView, null, false);
        mListView.register("TeamEvaluateActivity");
        mListView.setXListViewListener(this);
        // The loading view stays visible until GetDataTask's onPostExecute hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
        if(mTask!=null){
            mTask.cancel(true);
            mTask=null;
        }
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public void onRefresh() {
        // Cancelling with AsyncTask means the old task's onPostExecute will not run. Any footer a
        // cancelled LoadMoreTask would have removed is therefore removed here.
        if (mTask != null
                && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            mTask = null;
            mListView.removeFooterView(mFooterView);
        }
        mTask = new GetDataTask().execute();
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount,
                              int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // The end is reached only when scrolling has stopped and the last visible position is the
        // last one in the list, counting header and footer.
        boolean eof = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (mListView.getLastVisiblePosition() == mListView.getCount() - 1);
        if (eof) {
            // Nothing happens while any task, refresh or load-more, is still unfinished.
            if (mTask != null
                    && mTask.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            if (!hasMore) {
                mListView.removeFooterView(mFooterView);
            } else {
                // Requiring a first visible position above 0 keeps a list that fits on one screen
                // from loading more. The footer-count check stops a second footer and task from
                // being added.
                if (mListView.getFirstVisiblePosition() > 0
                        && mListView.getFooterViewsCount() <= 0) {
                    mListView.addFooterView(mFooterView, null, false);
                    // The footer shown here is removed in LoadMoreTask's onPostExecute on both
                    // success and failure.
                    mTask = new LoadMoreTask().execute();
                }
            }
        }
    }

    /**
     * Keeps a reference to the list it is given rather than a copy. setData swaps that list, and
     * addData appends to whatever list is currently held.
     */
    public class EvaluteAdapter extends BaseAdapter {
        private Context mContext;
        private List<Evaluate> mDataList;

        public EvaluteAdapter(Context context, List<Evaluate> data) {
            mContext = context;
            mDataList = data;
        }

        public void setData(List<Evaluate> data) {
            mDataList = data;
            notifyDataSetChanged();
        }

        public void addData(List<Evaluate> data) {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list, which GetDataTask passes when the server reports no entries, counts as
            // zero rows, so the empty view shows.
            return mDataList == null ? 0 : mDataList.size();
        }

        public Object getItem(int position) {
            return mDataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list recycles one and inflates a new row otherwise. The
         * score fills both the rating bar and the text, so 4.5 shows as four and a half stars and
         * as 4.5 with the score unit.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.evaluate_item, null);
            }
            Evaluate item = mDataList.get(position);
            TextView tvName = ViewHolder.getView(convertView, R.id.tv_evaluate_item_driverName);
            TextView tvPlateNumber = ViewHolder.getView(convertView, R.id.tv_evaluate_item_plateNumber);
            TextView tvContent = ViewHolder.getView(convertView, R.id.tv_evaluate_item_content);
            TextView tvScore = ViewHolder.getView(convertView, R.id.tv_evaluate_item_score);
            TextView tvTime = ViewHolder.getView(convertView, R.id.tv_evaluate_item_time);
            RatingBar rb = ViewHolder.getView(convertView, R.id.RatingBar_evaluate_item);
            tvName.setText(item.getDriverName());
            tvPlateNumber.setText(item.getPlateNumber());
            tvContent.setText(item.getContent());
            rb.setRating((float) item.getScore());
            tvScore.setText(item.getScore() + "分");
            tvTime.setText(item.getTime());

            return convertView;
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

    public class LoadMoreTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<Evaluate> data;
        private int totalSize;
        private String errorMsg;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The page value sent as pg is the row count divided by 20 with integer division, plus
            // 1. For example, 40 rows gives 40/20+1 = 3.
            AjaxParams params1 = ReqParams.getParams();
            params1.put("vtId", teamId);
            params1.put("pg", (mAdapter.getCount() / 20 + 1) + "");
            params1.put("sz", String.valueOf(20));
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // postSync blocks, which is only acceptable because this runs on the task's background
            // thread. A null reply is reported as a server error.
            String respone = (String) fh.postSync(
                    FinalHttpUtil.getTeamEvaluateList, params1);
            if (respone == null) {
                errorMsg = getResources().getString(R.string.server_error);
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(respone);
                // optInt returns 0 when the key is absent, so any value other than 1 is treated as
                // failure. There, getString throws if "m" is missing, which leaves errorMsg null
                // for the fallback message below.
                int s = jsonObj.optInt("s");
                if (s == 1) {
                    totalSize = jsonObj.getInt("tCt");
                    // Rows are parsed only when the total is positive, so data stays null for an
                    // empty result.
                    if (totalSize > 0) {
                        data = parseEvaluate(jsonObj);
                    }
                    return true;
                }
                errorMsg = jsonObj.getString("m");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errorMsg == null) {
                errorMsg = getString(R.string.opt_failed);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A failure keeps the rows already shown and only toasts the message.
            if (!result) {
                ToastUtils.show(errorMsg);
                hasMore = true;
            } else {
                if (data != null) {
                    mAdapter.addData(data);
                }
                // For example, 40 rows held against a total of 45 leaves hasMore true, while 45 of
                // 45 makes it false.
                hasMore = mAdapter.getCount() < totalSize;
                tvTotalCount.setText(buildListHeaderCountString(totalSize));
            }
            mListView.removeFooterView(mFooterView);
        }
    }

    public class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        private ArrayList<Evaluate> data;
        private int totalSize;
        private String errorMsg;

        @Override
        protected Boolean doInBackground(Void... params) {
            AjaxParams params1 = ReqParams.getParams();
            params1.put("vtId", teamId);
            // A refresh always asks for the first page, so the rows it returns replace the whole
            // list.
            params1.put("pg", "1");
            params1.put("sz", String.valueOf(20));
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            String respone = (String) fh.postSync(
                    FinalHttpUtil.getTeamEvaluateList, params1);
            if (respone == null) {
                errorMsg = getResources().getString(R.string.server_error);
                return false;
            }
            try {
                JSONObject jsonObj = new JSONObject(respone);
                int s = jsonObj.optInt("s");
                if (s == 1) {
                    totalSize = jsonObj.getInt("tCt");
                    if (totalSize > 0) {
                        data = parseEvaluate(jsonObj);
                    }

                    return true;
                }
                errorMsg = jsonObj.getString("m");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errorMsg == null) {
                errorMsg = getString(R.string.opt_failed);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The empty view is attached only once, on the first completion, so it shows whenever
            // the adapter later reports zero rows.
            mLoadingView.setVisibility(View.GONE);
            if (mListView.getEmptyView() == null) {
                mListView.setEmptyView(mEmptyView);
            }
            // The first completion creates the adapter even after a failure. data is then null,
            // and the list starts out empty.
            if (mAdapter == null) {
                mAdapter = new EvaluteAdapter(TeamEvaluateActivity.this, data);
                mListView.setAdapter(mAdapter);
            } else if (result) {
                // On an empty result "data" stays null and the adapter is handed null; getCount
                // reports 0 for that, so the empty view shows. A failure keeps the rows shown.
                mAdapter.setData(data);
            }
            if (!result) {
                ToastUtils.show(errorMsg);
                hasMore = true;
            } else {
                // The header count is updated only after a successful reply, so a failed refresh
                // leaves the previous total visible.
                hasMore = mAdapter.getCount() < totalSize;
                tvTotalCount.setText(buildListHeaderCountString(totalSize));
            }
            mListView.onRefreshComplete();
        }
    }

    /**
     * Builds the count text from three colored spans: the leading words in listHeaderTextColor,
     * the number in a fixed blue, and the trailing words in listHeaderTextColor again. Each span
     * covers exactly the text appended just before it.
     */
    public CharSequence buildListHeaderCountString(int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已有  ");
        ssb.setSpan(new ForegroundColorSpan(listHeaderTextColor), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = ssb.length();
        ssb.append(Integer.toString(count));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2588f3")), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = ssb.length();
        ssb.append(" 次评价");
        ssb.setSpan(new ForegroundColorSpan(listHeaderTextColor), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Returns an empty list for a null object or a missing "da" array. optString yields an empty
     * string for absent text fields, but getDouble throws when "sc" is missing or not numeric.
     * That exception ends the loop, and only the entries parsed before it are returned.
     */
    public ArrayList<Evaluate> parseEvaluate(JSONObject jsonObj) {
        ArrayList<Evaluate> result = new ArrayList<>();
        if (jsonObj == null) {
            return result;
        }

        if (!jsonObj.has("da")) {
            return result;
        }
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("da");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Evaluate evaluate = new Evaluate();
                evaluate.setDriverName(item.optString("dNa"));
                evaluate.setPlateNumber(item.optString("vNa"));
                evaluate.setContent(item.optString("rk"));
                evaluate.setScore(item.getDouble("sc"));
                evaluate.setTime(item.optString("tm"));
                result.add(evaluate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
