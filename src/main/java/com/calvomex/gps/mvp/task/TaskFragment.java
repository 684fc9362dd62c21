/*
 * Task and reward screen: initAllViews looks up the views, setListeners sends every click to
 * onClick, and initData fills the title, two task lists and the marked calendar days. onClick
 * switches on the view id to open the reward history, show the sign-in result popup, show the
 * rules popup, expand or collapse the calendar, switch between the three task tabs in showCard, or
 * call the host activity. The sign-in popup and the rules popup are created on first use and kept
 * in fields for later calls. showCard(1) reads uspf_telphone and taskRvAdapter, which only
 * initData assigns, so tab clicks must come after initData.
 */
package com.calvomex.gps.mvp.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.TaskRVAdapter;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.etms.dialog.OperationResultPopupWindow;
import com.calvomex.gps.etms.dialog.SignSucPopupWindow;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务
 */
public class TaskFragment extends BaseFragment {

    /**
     * initAllViews assigns this and most of the bound views below again with findViewById on
     * mRootView.
     */
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.ly_tittle)
    RelativeLayout the_main_lay;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_right_title)
    TextView tv_right_title;
    @BindView(R.id.tv_operate)
    TextView tv_operate;
    @BindView(R.id.tv_given_days)
    TextView tv_given_days;
    @BindView(R.id.tv_given_numbers)
    TextView tv_given_numbers;
    @BindView(R.id.tv_given_money)
    TextView tv_given_money;
    @BindView(R.id.tv_sign_days)
    TextView tv_sign_days;//签到天数
    @BindView(R.id.tv_to_sign)
    TextView tv_to_sign;//签到按钮
    @BindView(R.id.tv_sign_days_lx)
    TextView tv_sign_days_lx;//连续签到
    @BindView(R.id.iv_control_calendar)
    ImageView iv_control_calendar;//箭头按钮，控制日历展开和收缩

    @BindView(R.id.tv_task_rc)
    TextView tv_task_rc;
    @BindView(R.id.tv_task_vip)
    TextView tv_task_vip;
    @BindView(R.id.tv_task_xs)
    TextView tv_task_xs;
    @BindView(R.id.view_task_rc)
    View view_task_rc;
    @BindView(R.id.view_task_vip)
    View view_task_vip;
    @BindView(R.id.view_task_xs)
    View view_task_xs;

    @BindView(R.id.rv_task_cg)
    RecyclerView rv_task_cg;
    @BindView(R.id.rv_task_xs)
    RecyclerView rv_task_xs;
    @BindView(R.id.ll_task_rc)
    LinearLayout ll_task_rc;
    @BindView(R.id.ll_task_vip)
    LinearLayout ll_task_vip;
    @BindView(R.id.ll_task_xs)
    LinearLayout ll_task_xs;

    /**
     * showCard hides the badge of the selected tab and shows the badges of the other two.
     */
    private ImageView iv_rc_new;//NEW
    private ImageView iv_hy_new;//NEW
    private ImageView iv_xs_new;//NEW
    /**
     * tv_tip and btn belong to task_rv_no_data_layout, not to mRootView; btn clicks reach onClick
     * under R.id.btn.
     */
    private TextView tv_tip;
    private Button btn;

    /**
     * Created in initData from the stored phone number; showCard(1) reads the login bean's isvip
     * value from it.
     */
    private UserSharedPreferences uspf_telphone;



    /**
     * calendarView sits inside calendarLayout; the arrow button toggles calendarLayout between
     * expanded and shrunk.
     */
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;

    private ImageView iv_question;

    /**
     * Built on the first tap on iv_question and reused afterwards.
     */
    private MyPopupWindow mPopupWindow;
    /**
     * Built on the first sign-in result; later calls refresh it with updateData instead of
     * building a new one.
     */
    private SignSucPopupWindow mPopupWindow2;
    private OperationResultPopupWindow mPopupWindow1;

    /**
     * ll_1; its top margin is rewritten whenever the calendar is expanded or collapsed.
     */
    private LinearLayout ll;

    /**
     * Backs rv_task_cg; taskRvAdapter1 backs rv_task_xs.
     */
    private TaskRVAdapter taskRvAdapter;
    private TaskRVAdapter taskRvAdapter1;
    /**
     * Inflated once in initAllViews; showCard(1) sets it as the empty view of taskRvAdapter.
     */
    private View task_rv_no_data_layout;

    /**
     * getData, initPresenter, onSuccess and onOutTime have empty bodies, so no request results
     * reach this screen.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onSuccess(Object data, int cmd) {

    }

    @Override
    public void onOutTime(int cmd, String result) {

    }

    /**
     * Each time the fragment is shown again, it reapplies the same status bar text setting that
     * initAllViews applies.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), false);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), false);
        // Title bar and tv_operate (set below) get the same background colour.
        mRootView.findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.color_ef8300));

        lay_back = mRootView.findViewById(R.id.lay_back);
        tv_tag = mRootView.findViewById(R.id.tv_tag);
        tv_operate = mRootView.findViewById(R.id.tv_operate);
        tv_given_days = mRootView.findViewById(R.id.tv_given_days);
        tv_given_numbers = mRootView.findViewById(R.id.tv_given_numbers);
        tv_given_money = mRootView.findViewById(R.id.tv_given_money);
        tv_sign_days = mRootView.findViewById(R.id.tv_sign_days);
        tv_to_sign = mRootView.findViewById(R.id.tv_to_sign);
        tv_sign_days_lx = mRootView.findViewById(R.id.tv_sign_days_lx);
        iv_control_calendar = mRootView.findViewById(R.id.iv_control_calendar);
        tv_task_rc = mRootView.findViewById(R.id.tv_task_rc);
        tv_task_vip = mRootView.findViewById(R.id.tv_task_vip);
        tv_task_xs = mRootView.findViewById(R.id.tv_task_xs);
        view_task_rc = mRootView.findViewById(R.id.view_task_rc);
        view_task_vip = mRootView.findViewById(R.id.view_task_vip);
        view_task_xs = mRootView.findViewById(R.id.view_task_xs);
        rv_task_cg = mRootView.findViewById(R.id.rv_task_cg);
        rv_task_xs = mRootView.findViewById(R.id.rv_task_xs);
        ll_task_rc = mRootView.findViewById(R.id.ll_task_rc);
        ll_task_vip = mRootView.findViewById(R.id.ll_task_vip);
        ll_task_xs = mRootView.findViewById(R.id.ll_task_xs);


        iv_question = mRootView.findViewById(R.id.iv_question);

        calendarLayout = mRootView.findViewById(R.id.calendarLayout);
        calendarView = mRootView.findViewById(R.id.calendarView);

        iv_rc_new = mRootView.findViewById(R.id.iv_rc_new);
        iv_hy_new = mRootView.findViewById(R.id.iv_hy_new);
        iv_xs_new = mRootView.findViewById(R.id.iv_xs_new);

        ll = mRootView.findViewById(R.id.ll_1);


        // No back button here; the right-hand action is shown as plain text with all its compound
        // drawables cleared.
        lay_back.setVisibility(View.GONE);
        tv_operate.setVisibility(View.VISIBLE);
        tv_operate.setCompoundDrawables(null, null, null, null);

        tv_operate.setBackgroundColor(getResources().getColor(R.color.color_ef8300));

        // Inflated with a null parent, so the root's XML layout params are not applied until an
        // adapter attaches it.
        task_rv_no_data_layout =  LayoutInflater.from(getContext()).inflate(R.layout.task_rv_no_data_layout, null);
        tv_tip = task_rv_no_data_layout.findViewById(R.id.tv_tip);
        btn = task_rv_no_data_layout.findViewById(R.id.btn);

    }

    @Override
    public void setListeners() {

        // Each listener calls onClick, which decides the action by view id.
        tv_operate.setOnClickListener(view -> onClick(view));
        tv_to_sign.setOnClickListener(view -> onClick(view));
        iv_question.setOnClickListener(view -> onClick(view));
        iv_control_calendar.setOnClickListener(view -> onClick(view));
        ll_task_rc.setOnClickListener(view -> onClick(view));
        ll_task_vip.setOnClickListener(view -> onClick(view));
        ll_task_xs.setOnClickListener(view -> onClick(view));

        // Selecting a date shows a toast with its scheme text. A date whose scheme color is 1 also
        // opens the sign-in popup with flag 1. In initData only day 7 of the current month is
        // given color 1; days 3 and 15 get 0.
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                showToast("click   " + calendar.getScheme());
                if (calendar.getSchemeColor() == 1) {
                    showClickSignResult(1);
                }

            }
        });

        // btn exists from initAllViews even though its layout is only shown as an empty view in
        // showCard(1).
        btn.setOnClickListener(view -> onClick(view));
    }



    /**
     * Shared click handler for every listener in setListeners; an id with no case does nothing.
     */
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.tv_operate:
                //操作，查看跳转到奖励纪录界面
                Intent intent = new Intent(getActivity(), TaskHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_to_sign:
                //点击“签到”，弹出操作成功提示
                showSignResult();

                break;
            case R.id.iv_question:
                showPopupWindow();
                break;
            case R.id.iv_control_calendar:
                Log.d("yln---", calendarLayout.getHeight() + "---" + calendarView.getHeight());
                // The cast works only while ll's parent is a LinearLayout; the same params object
                // is changed and then set back.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
                //控制当前日历展开和收缩的逻辑
                if (calendarLayout.isExpand()) {
                    //控制日历收缩
                    calendarLayout.shrink(0);
                    // Arrow shows up while collapsed and down while expanded.
                    iv_control_calendar.setImageResource(R.mipmap.icon_up_task);
                    if (calendarLayout.getHeight() > 1300) {
                        params.topMargin = -1000;
                    } else {
                        params.topMargin = -850;
                    }
                } else {
                    //展开日历
                    calendarLayout.expand(0);
                    iv_control_calendar.setImageResource(R.mipmap.icon_down_task);
                    if (calendarLayout.getHeight() - calendarView.getHeight() > 150) {
                        params.topMargin = -80;
                    } else {
                        params.topMargin = 0;
                    }

                }

                // Setting the params back makes the new topMargin trigger a relayout.
                ll.setLayoutParams(params);
                break;
            // The three tab containers map to showCard indices 0, 1 and 2.
            case R.id.ll_task_rc:
                showCard(0);
                break;
            case R.id.ll_task_vip:
                showCard(1);
                break;
            case R.id.ll_task_xs:
                showCard(2);
                break;
            case R.id.btn:
                // Skips the call when the fragment has no activity; the cast expects the host to
                // be MainActivity.
                if((MainActivity) getActivity() != null){
                    ((MainActivity) getActivity()).performClickVip();
                }
                break;
        }
    }

    /**
     * The sign button always uses flag 0; the calendar path passes 1.
     */
    private void showSignResult() {

        showClickSignResult(0);


    }


    /**
     * Both callers reach this method, so dismissing the popup for either flag turns tv_to_sign
     * into the signed-in state: text "已签到", grey text and the sign_bg background. The dismiss
     * listener is set again on every call and replaces the previous one. The popup is centred on
     * the root view.
     */
    public void showClickSignResult(int flag) {
        if (mPopupWindow2 == null) {
            mPopupWindow2 = new SignSucPopupWindow(getActivity(), flag, "-",
                    "------------------", "-", "------------------");
        } else {
            mPopupWindow2.updateData(flag, "-",
                    "--------", "-", "-------------");
        }
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_to_sign.setText("已签到");
                tv_to_sign.setTextColor(getResources().getColor(R.color.color_999999));
                tv_to_sign.setBackgroundResource(R.drawable.sign_bg);
            }
        });
        mPopupWindow2.showAtLocation(mRootView.getRootView(), Gravity.CENTER,
                0, 0);
    }


    /**
     * The rules text, including the hotline string from resources, is built only when the popup is
     * first created. Later taps show the same instance. Both callbacks are empty, so closing it
     * has no other effect.
     */
    private void showPopupWindow() {
        //问号按钮 弹出
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(getActivity(),
                    "福利任务须知" +
                            "\n" +
                            "\n" +
                            "1、我们会不定期更新任务列表，您可留意福利中心或消息中心，查看并领取最新任务；" +
                            "    \n" +
                            "\n" +
                            "2、您领取任务后，需按照要求在规定时间内完成指定行动，且所有运单任务必须为线上完成（平台直接派车的不算）才能计入任务完成条件；" +
                            "    \n" +
                            "\n" +
                            "3、完成任务后，奖励需手动领取。若要求时间内未领取，奖励将失效无法领取。套餐优惠券与接单套餐奖励将于领取后24小时内发放，现金奖励则在3个工作日内发放至您的“红包”中；" +
                            "    \n" +
                            "\n" +

                            "4、活动期间出现恶意刷单或其他违规行为的用户，将取消其奖励发放，请规范您的接单行为；" +
                            "    \n" +
                            "\n" +

                            "5、所有活动最终解释权归快运通司机版所有，如有疑问可联系客服热线；" +
                            getResources().getString(R.string.str_hotline), "", "我知道了", new MyPopupWindow.CallBack() {

                        @Override
                        public void callBack(String... args) {

                        }

                        @Override
                        public void failCallBack(String... args) {

                        }
                    });
        }
        mPopupWindow.showAtLocation(mRootView.getRootView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Marks one of the three tabs as selected. That tab gets colour 36a1df, its underline and no
     * badge; the other two get colour 666666, hidden underlines and visible badges. Any value
     * other than 0, 1 or 2 changes nothing.
     */
    private void showCard(int type) {

        switch (type) {
            case 0:
                tv_task_rc.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_task_vip.setTextColor(getResources().getColor(R.color.color_666666));
                tv_task_xs.setTextColor(getResources().getColor(R.color.color_666666));

                view_task_rc.setVisibility(View.VISIBLE);
                view_task_vip.setVisibility(View.INVISIBLE);
                view_task_xs.setVisibility(View.INVISIBLE);

                iv_rc_new.setVisibility(View.GONE);
                iv_hy_new.setVisibility(View.VISIBLE);
                iv_xs_new.setVisibility(View.VISIBLE);

                // Cases 0 and 2 only change the tip text and hide btn; they leave both adapters as
                // they are.
                tv_tip.setText(getResources().getString(R.string.rc_task_no_data));
                btn.setVisibility(View.GONE);
                break;
            case 1:
                tv_task_rc.setTextColor(getResources().getColor(R.color.color_666666));
                tv_task_vip.setTextColor(getResources().getColor(R.color.color_36a1df));
                tv_task_xs.setTextColor(getResources().getColor(R.color.color_666666));

                view_task_rc.setVisibility(View.INVISIBLE);
                view_task_vip.setVisibility(View.VISIBLE);
                view_task_xs.setVisibility(View.INVISIBLE);

                iv_rc_new.setVisibility(View.VISIBLE);
                iv_hy_new.setVisibility(View.GONE);
                iv_xs_new.setVisibility(View.VISIBLE);

                //无数据布局
                if (uspf_telphone.getLogonBean().getIsvip().equals("1")) {
                    //会员
                    tv_tip.setText(getResources().getString(R.string.vip_vip_task_no_data));
                    btn.setVisibility(View.GONE);
                } else {
                    //非会员
                    tv_tip.setText(getResources().getString(R.string.vip_no_vip_task_no_data));
                    btn.setVisibility(View.VISIBLE);

                }
                // Clears the list shown in rv_task_cg and attaches the no-data layout as its empty
                // view.
                taskRvAdapter.setNewData(null);
                taskRvAdapter.setEmptyView(task_rv_no_data_layout);



                break;
            case 2:
                tv_task_rc.setTextColor(getResources().getColor(R.color.color_666666));
                tv_task_vip.setTextColor(getResources().getColor(R.color.color_666666));
                tv_task_xs.setTextColor(getResources().getColor(R.color.color_36a1df));

                view_task_rc.setVisibility(View.INVISIBLE);
                view_task_vip.setVisibility(View.INVISIBLE);
                view_task_xs.setVisibility(View.VISIBLE);

                iv_rc_new.setVisibility(View.VISIBLE);
                iv_hy_new.setVisibility(View.VISIBLE);
                iv_xs_new.setVisibility(View.GONE);


                tv_tip.setText(getResources().getString(R.string.xs_task_no_data));
                btn.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void initData() {


        tv_tag.setText("任务");
        tv_tag.setTextColor(getResources().getColor(R.color.white));

        tv_operate.setText("奖励记录");
        tv_operate.setTextColor(getResources().getColor(R.color.white));

        // The phone number is read from a UserSharedPreferences made with no arguments and is then
        // used to open the per-user preferences.
        uspf_telphone = new UserSharedPreferences(new UserSharedPreferences().getPhoneNum());


        //cg任务

        List<SourceBean> taskList = new ArrayList<>();

        // Three default SourceBean rows; the same list is passed to both adapters.
        taskList.add(new SourceBean());
        taskList.add(new SourceBean());
        taskList.add(new SourceBean());

        taskRvAdapter = new TaskRVAdapter(R.layout.task_rv_item, taskList);
        taskRvAdapter1 = new TaskRVAdapter(R.layout.task_rv_item, taskList);




        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task_cg.setLayoutManager(linearLayoutManager);
        rv_task_cg.setAdapter(taskRvAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task_xs.setLayoutManager(linearLayoutManager1);
        rv_task_xs.setAdapter(taskRvAdapter1);



        // The marked days are placed in the month the calendar shows as current.
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();


        // Each key is the toString of a Calendar built with the same arguments as its value. Days
        // 3 and 15 get color 0, and day 7 gets color 1, which onCalendarSelect checks for.
        Map<String, Calendar> map = new HashMap<>();
        map.put(getSchemeCalendar(year, month, 3, 0, "0").toString(), getSchemeCalendar(year, month, 3, 0, "0"));
        map.put(getSchemeCalendar(year, month, 7, 1, "假").toString(), getSchemeCalendar(year, month, 7, 1, "假"));
        map.put(getSchemeCalendar(year, month, 15, 0, "事").toString(), getSchemeCalendar(year, month, 15, 0, "事"));
        calendarView.setSchemeDate(map);

    }

    /**
     * Builds a calendar entry for one day. Its scheme color is used as an int flag and its scheme
     * text is what the selection toast shows.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }



}
