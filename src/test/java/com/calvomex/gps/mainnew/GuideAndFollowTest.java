package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.person.SettingsTest;
import com.calvomex.gps.person.WalletSession;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mask guide (as the wallet opens it) and the follow page's picture save (as the my page opens it). */
@RunWith(AppTestRunner.class)
public class GuideAndFollowTest {

    @After
    public void close() {
        Signin.closeAll();
    }

    /** The wallet (as the my tab's 我的钱包 opens it) shows its guide once per phone; a tap closes it. */
    @Test
    public void walletGuideShowsOnceAndClosesOnATap() throws Exception {
        HomeSession.signIn();
        WalletSession.walletOpened();
        Intent guide = Screens.next(5000);
        assertEquals(ZhezhaoActivity.class.getName(), guide.getComponent().getClassName());
        Activity mask = Screens.open(guide);
        Screens.tap(mask.findViewById(R.id.img_zhezhao));
        assertTrue(mask.isFinishing());
        Map<String, List<String>> seen = Hawk.get("GuideMapKey", new HashMap<String, List<String>>());
        assertEquals(Arrays.asList("8"), seen.get(HomeSession.PHONE));

        WalletSession.walletOpened();
        assertNull(Screens.next(2000));
    }

    /** 我的 → 设置 → 关注微信's 去关注 (the account follows no WeChat account yet) opens the follow page. */
    @Test
    public void followPageSavesItsPicture() throws Exception {
        Activity settings = SettingsTest.settingsFromMyTab(HomeSession.signIn());
        Screens.tap(settings.findViewById(R.id.tv_guanzhuweixin));
        Activity follow = Signin.open(Screens.next(2000));
        Screens.tap(follow.findViewById(R.id.btn_save));
        assertTrue(Screens.idleUntil(() -> "保存成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000));
        assertEquals(android.view.View.VISIBLE, follow.findViewById(R.id.btn_save).getVisibility());
    }
}
