package com.calvomex.gps.person.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.WalletRoutes;

/** Job 8: the driver picks the orders to invoice, goes on with their total and the application reaches the server. */
@RunWith(AppTestRunner.class)
public class InvoiceApplyTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void picksOrdersAndApplies() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).invoices.clear();
        WalletRoutes.addOrder(phone, "9001", "上海", "苏州", "100.00");
        WalletRoutes.addOrder(phone, "9002", "上海", "杭州", "250.50");

        // as the wallet's "开发票" opens it
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceAcitivity.class)
                .putExtra("type", "1").putExtra("invid", ""));
        ListView rows = list.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2, 10000));
        Screens.tap(list.findViewById(R.id.ll_choose));
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_totalnum)).getText().toString());
        assertEquals("350.50", ((TextView) list.findViewById(R.id.tv_totalmon)).getText().toString());
        Screens.tap(list.findViewById(R.id.btn_next_submit));
        Intent apply = Screens.next(2000);
        assertNotNull(apply);
        assertEquals(ApplyInvoiceActivity.class.getName(), apply.getComponent().getClassName());
        String oids = apply.getStringExtra("oids");
        assertEquals("350.50", apply.getStringExtra("totalmon"));

        // the application form passes on the receiver and the papers already on file
        Intent details = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailsActivity.class);
        details.putExtra("oids", oids).putExtra("totalmon", "350.50").putExtra("recna", "张三")
                .putExtra("recph", "13900139000").putExtra("recarea", "上海市浦东新区").putExtra("recaddr", "世纪大道1号")
                .putExtra("yyzzBean", paper(61, "https://photoup2.freight.example/p/1.jpg"))
                .putExtra("swdjzBean", paper(10002, "https://photoup2.freight.example/p/2.jpg"))
                .putExtra("khxkzBean", paper(137, "https://photoup2.freight.example/p/3.jpg"));
        Activity preview = Screens.open(details);
        Screens.tap(preview.findViewById(R.id.tv_commit));
        Intent ok = Screens.next(10000);
        assertNotNull(ok);
        assertEquals(InvoiceOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(1, WalletRoutes.wallet(phone).invoices.size());
        Map<String, String> sent = WalletRoutes.wallet(phone).invoices.get(0);
        assertEquals("350.50", sent.get("invmy"));
        assertEquals("张三", sent.get("recna"));
        assertEquals("https://photoup2.freight.example/p/3.jpg", sent.get("accturl"));
    }

    private static UploadPhotoBean paper(int type, String url) {
        UploadPhotoBean bean = new UploadPhotoBean();
        bean.setPhotoType(type);
        bean.setUrl(url);
        return bean;
    }
}
