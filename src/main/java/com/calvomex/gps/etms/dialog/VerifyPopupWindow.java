/*
 * A full-screen popup that asks the user to type the code shown in an image fetched for a phone
 * number, then hands the typed text to a CallBack. The constructor inflates the views, loads the
 * image and then sets up the window. The image comes from FinalHttpUtil.getVerifyCodeImg with the
 * phone number as the key query parameter, and caching is turned off so each load goes back to the
 * server. Tapping the change text or showing the window loads it again. Submitting passes the
 * typed text on, clears the field and dismisses, while the close icon clears and dismisses without
 * calling back.
 */
package com.calvomex.gps.etms.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvomex.gps.R;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.KeyboardUtils;
import com.calvomex.gps.util.StringUtils;

public class VerifyPopupWindow extends PopupWindow implements View.OnClickListener{
    private View mPopView;
    private ImageView iv_close_pop,iv_verify_code;
    private TextView tv_change;
    private EditText et_verify_code;
    private Button btn_send_verity_code;
    /**
     * phoneNumber is the key that picks which image the server returns; url holds the last address
     * built from it.
     */
    private String phoneNumber,url;
    private CallBack callBack;
    private Context context;
    public VerifyPopupWindow(Context context,String phoneNumber,CallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;
        this.phoneNumber = phoneNumber;
        initPop(context);
        // Must come after initPop because it loads into iv_verify_code, which initPop assigns.
        initData(phoneNumber);
        setPopupWindow();
    }

    private void initData(String phoneNumber) {
        // For example, a phone number 5551234 gives the base address followed by "?key=5551234".
        url = FinalHttpUtil.getVerifyCodeImg+"?key="+phoneNumber;
        // With the memory cache skipped and no disk cache, the same url fetches a new image on
        // every call instead of showing the old one again.
        Glide.with(context)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false from both listener methods leaves Glide to put the result or
                    // the error into the target as usual.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_verify_code);
    }

    /**
     * Only stores the number; a new image for it loads on the next showAtLocation or tap on the
     * change text.
     */
    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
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

    private void initPop(Context context) {
        LayoutInflater mInftater = LayoutInflater.from(context);
        mPopView = mInftater.inflate(R.layout.verify_popup_layout, null);
        iv_close_pop = (ImageView)mPopView.findViewById(R.id.iv_close_pop);
        iv_verify_code = (ImageView)mPopView.findViewById(R.id.iv_verify_code);
        tv_change = (TextView)mPopView.findViewById(R.id.tv_change);
        et_verify_code = (EditText)mPopView.findViewById(R.id.et_verify_code);
        btn_send_verity_code = (Button)mPopView.findViewById(R.id.btn_send_verity_code);
        iv_close_pop.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        btn_send_verity_code.setOnClickListener(this);
        // Opens the soft keyboard when the code field gains focus and closes it when focus leaves.
        et_verify_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(v);
                } else {
                    KeyboardUtils.hideKeyboard(v);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close_pop:
                // Clearing before dismiss means a reused window opens with an empty field.
                et_verify_code.setText("");
                dismiss();
                break;
            case R.id.tv_change:
                // Loads a new image for the same phone number, for when the current one is hard to
                // read.
                initData(phoneNumber);
                break;
            case R.id.btn_send_verity_code:
                String verify_code = et_verify_code.getText().toString();
                // The callback gets an empty string when nothing was typed, and otherwise the text
                // exactly as entered.
                callBack.callBack(TextUtils.isEmpty(verify_code)?"":verify_code);
                et_verify_code.setText("");
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The image reloads after the window is shown, so each showing displays a fresh one; a
        // blank phone number keeps whatever image is already loaded.
        super.showAtLocation(parent, gravity, x, y);
        if (!StringUtils.isBlank(phoneNumber)){
            initData(phoneNumber);
        }
    }

    /**
     * The one-method hook through which the caller receives the submitted code.
     */
    public interface CallBack{
        void callBack(String verify_code);
    }
}
