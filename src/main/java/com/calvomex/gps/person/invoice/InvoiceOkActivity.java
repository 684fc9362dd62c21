package com.calvomex.gps.person.invoice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;

/**
 * Shown after an invoice ("type" 1) or a gift ("type" 2) was applied for.
 */
public class InvoiceOkActivity extends AppCompatActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tips_invoice)
    TextView tv_tips_invoice;
    @BindView(R.id.ll_tips_gift)
    LinearLayout ll_tips_gift;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_ok);
        unbinder = ButterKnife.bind(this);
        boolean gift = "2".equals(getIntent().getStringExtra("type"));
        tv_title.setText(gift ? "申请成功" : "提交成功");
        tv_tips_invoice.setVisibility(gift ? View.GONE : View.VISIBLE);
        ll_tips_gift.setVisibility(gift ? View.VISIBLE : View.GONE);
        tv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
