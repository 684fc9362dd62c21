/*
 * Lists the guide items held in UserSharedPreferences and opens LookGuideActivity for the tapped
 * item. When that screen reports the item as read, the list, the read counter and the stored state
 * are updated. isYinDao loads the stored list and flags at start-up. onActivityResult marks an
 * item and re-checks whether every item is read, and onResume recounts the read items for display.
 * The list position also serves as the guide set index that LookGuideActivity uses to pick its
 * images and sends back.
 */
package com.calvomex.gps.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;

public class NoviceGuideActivity extends AppCompatActivity {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_finishNUm)
    TextView tv_finishNUm;
    @BindView(R.id.tv_totalNum)
    TextView tv_totalNum;
    private NoviceGuideAdapter mAdapter;
    private ArrayList<NoviceGuideModel> mList;
    /**
     * Becomes true only when every item in mList is read, and is recomputed after each returned
     * result.
     */
    private boolean isFinishYinDao = false;
    private Unbinder unbinder;
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;
    private UserSharedPreferences uspf;
    /**
     * Holds the stored flag as read at start-up; the popup is offered only when this flag was
     * false.
     */
    private boolean showDialog = false;
    private MyPopupWindow mPopupWindow;
    private int finishNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_noviceguide, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mList != null) {
            mList.clear();
            mList = null;
        }

        if (mPopupWindow != null) {
            mPopupWindow = null;
        }

        System.gc();
    }

    private void init() {
        findViewById(R.id.lay_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_tag)).setText(getResources().getString(R.string.novice_guide));

        mList = new ArrayList<>();
        mAdapter = new NoviceGuideAdapter(this, mList);
        listview.setAdapter(mAdapter);

        // Position i is passed as the guide index, so the list order must line up with picture
        // sets 0, 1 and 2 in LookGuideActivity.
        listview.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(this, LookGuideActivity.class);
            intent.putExtra("index", i);
            startActivityForResult(intent, REQUEST_CODE);
        });

        isYinDao();
    }

    private void isYinDao() {
        uspf = new UserSharedPreferences(this);
        isFinishYinDao = uspf.getIsYindao();
        showDialog = uspf.getIsYindao();
        ArrayList<NoviceGuideModel> list = (ArrayList<NoviceGuideModel>) uspf.getYindao();
        // With nothing stored, the list stays empty and tv_totalNum keeps its layout text.
        if (list == null || list.size() == 0) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        tv_totalNum.setText(mList.size() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // The echoed index is used directly as a position in mList, so it must be within the
            // list's size.
            int index = data.getIntExtra("index", 0);
            boolean isread = data.getBooleanExtra("isread", false);
            mList.get(index).setIsread(isread);
            mAdapter.notifyDataSetChanged();

            // Ends true only if no item is unread. With three items where the second is unread,
            // the loop sets true, then false, and stops.
            for (NoviceGuideModel mModel : mList) {
                if (!mModel.isIsread()) {
                    isFinishYinDao = false;
                    break;
                }
                isFinishYinDao = true;
            }
            // The popup appears when every item has just become read and the stored flag had not
            // yet been set.
            if (!showDialog && isFinishYinDao) {
                showDialog();
            }

            // The completion flag and the updated list are both written back after every accepted
            // result, not only on completion.
            uspf.setIsYindao(isFinishYinDao);
            uspf.setYindao(mList);
        }
    }

    private void showDialog() {
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(this, getResources().getString(R.string.prompt_guide_msg),
                    "", getString(R.string.got_it), null);
        }
        mPopupWindow.showAtLocation(listview, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so this count already includes an
        // item that was just marked read. For example, two read items out of three shows "2".
        finishNum = 0;
        for (NoviceGuideModel mModel : mList) {
            if (mModel.isIsread()) {
                finishNum++;
            }
        }
        tv_finishNUm.setText(finishNum + "");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
