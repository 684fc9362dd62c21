package com.calvomex.gps.mvp.recordcarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;

/** The rules: the car details' checks before they are sent, the recorded car shown again, and the approval's
 *  checks of the driver's and the truck's papers (the pictures sent before still count, a paper that can't be read). */
@RunWith(AppTestRunner.class)
public class CarInfoRulesTest {

    @After
    public void runQueued() {
        CarInfoApprovalTest.leaveAccountAsFound();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Taps confirm (after the double-tap guard's second) and answers the toast it shows. */
    static String confirm(Activity screen, int button) throws Exception {
        Screens.idleUntil(() -> false, 1100);
        ShadowToast.reset();
        Screens.tap(screen.findViewById(button));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void carDetailsChecksAndTheRecordedCar() throws Exception {
        String phone = FuelSession.signIn();
        Map<String, String> car = new LinkedHashMap<>();
        String[] sent = {"vhno", "沪C24680", "vatp", "1", "ptpe", "0", "tlwgt", "25", "apld", "15", "ovlgh", "9.6", "ovlwth", "2.5",
                "olhgt", "3", "sfnbr", "3", "esdrs", "国六", "vhclr", "黄色", "ovolgh", "30.5"};
        for (int i = 0; i < sent.length; i += 2) {
            car.put(sent[i], sent[i + 1]);
        }
        FuelRoutes.cars.put(phone, car);
        Activity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), E6ActivityPersonDetail.class).putExtra("PerDetailType", "4"));
        TextView recorded = details.findViewById(R.id.tv_car_length); // the recorded car comes in an answer of its own
        assertTrue(Screens.idleUntil(() -> details.findViewById(R.id.ll_car_navi_info).isShown() && "9.6m".contentEquals(recorded.getText()), 10000));
        TextView load = details.findViewById(R.id.tv_person_detail_car_weight);
        assertTrue("the approved truck's load", Screens.idleUntil(() -> "18吨".equals(load.getText().toString()), 10000));
        assertEquals("9.6米", ((TextView) details.findViewById(R.id.tv_person_detail_car_length)).getText().toString());
        assertEquals("重型厢式货车", ((TextView) details.findViewById(R.id.tv_car_class)).getText().toString());
        Screens.tap(details.findViewById(R.id.btn_edit_navigation));
        Activity record = Screens.open(Screens.next(2000));
        assertEquals("沪C24680", ((TextView) record.findViewById(R.id.et_car_number)).getText().toString());
        assertEquals("3轴", ((TextView) record.findViewById(R.id.et_axle_number)).getText().toString());
        assertEquals("柴油", ((TextView) record.findViewById(R.id.et_battery_class)).getText().toString());

        type(record, R.id.et_car_number, "");
        assertEquals("车牌号不能为空", confirm(record, R.id.btn_comfirm));
        type(record, R.id.et_car_number, "沪I1234");
        assertEquals("请输入正确的车牌号", confirm(record, R.id.btn_comfirm));
        type(record, R.id.et_car_number, "沪A54321");
        type(record, R.id.et_total_weight, "120");
        assertEquals("总重量范围应该在0-100吨", confirm(record, R.id.btn_comfirm));
        type(record, R.id.et_total_weight, "30");
        type(record, R.id.et_approved_weight, "30");
        assertEquals("核定重量应该小于总重量", confirm(record, R.id.btn_comfirm));
        type(record, R.id.et_approved_weight, "29.5");
        type(record, R.id.et_car_length, "");
        assertEquals("车长不能为空", confirm(record, R.id.btn_comfirm));
        assertFalse(record.isFinishing());
        assertEquals("25", FuelRoutes.cars.get(phone).get("tlwgt"));
    }

