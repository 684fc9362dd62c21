package com.calvomex.gps.mvp.recordcarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.bdface.FaceCheckTest;
import com.calvomex.gps.bdface.FaceLivenessExpActivity;
import com.calvomex.gps.dictionaries.RegionPickersTest;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;
import backend.ServicesRoutes;
import backend.SigninRoutes;

/** From the my tab's details the driver records the car's details, then sends driver and truck for approval,
 *  the ID card and the driving licence read from their photos; a fleet captain registers with himself and his company. */
@RunWith(AppTestRunner.class)
public class CarInfoApprovalTest {

    /** The account is left approved, without car details or papers sent, as the other fuel tests find it; the
     *  stand-in camera's picture shows no paper again. */
    @After
    public void runQueued() {
        leaveAccountAsFound();
    }

    static void leaveAccountAsFound() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.accounts.computeIfPresent(FuelSession.PHONE, (phone, account) -> { account.audit = 1; return account; });
        FuelRoutes.cars.remove(FuelSession.PHONE);
        FuelRoutes.approvals.remove(FuelSession.PHONE);
        FuelRoutes.papers.clear();
    }

    /** A phone with its storage (DCIM under it, as the photo provider's root) and the camera allowed. */
    static void phoneWithCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the photo row, takes the picture with the camera the screen opens, and hands it back; the picture shows
     *  a paper with these fields printed on it (none: a paper nobody can read). */
    static void photo(Activity screen, int row, Object... paper) throws Exception {
        int uploaded = ServicesRoutes.photos.size();
        Screens.tap(screen.findViewById(row));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        byte[] picture;
        Intent data = null;
        if (camera.getComponent() != null && camera.getComponent().getClassName().equals(CameraActivity.class.getName())) {
            Activity ocrCamera = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            data = shadowOf(ocrCamera).getResultIntent();
            picture = Files.readAllBytes(Paths.get(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH)));
        } else {
            Bitmap shot = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(30, 60 + uploaded, 90));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
            picture = png.toByteArray();
            Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the provider's "external" root: external storage
            Files.write(Paths.get(Environment.getExternalStorageDirectory().getPath(), file.getPath().substring("/external/".length())), picture);
        }
        if (paper.length > 0) {
            FuelRoutes.addPaper(picture, paper);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
        assertTrue(Screens.idleUntil(() -> ServicesRoutes.photos.size() > uploaded, 10000));
        Screens.idleUntil(() -> false, 1500);
    }

    /** The card reader (OCR, configured) reads nothing from the ID card's photo: the driver types name and number. */
    static void typeWhatTheCardReaderMissed(Activity approve, String name, String idNumber) {
        assertEquals("", ((TextView) approve.findViewById(R.id.edt_name)).getText().toString());
        ((EditText) approve.findViewById(R.id.edt_name)).setText(name);
        ((EditText) approve.findViewById(R.id.edt_identify)).setText(idNumber);
    }

    /** The identity step's face check (configured), run through and passed as the approval asked for it. */
    static void passFaceCheck(Activity approve) throws Exception {
        Intent face;
        do {
            face = shadowOf(approve).getNextStartedActivityForResult().intent;
        } while (!FaceLivenessExpActivity.class.getName().equals(face.getComponent().getClassName()));
        int checks = ServicesRoutes.faceChecks.size();
        Activity check = FaceCheckTest.open(face);
        assertTrue(Screens.idleUntil(check::isFinishing, 20000));
        assertEquals("the approval's check only uploads the face", checks, ServicesRoutes.faceChecks.size());
        shadowOf(approve).receiveResult(face, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    }

    /** Fills the approval in as a driver does and sends it: the ID card's photos (read as name and number), the
     *  driver's licence, the card's end date, then the truck's driving licence (read as its plate), its insurance,
     *  its type and length. */
    public static void fillAndSend(Activity approve, String name, String idNumber, String plate) throws Exception {
        Screens.idleUntil(() -> false, 1500);
        photo(approve, R.id.rl_take_identify_card);
        typeWhatTheCardReaderMissed(approve, name, idNumber);
        photo(approve, R.id.rl_take_identify_card_back);
        photo(approve, R.id.rl_take_driver_card);
        Screens.tap(approve.findViewById(R.id.edt_identify_time_end));
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(Screens.clickText(date.getWindow().getDecorView(), "OK"));
        Screens.tap(approve.findViewById(R.id.tv_verify));
        passFaceCheck(approve);
        assertEquals("完成", ((TextView) approve.findViewById(R.id.tv_verify)).getText().toString());

        photo(approve, R.id.rl_take_drive_card, "VehicleNo", plate);
        photo(approve, R.id.rl_take_qzx_card);
        pickTypeAndLength(approve, R.id.rl_identify, 0);
        Screens.tap(approve.findViewById(R.id.tv_verify));
    }

    /** Taps a field that opens its chooser (the field takes focus), then picks the row showing the value, or enters
     *  the value where the chooser asks for a number, and confirms. */
    static void choose(Activity screen, int field, String value) {
        Screens.tap(screen.findViewById(field));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        RecyclerView rows = chooser.findViewById(R.id.recyclerview);
        if (rows == null) {
            ((EditText) chooser.findViewById(R.id.et_input)).setText(value);
            Screens.tap(chooser.findViewById(R.id.btn_submit));
        } else {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount() && chooser.isShowing(); i++) {
                java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
                rows.getChildAt(i).findViewsWithText(shown, value, android.view.View.FIND_VIEWS_WITH_TEXT);
                if (!shown.isEmpty() && ((TextView) shown.get(0)).getText().toString().equals(value)) {
                    Screens.tap(rows.getChildAt(i));
                }
            }
        }
        assertTrue("no choice " + value, !chooser.isShowing());
    }

    /** Taps the row that opens the truck type and length picker, picks the first type and the length at that place
     *  there, and hands the choice back. */
    static void pickTypeAndLength(Activity approve, int row, int length) throws Exception {
        Screens.tap(approve.findViewById(row));
        Intent chooserIntent = shadowOf(approve).getNextStartedActivityForResult().intent;
        Activity chooser = Screens.open(chooserIntent);
        GridView types = chooser.findViewById(R.id.cartype_gridview);
        GridView lengths = chooser.findViewById(R.id.carlength_gridview);
        assertTrue(Screens.idleUntil(() -> types.getCount() > 0 && lengths.getCount() > 0, 5000));
        Screens.tap(types.getChildAt(0));
        Screens.tap(lengths.getChildAt(length));
        Screens.tap(chooser.findViewById(R.id.btn_sure));
        shadowOf(approve).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Picks a province that is a city of its own (北京 and the like) on the picker the row opens. */
    static void pickCity(Activity lines, int row, int end, String province) throws Exception {
        ListView list = lines.findViewById(R.id.commonline_list);
        Screens.tap(list.getChildAt(row).findViewById(end));
        RegionPickersTest.pick(lines, shadowOf(lines).getNextStartedActivityForResult().intent, R.id.gd_proPanel, province);
        assertTrue(Screens.idleUntil(() -> province.contentEquals(
                ((TextView) list.getChildAt(row).findViewById(end)).getText()), 5000));
    }

    /** Taps the company's lines, adds one between these two cities (each a city of its own) and hands it back. */
    static void pickLine(Activity approve, String from, String to) throws Exception {
        Screens.tap(approve.findViewById(R.id.rl_manager_user_line));
        Intent linesIntent = shadowOf(approve).getNextStartedActivityForResult().intent;
        Activity lines = Screens.open(linesIntent);
        Screens.tap(lines.findViewById(R.id.btn_route_add));
        Screens.idleUntil(() -> false, 100);
        pickCity(lines, 0, R.id.tv_fromCity, from);
        pickCity(lines, 0, R.id.tv_toCity, to);
        Screens.tap(lines.findViewById(R.id.btn_comfirm));
        shadowOf(approve).receiveResult(linesIntent, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
    }

    /** Registers the phone (its SMS code, a password) and picks the kind of user (driver or fleet captain) on the
     *  screen registering opens; answers the approval screen that opens then. */
    public static Activity register(String phone, int kind) throws Exception {
        Backend.accounts.remove(phone);
        phoneWithCamera();
        Activity register = Signin.askSmsCode(R.id.tv_register, R.id.et_phone, phone);
        ((EditText) register.findViewById(R.id.et_verifycode)).setText(Signin.smsCode(phone));
        ((EditText) register.findViewById(R.id.et_password)).setText("pass1234");
        Screens.tap(register.findViewById(R.id.img_isRead));
        Screens.tap(register.findViewById(R.id.btn_comfirm));
        Activity choose = Screens.open(Screens.next(10000));
        Screens.tap(choose.findViewById(kind));
        Intent sent = Screens.next(2000);
        assertEquals("ChooseApproveTypeActivity", sent.getStringExtra("from"));
        return Screens.open(sent);
    }

    /** The approval sent when registering: the sign-in screen opens and the account has the name and password. */
    public static void registered(String phone, String name) throws Exception {
        Intent next;
        do {
            next = Screens.next(10000);
        } while (next != null && !LogonActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功，请登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(name, Backend.accounts.get(phone).name);
        assertTrue(SigninRoutes.passwordIs(phone, "pass1234"));
    }

    @Test
    public void recordCarAndSendForApproval() throws Exception {
        String phone = FuelSession.signIn();
        Backend.accounts.get(phone).audit = -1;
        FuelRoutes.cars.remove(phone);
        FuelRoutes.approvals.remove(phone);
        FuelRoutes.fuel(phone).identity = 0;
        phoneWithCamera();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_myInfo) != null, 5000));
        Screens.tap(main.findViewById(R.id.tv_myInfo));
        Activity details = Screens.open(Screens.next(2000));
        assertTrue(Screens.idleUntil(() -> details.findViewById(R.id.no_car_info).isShown(), 10000));

        Screens.tap(details.findViewById(R.id.tv_add_car_info));
        Activity record = Screens.open(Screens.next(2000));
        int[] typed = {R.id.et_car_number, R.id.et_total_weight, R.id.et_approved_weight, R.id.et_oil_consumption};
        String[] values = {"沪A12345", "18", "10", "22"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) record.findViewById(typed[i])).setText(values[i]);
        }
        int[] chosen = {R.id.et_car_class, R.id.et_battery_class, R.id.et_car_length, R.id.et_car_width, R.id.et_car_height,
                R.id.et_axle_number, R.id.et_emission_standard, R.id.et_license_plate_color};
        String[] choices = {"中型厢式货车", "柴油", "6.8", "2.4", "2.7", " 2 ", "国五", "黄色"};
        for (int i = 0; i < chosen.length; i++) {
            choose(record, chosen[i], choices[i]);
        }
        assertEquals("2", ((EditText) record.findViewById(R.id.et_axle_number)).getText().toString()); // the number typed, trimmed
        Screens.tap(record.findViewById(R.id.btn_comfirm));
        assertTrue(Screens.idleUntil(record::isFinishing, 10000));
        Map<String, String> car = FuelRoutes.cars.get(phone);
        assertEquals("沪A12345", car.get("vhno"));
        assertEquals("2", car.get("sfnbr"));
        assertEquals("6.8", car.get("ovlgh"));

        Screens.tap(details.findViewById(R.id.btn_comfirm));
        Intent sent = Screens.next(2000);
        assertEquals(1, sent.getIntExtra("type", -1));
        Activity approve = Screens.open(sent);
        fillAndSend(approve, "李卫东", "310101198001011234", "沪B67890");
        assertTrue(Screens.idleUntil(() -> FuelRoutes.approvals.containsKey(phone), 10000));
        assertTrue(Screens.idleUntil(() -> shadowOf(approve).getResultCode() == Activity.RESULT_OK, 5000));

        Map<?, ?> driver = (Map<?, ?>) FuelRoutes.approvals.get(phone).get("Driver");
        Map<?, ?> truck = (Map<?, ?>) FuelRoutes.approvals.get(phone).get("Vehicle");
        assertEquals("李卫东", driver.get("DriverName"));
        assertEquals("310101198001011234", driver.get("IdCard"));
        assertEquals("the ID card's sides, the driving licence and the face", 4, ((List<?>) driver.get("Image")).size());
        assertEquals("沪B67890", truck.get("VehicleNo"));
        assertEquals("厢式货车", truck.get("VehicleTypeName"));
        assertEquals(0, Backend.accounts.get(phone).audit);

        shadowOf(details).receiveResult(sent, shadowOf(approve).getResultCode(), shadowOf(approve).getResultIntent());
        TextView name = details.findViewById(R.id.tv_person_detail_username);
        assertTrue(Screens.idleUntil(() -> "李卫东".equals(name.getText().toString()), 10000));
        assertEquals("4.2米", ((TextView) details.findViewById(R.id.tv_person_detail_car_length)).getText().toString());
        assertEquals("papers, truck and car details sent; face check and approval not yet",
                "3分", ((TextView) details.findViewById(R.id.tv_person_detail_credibility)).getText().toString());
    }

    /** The driver takes the ID card's photo and leaves the approval (the back key) before the card reader and the
     *  upload answer: their answers find no screen and are dropped. */
    static void photoThenLeave(int row) throws Exception {
        FuelSession.signIn();
        phoneWithCamera();
        ActivityController<ApproveActivity> controller = Robolectric.buildActivity(ApproveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveActivity.class).putExtra("type", 1).putExtra("edit", 1)).setup();
        Activity approve = controller.get();
        Screens.idleUntil(() -> false, 1500);
        int uploaded = ServicesRoutes.photos.size();
        Screens.tap(approve.findViewById(row));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        Intent camera = shadowOf(approve).getNextStartedActivityForResult().intent;
        Activity ocrCamera = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        shadowOf(approve).receiveResult(camera, Activity.RESULT_OK, shadowOf(ocrCamera).getResultIntent());
        controller.pause().stop().destroy();
        assertTrue(Screens.idleUntil(() -> ServicesRoutes.photos.size() > uploaded, 10000));
        Screens.idleUntil(() -> false, 1500);
    }

    @Test
    public void idCardReadAfterTheApprovalIsLeft() throws Exception {
        photoThenLeave(R.id.rl_take_identify_card);
    }

    @Test
    public void idCardBackUploadedAfterTheApprovalIsLeft() throws Exception {
        photoThenLeave(R.id.rl_take_identify_card_back);
    }

    /** Registering as a fleet captain: the ID card read from its photo, then the company from its business licence,
     *  its road transport licence and number, its main truck types and lengths and a line it runs. */
    @Test
    public void captainRegistersThroughTheApproval() throws Exception {
        String phone = "13700137068";
        Activity approve = register(phone, R.id.iv_transport_manager);
        Screens.idleUntil(() -> false, 1500);
        photo(approve, R.id.rl_take_identify_card);
        typeWhatTheCardReaderMissed(approve, "钱志远", "31010119850303345X");
        photo(approve, R.id.rl_take_identify_card_back);
        Screens.tap(approve.findViewById(R.id.edt_identify_time_end));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        Screens.tap(approve.findViewById(R.id.tv_verify));
        passFaceCheck(approve);
        assertEquals("完成", ((TextView) approve.findViewById(R.id.tv_verify)).getText().toString());

        photo(approve, R.id.rl_take_trading_certificate, "CorpName", "远通物流有限公司", "Address", "上海市浦东新区物流路8号",
                "OrgCode", "91310115MA1K4ABC2X");
        assertTrue(Screens.idleUntil(() -> "远通物流有限公司".equals(((TextView) approve.findViewById(R.id.edt_company_name)).getText().toString()), 5000));
        photo(approve, R.id.rl_take_manager_transfer_card);
        ((EditText) approve.findViewById(R.id.edt_manager_volume)).setText("沪交运管许可浦字310115001234号");
        pickTypeAndLength(approve, R.id.rl_manager_structure, 2);
        pickLine(approve, "上海", "北京");
        Screens.tap(approve.findViewById(R.id.tv_verify));

        assertTrue(Screens.idleUntil(() -> FuelRoutes.approvals.containsKey(phone), 10000));
        registered(phone, "钱志远");
        Map<?, ?> captain = (Map<?, ?>) FuelRoutes.approvals.get(phone).get("User");
        Map<?, ?> company = (Map<?, ?>) FuelRoutes.approvals.get(phone).get("Corp");
        assertEquals("31010119850303345X", captain.get("IdCard"));
        assertEquals("the ID card's sides and the face", 3, ((List<?>) captain.get("Image")).size());
        assertEquals("91310115MA1K4ABC2X", company.get("OrgCode"));
        assertEquals("上海市浦东新区物流路8号", company.get("Address"));
        assertEquals("沪交运管许可浦字310115001234号", company.get("RoadTransportNumber"));
        assertEquals(2, ((List<?>) company.get("Image")).size());
        assertEquals("厢式货车", ((Map<?, ?>) ((List<?>) company.get("VehicleTypeList")).get(0)).get("Name"));
        assertEquals(9.6, ((Map<?, ?>) ((List<?>) company.get("VehicleLengthList")).get(0)).get("Length"));
        assertEquals("上海", ((Map<?, ?>) ((List<?>) company.get("LongLinesList")).get(0)).get("FromCityName"));

        // signed in, the captain's my tab opens the fleet's details: what was sent, waiting for the approval
        Signin.signIn(phone, "pass1234");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_my));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_myInfo) != null, 5000));
        Screens.tap(main.findViewById(R.id.tv_myInfo));
        Intent fleet = Screens.next(2000);
        assertEquals(com.calvomex.gps.person.E6ActivityCheduiDetail.class.getName(), fleet.getComponent().getClassName());
        Activity details = Screens.open(fleet);
        TextView corp = details.findViewById(R.id.tv_corp_name);
        assertTrue(Screens.idleUntil(() -> "远通物流有限公司".contentEquals(corp.getText()), 10000));
        FuelRoutes.approvals.remove(phone);
        assertEquals("钱志远", ((TextView) details.findViewById(R.id.tv_person_detail_username)).getText().toString());
        assertEquals(phone, ((TextView) details.findViewById(R.id.tv_person_detail_phone)).getText().toString());
        assertEquals("上海市浦东新区物流路8号", ((TextView) details.findViewById(R.id.tv_corp_address)).getText().toString());
        assertEquals("上海  |  北京", ((TextView) details.findViewById(R.id.tv_main_line)).getText().toString());
        assertEquals("厢式货车", ((TextView) details.findViewById(R.id.tv_main_cartype)).getText().toString());
        assertEquals("9.6米", ((TextView) details.findViewById(R.id.tv_main_car_length)).getText().toString());
        assertEquals("资料审核中", ((TextView) details.findViewById(R.id.tv_person_audsate)).getText().toString());
    }
}
