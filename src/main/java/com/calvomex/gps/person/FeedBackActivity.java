package com.calvomex.gps.person;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 意见反馈: sends the typed text to SaveFeedBack and closes on success.
 */
public class FeedBackActivity extends AppCompatActivity {

    @BindView(R.id.lay_back)
    LinearLayout linear_back;
    @BindView(R.id.tv_tag)
    TextView tv_center;
    @BindView(R.id.et_activity_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_activity_feedback_chat_num_indicator)
    TextView tvIndicator;
    @BindView(R.id.btn_comfirm)
    Button btnCommit;

    private Unbinder unbinder;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        tv_center.setText("意见反馈");
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvIndicator.setText(String.valueOf(s.length()));
            }
        });
    }

    @OnClick({R.id.lay_back, R.id.btn_comfirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_comfirm:
                commit();
                break;
        }
    }

    private void commit() {
        String content = etFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入反馈内容");
            return;
        }
        AjaxParams params = ReqParams.getParams();
        params.put("content", content);
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在提交，请稍后...", true);
        dialog.show();
        FinalHttpUtil.getSSLFinalClinet().post(FinalHttpUtil.saveFeedBack, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject obj = JSON.parseObject(t);
                    if ("1".equals(obj.getString("s"))) {
                        ToastUtils.show("提交成功，感谢您的反馈");
                        finish();
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(FeedBackActivity.this, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
