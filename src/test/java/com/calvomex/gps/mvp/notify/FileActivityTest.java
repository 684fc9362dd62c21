package com.calvomex.gps.mvp.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The notices, opened from the goods sources tab; each file opens in the web page through the app's PDF page. */
@RunWith(AppTestRunner.class)
public class FileActivityTest {

    @Test
    public void sourcesTabOpensNoticesAndAFile() throws Exception {
        FuelSession.signIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_left) != null, 5000));
        while (Screens.next(300) != null) {
            // screens the main screen opened on its own
        }
        Screens.tap(main.findViewById(R.id.ll_left));
        Intent opened = Screens.next(2000);
        assertEquals(FileActivity.class.getName(), opened.getComponent().getClassName());

        Activity files = Screens.open(opened);
        assertEquals("通知", ((TextView) files.findViewById(R.id.tv_tag)).getText().toString());
        Screens.tap(files.findViewById(R.id.ll_file_name_2));
        Intent page = Screens.next(2000);
        assertEquals(HdcWalletBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("通知详情", page.getStringExtra("title"));
        String url = page.getStringExtra("webUrl");
        assertTrue(url.startsWith("file:///android_asset/pdf.html?https://"));
        assertTrue(url.endsWith("/gdswrs2021_366.pdf"));
        assertNotNull(files.getAssets().open("pdf.html"));
    }
}
