/*
 * Shows a withdrawal confirmation dialog. It states the amount in red between two grey localized
 * tip strings and lists the account holder, card number and bank. show is overridden to inflate
 * hdcdialog_withdrawal, while fields, listeners and hidden() are inherited from
 * AlertDialogBuilder. Each button first calls hidden() and then its listener, if one is set. A new
 * Dialog is created on each show, and the four withdrawal values come from the constructor and are
 * shown unchanged.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;

/**
 *  AlertDialog 提现DialogBuilder
 *  
 *
 */
public class WithDrawalDialogBuilder extends AlertDialogBuilder {
	private TextView tv_tip;
	private TextView tv_ckr;
	private TextView tv_yhkh;
	private TextView tv_ssyh;
	private String moneyNumber;
	private String bankUser;
	private String bankNumber;
	private String bankBelong;
	
	/**
	 * Title, content and button texts go to the superclass; the amount and bank details are kept
	 * as strings for show to display.
	 */
	public WithDrawalDialogBuilder(Activity activity,String title, String content,String str_submit, String str_cancle,String moneyNumber,String bankUser,String bankNumber,String bankBelong) {
		super(activity,title,content,str_submit,str_cancle);
		this.moneyNumber = moneyNumber;
		this.bankUser = bankUser;
		this.bankNumber = bankNumber;
		this.bankBelong = bankBelong;
	}
	
	/** 
	 *  显示弹窗
	 */
	@Override
	public void show(){
		// With a null activity no dialog is created and no views are looked up.
		if(activity!=null){
			View v = activity.getLayoutInflater().inflate(R.layout.hdcdialog_withdrawal, null);
			proDia = new Dialog(activity, R.style.dialog);
			proDia.setCancelable(isCancle);
			proDia.setContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			proDia.show();
			FrameLayout framedialog = (FrameLayout)v.findViewById(R.id.framedialog);
			framedialog.setBackgroundResource(R.drawable.popup_bg);
			// Frame width is four fifths of the screen width; for example, 1080 px gives 864.
			framedialog.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(activity)*4/5, FrameLayout.LayoutParams.MATCH_PARENT));
			TextView tv_header = (TextView)v.findViewById(R.id.tv_header);
			tv_header.setText(title);
			tv_tip = (TextView)v.findViewById(R.id.tv_tip);
			tv_ckr = (TextView)v.findViewById(R.id.tv_ckr); 
			tv_yhkh = (TextView)v.findViewById(R.id.tv_yhkh);  
			tv_ssyh = (TextView)v.findViewById(R.id.tv_ssyh);
			// Builds the tip as HTML so one TextView can show grey text, the red amount, then grey
			// text again; Html.fromHtml turns the font tags into coloured spans.
			String str = "<font color='#999999'>"+activity.getResources().getString(R.string.tx_tip_0)+"</font><font color='#d9001b'>"+moneyNumber+"</font></font>" +
					"<font color='#999999'>"+activity.getResources().getString(R.string.tx_tip_1)+"</font>";
			tv_tip.setText(Html.fromHtml(str));
			tv_ckr.setText(bankUser);
			tv_yhkh.setText(bankNumber);
			tv_ssyh.setText(bankBelong);
			ll_btn = (LinearLayout)v.findViewById(R.id.ll_btn);
			ll_btn_1 = (LinearLayout)v.findViewById(R.id.ll_btn_1);
			// The two-button row ll_btn is shown and the alternative row ll_btn_1 is removed.
			ll_btn.setVisibility(View.VISIBLE);
			ll_btn_1.setVisibility(View.GONE);
			Button submitBtn = (Button)v.findViewById(R.id.btn_submit);
			submitBtn.setText(str_submit);
			submitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// hidden runs before the listener, so the submit callback runs after the
					// dismissal has been requested.
					hidden();
					if(onSubmitClickListener!=null){
						onSubmitClickListener.onSubmitClick();
					}
				}
			});
			Button cancleBtn = (Button)v.findViewById(R.id.btn_cancle);
			TextView tv_divider = (TextView)v.findViewById(R.id.tv_divider);
			cancleBtn.setText(str_cancle);
			// When StringUtils.isNull reports the cancel text as missing, the cancel button and
			// its divider are both removed, leaving submit as the only button.
			if(StringUtils.isNull(str_cancle)){
				cancleBtn.setVisibility(View.GONE);
				tv_divider.setVisibility(View.GONE);
			}
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same order as submit: dismiss first, then the optional cancel listener.
					hidden();
					if(onCancleClickListener!=null){
						onCancleClickListener.onCancleClick();
					}
				}
			});
		}
    }
}
