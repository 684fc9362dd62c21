/*
 * Shows a failed-loading placeholder made of an image, a hint line and an optional refresh text.
 * The constructor reads one boolean attribute that decides whether the refresh text is visible,
 * then inflates the layout. Callers change the image and hint through the setters and receive
 * refresh taps through a RefreshListener.
 */
package com.beldalin.gps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.AttrStyleables;
import com.calvomex.gps.R;

/**
 *  加载失败的页面
 */

public class NoDataView extends LinearLayout {

    private LinearLayout loadingFailedLayout;
    private ImageView hintImage;
    private TextView hintText;
    private TextView refreshText;

    private Context context;

    /**
     * True unless the layout attribute sets it false; it must be read before initView, which uses
     * it to show or hide the refresh text.
     */
    private boolean showRefresh = true;
    private RefreshListener refreshListener;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, AttrStyleables.ViewStyleables.NoDataView);
        // Index 0 is the first attribute in the styleable array; the default true keeps refresh
        // visible when the attribute is missing.
        showRefresh = typedArray.getBoolean(0, true);
        // Recycled straight after reading, since a TypedArray must be returned once used.
        typedArray.recycle();
        initView();
    }

    private void initView() {
        context = getContext();
        // attachToRoot true adds the inflated children to this layout, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.loading_failed, this, true);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        loadingFailedLayout = (LinearLayout) findViewById(R.id.linear_loading_failed);
        loadingFailedLayout.setVisibility(VISIBLE);

        hintImage = (ImageView) findViewById(R.id.img_loading_failed);
        hintText = (TextView) findViewById(R.id.tv_loading_failed_hint);
        refreshText = (TextView) findViewById(R.id.tv_loading_failed_refresh);

        if (showRefresh) {
            refreshText.setVisibility(VISIBLE);
        } else {
            refreshText.setVisibility(GONE);
        }
        // The listener field is read at click time, so setOnRefreshListener may be called before
        // or after inflation; with no listener set, the tap does nothing.
        refreshText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
            }
        });
    }

    /**
     * 设置显示图片
     * @param imgRes 要显示的图片的id
     */
    public void setHintImg(int imgRes) {
        hintImage.setImageResource(imgRes);
    }

    /**
     * 设置显示文本
     * @param hintMessage 要显示的文本
     */
    public void setHintText(String hintMessage) {
        hintText.setText(hintMessage);
    }

    /**
     * 设置显示文本的文字颜色
     * @param colorRes 要设置的颜色的id
     */
    public void setHintTextColor(int colorRes) {
        // Takes a color resource id and resolves it through the view's resources.
        hintText.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 设置显示文本的文字颜色
     * @param color 要设置的颜色字符串
     */
    public void setHintTextColor(String color) {
        // Takes a color string such as "#FF0000"; Color.parseColor throws IllegalArgumentException
        // on one it cannot parse.
        hintText.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置显示文本的文字大小
     */
    public void setHintTextSize(float size) {
        // TextView.setTextSize interprets the value as scaled pixels.
        hintText.setTextSize(size);
    }

    public interface RefreshListener {

        /**
         *  刷新的接口
         */
        void refresh();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }
}
