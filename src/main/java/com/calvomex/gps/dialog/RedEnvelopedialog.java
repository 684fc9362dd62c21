/*
 * Shows a centred reward dialog built from dialog_redenvelope: a close image, a tips text, and a
 * share text that is visible only when HdcUtilss.INSTANCE.getUmengEnable() returns true. The
 * dialog does all its setup in onCreate, which runs on the first show. So setMsg and
 * setCanceledTouchOutside take effect only if they are called before that. The context must be an
 * Activity, because setAttributes casts it to get the window manager. Tapping the share text calls
 * the OnClickCallBack and leaves the dialog open; only the close image dismisses it.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.DensityUtils;
import com.calvomex.gps.util.HdcUtilss;

public class RedEnvelopedialog extends  Dialog {
    private Context mContext;
    /**
     * Defaults to false, so unless setCanceledTouchOutside(true) is called before the first show,
     * neither the back key nor an outside touch closes the dialog.
     */
    private boolean Cancel ;
    private ImageView image_close;
    private TextView tv_xuanyao;
    private TextView tv_tips;
    private String msg;

    public RedEnvelopedialog(Context context) {
        super(context, R.style.dialog_custom);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in the constructor, so values given to the
        // setters before show are the ones that get read.
        setAttributes();
    }

    private void setAttributes() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_redenvelope, null);
        setContentView(view);
        image_close = view.findViewById(R.id.image_close);
        tv_xuanyao = view.findViewById(R.id.tv_xuanyao);
        tv_tips = view.findViewById(R.id.tv_tips);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        // Integer arithmetic gives four fifths of the device width; for example, 1080 px gives
        // 864.
        lp.width = DensityUtils.deviceWidthPX(mContext) * 4 / 5;// 宽度

        // A single flag controls both cancelling by outside touch and cancelling by the back key.
        this.setCanceledOnTouchOutside(Cancel);
        this.setCancelable(Cancel);
        if(HdcUtilss.INSTANCE.getUmengEnable()) {
            tv_xuanyao.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the share text's space in the layout, so the tips
            // position stays the same in both cases.
            tv_xuanyao.setVisibility(View.INVISIBLE);
        }
        tv_tips.setText(msg);
        image_close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                RedEnvelopedialog.this.dismiss();
            }
        });
        tv_xuanyao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The share callback is optional; with none set, tapping the share text does
                // nothing.
                if(clickCallBack!=null){
                    clickCallBack.onShare();
                }
            }
        });


    }

    public void setCanceledTouchOutside(boolean Cancel){
        this.Cancel = Cancel;
    }
    
    public void setMsg(String msg){
        this.msg = msg;
    }
    private OnClickCallBack clickCallBack;
    public void setClickCallBack(OnClickCallBack callBack){
        this.clickCallBack = callBack;
    }
    public interface OnClickCallBack{
        public void onShare();
    }
}
