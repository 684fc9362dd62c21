package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.dictionaries.RegionPickersTest;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.WalletRoutes;

/** A card is added from 我的 → 我的钱包 → 红包余额 → 银行卡 (bank named from the card number, number checked, its
 *  city picked), listed with the city as the server names it, and unbound. */
@RunWith(AppTestRunner.class)
public class BankCardsTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        Signin.closeAll();
    }

    @Test
    public void bindsCheckedCardListsAndUnbindsIt() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.wallet(phone).cards.clear();
        // 我的 → 我的钱包 → 红包余额 → 银行卡: with no card bound it opens the form to bind one
        Screens.tap(WalletSession.wallet().findViewById(R.id.btn_toRedBalance));
        Activity red = Signin.open(Screens.next(2000));
        Screens.tap(red.findViewById(R.id.btn_tobanknum));
        Intent add = Screens.next(2000);
        assertEquals(BindsBanksActivity.class.getName(), add.getComponent().getClassName());
        Activity bind = Signin.open(add);
        Screens.idleUntil(() -> false, 1500); // the bank list comes
        EditText number = bind.findViewById(R.id.et_bks_bkNo);
        type(number, "6222020200112233445");
        assertEquals("6222 0202 0011 2233 445", number.getText().toString());
        assertEquals("中国工商银行", ((TextView) bind.findViewById(R.id.et_bks_bkRnm)).getText().toString());
        Screens.tap(bind.findViewById(R.id.et_bks_bkCity));
        Intent city = Screens.next(2000);
        assertEquals(ProvinceSelectActivity.class.getName(), city.getComponent().getClassName());
        RegionPickersTest.pick(bind, city, R.id.gd_proPanel, "上海");
        assertEquals("上海", ((TextView) bind.findViewById(R.id.et_bks_bkCity)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_fenzhihang)).setText("浦东支行");
        Screens.tap(bind.findViewById(R.id.img_isAgree));
        assertTrue(bind.findViewById(R.id.btn_next_submit).isEnabled());
        Screens.tap(bind.findViewById(R.id.btn_next_submit));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertTrue(WalletRoutes.wallet(phone).cards.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        number.setText("");
        type(number, "6222020200112233446");
        Screens.tap(bind.findViewById(R.id.btn_next_submit));
        assertTrue(Screens.idleUntil(bind::isFinishing, 10000));
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, WalletRoutes.wallet(phone).cards.size());
        assertEquals("102", WalletRoutes.wallet(phone).cards.get(0).get("BankId"));
        assertEquals("司机9000", WalletRoutes.wallet(phone).cards.get(0).get("BankAcctName"));

        // 银行卡 again: the cards bound
        Screens.tap(red.findViewById(R.id.btn_tobanknum));
        Intent listed = Screens.next(2000);
        assertEquals(MaintainBindsBanks.class.getName(), listed.getComponent().getClassName());
        ListView mine = Signin.open(listed).findViewById(R.id.lv_my);
        assertTrue(Screens.idleUntil(() -> "6222****3446".equals(shownNumber(mine)), 10000));
        assertEquals(View.VISIBLE, mine.getVisibility());
        // the list shows the card kept on the phone at once, then the cards the server answers
        UserSharedPreferences driver = new UserSharedPreferences(RuntimeEnvironment.getApplication(), phone);
        assertTrue(Screens.idleUntil(() -> driver.getBsBanks().contains("BankAreaName"), 10000));

        Screens.tap(mine.getChildAt(0));
        Intent unbind = Screens.next(2000);
        assertEquals(UnBindsBanksActivity.class.getName(), unbind.getComponent().getClassName());
        Activity detail = Signin.open(unbind);
        // the area chosen (上海), as the server names it
        assertEquals("上海市", ((TextView) detail.findViewById(R.id.et_bks_bkCity)).getText().toString());
        Screens.tap(detail.findViewById(R.id.btn_un_bind));
        assertNotNull(ShadowDialog.getLatestDialog());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
        assertTrue(Screens.idleUntil(detail::isFinishing, 10000));
        assertTrue(WalletRoutes.wallet(phone).cards.isEmpty());
    }

    private static String shownNumber(ListView list) {
        if (list.getAdapter().getCount() != 1) {
            return null;
        }
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_subsBksNo)).getText().toString();
    }

    /** Types the digits one by one, as on the phone's keyboard. */
    private static void type(EditText field, String digits) {
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }
}
