package com.calvomex.gps.dictionaries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.SelStartActivity;
import com.calvomex.gps.logon.SelectProvinceActivity;
import com.calvomex.gps.register.CommonLineActivity;
import com.calvomex.gps.register.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing a province, city and county on the program's region pickers. */
@RunWith(AppTestRunner.class)
public class RegionPickersTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    /** Answers the caller with the region picker it asked for: the entries showing these names tapped on the picker's
     *  grid in turn, each once the grid shows it; the names after a province that opens its cities' picker, there. */
    public static void pick(Activity caller, Intent asked, int grid, String... names) throws Exception {
        Activity picker = Signin.open(asked);
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            assertTrue(name, Screens.idleUntil(() -> CommunitySession.row(picker.findViewById(grid), name) != null, 5000));
            Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            tap(picker, grid, name);
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != before) {
                pick(picker, Screens.next(0), R.id.city_proPanel, java.util.Arrays.copyOfRange(names, i + 1, names.length));
                break;
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the grid entry showing this text, as a user does. */
    private static void tap(Activity screen, int grid, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // the picker's next part replaces the grid
        assertTrue("no " + text, Screens.tapRow(screen.findViewById(grid), grid == R.id.gridview_select_regName ? R.id.tv_province_item : R.id.tv_griditem, text));
    }

    @Test
    public void choosesACityOfAProvinceAndKeepsItAmongTheCommonCities() throws Exception {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ProvinceSelectActivity.class)
                .putExtra("retClass", CommonLineActivity.class).putExtra("position", 2);
        Activity provinces = Signin.open(ask);
        tap(provinces, R.id.gd_proPanel, "河北");
        Intent cityAsk = shadowOf(provinces).getNextStartedActivityForResult().intent;
        assertEquals("130000", cityAsk.getStringExtra("pId"));
        Activity cities = Signin.open(cityAsk);
        tap(cities, R.id.city_proPanel, "石家庄");
        shadowOf(provinces).receiveResult(cityAsk, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        Intent chosen = shadowOf(provinces).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
        assertEquals("130100", chosen.getStringExtra("cId"));
        assertEquals("石家庄", chosen.getStringExtra("cName"));
        assertEquals("130000", chosen.getStringExtra("pId"));
        assertEquals(2, chosen.getIntExtra("position", 0));

        Activity again = Signin.open(ask);
        tap(again, R.id.gd_hotCity, "石家庄");
        assertEquals("130100", shadowOf(again).getResultIntent().getStringExtra("cId"));
    }

    @Test
    public void choosesACountyWithItsFullNameOrACityWithoutCounties() throws Exception {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), CountySelectActivity.class).putExtra("allName", "allName");
        Activity screen = Signin.open(ask);
        Screens.tap(screen.findViewById(R.id.tv_city));
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.gd_cities, "河北省");
        tap(screen, R.id.gd_cities, "保定市");
        tap(screen, R.id.gd_cities, "涿州市");
        assertTrue(screen.isFinishing());
        assertEquals("130681", shadowOf(screen).getResultIntent().getStringExtra("cId"));
        assertEquals("河北省保定市涿州市", shadowOf(screen).getResultIntent().getStringExtra("cName"));

        screen = Signin.open(ask);
        tap(screen, R.id.gd_cities, "广东省");
        tap(screen, R.id.gd_cities, "东莞市");
        assertTrue(screen.isFinishing());
        assertEquals("广东省东莞市", shadowOf(screen).getResultIntent().getStringExtra("cName"));
    }

    @Test
    public void anotherProvinceForgetsTheCityOfTheFirst() throws Exception {
        Activity screen = Signin.open(new Intent(RuntimeEnvironment.getApplication(), CountySelectActivity.class).putExtra("allName", "allName"));
        tap(screen, R.id.gd_cities, "河北省");
        tap(screen, R.id.gd_cities, "保定市");
        Screens.tap(screen.findViewById(R.id.tv_province));
        tap(screen, R.id.gd_cities, "广东省");
        Screens.tap(screen.findViewById(R.id.tv_county));
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
    }

    /** SelStartActivity: nothing in this version opens it (README: screens that nothing opens); opened directly. */
    @Test
    public void theStartChoiceAndThePlateProvinceShortNames() throws Exception {
        Activity start = Signin.open(new Intent(RuntimeEnvironment.getApplication(), SelStartActivity.class));
        Screens.tap(start.findViewById(R.id.btnLogon));
        assertEquals(LogonActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(start.findViewById(R.id.btnRegister));
        assertEquals(RegisterActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        Activity shortNames = Signin.open(new Intent(RuntimeEnvironment.getApplication(), SelectProvinceActivity.class).putExtra("type", 0));
        tap(shortNames, R.id.gridview_select_regName, "冀");
        assertEquals("冀", shadowOf(shortNames).getResultIntent().getStringExtra("RegTag"));
        Activity letters = Signin.open(new Intent(RuntimeEnvironment.getApplication(), SelectProvinceActivity.class).putExtra("type", 1));
        letters.onBackPressed();
        assertEquals("请选择城市的字母代号！", ShadowToast.getTextOfLatestToast());
        tap(letters, R.id.gridview_select_regName, "B");
        assertEquals("B", shadowOf(letters).getResultIntent().getStringExtra("RegTag"));
    }
}
