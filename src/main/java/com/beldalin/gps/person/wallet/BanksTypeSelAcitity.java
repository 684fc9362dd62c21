/*
 * Lets the user pick a bank type from a list handed in by the caller and returns the choice as the
 * activity result. onCreate reads the list from the "bkTpDataLst" extra, initViews attaches a
 * search watcher, and initData builds the adapter and row-click handler. The watcher uses
 * bkTpAdapter, which initData assigns later in the same onCreate pass. Typing filters the rows.
 * Tapping a row puts its id and name into the result intent and finishes. While the search box is
 * empty, the adapter and the activity share the unfiltered list by reference.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.bean.BankTypeBean;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:选择所在银行的开户行类型
 */
public class BanksTypeSelAcitity extends AppCompatActivity {

    @BindView(R.id.et_bksName)
    EditText bkTypeNmEt;
    @BindView(R.id.lst_bank_type)
    ListView bkTypeLst;
    // 银行开户行名称列表
    private List<BankTypeBean> bkTpDataLst = null;
    /**
     * Owns the list currently shown, which is either bkTpDataLst itself or a filtered copy.
     */
    private BankTypeAdapter bkTpAdapter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_type_lst);
        StatusBarUtil.StatusBarHelper.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initViews and initData, which use the bound fields.
        unbinder = ButterKnife.bind(this);
        // Added here and removed in onDestroy, so the shared stack holds this activity only while
        // it lives.
        ActivityStack.getInstance().add(this);
        AnalyticsAgent.register(this);

        // Leaving through the back control finishes without setting a result, so the caller gets a
        // cancelled result with no extras.
        findViewById(R.id.linear_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_center)).setText("选择银行");

        if (getIntent() != null) {
            // Unchecked cast: the caller must store a serializable List of BankTypeBean under this
            // key.
            bkTpDataLst = (List<BankTypeBean>) getIntent().getSerializableExtra("bkTpDataLst");
        }

        initViews();
        initData();
    }

    public void initViews() {
        bkTypeNmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bkTpDataLst != null) {
                    // Reads the whole field rather than the changed span, so each keystroke
                    // filters the complete list again.
                    String keyword = bkTypeNmEt.getText().toString();
                    // An empty keyword restores the full list instead of running the match.
                    if (!"".equals(keyword)) {
                        int count_all = bkTpDataLst.size();
                        List<BankTypeBean> tmpLst = new ArrayList<>();
                        for (int i = 0; i < count_all; i++) {
                            // Case-sensitive substring match; for keyword "工" the name "中国工商银行"
                            // matches, and matches keep their original order.
                            if (bkTpDataLst.get(i).getBkTpName().contains(keyword)) {
                                tmpLst.add(bkTpDataLst.get(i));
                            }
                        }
                        // Swapping the list alone does not redraw; notifyDataSetChanged makes the
                        // ListView query the adapter again.
                        bkTpAdapter.setBkTpLst(tmpLst);
                        bkTpAdapter.notifyDataSetChanged();
                    } else {
                        bkTpAdapter.setBkTpLst(bkTpDataLst);
                        bkTpAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void initData() {
        bkTpAdapter = new BankTypeAdapter(this, bkTpDataLst);
        bkTypeLst.setAdapter(bkTpAdapter);
        bkTypeLst.setOnItemClickListener((parent, view, position, id) -> {
            // Reads from the adapter's current list, not bkTpDataLst, so in a filtered view the
            // position maps to the row that was tapped.
            BankTypeBean checkedBk = bkTpAdapter.getBkTpLst().get(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bankTypeId", checkedBk.getBkTpId());
            returnIntent.putExtra("bankTypeName", checkedBk.getBkTpName());
            setResult(RESULT_OK, returnIntent);
            finish();
        });
    }

    /**
     * Adapter showing one bank-type name per row from a list that can be swapped.
     */
    class BankTypeAdapter extends BaseAdapter {

        private List<BankTypeBean> bkTpLst;
        private Activity activity;

        public BankTypeAdapter(Activity activity, List<BankTypeBean> bkTpLst) {
            this.activity = activity;
            this.bkTpLst = bkTpLst;
        }

        @Override
        public int getCount() {
            // The list must be non-null once the ListView queries the adapter.
            return bkTpLst.size();
        }

        @Override
        public Object getItem(int position) {
            return bkTpLst.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates only otherwise.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.bank_type_item, null);
            }
            TextView bkTpNameTv = (TextView) convertView.findViewById(R.id.tv_bank_type_name);
            bkTpNameTv.setText(bkTpLst.get(position).getBkTpName());
            return convertView;
        }

        public void addBkTpItem(BankTypeBean bkTp) {
            // Appends to whatever list is current; while unfiltered that is the activity's
            // bkTpDataLst. No redraw is triggered.
            this.bkTpLst.add(bkTp);
        }

        public List<BankTypeBean> getBkTpLst() {
            return bkTpLst;
        }

        public void setBkTpLst(List<BankTypeBean> bkTpLst) {
            // Replaces the reference only; callers follow it with notifyDataSetChanged, as the
            // search watcher does.
            this.bkTpLst = bkTpLst;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics end on pause and start on resume under the same page name, so each visible
        // stretch counts once.
        AnalyticsAgent.pageEnd("BanksTypeSelAcitity");//页面统计结束
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.pageStart("BanksTypeSelAcitity");//页面统计开始
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before bind ran.
        if (unbinder != null)
            unbinder.unbind();
        ActivityStack.getInstance().remove(this);
    }


}
