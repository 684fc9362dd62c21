package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import backend.Backend;
import backend.HomeRoutes;
import backend.ServicesRoutes;

/** A fleet captain adds a car and its driver (我的 → 车辆信息 → 添加), and the car list shows it. */
@RunWith(AppTestRunner.class)
public class AddCarTest {

    private static final String PHONE = "13700137270";

    @Test
    public void anAddedCarIsListed() throws Exception {
        Activity cars = myCars(captain(PHONE));
        addCar(cars, "赵建军", "13700137271", "沪C27001");
        ListView list = cars.findViewById(R.id.car_listview);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "沪C27001") != null, 10000));
        View row = CommunitySession.row(list, "沪C27001");
        assertEquals("赵建军", ((TextView) row.findViewById(R.id.tv_drivername)).getText().toString());
        assertEquals("13700137271", ((TextView) row.findViewById(R.id.tv_driver_phone)).getText().toString());
        assertEquals("厢式车", ((TextView) row.findViewById(R.id.tv_cartype)).getText().toString());
        assertEquals("9.6米", ((TextView) row.findViewById(R.id.tv_carlength)).getText().toString());
        Map<String, Object> kept = HomeRoutes.home(PHONE).cars.get(0);
        assertEquals("30", kept.get("VehicleLoad"));
        assertEquals("60", kept.get("VehicleSquare"));
    }

    /** 下一步 follows the ID card's end date and number whichever is entered last: on once the date is picked, off once the number is cleared. */
    @Test
    public void nextFollowsTheIdCardsDateAndNumber() throws Exception {
        Activity cars = myCars(captain(PHONE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
        Screens.tap(cars.findViewById(R.id.tv_operate_2));
        Activity form = Screens.open(shadowOf(cars).getNextStartedActivityForResult().intent);
        EditText number = form.findViewById(R.id.et_sfnhaoma);
        photo(form, R.id.img_sfz, R.id.img_sfz_load);
        ((EditText) form.findViewById(R.id.et_add_name)).setText("钱海峰");
        photo(form, R.id.img_sfz_back, R.id.img_sfz_load_back);
        ((EditText) form.findViewById(R.id.et_driverphone)).setText("13700137272");
        photo(form, R.id.img_jiashizheng, R.id.img_jiashizheng_load);
        number.setText("310101198502023457");
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
        Screens.tap(form.findViewById(R.id.et_sfz_end));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        assertTrue(form.findViewById(R.id.btn_next).isEnabled());
        number.setText("");
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
    }

    /** A fleet captain the server holds, signed in on the sign-in screen; the main screen. */
    static Activity captain(String phone) throws Exception {
        HomeSession.tapsAllowed();
        Backend.addAccount(phone, "123456").dtp = 2;
        HomeRoutes.home(phone).cars.clear();
        Signin.signIn(phone, "123456");
        Signin.closeAll();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The my tab's 车辆信息 (a fleet captain's): the car list. */
    static Activity myCars(Activity main) throws Exception {
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.relative_myCar) != null && main.findViewById(R.id.relative_myCar).isShown(), 5000));
        Screens.tap(main.findViewById(R.id.relative_myCar));
        return Screens.open(Screens.next(2000));
    }

    /**
     * 添加 on the car list: the driver's ID card (its end date, both sides' photos, its number), phone and name and
     * driving licence photo, then the car's plate, type and length (厢式车, 9.6 m), load, volume and its driving licence
     * photo, saved; the form's answer goes back to the list.
     */
    static void addCar(Activity cars, String driver, String phone, String plate) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
        Screens.tap(cars.findViewById(R.id.tv_operate_2));
        Intent asked = shadowOf(cars).getNextStartedActivityForResult().intent;
        Activity form = Screens.open(asked);
        Screens.tap(form.findViewById(R.id.et_sfz_end));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        photo(form, R.id.img_sfz, R.id.img_sfz_load);
        photo(form, R.id.img_sfz_back, R.id.img_sfz_load_back);
        photo(form, R.id.img_jiashizheng, R.id.img_jiashizheng_load);
        ((EditText) form.findViewById(R.id.et_sfnhaoma)).setText("310101198502023456");
        ((EditText) form.findViewById(R.id.et_driverphone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_add_name)).setText(driver);
        Screens.tap(form.findViewById(R.id.btn_next));

        Screens.tap(form.findViewById(R.id.tv_carno));
        Intent plateAsked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity keyboard = Screens.open(plateAsked);
        ViewGroup keys = (ViewGroup) ((ViewGroup) keyboard.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) keys.getChildAt(0)).setText(plate);
        Screens.tap(keys.getChildAt(1));
        shadowOf(form).receiveResult(plateAsked, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        Screens.tap(form.findViewById(R.id.tv_carlv));
        Intent typeAsked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = Screens.open(typeAsked);
        Screens.tap(CommunitySession.row(picker.findViewById(R.id.cartype_gridview), "厢式车"));
        Screens.tap(CommunitySession.row(picker.findViewById(R.id.carlength_gridview), "9.6"));
        Screens.tap(picker.findViewById(R.id.btn_sure));
        shadowOf(form).receiveResult(typeAsked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) form.findViewById(R.id.et_weight)).setText("30");
        ((EditText) form.findViewById(R.id.et_tiji)).setText("60");
        photo(form, R.id.img_xingshi, R.id.img_xingshi_load);
        Screens.tap(form.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(form::isFinishing, 10000));
        shadowOf(cars).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Taps the photo, chooses the camera and takes a picture, handed back to the form; waits for its upload. */
    private static void photo(Activity form, int photo, int uploading) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int uploaded = ServicesRoutes.photos.size();
        Screens.tap(form.findViewById(photo));
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        Screens.tap(choice.getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra("output");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(20, 80 + uploaded % 100, 140));
        ParcelFileDescriptor file = app.getContentResolver().openFileDescriptor(output, "w");
        try (OutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(Screens.idleUntil(() -> ServicesRoutes.photos.size() > uploaded
                && form.findViewById(uploading).getVisibility() == View.GONE, 10000));
    }
}
