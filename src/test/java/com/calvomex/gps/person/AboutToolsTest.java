package com.calvomex.gps.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

import cn.jpush.android.api.JPushInterface;

import backend.Backend;
import backend.FuelRoutes;
import backend.WalletRoutes;

/** The about screen the my tab opens fetches a newer version and opens its install; the tool box lists the server's tools. */
@RunWith(AppTestRunner.class)
public class AboutToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        WalletSession.signIn();
    }

    @After
    public void runQueued() throws Exception {
        Backend.accounts.get(WalletSession.PHONE).audit = 1;
        WalletRoutes.releaseCode = 1;
        WalletRoutes.releaseNotes.clear();
        WalletRoutes.releasePackage = new byte[0];
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutOffersTheNewerVersion() throws Exception {
        WalletRoutes.releaseCode = 2;
        WalletRoutes.releaseNotes.add("运单页面提速");
        WalletRoutes.releasePackage = "PK release 2".getBytes();
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.relative_about) != null, 5000));
        Screens.tap(main.findViewById(R.id.relative_about));
        Activity about = Screens.open(Screens.next(2000));
        assertEquals(E6ActivityAbout.class, about.getClass());
        assertEquals("版本V1.0", ((TextView) about.findViewById(R.id.tv_activity_about_logo)).getText().toString());

        Screens.tap(about.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("运单页面提速\n", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        Screens.tap(update.findViewById(R.id.btn_submit));
        assertFalse(update.isShowing());
        assertEquals("正在后台下载新版本，完成后将打开安装", ShadowToast.getTextOfLatestToast());
        Intent[] install = new Intent[1];
        assertTrue(Screens.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        ParcelFileDescriptor apk = app.getContentResolver().openFileDescriptor(install[0].getData(), "r");
        try (FileInputStream in = new FileInputStream(apk.getFileDescriptor())) {
            assertArrayEquals(WalletRoutes.releasePackage, in.readAllBytes());
        }

        WalletRoutes.releaseCode = 1;
        Screens.tap(about.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Screens.tap(about.findViewById(R.id.btn_privacy_policy));
        Intent policy = Screens.next(2000);
        assertEquals(HdcWalletBrowserActivity.class.getName(), policy.getComponent().getClassName());
        // the web page screen loads the address it is given
        ViewGroup web = (ViewGroup) ((ViewGroup) Screens.open(policy).findViewById(R.id.webView1)).getChildAt(0);
        assertEquals("https://dapi2.freight.example/PrivacyAgreement.html", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
    }

    /** The privacy policy's web page screen, opened from the about screen: its web view. */
    private WebView policyPage() throws Exception {
        Activity about = Screens.open(new Intent(app, E6ActivityAbout.class));
        Screens.tap(about.findViewById(R.id.btn_privacy_policy));
        ViewGroup web = (ViewGroup) ((ViewGroup) Screens.open(Screens.next(2000)).findViewById(R.id.webView1)).getChildAt(0);
        return (WebView) web.getChildAt(0);
    }

    /** A link or a full-address jump to another site opens in the browser, out of reach of the page's bridge; a link
     *  to the app's own site still opens in place, once (the web view is told not to load it again). */
    @Test
    public void webPageOpensOtherSitesInTheBrowser() throws Exception {
        WebView page = policyPage();
        WebViewClient links = shadowOf(page).getWebViewClient();
        assertTrue(links.shouldOverrideUrlLoading(page, "https://www.example.com/news"));
        assertEquals("https://dapi2.freight.example/PrivacyAgreement.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        ((HdcWalletBrowserActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("HDC"))
                .GotoH5FullUrl("https://www.example.com/news", "新闻");
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.com/news", out.getDataString());

        assertTrue(links.shouldOverrideUrlLoading(page, "https://dapi2.freight.example/UserAgreement.html"));
        assertEquals("https://dapi2.freight.example/UserAgreement.html", shadowOf(page).getLastLoadedUrl());
    }

    /** The page's call, or a phone link tapped on it, asks the dialer to show the number; the driver places the call
     *  there. */
    @Test
    public void webPageDialsTheNumber() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        WebView page = policyPage();
        ((HdcWalletBrowserActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("HDC")).call("4008001234");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
        assertEquals("tel:4008001234", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The page's bridge, as its script reaches it. */
    private static HdcWalletBrowserActivity.JavaScriptInterface bridge(WebView page) {
        return (HdcWalletBrowserActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("HDC");
    }

    /** The page names itself through the bridge, from the bridge's thread: the screen's title shows it (a title of two
     *  lines, measured with real fonts). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webPageSetsItsTitle() throws Exception {
        WebView page = policyPage();
        HdcWalletBrowserActivity.JavaScriptInterface bridge = bridge(page);
        Screens.fromScript(() -> bridge.SetTitle("隐私政策与用户服务协议以及个人信息保护指引说明全文"));
        assertEquals("隐私政策与用户服务协议以及个人信息保护指引说明全文", ((TextView) page.getRootView().findViewById(R.id.tv_tag)).getText().toString());
    }

    /** The page asks for a photo through the bridge, from the bridge's thread: the photo menu shows, all of it or the
     *  ways the page names. */
    @Test
    public void webPageOffersThePhotoMenu() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HdcWalletBrowserActivity.JavaScriptInterface bridge = bridge(policyPage());
        Screens.fromScript(() -> bridge.UpLoadPhoto("1", "photoDone"));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.photoCamera).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.photoAlbum).getVisibility());
        assertTrue(Screens.tap(menu.findViewById(R.id.btn_cancle)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Screens.fromScript(() -> bridge.ChooseUpLoadPhoto("1", "photoDone", "2"));
        menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, menu.findViewById(R.id.photoCamera).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.photoAlbum).getVisibility());
    }

    /** The page reports a complaint sent, from the bridge's thread: its note shows, and its 确定 tells the bill's
     *  screens and closes the page. */
    @Test
    public void webPageConfirmsTheComplaint() throws Exception {
        WebView page = policyPage();
        Screens.fromScript(() -> bridge(page).complainOk("投诉成功", "我们会尽快处理", "YD20261201"));
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("我们会尽快处理", ((TextView) note.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Screens.tap(note.findViewById(R.id.btn_submit)));
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("BILL_COMPLAIN_OK", told.getAction());
        assertEquals("YD20261201", told.getStringExtra("billNo"));
        assertTrue(((Activity) page.getContext()).isFinishing());
    }

    /** The page's alert shows in the screen's own note, which the web view is told of so it shows none of its own; its
     *  确定 answers the page. */
    @Test
    public void webPageAlertShowsOnce() throws Exception {
        WebView page = policyPage();
        boolean[] answered = new boolean[1];
        android.webkit.JsResult result = new android.webkit.JsResult(done -> answered[0] = done.getResult());
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "已保存", result));
        View note = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("已保存", ((TextView) note.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(Screens.tap(note.findViewById(R.id.btn_submit)));
        assertTrue(answered[0]);
    }

    /** The page says the session has ended, from the bridge's thread: the app asks to sign in again, and 重新登录 opens
     *  the sign-in screen. */
    @Test
    public void webPageEndedSessionAsksToSignInAgain() throws Exception {
        WebView page = policyPage();
        Screens.fromScript(() -> bridge(page).TokenExpired());
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录"));
        assertEquals(LogonActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page jumps to a screen of the app, from the bridge's thread: with no parameters the screen opens all the
     *  same, its parameters reach the screen as they were sent, and a code that names no screen opens nothing. */
    @Test
    public void webPageJumpsToTheAppsScreens() throws Exception {
        WebView page = policyPage();
        Screens.fromScript(() -> bridge(page).GotoNative("1", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Screens.fromScript(() -> bridge(page).GotoNative("1", "{\"jumpTo\":\"vip\"}"));
        assertEquals("vip", shadowOf(app).getNextStartedActivity().getStringExtra("jumpTo"));
        Screens.fromScript(() -> bridge(page).GotoNative("3", "{}"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The tool box as the my tab's 百宝箱 would open it (the tab hides that entry on every resume, so no tap reaches it);
     *  the grid once the server answered. */
    private GridView tools() throws Exception {
        WalletRoutes.tools.clear();
        WalletRoutes.addTool("违章查询", "https://dapi2.freight.example/Tools/Violation");
        WalletRoutes.addTool("油价查询", "https://dapi2.freight.example/Tools/OilPrice");
        Activity box = Screens.open(new Intent(app, ToolsActivity.class));
        GridView grid = box.findViewById(R.id.gridview);
        assertTrue(Screens.idleUntil(() -> grid.getCount() == 4, 10000));
        return grid;
    }

    /** Taps the tool with this name (its whole cell takes the tap). */
    private static boolean tap(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return Screens.tap(grid.getChildAt(i));
            }
        }
        return false;
    }

    @Test
    public void toolBoxOpensTheServersTools() throws Exception {
        GridView grid = tools();
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
        }
        assertEquals("企业通讯录,维修报备,违章查询,油价查询", String.join(",", names));

        assertTrue(tap(grid, "油价查询"));
        Intent page = Screens.next(2000);
        assertEquals(HdcWalletBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("油价查询", page.getStringExtra("title"));
        String tk = Backend.accounts.get(WalletSession.PHONE).token;
        assertTrue(page.getStringExtra("webUrl").startsWith("https://dapi2.freight.example/Tools/OilPrice?tk=" + tk + "&vc=1&p=" + WalletSession.PHONE + "&m="));

        assertTrue(tap(grid, "维修报备"));
        assertTrue(Screens.next(2000).getStringExtra("webUrl").startsWith("https://dapi2.freight.example/Vehicle/VehicleOperationReportPage?tk=" + tk));
    }

    /** The approval's state as the app learns it: signing in while the approval sent waits (0) or while nothing was sent
     *  (-1), then the push of the staff's approval. */
    @Test
    public void violationLookupNeedsAnApprovedDriver() throws Exception {
        Backend.accounts.get(WalletSession.PHONE).audit = 0;
        Signin.signIn(WalletSession.PHONE, "123456");
        Signin.closeAll();
        GridView grid = tools();
        assertTrue(tap(grid, "违章查询"));
        View waiting = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.clickText(waiting, "取消"));
        assertEquals(null, Screens.next(300));

        Backend.accounts.get(WalletSession.PHONE).audit = -1;
        Signin.signIn(WalletSession.PHONE, "123456");
        Signin.closeAll();
        assertTrue(tap(grid, "违章查询"));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证"));
        assertEquals(E6ActivityPersonDetail.class.getName(), Screens.next(2000).getComponent().getClassName());

        FuelRoutes.decide(WalletSession.PHONE, 1);
        for (String push : WalletRoutes.pushes(WalletSession.PHONE)) {
            JPushInterface.deliverMessage(app, push);
        }
        assertTrue(tap(grid, "违章查询"));
        assertEquals("违章查询", Screens.next(2000).getStringExtra("title"));
    }
}
