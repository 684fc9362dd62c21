package alnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.util.WaterUtils;
import com.calvomex.gps.view.ViewPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The square camera takes a photo, the preview screen's 确定 watermarks it, and it goes back to the caller. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SquareCameraTest.PictureCamera.class)
public class SquareCameraTest {

    /** The phone's camera: a shot is a 640x480 JPEG. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(30, 120, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /** As the screens that take a watermark photo open it (WaterUtils): the place and position of the device. */
    private Intent cameraIntent() throws Exception {
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WaterUtils.showWaterPhoto(caller);
        assertTrue(Screens.idleUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null, 5000));
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** A phone with a back camera. */
    private static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Takes the photo on the watermark camera the caller asked for, as a driver does (the test class shadows the
     *  phone's camera with PictureCamera): the shutter, then the preview's 确定; the camera answers the caller. */
    public static void shoot(Activity caller, Intent asked) throws Exception {
        backCamera();
        Activity camera = Signin.open(new Intent(asked)); // the camera's own copy, as the system hands it over
        Screens.tap(camera.findViewById(R.id.ib_takephoto));
        Intent preview = Screens.next(2000);
        Activity viewPhoto = Signin.open(preview);
        Screens.tap(viewPhoto.findViewById(R.id.tv_ok));
        shadowOf(camera).receiveResult(preview, shadowOf(viewPhoto).getResultCode(), shadowOf(viewPhoto).getResultIntent());
        assertTrue(camera.isFinishing());
        shadowOf(caller).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void takesASquarePhotoForThePreview() throws Exception {
        backCamera();
        Activity camera = Screens.open(cameraIntent());
        Screens.tap(camera.findViewById(R.id.ib_takephoto));

        // the preview's watermark shows the place of the device's position
        ShadowActivity.IntentForResult preview = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(ViewPhotoActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals("上海市黄浦区人民大道200号", preview.intent.getStringExtra("water_camera_curaddress"));
        String path = preview.intent.getStringExtra("water_camera_path");
        assertTrue(new File(path).isFile());
        byte[] saved = Files.readAllBytes(new File(path).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(480, photo.getWidth());
        assertEquals(480, photo.getHeight());
        assertTrue(camera.findViewById(R.id.ib_takephoto).isEnabled());

        // the preview's 确定 saves the photo with its watermark texts at that path and hands it back
        Activity viewPhoto = Screens.open(preview.intent);
        View watermarked = viewPhoto.findViewById(R.id.rl_layout);
        Screens.tap(viewPhoto.findViewById(R.id.tv_ok));
        assertTrue(viewPhoto.isFinishing());
        Intent kept = shadowOf(viewPhoto).getResultIntent();
        assertEquals(path, kept.getStringExtra("water_camera_path"));
        saved = Files.readAllBytes(new File(path).toPath());
        photo = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(watermarked.getWidth(), photo.getWidth());
        assertEquals(watermarked.getHeight(), photo.getHeight());

        // the camera hands it back to the screen that opened it
        shadowOf(camera).receiveResult(preview.intent, shadowOf(viewPhoto).getResultCode(), kept);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("water_camera_path"));
    }

    @Test
    public void withoutACameraNoPhotoIsTaken() throws Exception {
        Activity camera = Screens.open(cameraIntent());
        Screens.tap(camera.findViewById(R.id.ib_takephoto));
        assertEquals("相机未打开", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.findViewById(R.id.ib_takephoto).isEnabled());
        assertEquals(null, shadowOf(camera).getNextStartedActivityForResult());
        assertFalse(camera.isFinishing());
    }
}
