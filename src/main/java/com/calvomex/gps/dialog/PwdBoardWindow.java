/*
 * Shows a numeric keypad as a popup anchored to the bottom of the screen and passes each key press
 * to one registered listener as an integer. Callers create it with an activity, call InitPwdWin
 * once to inflate pwd_dialog, wire all twelve controls to the shared myBtnClick handler and build
 * the PopupWindow, then use show and hidden. Until InitPwdWin or setPw has run, pw is null, so
 * show and hidden do nothing. The handler maps digits to 0–9, delete to -1 and close to 10. It
 * only reports the close press, so the listener must call hidden itself, and it must be set before
 * the first press.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvomex.gps.R;

/**
 * 密码弹窗
 *
 */
public class PwdBoardWindow {
	/**
	 * Stays null until InitPwdWin or setPw assigns it; show and hidden check for this.
	 */
	private PopupWindow pw = null;
	private Activity activity;
	private OnNumClickListener onNumCkcListener;
	public PwdBoardWindow(Activity activit){
		this.activity = activit;
	}

	/**
	 * 获取屏幕宽度
	 * @param activity
	 * @return
	 */
	private int getWidthPixels(Activity activity) {
		// Fills a fresh DisplayMetrics from the activity's default display and returns the width
		// in pixels, which InitPwdWin uses as the popup width.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/**
	 * 获取屏幕的高度
	 * @param activity
	 * @return
	 */
	private int getHeightPixels(Activity activity) {
		// Reads the display the same way as getWidthPixels; InitPwdWin halves this value for the
		// popup height.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return  dm.heightPixels;
	}
	
	/**
	 * 弹窗按钮点击回调监听接口
	 *
	 */
	public interface OnNumClickListener{
		/**
		 * 按钮回调
		 * 如果传入-1，代表删除
		 * 如果传入10，代表关闭弹窗
		 * @param num
		 */
		void numCklCallBack(int num);
	}

	/**
	 *  初始化弹出窗口
	 */
	public void InitPwdWin(){

		
		// 装载自定义的控件布局
		View vPopupWindow= activity.getLayoutInflater().inflate(R.layout.pwd_dialog,null);
		Button zeroBtn = (Button) vPopupWindow.findViewById(R.id.btn_zero);
		Button oneBtn = (Button) vPopupWindow.findViewById(R.id.btn_one);
		Button twoBtn = (Button) vPopupWindow.findViewById(R.id.btn_two);
		Button threeBtn = (Button) vPopupWindow.findViewById(R.id.btn_three);
		Button fourBtn = (Button) vPopupWindow.findViewById(R.id.btn_four);
		Button fiveBtn = (Button) vPopupWindow.findViewById(R.id.btn_five);
		Button sixBtn = (Button) vPopupWindow.findViewById(R.id.btn_six);
		Button sevenBtn = (Button) vPopupWindow.findViewById(R.id.btn_seven);
		Button eightBtn = (Button) vPopupWindow.findViewById(R.id.btn_eight);
		Button nineBtn = (Button) vPopupWindow.findViewById(R.id.btn_nine);
		ImageView deleteBtn = (ImageView) vPopupWindow.findViewById(R.id.btn_delete);
		ImageView iv_close = (ImageView) vPopupWindow.findViewById(R.id.iv_close);
		zeroBtn.setOnClickListener(myBtnClick);
		oneBtn.setOnClickListener(myBtnClick);
		twoBtn.setOnClickListener(myBtnClick);
		threeBtn.setOnClickListener(myBtnClick);
		fourBtn.setOnClickListener(myBtnClick);
		fiveBtn.setOnClickListener(myBtnClick);
		sixBtn.setOnClickListener(myBtnClick);
		sevenBtn.setOnClickListener(myBtnClick);
		eightBtn.setOnClickListener(myBtnClick);
		nineBtn.setOnClickListener(myBtnClick);
		deleteBtn.setOnClickListener(myBtnClick);
		iv_close.setOnClickListener(myBtnClick);
		// The popup is full screen width and half the screen height; for example, a 1080×1920
		// display gives 1080×960. Passing true makes it focusable so it receives touches and key
		// events.
		pw = new PopupWindow(vPopupWindow,getWidthPixels(activity), getHeightPixels(activity)/2,true);
		// A background drawable is set together with setOutsideTouchable below; on older platform
		// versions a popup without a background does not close on an outside touch or the back
		// key.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setContentView(vPopupWindow);
		// 设置动画效果　
		pw.setAnimationStyle(R.style.photoDialog);
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		// Applies the focus and touch flags set above to the popup window.
		pw.update();
	}
	
	/**
	 * 显示弹窗
	 * @param view
	 */
	public void show(View view){
		// Gravity.BOTTOM with zero offsets pins the keypad to the bottom edge; the view passed in
		// only supplies the window to attach to.
		if(null != pw)pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 隐藏弹窗
	 */
	public void hidden(){
		if(null != pw)pw.dismiss();
	}
	
	public PopupWindow getPw() {
		return pw;
	}

	public void setPw(PopupWindow pw) {
		this.pw = pw;
	}

	public OnNumClickListener getOnNumCkcListener() {
		return onNumCkcListener;
	}

	public void setOnNumCkcListener(OnNumClickListener onNumCkcListener) {
		this.onNumCkcListener = onNumCkcListener;
	}
	
	// 自定义的弹出框监听
	private View.OnClickListener myBtnClick = new View.OnClickListener() {
		// One handler serves all twelve controls and tells them apart by view id; ids that are not
		// listed fall to default and report nothing.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_zero:
				onNumCkcListener.numCklCallBack(0);
				break;
			case R.id.btn_one:
				onNumCkcListener.numCklCallBack(1);
				break;
			case R.id.btn_two:
				onNumCkcListener.numCklCallBack(2);
				break;
			case R.id.btn_three:
				onNumCkcListener.numCklCallBack(3);
				break;
			case R.id.btn_four:
				onNumCkcListener.numCklCallBack(4);
				break;
			case R.id.btn_five:
				onNumCkcListener.numCklCallBack(5);
				break;
			case R.id.btn_six:
				onNumCkcListener.numCklCallBack(6);
				break;
			case R.id.btn_seven:
				onNumCkcListener.numCklCallBack(7);
				break;
			case R.id.btn_eight:
				onNumCkcListener.numCklCallBack(8);
				break;
			case R.id.btn_nine:
				onNumCkcListener.numCklCallBack(9);
				break;
			case R.id.btn_delete:
				// -1 marks delete, so the listener can tell it apart from the digits 0–9.
				onNumCkcListener.numCklCallBack(-1);
				break;
			case R.id.iv_close:
				// 10 marks close; the popup stays open until the listener calls hidden.
				onNumCkcListener.numCklCallBack(10);
				break;
			default:
				break;
			}
		}
	};
}
