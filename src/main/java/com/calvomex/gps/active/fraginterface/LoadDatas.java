/*
 * Declares a loader that fills the given star images, star descriptions and icon views for a given
 * day, with each map keyed by string.
 */
package com.calvomex.gps.active.fraginterface;

import android.widget.TextView;

import com.calvomex.gps.mainnew.fachedakautil.IconFontTextView;
import com.calvomex.gps.mainnew.fachedakautil.ProgressImageView;

import java.util.HashMap;

/**
 * 加载数据
 *
 */
public interface LoadDatas {
    void loadData(int day, HashMap<String, ProgressImageView> iv_stars, HashMap<String, TextView> tv_stars_des, HashMap<String, IconFontTextView> iftvs);
}
