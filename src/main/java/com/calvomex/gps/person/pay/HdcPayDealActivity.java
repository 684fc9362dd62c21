/*
 * Displays an agreement text loaded from the asset file hdcpaydeal.txt. It has a back button and a
 * complaint-hotline link that is hidden when started with "from" set to "1". Views are bound with
 * ButterKnife in onCreate and released in onDestroy.
 */
package com.calvomex.gps.person.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class HdcPayDealActivity extends AppCompatActivity {

    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.tv_content)
    TextView tv_content;

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

    }

    /**
     * Passing "1" as from hides the hotline link. Any other value, null included, shows it.
     */
    public static void start(Context context,String from){
        Intent starter = new Intent(context, HdcPayDealActivity.class);
        starter.putExtra("from",from);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_hdc_pay_deal, null));
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true,getSupportActionBar());
        // Binding must follow setContentView, because the binding searches the window's decor
        // view.
        unbinder = ButterKnife.bind(this);

        relative_back.setOnClickListener(view -> finish());


        // Reads the whole asset into memory in 4096-byte chunks and decodes it as UTF-8 once at
        // the end. A multibyte character split across two chunks is therefore still decoded
        // correctly.
        try {
            InputStream is = getAssets().open("hdcpaydeal.txt");
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();  ///这是一个字节数组流
            byte[] buffer = new byte[4096];
            int len = -1;
            while((len = is.read(buffer)) != -1){
                outstream.write(buffer,0,len);
            }
            tv_content.setText(outstream.toString("utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }

        if ("1".equals(getIntent().getStringExtra("from"))){
            tv_contact.setVisibility(View.GONE);
        }else {
            tv_contact.setVisibility(View.VISIBLE);
        }
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses the str_hotline string resource both in its message and as the
                // number to dial.
                DialPhone.dial(HdcPayDealActivity.this, "投诉", "投诉电话：" + getResources().getString(R.string.str_hotline), getResources().getString(R.string.str_hotline));
            }
        });
    }
}
