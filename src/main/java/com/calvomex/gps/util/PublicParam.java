/*
 * Holds fixed lookup tables and turns them into fresh bean or string lists on each call. Most
 * tables are JSON array literals with single-quoted keys and values, which org.json's lenient
 * parser accepts, and they are parsed again on every call. Where a method takes a version, 2
 * selects the second table and any other value falls back to the first. A JSONException is printed
 * and the method returns whatever entries it built before the failure. The only shared state is
 * the lazily created static list that getActiveList hands out.
 */
package com.calvomex.gps.util;

import com.calvomex.gps.bean.CarLengthModel;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CarModel1;
import com.calvomex.gps.bean.HdcActiveBean;
import com.calvomex.gps.bean.PhoneModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicParam {

    /**
     * Process-wide list shared by every caller of getActiveList, so entries added by one caller
     * are seen by all the others.
     */
    private static List<HdcActiveBean> list = null;

    public static List<HdcActiveBean> getActiveList() {
        // Created on the first call only. Later calls return the same instance, so it is never
        // null for callers.
        if (list == null)
            list = new ArrayList<HdcActiveBean>();

        return list;
    }

    public static ArrayList<CarModel1> getGouzao(int version) {
        // Entries have ids 1 to 21. The space after the id 7 entry is whitespace between array
        // elements, and the parser ignores it.
        String carType1 = "[{'id':1,'name':'半挂一拖二'}," +
                "{'id':2,'name':'半挂一拖三'}," +
                "{'id':3,'name':'半挂二拖二'}," +
                "{'id':4,'name':'半挂二拖三'}," +
                "{'id':5,'name':'前四后四半挂'}," +
                "{'id':6,'name':'前四后四'}," +
                "{'id':7,'name':'前四后六'}, " +
                "{'id':8,'name':'前四后八'}," +
                "{'id':9,'name':'前四后十'}," +
                "{'id':10,'name':'后八轮'}," +
                "{'id':11,'name':'五轮车'}," +
                "{'id':12,'name':'单桥'}," +
                "{'id':13,'name':'双桥'}," +
                "{'id':14,'name':'四桥'}," +
                "{'id':15,'name':'五桥'}," +
                "{'id':16,'name':'六桥'}," +
                "{'id':17,'name':'七桥'}," +
                "{'id':18,'name':'八桥'}," +
                "{'id':19,'name':'九桥'}," +
                "{'id':20,'name':'全挂'}," +
                "{'id':21,'name':'其他'}]";

        // The two literals currently hold the same 21 entries, so versions 1 and 2 give identical
        // lists until one of them is edited.
        String carType2 = "[{'id':1,'name':'半挂一拖二'}," +
                "{'id':2,'name':'半挂一拖三'}," +
                "{'id':3,'name':'半挂二拖二'}," +
                "{'id':4,'name':'半挂二拖三'}," +
                "{'id':5,'name':'前四后四半挂'}," +
                "{'id':6,'name':'前四后四'}," +
                "{'id':7,'name':'前四后六'}, " +
                "{'id':8,'name':'前四后八'}," +
                "{'id':9,'name':'前四后十'}," +
                "{'id':10,'name':'后八轮'}," +
                "{'id':11,'name':'五轮车'}," +
                "{'id':12,'name':'单桥'}," +
                "{'id':13,'name':'双桥'}," +
                "{'id':14,'name':'四桥'}," +
                "{'id':15,'name':'五桥'}," +
                "{'id':16,'name':'六桥'}," +
                "{'id':17,'name':'七桥'}," +
                "{'id':18,'name':'八桥'}," +
                "{'id':19,'name':'九桥'}," +
                "{'id':20,'name':'全挂'}," +
                "{'id':21,'name':'其他'}]";


        // Created before the try so that a parse failure still returns a non-null list, possibly
        // empty or partly filled.
        ArrayList<CarModel1> result = new ArrayList<CarModel1>();

        try {
            String carType;
            // Unknown versions such as 0 or 3 use the version 1 table rather than failing.
            switch (version) {
                case 1:
                    carType = carType1;
                    break;

                case 2:
                    carType = carType2;
                    break;

                default:
                    carType = carType1;
                    break;
            }
            JSONArray jsonArray = new JSONArray(carType);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                CarModel1 carModel1 = new CarModel1();
                // getInt and getString throw JSONException for a missing key, which ends the loop
                // early and leaves only the entries added so far.
                carModel1.setId(jsonObj.getInt("id"));
                carModel1.setName(jsonObj.getString("name"));
                result.add(carModel1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resolves an id against the same 21 entries as getGouzao version 1. An id outside 1 to 21,
     * such as 0 or 22, returns the empty string.
     */
    public static String getGouzaoById(int id) {
        String carType = "[{'id':1,'name':'半挂一拖二'}," +
                "{'id':2,'name':'半挂一拖三'}," +
                "{'id':3,'name':'半挂二拖二'}," +
                "{'id':4,'name':'半挂二拖三'}," +
                "{'id':5,'name':'前四后四半挂'}," +
                "{'id':6,'name':'前四后四'}," +
                "{'id':7,'name':'前四后六'}, " +
                "{'id':8,'name':'前四后八'}," +
                "{'id':9,'name':'前四后十'}," +
                "{'id':10,'name':'后八轮'}," +
                "{'id':11,'name':'五轮车'}," +
                "{'id':12,'name':'单桥'}," +
                "{'id':13,'name':'双桥'}," +
                "{'id':14,'name':'四桥'}," +
                "{'id':15,'name':'五桥'}," +
                "{'id':16,'name':'六桥'}," +
                "{'id':17,'name':'七桥'}," +
                "{'id':18,'name':'八桥'}," +
                "{'id':19,'name':'九桥'}," +
                "{'id':20,'name':'全挂'}," +
                "{'id':21,'name':'其他'}]";

        String type = "";

        try {
            JSONArray jsonArray = new JSONArray(carType);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                int jid = jsonObj.getInt("id");
                // There is no break, so the scan always visits every entry. With duplicate ids the
                // last match would win, but ids here are unique.
                if (id == jid)
                    type = jsonObj.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Covers ids 1 to 11 plus 999, which is more than getVechileType offers (8 to 11 are absent
     * there), so saved ids outside that selection list still resolve. An unknown id, such as 0,
     * gives "".
     */
    public static String getCartypeById(int id) {
        String carType1 = "[{'id':1,'Na':'平板车'},{'id':2,'Na':'低栏车'},{'id':3,'Na':'高栏车'},{'id':4,'Na':'半封闭车'},{'id':5,'Na':'厢式车'},{'id':6,'Na':'自卸车'},{'id':7,'Na':'冷藏车'},{'id':8,'Na':'集装箱车'},{'id':9,'Na':'罐车'},{'id':10,'Na':'面包车'},{'id':11,'Na':'飞翼车'},{'id':999,'Na':'其他车型'}]";
        String type = "";
        try {
            JSONArray jsonArray = new JSONArray(carType1);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                int jid = jsonObj.getInt("id");
                if (id == jid)
                    type = jsonObj.getString("Na");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    public static ArrayList<CarModel> getVechileType(int version) {
        // Entries are in display order rather than id order (1, 5, 7, 3, 2, 4, 6, then 999), and
        // the loop keeps that order in the result.
        String carType1 = "[{'id':1,'Na':'平板车'},{'id':5,'Na':'厢式车'},{'id':7,'Na':'冷藏车'},{'id':3,'Na':'高栏车'},{'id':2,'Na':'低栏车'},{'id':4,'Na':'半封闭车'},{'id':6,'Na':'自卸车'},{'id':999,'Na':'其他'}]";
        // Same seven entries as version 1, but the final id 999 entry is replaced by an id 0
        // entry, '不限'.
        String carType2 = "[{'id':1,'Na':'平板车'},{'id':5,'Na':'厢式车'},{'id':7,'Na':'冷藏车'},{'id':3,'Na':'高栏车'},{'id':2,'Na':'低栏车'},{'id':4,'Na':'半封闭车'},{'id':6,'Na':'自卸车'},{'id':0,'Na':'不限'}]";
        ArrayList<CarModel> result = new ArrayList<CarModel>();

        try {
            String carType;
            switch (version) {
                case 1:
                    carType = carType1;
                    break;
                case 2:
                    carType = carType2;
                    break;
                default:
                    carType = carType1;
                    break;
            }

            JSONArray jsonArray = new JSONArray(carType);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                CarModel carModel = new CarModel();
                carModel.setId(jsonObj.getInt("id"));
                carModel.setName(jsonObj.getString("Na"));
                result.add(carModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<String> getVechileLength(int version) {
        // This local list shadows the static field, so building the length list never touches the
        // shared active list.
        ArrayList<String> list = new ArrayList<String>();
        // Version 1 has 19 values from "1.8" to "17.5". Version 2 has the same values followed by
        // "不限", 20 in all.
        String type1[] = {"1.8", "2.7", "3.8", "4.2", "5.2", "5.6", "6.2", "6.8", "7.2", "7.6", "8", "8.6", "9.6", "12.5", "13", "13.5", "15", "16.5", "17.5"};
        String type2[] = {"1.8", "2.7", "3.8", "4.2", "5.2", "5.6", "6.2", "6.8", "7.2", "7.6", "8", "8.6", "9.6", "12.5", "13", "13.5", "15", "16.5", "17.5", "不限"};

        String[] type;
        switch (version) {
            case 1:
                type = type1;
                break;

            case 2:
                type = type2;
                break;

            default:
                type = type1;
                break;
        }

        // Copies the array into a new list so that callers can change the result without affecting
        // the arrays.
        for (int i = 0; i < type.length; i++) {
            list.add(type[i]);
        }
        return list;
    }

    public static ArrayList<CarLengthModel> getCarVechileLength(int version) {
        ArrayList<CarLengthModel> list = new ArrayList<CarLengthModel>();

        // A shorter table than getVechileLength: it starts at "4.2" and omits "16.5", giving 15
        // values, or 16 with the trailing "不限" in version 2.
        String type1[] = {"4.2", "5.2", "5.6", "6.2", "6.8", "7.2", "7.6", "8", "8.6", "9.6", "12.5", "13", "13.5", "15", "17.5"};
        String type2[] = {"4.2", "5.2", "5.6", "6.2", "6.8", "7.2", "7.6", "8", "8.6", "9.6", "12.5", "13", "13.5", "15", "17.5", "不限"};

        String[] type;
        switch (version) {
            case 1:
                type = type1;
                break;

            case 2:
                type = type2;
                break;

            default:
                type = type1;
                break;
        }

        for (String aType : type) {
            CarLengthModel carLengthModel = new CarLengthModel();
            carLengthModel.setLength(aType);
            // Every model starts unchecked, so each call yields a fresh selection state with
            // nothing chosen.
            carLengthModel.setChecked(false);
            list.add(carLengthModel);
        }
        return list;
    }

    public static ArrayList<PhoneModel> getPhoneModel() {
        // Has no version switch. Ids 5 and 4 appear out of numeric order and id 999 is last, and
        // the result keeps this order.
        String carType = "[{'id':1,'Na':'华为'},{'id':2,'Na':'小米'},{'id':3,'Na':'三星'},{'id':5,'Na':'魅族'},{'id':4,'Na':'酷派'},{'id':6,'Na':'VIVO'},{'id':7,'Na':'OPPO'},{'id':999,'Na':'其他'}]";
        ArrayList<PhoneModel> result = new ArrayList<PhoneModel>();

        try {
            JSONArray jsonArray = new JSONArray(carType);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                PhoneModel phoneModel = new PhoneModel();
                phoneModel.setId(jsonObj.getInt("id"));
                phoneModel.setName(jsonObj.getString("Na"));
                result.add(phoneModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
