package com.calvomex.gps.person.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import backend.Backend;
import backend.WalletRoutes;

/** The driver picks the orders to invoice, fills in the form (the receiver and papers on file come in) and the application reaches the server. */
@RunWith(AppTestRunner.class)
public class InvoiceApplyTest {

    /** Closes the screens opened (running what is queued first: butterknife turns clicks back on in a posted task). */
    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void picksOrdersAndApplies() throws Exception {
        String phone = WalletSession.signIn();
        // an invoice asked for before, with the receiver and the papers' pictures it was sent with
        Map<String, String> before = WalletRoutes.setInvoice(phone, "8001", "80.00", "4");
        before.put("busurl", "https://photoup2.freight.example/p/1.jpg");
        before.put("taxurl", "https://photoup2.freight.example/p/2.jpg");
        before.put("accturl", "https://photoup2.freight.example/p/3.jpg");
        WalletRoutes.addOrder(phone, "9001", "上海", "苏州", "100.00");
        WalletRoutes.addOrder(phone, "9002", "上海", "杭州", "250.50");

        // 我的 → 我的钱包 → 开发票
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toKaiPiao));
        Activity list = Signin.open(Screens.next(2000));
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

        // the form fills in the receiver and the papers of the invoice before; the driver changes the address
        Activity form = Signin.open(apply);
        EditText addr = form.findViewById(R.id.et_addr);
        assertTrue(Screens.idleUntil(() -> "世纪大道1号".contentEquals(addr.getText()), 10000));
        addr.setText("世纪大道2号");
        Screens.tap(form.findViewById(R.id.tv_commit));
        Intent details = Screens.next(2000);
        assertEquals(InvoiceDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity preview = Signin.open(details);
        String day = Backend.now("yyyy-MM-dd");
        Screens.tap(preview.findViewById(R.id.tv_commit));
        Intent ok; // the guides the main screen asked for as it opened are passed over
        do {
            ok = Screens.next(10000);
        } while (ok != null && !InvoiceOkActivity.class.getName().equals(ok.getComponent().getClassName()));
        assertNotNull(ok);
        assertEquals(InvoiceOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals(2, WalletRoutes.wallet(phone).invoices.size());
        Map<String, String> sent = WalletRoutes.wallet(phone).invoices.get(1);
        assertEquals(oids, sent.get("oids"));
        assertEquals("350.50", sent.get("invmy"));
        assertEquals("张三", sent.get("recna"));
        assertEquals("世纪大道2号", sent.get("recaddr"));
        assertEquals("https://photoup2.freight.example/p/3.jpg", sent.get("accturl"));
        assertEquals(day, sent.get("tm"));
    }
}
