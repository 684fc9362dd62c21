package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;

public class RemarkAlertDialog {
	
	private Activity activity;
	private Dialog proDia;
	private String title;
	private String content;
	private TextView contentTv;
	/**
	 * Defaults to true; setting it false makes hidden leave the dialog on screen.
	 */
	private Boolean isHidde = true;
	/**
	 * Read only when show creates the Dialog, so setCancleAble must be called before show to take
	 * effect.
	 */
	private Boolean isCancle = true;
	private TextView tv_call_phone;

	/**
	 * 提交按钮点击事件回调接口
	 *
	 */
	public interface OnSubmitClickListener{
		public void onSubmitClick();
	}
	
	/**
	 * 取消按钮点击事件回调接口
	 *
	 */
	public interface OnCancleClickListener{
		public void onCancleClick();
	}
	/**
	 * 构造函数 只是显示提醒内容的时候用这种样式
	 * @param activity 上下文
	 * @param title 标题
	 * @param content 正文内容
	 */
	public RemarkAlertDialog(Activity activity,String title,String content) {
		super();
		this.activity = activity;
		this.content = content;
		this.title = title;
	}
	
	public RemarkAlertDialog(Activity activity,String title,String content,String str_submit, String str_cancle) {
		super();
		this.activity = activity;
		this.content = content;
		this.title = title;
	}

	public void setCancleAble(Boolean isCancle){
		this.isCancle = isCancle;
	}
	public void setIsHidde(Boolean isHidde){
		this.isHidde = isHidde;
	}
	/**
	 *  显示弹窗
	 */
	public void show(){
		
		// With a null activity nothing is built, and proDia, contentTv and tv_call_phone keep
		// their previous values.
		if(activity!=null){
			View v = activity.getLayoutInflater().inflate(R.layout.remark_dialog, null);
			// A fresh Dialog replaces proDia on every call, so hidden acts only on the most
			// recently shown one.
			proDia = new Dialog(activity, R.style.dialog);
			proDia.setCancelable(isCancle);
			proDia.setContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			// The dialog is shown before the frame width is changed and the texts are filled in;
			// those view updates are made on the already-visible content.
			proDia.show();
			FrameLayout framedialog = (FrameLayout)v.findViewById(R.id.framedialog);
			// Frame width is four fifths of the screen width from HdcUtil.getWidthPixels; for
			// example, 1080 px gives 864.
			framedialog.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(activity)*4/5, FrameLayout.LayoutParams.MATCH_PARENT));
			TextView tv_header = (TextView)v.findViewById(R.id.tv_header);
			tv_header.setText(title);
			contentTv = (TextView)v.findViewById(R.id.tv_content);
			contentTv.setText(content);
			tv_call_phone = (TextView)v.findViewById(R.id.tv_call_phone);
		}
	}

	public void showCallphoneTv(){
		// Depends on show having run with a non-null activity, since tv_call_phone is assigned
		// only there.
		tv_call_phone.setVisibility(View.VISIBLE);
	}

	public void dissmissCallphoneTv(){
		tv_call_phone.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏弹窗
	 */
	public void hidden(){
		if(proDia != null)
		{
			// Both conditions must hold: a dialog has been created and isHidde is still true.
			if(isHidde){
				proDia.dismiss();
			}
		}
	}

	public TextView getContentTv() {
		return contentTv;
	}
}
