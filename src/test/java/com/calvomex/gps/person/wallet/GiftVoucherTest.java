package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.dictionaries.CountySelectActivity;
import com.calvomex.gps.dictionaries.RegionPickersTest;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.person.invoice.InvoiceOkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.WalletRoutes;

/** A gift voucher is sent for to a postal address and then listed as sent; one that cannot be used is not chosen; its
 *  使用说明 opens the rules. */
@RunWith(AppTestRunner.class)
public class GiftVoucherTest {

    private String phone;

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void gifts() throws Exception {
        phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).gifts.clear();
        WalletRoutes.wallet(phone).giftAddresses.clear();
        WalletRoutes.addGift(phone, "g1", "保温杯", 1);
        WalletRoutes.addGift(phone, "g2", "雨伞", 0);
    }

    /** The gift voucher screen as the friends screen opens it. */
    private static Activity vouchers() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), GiftVoucherActivity.class));
    }

    /** The cup picked and 下一步: the address form, its default answer come, filled in with this phone and the county
     *  picked on the area chooser. */
    private static Activity applyForTheCup(Activity gifts, String phone) throws Exception {
        Screens.tap(row(gifts.findViewById(R.id.lv_ungift), "保温杯"));
        assertEquals("1", ((TextView) gifts.findViewById(R.id.tv_totalnum)).getText().toString());
        Screens.tap(gifts.findViewById(R.id.btn_next_submit));
        Intent next = Screens.next(2000);
        assertEquals(ApplyGiftActivity.class.getName(), next.getComponent().getClassName());

        Activity apply = Screens.open(next);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Screens.idleUntil(() -> !loading.isShowing(), 10000));
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) apply.findViewById(R.id.et_addr)).setText("人民路1号");
        Screens.tap(apply.findViewById(R.id.tv_city));
        Intent area = Screens.next(2000);
        assertEquals(CountySelectActivity.class.getName(), area.getComponent().getClassName());
        RegionPickersTest.pick(apply, area, R.id.gd_cities, "江苏省", "南京市", "玄武区");
        assertTrue(apply.findViewById(R.id.tv_commit).isEnabled());
        return apply;
    }

    @Test
    public void sendsForAGiftToAnAddress() throws Exception {
        Activity gifts = vouchers();
        Activity apply = applyForTheCup(gifts, "13900139000");
        Screens.tap(apply.findViewById(R.id.tv_commit));

        assertTrue(Screens.idleUntil(() -> !WalletRoutes.wallet(phone).giftAddresses.isEmpty(), 10000));
        Map<String, String> sent = WalletRoutes.wallet(phone).giftAddresses.get(0);
        assertEquals("g1", sent.get("redids"));
        assertEquals("江苏省南京市玄武区", sent.get("recarea"));
        assertEquals("人民路1号", sent.get("recaddr"));
        Intent next = Screens.next(2000);
        assertEquals(InvoiceOkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.idleUntil(gifts::isFinishing, 2000));

        // the voucher screen lists it among those sent for, waiting
        Activity again = vouchers();
        View row = row(again.findViewById(R.id.lv_hasgift), "保温杯");
        assertEquals("待处理", ((TextView) row.findViewById(R.id.tv_status_new)).getText().toString());
        assertEquals(1, rows(again.findViewById(R.id.lv_ungift)));
    }

    @Test
    public void unusableGiftIsNotChosenAndAWrongPhoneIsRefused() throws Exception {
        Activity gifts = vouchers();
        View umbrella = row(gifts.findViewById(R.id.lv_ungift), "雨伞");
        Screens.tap(umbrella);
        assertEquals("0", ((TextView) gifts.findViewById(R.id.tv_totalnum)).getText().toString());
        assertFalse(gifts.findViewById(R.id.btn_next_submit).isEnabled());

        Activity apply = applyForTheCup(gifts, "1390013900");
        Screens.tap(apply.findViewById(R.id.tv_commit));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse("sent", ShadowDialog.getLatestDialog().isShowing()); // its loading dialog shows as it sends
        assertTrue(WalletRoutes.wallet(phone).giftAddresses.isEmpty());
    }

    @Test
    public void theRulesOpenFromTheVoucherScreen() throws Exception {
        Screens.tap(vouchers().findViewById(R.id.btn_titlebar_right));
        Activity rules = Screens.open(Screens.next(2000));
        assertEquals("使用说明", ((TextView) rules.findViewById(R.id.tv_tag)).getText().toString());
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.wv_lottery_rule)).getLastLoadedUrl().endsWith("/Share/GiftVoucherRules"));
        Screens.tap(rules.findViewById(R.id.lay_back));
        assertTrue(rules.isFinishing());
    }

    /** The row of the list showing this gift name, once the list shows it. */
    private static View row(ListView list, String name) throws InterruptedException {
        View[] found = new View[1];
        Screens.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_name);
                if (t != null && name.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull(name + " in " + list.getChildCount() + " rows, " + list.getHeight() + " high", found[0]);
        return found[0];
    }

    /** The gift rows the list shows. */
    private static int rows(ListView list) throws InterruptedException {
        Screens.idleUntil(() -> false, 1000);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(R.id.tv_name) != null ? 1 : 0;
        }
        return n;
    }
}
