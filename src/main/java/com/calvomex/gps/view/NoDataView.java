/*
 * Shows a placeholder made of an image, a hint text and an optional refresh button, inflated from
 * a layout into this vertical, centred LinearLayout. The constructor reads the hasBtn attribute,
 * and init then inflates the layout and looks up the child views, so every setter relies on init
 * having run first. Tapping the refresh text forwards to whatever OnRefreshListener was last
 * registered, and that listener can be set at any time after construction.
 */
package com.calvomex.gps.view;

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

import com.calvomex.gps.R;

public class NoDataView extends LinearLayout {
	private LinearLayout linear_loading_failed;
	private ImageView img_loading_failed;
	private TextView tv_loading_failed_hint;
	private TextView tv_loading_failed_refresh;

	private OnRefreshListener refreshListener;
	private Context mContext;

	private boolean mHasBtn;

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
		// whether the refresh button is shown
		mHasBtn = ta.getBoolean(R.styleable.NoDataView_hasBtn, true);
		ta.recycle();
		init();
	}

	private void init() {
		mContext = getContext();
		// Attaching to this view makes the inflated children its own, which is why the
		// findViewById lookups below must come after this call.
		LayoutInflater.from(mContext).inflate(R.layout.loading_failed, NoDataView.this, true);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.VERTICAL);
		linear_loading_failed = (LinearLayout) findViewById(R.id.linear_loading_failed);
		linear_loading_failed.setVisibility(View.VISIBLE);
		img_loading_failed = (ImageView) findViewById(R.id.img_loading_failed);
		tv_loading_failed_hint = (TextView) findViewById(R.id.tv_loading_failed_hint);
		tv_loading_failed_refresh = (TextView) findViewById(R.id.tv_loading_failed_refresh);

		if (mHasBtn) {
			tv_loading_failed_refresh.setVisibility(View.VISIBLE);
		} else {
			tv_loading_failed_refresh.setVisibility(View.GONE);
		}

		// The click listener is set even when the button starts hidden, so a later setImgAndText
		// with hasBtn true makes it work without further setup.
		tv_loading_failed_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks made before setOnRefreshListener, or after it is given null, are ignored.
				if (refreshListener != null) {
					refreshListener.refresh();
				}
			}
		});
	}

	public void setHintImg(int resId) {
		img_loading_failed.setImageResource(resId);
	}

	public void setHintText(String text) {
		tv_loading_failed_hint.setText(text);
	}

	/**
	 * The argument is a color resource ID resolved through the resources, not a packed color
	 * value; use the String overload for a value such as "#FF0000".
	 */
	public void setHintTextColor(int resId) {
		tv_loading_failed_hint.setTextColor(getResources().getColor(resId));
	}
	public void setHintTextColor(String colorStr) {
		tv_loading_failed_hint.setTextColor(Color.parseColor(colorStr));
	}

	/**
	 * Replaces the image, hint and button visibility in one call, and hasBtn here overrides the
	 * value read from XML.
	 */
	public void setImgAndText(int txtId,int imgId,boolean hasBtn){
		img_loading_failed.setImageResource(imgId);
		tv_loading_failed_hint.setText(txtId);
		if (hasBtn) {
			tv_loading_failed_refresh.setVisibility(View.VISIBLE);
		}else {
			tv_loading_failed_refresh.setVisibility(View.GONE);
		}
	}
	public void setImgAndText(String txt,int imgId,boolean hasBtn){
		img_loading_failed.setImageResource(imgId);
		tv_loading_failed_hint.setText(txt);
		if (hasBtn) {
			tv_loading_failed_refresh.setVisibility(View.VISIBLE);
		}else {
			tv_loading_failed_refresh.setVisibility(View.GONE);
		}
	}

	public void setHintTextSize(float size) {
		tv_loading_failed_hint.setTextSize(size);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public interface OnRefreshListener {
		void refresh();
	}
}
