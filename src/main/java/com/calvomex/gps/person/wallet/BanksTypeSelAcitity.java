/*
 * Shows a list of bank types handed in by the caller, narrows it as the user types a name, and
 * returns the tapped entry to the caller. onCreate reads the list from the Intent, then initViews
 * attaches the filter watcher and initData builds the adapter over that same list. Filtering never
 * changes the master list. It swaps a new list into the adapter, and item clicks read the
 * adapter's list so row positions match what is shown.
 */
package com.calvomex.gps.person.wallet;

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

import com.calvomex.gps.R;
import com.calvomex.gps.bean.BankTypeBean;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;
import java.util.List;

public class BanksTypeSelAcitity extends AppCompatActivity{

	@BindView(R.id.et_bksName)
	EditText bkTypeNmEt;
	@BindView(R.id.lst_bank_type)
	ListView bkTypeLst;
	
	private BankTypeAdapter bkTpAdapter;
	/**
	 * Master list from the Intent extra "bkTpDataLst"; it stays null when the extra is absent, and
	 * then the text watcher does nothing.
	 */
	private List<BankTypeBean> bkTpDataLst=null;

	private Unbinder unbinder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_type_lst);
		//隐藏标题栏
		HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
		HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
		// Fills the two @BindView fields. It must follow setContentView so the ids resolve, and
		// precede initViews and initData, which use them.
		unbinder=ButterKnife.bind(this);
		ActivityManager.getScreenManager().pushActivity(this);

		findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_tag)).setText("选择银行");


		if (getIntent()!=null){
			bkTpDataLst = (List<BankTypeBean>) getIntent().getSerializableExtra("bkTpDataLst");
		}
		// The watcher set here reaches bkTpAdapter only when text changes, and by then initData
		// has assigned it.
		initViews();
		initData();
	}

	/**
	 * 初始化view
	 */
	public void initViews() {

		bkTypeNmEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (bkTpDataLst!=null){
					String bkTpNm = bkTypeNmEt.getText().toString();
					// Case-sensitive substring match kept in list order. With names "ABC Bank" and
					// "XYZ Bank", typing "AB" keeps only the first and typing "Bank" keeps both.
					// Clearing the text puts back the master list itself.
					if (!"".equals(bkTpNm)){
						int len = bkTpDataLst.size();
						List<BankTypeBean> btdLst = new ArrayList<BankTypeBean>();
						for(int i=0;i<len;i++){
							String nm = bkTpDataLst.get(i).getBkTpName();
							if (nm.contains(bkTpNm)){
								btdLst.add(bkTpDataLst.get(i));
							}
						}
						bkTpAdapter.setBkTpLst(btdLst);
						bkTpAdapter.notifyDataSetChanged();

					}else{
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
	/**
	 * 初始化data
	 */
	public void initData() {
		// The adapter starts out holding the master list reference, not a copy.
		bkTpAdapter = new BankTypeAdapter(this,bkTpDataLst);
		bkTypeLst.setAdapter(bkTpAdapter);
		bkTypeLst.setOnItemClickListener((parent, view, position, id) -> {
			// Indexes the adapter's current list, so a position in a filtered view maps to the
			// filtered entry and not to the master list.
			BankTypeBean selBkTp = bkTpAdapter.getBkTpLst().get(position);
			Intent intent = new Intent();
			intent.putExtra("bankTypeId",selBkTp.getBkTpId());
			intent.putExtra("bankTypeName",selBkTp.getBkTpName());
			// Hands the id and name back under "bankTypeId" and "bankTypeName" to whoever started
			// this screen for a result.
			setResult(RESULT_OK,intent);
			finish();
		});
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder!=null)
            unbinder.unbind();
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Adapter whose list reference is replaced wholesale by setBkTpLst; item ids are simply row
     * positions.
     */
    class BankTypeAdapter extends BaseAdapter {

		private Activity activity;
		private List<BankTypeBean> bkTpLst;

		public BankTypeAdapter(Activity activity, List<BankTypeBean> bkTpLst) {
			this.activity = activity;
			this.bkTpLst = bkTpLst;
		}

		@Override
		public int getCount() {
			return bkTpLst.size();
		}

		@Override
		public Object getItem(int position) {
			return bkTpLst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row when the ListView supplies one and inflates a new row only
			// otherwise.
			if (view==null){
				view = activity.getLayoutInflater().inflate(R.layout.bank_type_item, null);
			}
			TextView bkTpNmTv = (TextView) view.findViewById(R.id.tv_bank_type_name);
			bkTpNmTv.setText(bkTpLst.get(position).getBkTpName());
			return view;
		}

		/**
		 * Adds to whichever list the adapter holds now, which is the master list until a filter
		 * swaps in a copy.
		 */
		public void addBkTpItem(BankTypeBean bkTp){
			this.bkTpLst.add(bkTp);
		}

		public List<BankTypeBean> getBkTpLst() {
			return bkTpLst;
		}

		public void setBkTpLst(List<BankTypeBean> bkTpLst) {
			this.bkTpLst = bkTpLst;
		}
	}
}
