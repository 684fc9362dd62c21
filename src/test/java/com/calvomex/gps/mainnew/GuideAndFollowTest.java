package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 8's mask guide (as the grab screen opens it) and the follow page's picture save (as the my page opens it). */
@RunWith(AppTestRunner.class)
public class GuideAndFollowTest {

    @Test
    public void grabGuideShowsItsSecondStepThenClosesAndIsRememberedPerPhone() throws Exception {
        Hawk.put("phone_key", "13700137000");
        Activity mask = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ZhezhaoActivity.class).putExtra("type", "1"));
        Screens.tap(mask.findViewById(R.id.img_zhezhao));
        assertFalse(mask.isFinishing());
        Screens.tap(mask.findViewById(R.id.img_zhezhao));
        assertTrue(mask.isFinishing());
        Map<String, List<String>> seen = Hawk.get("GuideMapKey", new HashMap<String, List<String>>());
        assertEquals(Arrays.asList("1", "2"), seen.get("13700137000"));
    }

    @Test
    public void otherGuidesCloseOnTheFirstTap() throws Exception {
        Activity mask = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ZhezhaoActivity.class).putExtra("type", "8"));
        Screens.tap(mask.findViewById(R.id.img_zhezhao));
        assertTrue(mask.isFinishing());
    }

    @Test
    public void followPageSavesItsPicture() throws Exception {
        HomeSession.tapsAllowed();
        Activity follow = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GuanzhuActivity.class));
        Screens.tap(follow.findViewById(R.id.btn_save));
        assertTrue(Screens.idleUntil(() -> "保存成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000));
        assertEquals(android.view.View.VISIBLE, follow.findViewById(R.id.btn_save).getVisibility());
    }
}
