package com.calvomex.gps.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The novice guide list a signed-in driver opens from the my tab, and reading one guide to its last page. */
@RunWith(AppTestRunner.class)
public class NoviceGuideTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    private static String text(NoviceGuideActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readingAGuideToTheEndMarksItRead() throws Exception {
        Backend.addAccount("13700137051", "pass1234");
        Signin.signIn("13700137051", "pass1234");
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.relative_yindao) != null, 5000));
        Screens.tap(main.findViewById(R.id.relative_yindao));
        ActivityController<NoviceGuideActivity> controller = Robolectric.buildActivity(NoviceGuideActivity.class, Screens.next(2000)).setup();
        NoviceGuideActivity list = controller.get();
        ListView rows = list.findViewById(R.id.listview);
        assertEquals(3, rows.getCount());
        assertEquals("3", text(list, R.id.tv_totalNum));
        assertEquals("0", text(list, R.id.tv_finishNUm));

        Screens.tap(rows.getChildAt(1));
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(1, asked.getIntExtra("index", -1));
        LookGuideActivity guide = Robolectric.buildActivity(LookGuideActivity.class, asked).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertEquals(13, pages.getAdapter().getCount());
        pages.setCurrentItem(5);
        assertFalse(shadowOf(guide).getResultCode() == 2);
        pages.setCurrentItem(12);
        Screens.idleUntil(() -> false, 100);
        assertEquals(2, shadowOf(guide).getResultCode());

        controller.pause();
        shadowOf(list).receiveResult(asked, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        controller.resume();
        assertEquals("1", text(list, R.id.tv_finishNUm));
        assertTrue(new UserSharedPreferences().getYindao().get(1).isIsread());
        assertFalse(new UserSharedPreferences().getIsYindao());
    }
}
