package com.calvomex.gps.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The server's answers read into the beans the screens use, by Gson (OkHttpUtils) and fastjson. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnswerBeansTest {

    @Test
    public void gsonReadsNestedAndGenericData() {
        Gson gson = new Gson();
        BankInfoYFBean bank = gson.fromJson("{\"s\":1,\"m\":\"ok\",\"da\":{\"bankCardList\":[{\"cardNumber\":\"6222020200001234\","
                + "\"bankName\":\"工商银行\",\"bankAcctName\":\"张三\"}],\"defaultBankCard\":{\"cardNumber\":\"6228480000005678\"}}}", BankInfoYFBean.class);
        assertEquals(1, bank.getS());
        assertEquals("工商银行", bank.getDa().getBankCardList().get(0).getBankName());
        assertEquals("6228480000005678", bank.getDa().getDefaultBankCard().getCardNumber());

        OilStationListBean stations = gson.fromJson("{\"s\":1,\"da\":[{\"stname\":\"中石化\",\"labellst\":[\"24小时\",\"高速\"]},"
                + "{\"stname\":\"中石油\",\"fuel_name\":\"0#\",\"price\":\"6.80\"}]}", OilStationListBean.class);
        assertEquals(2, stations.getDa().size());
        assertEquals("高速", stations.getDa().get(0).getLabellst().get(1));
        assertEquals("0#", stations.getDa().get(1).getFuel_name());

        ReportTimeBean report = gson.fromJson("{\"s\":1,\"da\":30}", ReportTimeBean.class);
        assertEquals(30, (int) report.getDa());
        SubBean expired = gson.fromJson("{\"s\":2,\"auth\":\"relogin\"}", SubBean.class);
        assertEquals(2, expired.getS());
        assertEquals("relogin", expired.getAuth());
    }

    @Test
    public void fastjsonReadsCapitalisedKeysAndLists() {
        GetVehicleTypeList types = JSON.parseObject("{\"s\":\"1\",\"da\":{\"VehicleTypeList\":[{\"Value\":3,\"Name\":\"厢式\"}],"
                + "\"VehicleLengthList\":[{\"Value\":9.6,\"Name\":\"9.6米\"}]}}", GetVehicleTypeList.class);
        assertEquals("1", types.getS());
        assertEquals(3, types.getDa().getVehicleTypeList().get(0).getValue());
        assertEquals(9.6, types.getDa().getVehicleLengthList().get(0).getValue(), 0.0);
        assertFalse(types.getDa().getVehicleTypeList().get(0).isChecked());

        List<HasGiftBean> gifts = JSON.parseArray("[{\"tp\":\"1\",\"padid\":\"0\",\"status\":\"2\",\"redna\":\"油卡\"}]", HasGiftBean.class);
        assertEquals("2", gifts.get(0).getStatus());
        assertEquals("油卡", gifts.get(0).getRedna());

        List<ActiveShareBean> templates = JSON.parseArray("[{\"id\":\"5\",\"tit\":\"$drivername的车队\",\"ct\":\"来\",\"slogo\":\"l.png\"}]", ActiveShareBean.class);
        assertEquals("张三的车队", templates.get(0).getTit().replace("$drivername", "张三"));
    }

    @Test
    public void provincesTravelBetweenScreens() {
        Province p = new Province();
        p.setProvinceId(44);
        p.setProvinceName("广东");
        p.setChecked(true);
        ArrayList<Province> list = new ArrayList<>();
        list.add(p);
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(list);
        parcel.setDataPosition(0);
        ArrayList<Province> back = parcel.createTypedArrayList(Province.CREATOR);
        parcel.recycle();
        assertEquals(1, back.size());
        assertEquals(44, back.get(0).getProvinceId());
    }
}
