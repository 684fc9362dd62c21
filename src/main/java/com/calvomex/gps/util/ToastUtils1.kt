/*
 * Shows messages through one shared Toast whose custom view is inflated once, when the companion
 * is first used; every overload rewrites that same instance's text and duration, then shows it.
 */
package com.calvomex.gps.util

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.calvomex.gps.R
import com.calvomex.gps.application.PubParamsApplication

class ToastUtils1 {
    companion object {
        var toast: Toast = Toast(PubParamsApplication.getContext())

        /**
         * Runs after the toast initializer above, so toast exists before its view is assigned.
         */
        init {
            //初始化对象
            val inflater : LayoutInflater = PubParamsApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v: View = inflater.inflate(R.layout.toast_layout,null)
            //赋值对象
            toast.view = v
        }

        fun show (text: String) {
            if (TextUtils.isEmpty(text)) return
            if(StringUtils.isNull(text)) return
            toast.setText(text)
            toast.duration =Toast.LENGTH_SHORT
            toast.show()
        }

        fun show (resId: Int) {
            // Zero is never a valid Android resource id, so it is ignored.
            if (resId == 0) return
            toast.setText(resId)
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }

        fun show (text: String, len: Int) {
            if (TextUtils.isEmpty(text)) return
            toast.setText(text)
            // The caller's len becomes the duration directly.
            toast.duration = len
            toast.show()
        }
    }
}
