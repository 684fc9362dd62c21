/*
 * Binds one withdrawal record per list row: a fixed title, a status label whose text and
 * background come from the record's status code, the amount shown as negative, a processed bank
 * card number and a formatted time. The base quick adapter calls convert for each visible row, so
 * all the work happens there and nothing carries over between rows.
 */
package com.calvomex.gps.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.WithDrawBean;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.HdcUtilss;

import java.util.List;

public class WithDrawalAdapter extends BaseQuickAdapter<WithDrawBean.DaBean,BaseViewHolder>{
	private List<WithDrawBean.DaBean> data = null;
	public WithDrawalAdapter(int layoutResId, List<WithDrawBean.DaBean> data) {
		super(layoutResId, data);
		this.data = data;
	}
	
	@Override
	protected void convert(BaseViewHolder helper, WithDrawBean.DaBean item) {
		helper.setText(R.id.tv_item_title,"提现");
		String status = item.getStatusStr();
		String stat = item.getStatus();
		// Status codes are first mapped to a dense index from 0 to 3 so the second switch can pick
		// a background; "3" and every other unlisted code become -1. Example: "4" becomes 3 and
		// gets btn_fai.
		int s = -1;
		switch (stat) {
			case "0":
				s = 0;
				break;
			case "1":
				s = 1;
				break;
			case "2":
				s = 2;
				break;
			case "4":
				s = 3;
				break;
			default:
				s = -1;
				break;
		}
		int bg = R.drawable.btn_suc;
		switch (s) {
			case 0:
				bg = R.drawable.btn_wz;
				break;
			case 1:
				bg = R.drawable.btn_ysl;
				break;
			case 2:
				bg = R.drawable.btn_suc;
				break;
			case 3:
				bg = R.drawable.btn_fai;
				break;
			// For an unknown code the server's status text is replaced by the literal "未知", with
			// the same btn_wz background as code "0".
			default:
				status ="未知";
				bg = R.drawable.btn_wz;
				break;
		}
		helper.setText(R.id.tv_item_type,status);
		helper.setBackgroundRes(R.id.tv_item_type,bg);
		helper.setText(R.id.tv_amt,"-"+item.getMoney());
		helper.setText(R.id.tv_bank_number, HdcUtilss.INSTANCE.duelBankNumber(item.getBankCarId()));
		// The time string is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException; the parsed value goes to DateUtil with a fixed pattern.
		String timestamp = DateUtil.getDateToString(Long.valueOf(item.getTime()),"yyyy-MM-dd HH:mm:ss");
		helper.setText(R.id.tv_time, ""+timestamp);
	}
}