    static Map<String, Object> image(int type, String path) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("Type", type);
        image.put("Id", type + 900);
        image.put("ImagePath", "https://photoup2.freight.example/pic/" + path + ".jpg");
        return image;
    }

    @Test
    public void approvalChecksPapersSentBefore() throws Exception {
        String phone = FuelSession.signIn();
        CarInfoApprovalTest.phoneWithCamera();
        Map<String, Object> driver = new LinkedHashMap<>(), truck = new LinkedHashMap<>(), sent = new LinkedHashMap<>();
        driver.put("DriverName", "王海");
        driver.put("IdCard", "31010119800101123");
        driver.put("Image", java.util.List.of(image(41, "id-front"), image(42, "id-back"), image(51, "licence")));
        truck.put("VehicleNo", "沪D13579");
        truck.put("VehicleLength", 9.6);
        truck.put("VehicleType", 1);
        truck.put("VehicleTypeName", "厢式货车");
        truck.put("Image", java.util.List.of(image(11, "driving-licence"), image(31, "insurance")));
        sent.put("Driver", driver);
        sent.put("Vehicle", truck);
        FuelRoutes.approvals.put(phone, sent);
        Activity approve = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ApproveActivity.class)
                .putExtra("type", 1).putExtra("edit", 1).putExtra("nickName", "王海").putExtra("phoneNumber", phone));
        Screens.idleUntil(() -> false, 1500);

        ShadowToast.reset();
        CarInfoApprovalTest.photo(approve, R.id.rl_take_identify_card);
        type(approve, R.id.edt_name, "");
        assertEquals("姓名不能为空!", confirm(approve, R.id.tv_verify));
        type(approve, R.id.edt_name, "王海");
        type(approve, R.id.edt_identify, "31010119800101123");
        assertEquals("身份证号有误!", confirm(approve, R.id.tv_verify));
        type(approve, R.id.edt_identify, "31010119800101123X");
        assertEquals("身份证有效期起始时间不能为空!", confirm(approve, R.id.tv_verify));
        Screens.tap(approve.findViewById(R.id.edt_identify_time_end));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        confirm(approve, R.id.tv_verify);
        CarInfoApprovalTest.passFaceCheck(approve);
        assertEquals("完成", ((TextView) approve.findViewById(R.id.tv_verify)).getText().toString());
        assertEquals("4.2米以上车辆必须上传【运输许可证】照片！", confirm(approve, R.id.tv_verify));
        assertSame(sent, FuelRoutes.approvals.get(phone));
    }

    /** A fleet captain, signed in, sends himself and his company again (opened as his details page opens it; his ID
     *  card's pictures sent before still count): the company's papers and fields are each needed, a business licence
     *  nobody can read fills nothing in; sent, it waits for the audit. */
    @Test
    public void captainsCompanyChecks() throws Exception {
        String phone = FuelSession.signIn();
        CarInfoApprovalTest.phoneWithCamera();
        Map<String, Object> captain = new LinkedHashMap<>(), sent = new LinkedHashMap<>();
        captain.put("Image", java.util.List.of(image(41, "captain-front"), image(42, "captain-back")));
        sent.put("User", captain);
        FuelRoutes.approvals.put(phone, sent);
        Activity approve = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ApproveActivity.class).putExtra("type", 2));
        Screens.idleUntil(() -> false, 1500);
        type(approve, R.id.edt_name, "孙建国");
        type(approve, R.id.edt_identify, "310101197805054567");
        Screens.tap(approve.findViewById(R.id.edt_identify_time_end));
        assertTrue(Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        confirm(approve, R.id.tv_verify);
        CarInfoApprovalTest.passFaceCheck(approve);
        assertEquals("完成", ((TextView) approve.findViewById(R.id.tv_verify)).getText().toString());

        assertEquals("营业执照不能为空", confirm(approve, R.id.tv_verify));
        CarInfoApprovalTest.photo(approve, R.id.rl_take_trading_certificate);
        assertTrue(Screens.idleUntil(() -> "未能识别证件信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("道路运输许可证不能为空", confirm(approve, R.id.tv_verify));
        CarInfoApprovalTest.photo(approve, R.id.rl_take_manager_transfer_card);
        assertEquals("企业名称不能为空", confirm(approve, R.id.tv_verify));
        type(approve, R.id.edt_company_name, "顺达运输有限公司");
        type(approve, R.id.edt_manager_identify, "上海市嘉定区运输路2号");
        type(approve, R.id.edt_manager_safe_load, "91310114MA1G5DEF3Y");
        type(approve, R.id.edt_manager_volume, "沪交运管许可嘉字310114005678号");
        assertEquals("主要车型不能为空", confirm(approve, R.id.tv_verify));
        CarInfoApprovalTest.pickTypeAndLength(approve, R.id.rl_manager_structure, 0);
        assertEquals("常跑路线不能为空", confirm(approve, R.id.tv_verify));
        CarInfoApprovalTest.pickLine(approve, "天津", "重庆");
        confirm(approve, R.id.tv_verify);
        assertTrue(Screens.idleUntil(() -> shadowOf(approve).getResultCode() == Activity.RESULT_OK, 10000));
        assertEquals("顺达运输有限公司", ((Map<?, ?>) FuelRoutes.approvals.get(phone).get("Corp")).get("CorpName"));
        assertEquals(0, Backend.accounts.get(phone).audit);
    }

    @Test
    public void newDriverRegistersThroughTheApproval() throws Exception {
        String phone = "13700137066";
        Activity approve = CarInfoApprovalTest.register(phone, R.id.iv_transport_driver);

        CarInfoApprovalTest.fillAndSend(approve, "赵新", "310101199002023456", "沪E24681");
        CarInfoApprovalTest.registered(phone, "赵新");
        assertEquals("沪E24681", ((Map<?, ?>) FuelRoutes.approvals.remove(phone).get("Vehicle")).get("VehicleNo"));
    }

    /** The phone is taken by another account while the new driver fills in his papers: the refusal is shown. */
    @Test
    public void refusedRegistrationIsShown() throws Exception {
        String phone = "13700137067";
        Activity approve = CarInfoApprovalTest.register(phone, R.id.iv_transport_driver);
        Backend.addAccount(phone, "");
        CarInfoApprovalTest.fillAndSend(approve, "孙立", "310101199103034567", "沪E13579");
        assertTrue(Screens.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该手机号已注册"), 10000));
        assertFalse(approve.isFinishing());
        Backend.accounts.remove(phone);
    }
}
