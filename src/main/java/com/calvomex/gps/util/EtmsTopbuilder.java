/*
 * Builds a title bar view from the etmstopbuilder layout, shows the given title, and wires its
 * back area so that a click runs the registered callback or else finishes the activity.
 * getTilebarParam supplies full-width layout params sized from the titlebar_height dimension for
 * placing that view.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;

public class EtmsTopbuilder {


	private String title;
	private Activity activity;

	public OnFinishEvent onFinish;

	public EtmsTopbuilder(Activity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	public void setOnFinish(OnFinishEvent onFinish) {
		this.onFinish = onFinish;
	}

	/**
	 * Inflates with a null parent, so the caller must add the returned view to a container; each
	 * call inflates a new view.
	 */
	public View getTopBuilder() {
		View leftView = LayoutInflater.from(this.activity).inflate(
				R.layout.etmstopbuilder, null);
		LinearLayout layBack = (LinearLayout) leftView
				.findViewById(R.id.lay_back);
		TextView tvTitle = (TextView) leftView.findViewById(R.id.tv_tag);

		tvTitle.setText(title);

		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A set callback replaces the default behaviour, and returning here skips finish.
				if (onFinish != null) {
					onFinish.doEvent();
					return;
				}

				if (activity != null & !activity.isFinishing()) {
					activity.finish();
				}
			}
		});
		return leftView;
	}

	public interface OnFinishEvent {

		public void doEvent();
	};

	/**
	 * Holds only the most recently built params; each call to getTilebarParam overwrites it.
	 */
	private RelativeLayout.LayoutParams params;

	public RelativeLayout.LayoutParams getTilebarParam() {
		int titleBarHeight = (int) (activity.getResources()
				.getDimension(R.dimen.titlebar_height));
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
		return params;

	}

}
