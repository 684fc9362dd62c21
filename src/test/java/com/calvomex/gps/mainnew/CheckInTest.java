package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import alnorel.MyCaremaActivity;
import alnorel.SquareCameraTest;
import backend.HomeRoutes;
import backend.ServicesRoutes;

/**
 * The departure page (FacheDakaNewActivity): nothing in this version opens it (the trip's check-ins go through the home
 * tab's ConfigDaKaActivity, see TripTest); started with the extras a trip page gives it (orderID, nst, nlc).
 */
@RunWith(AppTestRunner.class)
@Config(shadows = SquareCameraTest.PictureCamera.class)
public class CheckInTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
        AMapLocationClient.setDeviceLocation(31.23, 121.47, "上海市黄浦区中山东一路1号");
    }

    private static Activity departure() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), FacheDakaNewActivity.class)
                .putExtra("orderID", "9001").putExtra("nst", 1).putExtra("nlc", "lc-1"));
    }

    @Test
    public void takesAPhotoAndChecksInWithIt() throws Exception {
        HomeRoutes.home(HomeSession.PHONE).packetAfterCheckIn = "r-77";
        Activity screen = departure();
        Screens.tap(screen.findViewById(R.id.image_nogrid));
        GridView photos = screen.findViewById(R.id.noScrollgridview);
        // the photo in place of the loading cell the screen puts up as it uploads
        Intent camera = photoFromCamera(screen, () -> photos.getChildCount() == 2
                && photos.getChildAt(0).findViewById(R.id.img_load).getVisibility() == View.GONE);
        assertEquals("上海市黄浦区中山东一路1号", camera.getStringExtra("water_camera_curaddress"));

        Screens.tap(screen.findViewById(R.id.btn_sure));
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = HomeRoutes.home(HomeSession.PHONE).checkIns.get(0);
        assertEquals("9001", sent.get("oid"));
        assertEquals("1", sent.get("type"));
        assertEquals("lc-1", sent.get("lcid"));
        JSONArray pics = JSONArray.parseArray(sent.get("pic"));
        assertEquals(1, pics.size());
        assertEquals("308", pics.getJSONObject(0).getString("ptype"));
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("r-77", back.getStringExtra("randomid"));
    }

    /** The photo taken on the watermark camera the screen opened (the test class shadows the phone's camera with
     *  SquareCameraTest.PictureCamera); the picture is uploaded and the screen shows the answer. */
    public static Intent photoFromCamera(Activity screen, BooleanSupplier shown) throws Exception {
        Intent camera = Screens.next(5000);
        assertEquals(MyCaremaActivity.class.getName(), camera.getComponent().getClassName());
        int uploaded = ServicesRoutes.photos.size();
        SquareCameraTest.shoot(screen, camera);
        assertTrue(Screens.idleUntil(() -> ServicesRoutes.photos.size() > uploaded, 10000));
        assertTrue(Screens.idleUntil(shown, 10000));
        return camera;
    }

    @Test
    public void cancelLeavesWithoutCheckingIn() throws Exception {
        Activity screen = departure();
        Screens.tap(screen.findViewById(R.id.btn_cancle));
        assertTrue(screen.isFinishing());
        assertTrue(HomeRoutes.home(HomeSession.PHONE).checkIns.isEmpty());
    }
}
