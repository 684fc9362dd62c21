/*
 * Notice screen with two file entries. Its title comes from the notify string, the back button
 * closes the screen, and each file entry opens a PDF in a web page through IntentToH5Util, titled
 * with the notify_detail string. The other lifecycle hooks are left empty, as this screen loads no
 * data.
 */
package com.calvomex.gps.mvp.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvomex.gps.R;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

public class FileActivity extends BaseActivity {
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    /**
     * Bound to the tv_tag view, but used as the screen title.
     */
    @BindView(R.id.tv_tag)
    TextView tv_title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_file;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        tv_title.setText(getResources().getString(R.string.notify));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {

    }


    @OnClick({R.id.lay_back, R.id.ll_file_name_1,R.id.ll_file_name_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.ll_file_name_1:
                // The PDF address is appended as the query string of the bundled pdf.html asset
                // page, and that page is what gets loaded.
                String pdfUrl_1 = "file:///android_asset/pdf.html?"+"https://notice-files.example/notice/gdswrs2021_5.pdf";
                IntentToH5Util.commonToH5WithX5(this, pdfUrl_1, getResources().getString(R.string.notify_detail));
                break;
            case R.id.ll_file_name_2:

                String pdfUrl_2 = "file:///android_asset/pdf.html?"+"https://notice-files.example/notice/gdswrs2021_366.pdf";
                IntentToH5Util.commonToH5WithX5(this, pdfUrl_2, getResources().getString(R.string.notify_detail));
                break;
        }
    }


}
