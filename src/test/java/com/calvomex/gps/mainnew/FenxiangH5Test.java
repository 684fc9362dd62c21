package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → 分享赚钱: the share page keeps the app's own pages in place, hands other sites to the browser, and its page's bridge, called on the
 *  page's script thread, titles the screen, dials, shows its dialogs and hands the device's address back to the page. */
@RunWith(AppTestRunner.class)
public class FenxiangH5Test {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity share;

    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share page as the my tab's 分享赚钱 opens it; its web view. */
    private WebView sharePage() throws Exception {
        WalletSession.signIn();
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.relative_sharemoney) != null, 5000));
        Screens.tap(main.findViewById(R.id.relative_sharemoney));
        share = Screens.open(Screens.next(2000));
        shadowOf(app).clearNextStartedActivities();
        return (WebView) ((ViewGroup) share.findViewById(R.id.webview_frame)).getChildAt(0);
    }

    @Test
    public void otherSitesOpenInTheBrowser() throws Exception {
        WebView web = sharePage();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = Uri.parse(shadowOf(web).getLastLoadedUrl()).buildUpon().path("/Share/Rule").clearQuery().build().toString();
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/news"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.com/news", out.getDataString());
    }

    /** The page's bridge, as its script reaches it. */
    private FenxiangH5Activity.JavaScriptInterface bridge() throws Exception {
        return (FenxiangH5Activity.JavaScriptInterface) shadowOf(sharePage()).getJavascriptInterface("HDC");
    }

    /** A title longer than a line (text measured as on a phone) makes the title bar lay out again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bridgeTitlesTheScreen() throws Exception {
        FenxiangH5Activity.JavaScriptInterface page = bridge();
        Screens.fromScript(() -> page.SetTitle("邀请好友注册并完成首单，即可领取现金奖励和加油优惠券"));
        assertEquals("邀请好友注册并完成首单，即可领取现金奖励和加油优惠券", ((TextView) share.findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void bridgeHandsTheAddressToThePage() throws Exception {
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
        WebView web = sharePage();
        FenxiangH5Activity.JavaScriptInterface page = (FenxiangH5Activity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("HDC");
        Screens.fromScript(() -> page.GetAddress("onAddress"));
        String called = shadowOf(web).getLastLoadedUrl();
        assertTrue(called, called.startsWith("javascript:onAddress({") && called.contains("\"address\":\"上海市黄浦区中山东一路1号\""));
    }

    @Test
    public void bridgeShowsTheComplaintDoneAndRefreshesTheBill() throws Exception {
        FenxiangH5Activity.JavaScriptInterface page = bridge();
        Screens.fromScript(() -> page.complainOk("投诉成功", "我们会尽快处理您的投诉", "B20261217001"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("我们会尽快处理您的投诉", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Screens.clickText(done.getWindow().getDecorView(), "确定"));
        Intent refresh = shadowOf(app).getBroadcastIntents().stream().filter(i -> "BILL_COMPLAIN_OK".equals(i.getAction())).findFirst().get();
        assertEquals("B20261217001", refresh.getStringExtra("billNo"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void bridgeDialsThroughTheDialer() throws Exception {
        bridge().CallPhone("400-800-1234");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void bridgeCallAsksBeforeDialing() throws Exception {
        FenxiangH5Activity.JavaScriptInterface page = bridge();
        Screens.fromScript(() -> page.call("400-800-1234"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Screens.clickText(ask.getWindow().getDecorView(), "取消"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bridgeSendsAnExpiredSessionToSignIn() throws Exception {
        FenxiangH5Activity.JavaScriptInterface page = bridge();
        Screens.fromScript(page::TokenExpired);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertTrue(Screens.clickText(expired.getWindow().getDecorView(), "重新登录"));
        assertEquals(LogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
