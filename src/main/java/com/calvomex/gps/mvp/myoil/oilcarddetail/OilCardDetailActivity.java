/*
 * Oil detail screen: it colours the title bar, requests detail data through OilCardDetailPresenter
 * as type 0, and shows a popup when the back area is tapped. It also has a repeating timer:
 * startTimer schedules a TimerTask that posts message 1 to the handler, and the handler calls
 * startTimer(0) again. Once started, the cycle repeats until onDestroy cancels the Timer.
 */
package com.calvomex.gps.mvp.myoil.oilcarddetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.R;

import java.util.Timer;
import java.util.TimerTask;

public class OilCardDetailActivity extends BaseActivity {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_price_over)
    TextView tv_price_over;
    @BindView(R.id.tv_oil_station_name)
    TextView tv_oil_station_name;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_address_1)
    TextView tv_address_1;

    private MyPopupWindow mPopupWindow;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created during activity construction, so it runs on the main thread; the timer task fires on
     * the Timer's own thread and hands off to it through a message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startTimer(0);
            }
        }
    };

    private OilCardDetailPresenter oilCardDetailPresenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_oil_card_detail;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.color_36a1df));
        findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back), null, null, null);
    }

    @Override
    public void setListeners() {

        lay_back.setOnClickListener(v -> onClick(v));
    }

    private void onClick(View v) {

        if (v.getId() == R.id.lay_back) {
            if (mPopupWindow == null) {
                // Built once with fixed arguments and reused on later taps.
                mPopupWindow = new MyPopupWindow(OilCardDetailActivity.this, "10.0", "宠物医院", true);
            }

            mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void initData() {

        tv_tag.setText(getResources().getString(R.string.oil));

    }

    @Override
    protected void getData() {

        HideUIUtil.hideUIUtil.setStatusTextColor(OilCardDetailActivity.this.getWindow(), false);
        // Resets the presenter's parameters to an empty map; getData needs this call first.
        oilCardDetailPresenter.initParams("");
        oilCardDetailPresenter.getData(0);

    }

    @Override
    protected void initPresenter() {

        oilCardDetailPresenter = new OilCardDetailPresenter();
        oilCardDetailPresenter.attachView(this);

    }

    private void startTimer(int time) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        // The argument is in minutes, e.g. 1 gives 60000 ms and 0 runs the task at once. A single
        // Timer is shared by all the tasks it schedules.
        timer.schedule(timerTask, time * 60 * 1000);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (timer != null) {
            // Cancelling discards any scheduled task; the field is nulled so the Timer is not
            // reused after cancellation.
            timer.cancel();
            timer = null;
        }

        if (mPopupWindow != null) {
            mPopupWindow = null;
        }
    }
}
