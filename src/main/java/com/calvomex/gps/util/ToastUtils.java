/*
 * Shows short toasts built on the app's custom toast_layout view. Every show call builds a new
 * Toast through getToast and stores it in the static field, replacing the one made by the static
 * initializer. That initializer runs at class load and needs PubParamsApplication's context to be
 * available by then.
 */
package com.calvomex.gps.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;

public class ToastUtils {
	public static Toast toast ;
	static{
		toast = new Toast(PubParamsApplication.getContext());
		View v = ((LayoutInflater) (PubParamsApplication.getContext()).
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout,null);
		toast.setView(v);
	}
	public static void show(String text) {
		// Besides empty text, this skips values isNull treats as empty, such as the literal
		// "null".
		if (TextUtils.isEmpty(text)||StringUtils.isNull(text))
			return;
		toast = getToast();
		toast.setText(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(int resId) {

		// A resource id of 0 is treated as no message.
		if (resId == 0)
			return;
		toast = getToast();
		toast.setText(resId);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(String text, int len) {
		// Unlike show(String), this overload does not filter "null" strings, and it passes len
		// straight to setDuration.
		if (TextUtils.isEmpty(text))
			return;
		toast = getToast();
		toast.setText(text);
		toast.setDuration(len);
		toast.show();
	}
	public static Toast getToast() {
		toast = new Toast(PubParamsApplication.getContext());
		View v = ((LayoutInflater) (PubParamsApplication.getContext()).
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout,null);
		toast.setView(v);
		return toast;
	}
}
