package com.calvomex.gps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.ServicesSession;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ApnLocationBean;
import com.calvomex.gps.bean.LocBean;
import com.calvomex.gps.logon.Signin;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import backend.Backend;
import backend.ServicesRoutes;

/** The position, and the positions kept while the server refused them, reach the location server. */
@RunWith(AppTestRunner.class)
public class LocationUploadTest {

    private static final String ADDRESS = "上海市黄浦区人民大道200号";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test is a fresh start of the program: no upload helper yet (it is made once per process)
        Field instance = UploadLocationUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ServicesRoutes.positions.clear();
        ServicesRoutes.cachedPositions.clear();
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, ADDRESS);
        Backend.addAccount(ServicesSession.PHONE, ServicesSession.PASSWORD);
        Signin.signIn(ServicesSession.PHONE, ServicesSession.PASSWORD);
        Signin.closeAll();
        FinalDb.create(app, "HDC_APN_LAC").deleteByWhere(ApnLocationBean.class, "");
    }

    @After
    public void tearDown() {
        AMapLocationClient.setDeviceLocation(null);
    }

    @Test
    public void backgroundServiceSendsThePosition() throws Exception {
        MyLocationService.start(app);
        ServicesSession.runStartedService(MyLocationService.class);
        assertTrue(Screens.idleUntil(() -> !ServicesRoutes.positions.isEmpty(), 10000));
        Map<String, String> sent = ServicesRoutes.positions.get(0);
        assertEquals(ServicesSession.PHONE, sent.get("p"));
        assertEquals(ADDRESS, sent.get("addr"));
        assertEquals(31.23, Double.parseDouble(sent.get("lat")), 0.02);
        assertEquals(121.47, Double.parseDouble(sent.get("lon")), 0.02);
    }

    @Test
    public void positionRefusedWithoutASessionIsKeptAndSentWithTheNextOne() throws Exception {
        Backend.signOut(Backend.accounts.get(ServicesSession.PHONE));
        MyLocationService.start(app);
        ServicesSession.runStartedService(MyLocationService.class);
        FinalDb db = FinalDb.create(app, "HDC_APN_LAC");
        assertTrue(Screens.idleUntil(() -> db.findAll(ApnLocationBean.class).size() == 1, 10000));
        assertTrue(ServicesRoutes.cachedPositions.isEmpty());

        ServicesRoutes.signIn(ServicesSession.PHONE);
        // the service locates again three minutes later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(Screens.idleUntil(() -> !ServicesRoutes.cachedPositions.isEmpty(), 10000));
        Map<String, Object> cached = ServicesRoutes.cachedPositions.get(0);
        assertEquals(ServicesSession.PHONE, cached.get("p"));
        assertEquals(ADDRESS, cached.get("addr"));
        assertTrue(Screens.idleUntil(() -> db.findAll(ApnLocationBean.class).isEmpty(), 10000));
        assertEquals(1, ServicesRoutes.positions.size());
    }

    @Test
    public void positionNearZeroIsNeitherSentNorKept() throws Exception {
        AMapLocationClient.setDeviceLocation(0.5, 0.5, "");
        MyLocationService.start(app);
        ServicesSession.runStartedService(MyLocationService.class);
        Screens.idleUntil(() -> false, 1000);
        assertTrue(ServicesRoutes.positions.isEmpty());
        assertTrue(FinalDb.create(app, "HDC_APN_LAC").findAll(ApnLocationBean.class).isEmpty());
    }

    @Test
    public void positionWithNoAddressKnownIsSentWithoutOne() throws Exception {
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, "");
        MyLocationService.start(app);
        ServicesSession.runStartedService(MyLocationService.class);
        assertTrue(Screens.idleUntil(() -> !ServicesRoutes.positions.isEmpty(), 10000));
        assertEquals("", ServicesRoutes.positions.get(0).get("addr"));
    }

    /** A screen's one-shot locate (the photo grid's sends its type, the publish screen's none), run as the system runs it. */
    private void locate(Intent asked) {
        app.startService(asked);
        ServicesSession.runStartedService(BDLocByOneService.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneShotLocateStoresThePositionAndTellsTheScreen() throws Exception {
        locate(new Intent(app, BDLocByOneService.class).putExtra("type", "imagegrid"));
        LocBean stored = new UserSharedPreferences(app, ServicesSession.PHONE).getLocBean();
        assertEquals(31.23, Double.parseDouble(stored.getLat()), 0.02);
        assertEquals(ADDRESS, stored.getAdress());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.calvomex.gps.imagegrid".equals(i.getAction())));
    }

    @Test
    public void failedOneShotLocateKeepsTheOldPositionButStillTellsTheScreen() throws Exception {
        locate(new Intent(app, BDLocByOneService.class));
        UserSharedPreferences uspf = new UserSharedPreferences(app, ServicesSession.PHONE);
        String old = uspf.getLocBean().getLat();
        AMapLocationClient.setDeviceLocation(null);
        shadowOf(app).clearBroadcastIntents();
        locate(new Intent(app, BDLocByOneService.class));
        assertEquals(old, uspf.getLocBean().getLat());
        assertEquals(ADDRESS, uspf.getLocBean().getAdress());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.calvomex.gps.LOC_ONCE_OK".equals(i.getAction())));
    }
}
