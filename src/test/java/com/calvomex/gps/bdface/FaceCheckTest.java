package com.calvomex.gps.bdface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.ServicesSession;
import com.calvomex.gps.bean.Image;
import com.calvomex.gps.main.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import backend.FuelRoutes;
import backend.ServicesRoutes;

/** The face liveness check uploads the captured face and returns the server's verdict. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCheckTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServicesSession.signIn();
        ServicesRoutes.faceChecks.clear();
        FuelRoutes.fuel(ServicesSession.PHONE).identity = 0;
        ServicesRoutes.facePasses = true;
    }

    @After
    public void tearDown() {
        ServicesRoutes.facePasses = true;
        ServicesRoutes.uploadMillis = 0;
        FuelRoutes.fuel(ServicesSession.PHONE).identity = 0;
    }

    /** The check's screen for this intent, in front (its task's top before it starts: its answer may come while it starts). */
    public static Activity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, FaceLivenessExpActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
    }

    /** The my tab's 重新认证 (identity not yet checked) tapped, the check run through and its answer handed back. */
    @SuppressWarnings("unchecked")
    private TextView reverify(Activity main) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_bindorguanzhu) != null
                && "重新认证".contentEquals(((TextView) main.findViewById(R.id.tv_bindorguanzhu)).getText()), 10000));
        TextView bar = main.findViewById(R.id.tv_bindorguanzhu);
        Screens.tap(bar);
        Intent face;
        do {
            face = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (face.getComponent() == null || !FaceLivenessExpActivity.class.getName().equals(face.getComponent().getClassName()));
        Activity screen = open(face);
        assertTrue(Screens.idleUntil(screen::isFinishing, 20000));
        // the captured face, uploaded, is what the server checked
        assertEquals(1, ServicesRoutes.faceChecks.size());
        List<Image> images = (List<Image>) shadowOf(screen).getResultIntent().getSerializableExtra("images");
        assertTrue(ServicesRoutes.photos.containsKey(String.valueOf(images.get(0).getId())));
        assertTrue(ServicesRoutes.faceChecks.get(0).contains(images.get(0).getImagePath()));
        shadowOf(main).receiveResult(face, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return bar;
    }

    /** As a driver starts it: the my tab's 重新认证; a pass moves the tab on to binding WeChat. */
    @Test
    public void myTabsReverifyChecksTheFace() throws Exception {
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        TextView bar = reverify(main);
        assertEquals("绑定", bar.getText().toString());

        Screens.tap(main.findViewById(R.id.rb_main_home));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue("the tab asks the server again, which keeps the passed check",
                Screens.idleUntil(() -> Integer.valueOf(1).equals(Hawk.get("IdentityStatusKey")), 10000));
        assertEquals("绑定", bar.getText().toString());
        Screens.tap(main.findViewById(R.id.tv_myInfo));
        Activity details = Screens.open(Screens.next(2000));
        TextView state = details.findViewById(R.id.tv_person_audsate);
        assertTrue(Screens.idleUntil(() -> "审核通过".contentEquals(state.getText()), 10000));
        Screens.tap(details.findViewById(R.id.tv_operate_2));
        Activity approve = Screens.open(Screens.next(2000));
        TextView step = approve.findViewById(R.id.tv_verify);
        assertTrue("the approval's answer keeps it too: its first step goes on without asking for the face again",
                Screens.idleUntil(() -> Screens.tap(approve.findViewById(R.id.iv_title_one)) && "下一步".contentEquals(step.getText()), 10000));
    }

    /** A face the server does not pass: the tab still asks for the check, and the server keeps the identity unchecked. */
    @Test
    public void aFailedCheckLeavesTheIdentityUnchecked() throws Exception {
        ServicesRoutes.facePasses = false;
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        TextView bar = reverify(main);
        assertEquals("重新认证", bar.getText().toString());
        assertEquals(0, FuelRoutes.fuel(ServicesSession.PHONE).identity);
    }

    /** An upload that answers after more than three seconds: the face is still in what the check submits. */
    @Test
    public void aSlowUploadIsStillSubmitted() throws Exception {
        ServicesRoutes.uploadMillis = 3500;
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        assertEquals("绑定", reverify(main).getText().toString());
    }
}
