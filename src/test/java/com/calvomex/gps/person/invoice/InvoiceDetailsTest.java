package com.calvomex.gps.person.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.photomultiselect.PhoneAlbums;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;
import backend.ServicesRoutes;
import backend.WalletRoutes;

/** An invoice asked for is opened from the invoices' history and shows its amount, receiver, orders and state;
 *  a sent one where its parcel is; a refused one's paper is replaced from the phone's pictures. */
@RunWith(AppTestRunner.class)
public class InvoiceDetailsTest {

    /** Closes the screens opened (running what is queued first: butterknife turns clicks back on in a posted task). */
    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void historyOpensAnInvoicesDetails() throws Exception {
        String phone = WalletSession.signIn();
        // an invoice of two orders as the application sent it, waiting for its check
        WalletRoutes.setInvoice(phone, "9001,9002", "350.50", "1");

        Activity details = details("350.50");
        assertEquals("待审核", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("张三13900139000", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市浦东新区世纪大道1号", ((TextView) details.findViewById(R.id.tv_addr)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_billnum)).getText().toString());
    }

    @Test
    public void aSentInvoiceShowsWhereItsParcelIs() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setInvoice(phone, "9003", "120.00", "3");
        WalletRoutes.shipInvoice(phone, "1", "顺丰速运", "SF1234567890", "上海市浦东新区");
        Activity details = details("120.00");
        assertEquals("已发出", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        TextView where = details.findViewById(R.id.tv_expmsg);
        assertTrue(Screens.idleUntil(() -> "【上海市浦东新区】快件已揽收".contentEquals(where.getText()), 10000));
        assertTrue(((TextView) details.findViewById(R.id.tv_exptime)).getText().toString().startsWith(Backend.now("yyyy-MM-dd")));
    }

    @Test
    public void aRefusedInvoicesLicenceIsReplacedFromThePicturesAndWaitsForItsCheck() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.setInvoice(phone, "9004", "80.00", "2");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhoneAlbums.install();
        PhoneAlbums.add(1, photo.getAbsolutePath(), "10", "Camera");
        Activity details = details("80.00");
        assertEquals("审核不通过", ((TextView) details.findViewById(R.id.tv_status)).getText().toString());
        Screens.tap(details.findViewById(R.id.rl_yyzz));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.photoAlbum));
        PhoneAlbums.pick(details, Screens.next(2000), 1); // the photo after the camera's cell

        Map<String, String> invoice = WalletRoutes.wallet(phone).invoices.get(0);
        assertTrue(Screens.idleUntil(() -> "待审核".contentEquals(((TextView) details.findViewById(R.id.tv_status)).getText()), 10000));
        String uploaded = new ArrayList<>(ServicesRoutes.photos.keySet()).get(ServicesRoutes.photos.size() - 1);
        assertTrue(invoice.get("busurl").endsWith("/pic/" + uploaded + ".jpg?t=1"));
        assertEquals("1", invoice.get("status"));
    }

    /** The invoice of this amount opened from the invoices' history: 我的 → 我的钱包 → 开发票 opens the orders to invoice,
     *  whose corner link is the history; once its amount shows. */
    private static Activity details(String money) throws Exception {
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toKaiPiao));
        Activity orders = Signin.open(Screens.next(2000));
        Screens.tap(orders.findViewById(R.id.tv_operate_2));
        Activity history = Signin.open(Screens.next(2000));
        ListView rows = history.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> row(rows, money) != null, 10000));
        Screens.tap(row(rows, money));
        Activity details = Signin.open(Screens.next(2000));
        TextView total = details.findViewById(R.id.tv_totalmon);
        assertTrue(Screens.idleUntil(() -> money.contentEquals(total.getText()), 10000));
        return details;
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
