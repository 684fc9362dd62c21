/*
 * A full-screen popup that shows four lines of text over a translucent dark background and closes
 * when either the background layout or the button is tapped. Each constructor inflates the views,
 * then sets up the window, and the text-taking constructor and updateData then write the four
 * strings. showAtLocation shows nothing when the parent is null.
 */
package com.calvomex.gps.etms.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;

public class SignSucPopupWindow extends PopupWindow {

    private View mPopView;
    private RelativeLayout rl_bg;
    private TextView tv_tip_1,tv_tip_1_1,tv_tip_2,tv_tip_2_1;
    private Button btn_kown;
    private ImageView iv_top_bg;
    /**
     * The four text views keep whatever text the layout gives them until updateData is called.
     */
    public SignSucPopupWindow(Context context) {
        super(context);
        initPop(context);
        setPopupWindow();
    }

    /**
     * initPop must run before setPopupWindow, because setContentView needs mPopView. Both must run
     * before the setText calls, because the TextViews are only assigned in initPop.
     */
    public SignSucPopupWindow(Context context, int mePayRes, String tip_1, String tip_1_1,String tip_2, String tip_2_1) {
        super(context);
        initPop(context);
        setPopupWindow();
        tv_tip_1.setText(tip_1);
        tv_tip_1_1.setText(tip_1_1);
        tv_tip_2.setText(tip_2);
        tv_tip_2_1.setText(tip_2_1);
        tv_tip_1.requestLayout();

    }

    /**
     * Lets a window that already exists change its four lines without being inflated again; the
     * views are always present because both constructors run initPop.
     */
    public void updateData(int mePayRes,String tip_1, String tip_1_1,String tip_2, String tip_2_1){
        tv_tip_1.setText(tip_1);
        tv_tip_1_1.setText(tip_1_1);
        tv_tip_2.setText(tip_2);
        tv_tip_2_1.setText(tip_2_1);
        tv_tip_1.requestLayout();
    }

    private void initPop(Context context) {
        LayoutInflater mInftater = LayoutInflater.from(context);
        mPopView = mInftater.inflate(R.layout.sign_suc_popup, null);
        rl_bg = (RelativeLayout)mPopView.findViewById(R.id.rl_bg);
        tv_tip_1 = (TextView)mPopView.findViewById(R.id.tv_tip_1);
        tv_tip_1_1 = (TextView)mPopView.findViewById(R.id.tv_tip_1_1);
        tv_tip_2 = (TextView)mPopView.findViewById(R.id.tv_tip_2);
        tv_tip_2_1 = (TextView)mPopView.findViewById(R.id.tv_tip_2_1);
        btn_kown = (Button)mPopView.findViewById(R.id.btn_kown);
        iv_top_bg = (ImageView)mPopView.findViewById(R.id.iv_top_bg);
        // Both listeners route to the same onClick, and each of the two ids leads to dismiss.
        rl_bg.setOnClickListener(v -> onClick(v));
        btn_kown.setOnClickListener(v -> onClick(v));
    }


    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View给PopupWindow
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(LayoutParams.MATCH_PARENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x99000000);
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        this.setOutsideTouchable(false);// 设置点击PopupWindow以外部分是否会消失
    }

    private void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_bg:
                dismiss();
                break;
            case R.id.btn_kown:
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent makes the call do nothing instead of passing null on to PopupWindow.
        if (parent != null) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
