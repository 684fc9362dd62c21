package com.calvomex.gps.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.drivercommunity.photomultiselect.PhoneAlbums;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.person.headphoto.ImageCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import backend.ServicesRoutes;

/** The head photo taken from the my tab is cropped to a square and uploaded; the account screens. */
@RunWith(AppTestRunner.class)
public class HeadPhotoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        WalletSession.signIn();
    }

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.accounts.get(WalletSession.PHONE).audit = 1;
    }

    /** The my tab, its head photo tapped and the source chosen (R.id.photoCamera or photoAlbum); the screen it asked for. */
    private Intent choose(Activity main, int source) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.relative_icon) != null, 5000));
        Screens.tap(main.findViewById(R.id.relative_icon));
        Dialog chooser = ShadowDialog.getLatestDialog();
        Screens.tap(chooser.findViewById(source));
        return shadowOf(main).getNextStartedActivityForResult().intent; // the newest (the my tab's guide came before)
    }

    /** The camera the head photo's chooser opens. */
    private Intent openCamera(Activity main) throws Exception {
        Intent camera = choose(main, R.id.photoCamera);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        return camera;
    }

    /** The camera writes a 640 x 480 picture where it was told to and answers OK; the crop screen the app opens. */
    private Intent takePicture(Activity main, Intent camera) throws Exception {
        Uri output = camera.getParcelableExtra("output");
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // written through the descriptor the provider opens (closing the descriptor itself needs JDK internals)
        ParcelFileDescriptor file = app.getContentResolver().openFileDescriptor(output, "w");
        try (OutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    @Test
    public void headPhotoIsCroppedAndUploaded() throws Exception {
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Intent crop = takePicture(main, openCamera(main));
        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());

        Activity cropper = Screens.open(crop);
        Screens.save(cropper); // drawn, as the phone shows it before the tap: the crop frame is placed on drawing
        int width = cropper.findViewById(R.id.img_crop).getWidth();
        int uploaded = ServicesRoutes.photos.size();
        Screens.tap(cropper.findViewById(R.id.tv_select));
        assertTrue(cropper.isFinishing());
        String cropped = shadowOf(cropper).getResultIntent().getStringExtra("head_path");
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(Screens.idleUntil(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        byte[] sent = ServicesRoutes.photos.values().toArray(new byte[0][])[uploaded];
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), sent);
        Bitmap square = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(width, square.getWidth());
        assertEquals(width, square.getHeight());
        assertEquals(cropped, new UserSharedPreferences(WalletSession.PHONE).getLogonBean().getHeadUrl());
    }

    @Test
    public void headPhotoFromTheAlbumGoesToTheCrop() throws Exception {
        File photo = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhoneAlbums.install();
        PhoneAlbums.add(1, photo.getAbsolutePath(), "10", "Camera");
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        PhoneAlbums.pick(main, choose(main, R.id.photoAlbum), 1); // the photo after the camera's cell
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringExtra("photoPath"));
    }

    @Test
    public void cancelledCropUploadsNothing() throws Exception {
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Intent crop = takePicture(main, openCamera(main));
        Activity cropper = Screens.open(crop);
        int uploaded = ServicesRoutes.photos.size();
        String head = new UserSharedPreferences(WalletSession.PHONE).getLogonBean().getHeadUrl();
        Screens.tap(cropper.findViewById(R.id.tv_cancel));
        assertTrue(cropper.isFinishing());
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.idleUntil(() -> false, 500);
        assertEquals(uploaded, ServicesRoutes.photos.size());
        assertEquals(head, new UserSharedPreferences(WalletSession.PHONE).getLogonBean().getHeadUrl());
    }

    /** 我的 → 设置 → 账户安全: the account screen. */
    private static Activity accountScreen() throws Exception {
        Activity settings = SettingsTest.settingsFromMyTab(WalletSession.PHONE);
        Screens.tap(settings.findViewById(R.id.rl_person_setting_acc));
        return Signin.open(Screens.next(2000));
    }

    @Test
    public void accountSettingsOfferPhoneChangeOnlyBeforeApproval() throws Exception {
        Activity account = accountScreen();
        assertEquals(WalletSession.PHONE, ((TextView) account.findViewById(R.id.tv_person_phonenum)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.rl_person_setting_prompt_phone).getVisibility());
        Screens.tap(account.findViewById(R.id.rl_person_setting_prompt_pwd));
        assertEquals(com.calvomex.gps.dialog.ModifyPwdActivty.class.getName(), Screens.next(2000).getComponent().getClassName());
        Signin.closeAll();

        Backend.accounts.get(WalletSession.PHONE).audit = 0; // the approval sent waits: the app learns it as it signs in
        Signin.signIn(WalletSession.PHONE, "123456");
        Signin.closeAll();
        Activity again = accountScreen();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_person_setting_prompt_phone).getVisibility());
        Screens.tap(again.findViewById(R.id.rl_person_setting_prompt_phone));
        assertEquals(com.calvomex.gps.dialog.ModifyPhoneDialog.class.getName(), Screens.next(2000).getComponent().getClassName());
        assertFalse(again.isFinishing());
        Signin.closeAll();
    }
}
