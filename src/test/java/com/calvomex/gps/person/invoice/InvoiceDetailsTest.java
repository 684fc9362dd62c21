package com.calvomex.gps.person.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.WalletRoutes;

/** Job 8: an invoice asked for is opened from the invoices' history and shows its amount, receiver, orders and state. */
@RunWith(AppTestRunner.class)
public class InvoiceDetailsTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyOpensAnInvoicesDetails() throws Exception {
        String phone = WalletSession.signIn();
        // an invoice of two orders as the application sent it, waiting for its check
        WalletRoutes.setInvoice(phone, "9001,9002", "350.50", "1");

        // as the wallet's "开发票" opens the orders to invoice, whose corner link is the history
        Activity orders = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvoiceAcitivity.class)
                .putExtra("type", "1").putExtra("invid", ""));
        Screens.tap(orders.findViewById(R.id.tv_operate_2));
        Activity history = Screens.open(Screens.next(2000));
        ListView rows = history.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> row(rows, "350.50") != null, 10000));
        Screens.tap(row(rows, "350.50"));
        Activity details = Screens.open(Screens.next(2000));
        TextView total = details.findViewById(R.id.tv_totalmon);
        assertTrue(Screens.idleUntil(() -> "350.50".contentEquals(total.getText()), 10000));
        assertEquals("待审核", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("张三13900139000", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市浦东新区世纪大道1号", ((TextView) details.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_billnum)).getText().toString());
    }

    /** The shown invoice of this amount, or null. */
    private static android.view.View row(ListView list, String money) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_totalmon);
            if (shown != null && money.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
