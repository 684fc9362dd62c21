/*
 * Converts coordinates from WGS-84 through GCJ-02 to BD-09, measures great-circle distance, and
 * turns a latitude/longitude pair into a letter code and back. translate is the entry point for
 * conversion: it chains transFormWg2Mg, whose offsets come from transFormLat and transFormLon,
 * with transFormMg2Bd, then rounds the result. encodeLatLon and decodeLatLon share strLicenseKey
 * and the same hex/base-36 digit mapping, so a change on one side must be mirrored on the other.
 */
package com.calvomex.gps.util;

import com.calvomex.gps.bean.GPS;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 坐标转换与经纬度编码工具类
 */
public class MapUtilss {

    private static final double DIFF = 0.01;
    private static final double PRECISION = 0.000001;
    private static final double EARTH_RADIUS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 0.006693421622965943;
    private static final double pi = 3.1415926535897932384626;
    private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 判断是否在国内，不在国内则不做偏移
     *
     * @param lat
     * @param lon
     * @return
     */
    static boolean outOfChina(double lat, double lon) {
        // 纬度0.8293~55.8271,经度72.004~137.8347
        // Only a rectangle is tested. Any point inside it counts as domestic, and points exactly
        // on an edge count as inside.
        return (lon < 72.004 || lon > 137.8347) || (lat < 0.8293 || lat > 55.8271);
    }

    /**
     * Evaluates a polynomial plus sine terms in x = longitude - 105 and y = latitude - 35; the
     * result is a length that transFormWg2Mg converts to degrees.
     */
    static double transFormLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    static double transFormLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
     *
     * @return
     */
    public static GPS transFormWg2Mg(double wgLat, double wgLon) {

        if (outOfChina(wgLat, wgLon)) {
            return new GPS(wgLat, wgLon);
        }
        double dLat = transFormLat(wgLon - 105.0, wgLat - 35.0);
        double dLon = transFormLon(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e²·sin²(lat). The next lines divide the latitude offset by the
        // meridian radius a(1-e²)/magic^1.5 and the longitude offset by a/√magic·cos(lat), both
        // times pi/180, turning lengths into degrees.
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = wgLat + dLat;
        double mgLon = wgLon + dLon;

        return new GPS(mgLat, mgLon);
    }

    /**
     * (GCJ-02) to Baidu
     *
     * @param gg_lat
     * @return
     */
    public static GPS transFormMg2Bd(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new GPS(bd_lat, bd_lon);
    }

    /**
     * 编码方法
     *
     * @param xys 纬度
     * @param mi  经度
     */
    private static int strLicenseKey = 0x22BA;

    /**
     * Scales both values by 100000, writes (lon - lat + strLicenseKey) and (lon + lat) in hex, and
     * maps each hex digit to one letter. Example: digit 5 becomes 5 + 10 = 15, written in base 36
     * as F. Digit A is 10, plus 7 is 17, plus 10 is 27, written as R. So 0-9 give A-J, A-F give
     * R-W, and a z separates the two parts.
     */
    public static String encodeLatLon(Object xys, Object mi) {
        Double zbx = Double.parseDouble(xys.toString());//N维度
        BigDecimal.valueOf(Double.parseDouble(String.valueOf(xys)));
        Double.valueOf(Double.parseDouble(String.valueOf(xys)));
        Double zby = Double.parseDouble(mi.toString());
        // zbx 维度 zby 经度

        if (zby > 180) {
            zby += 360;
        }

        //获取经纬度乘10W
        //纬度Latitude
        DecimalFormat df = new DecimalFormat("0");
        // Pattern 0 rounds to a whole number with half-even rounding, so latitude 39.915123 gives
        // n = 3991512.
        int n = Integer.parseInt(df.format(BigDecimal.valueOf(zbx*100000)));
        //经度Longitude
        int w = Integer.parseInt(df.format(BigDecimal.valueOf(zby * 100000)));

        //与密匙计算
        String a = getDatafrom10((w - n + strLicenseKey), 16);
        String b = getDatafrom10((w + n), 16);
        String str = "";
        // The prefix is X for a negative longitude and Y for a negative latitude; when both are
        // negative only Y remains.
        if (zby < 0) {
            str = "X";
        }
        if (zbx < 0) {
            str = "Y";
        }
        //开始加密
        for (int i = 0; i < a.length(); i++) {
            char bb2 = a.toCharArray()[i];
            int xh = Integer.parseInt(String.valueOf(bb2), 16);
            xh = xh < 10 ? xh : xh + 7;
            xh = xh + 10;
            str = str + getDatafrom10(xh, 36);
        }
        //分隔符
        str = str + "z";
        //开始加密
        for (int i = 0; i < b.length(); i++) {
            char bb2 = b.toCharArray()[i];
            int xh = Integer.parseInt(String.valueOf(bb2), 16);
            xh = xh < 10 ? xh : xh + 7;
            xh = xh + 10;
            str = str + getDatafrom10(xh, 36);
        }
        //末尾追加第3位字符作校验位
        str = str + str.toCharArray()[2];
        // The check character is a copy of index 2. Upper-casing turns the z separator into Z,
        // which decodeLatLon relies on, because only capitals map to 10-35.
        return str.toUpperCase();
    }

    public static String decodeLatLon(Object mi) {

        String ss = String.valueOf(mi);//密文
        int iHex1 = -1;
        int iHexTemp = 0;
        String b = "";
        char f = 0;
        // A first character worth 33 or more (X, Y or Z among capitals) is taken as the sign
        // prefix and stripped; encoded digits start at A-J or R-W and never reach that range.
        if (ss != null && get10IntFrom36String(ss.substring(0, 1)) >= 33) {
            f = ss.toCharArray()[0];    //首位
            ss = ss.substring(1);        //去掉开头信息
        }
        // The last character is the check copy and is skipped. R maps back as 27 - 10 = 17, minus
        // 7 = 10, hex A. The separator Z gives 35 - 10 - 7 = 18, higher than any hex digit, so
        // iHex1 ends on the separator's index.
        for (int i = 0; i < ss.length() - 1; i++) {        //结尾的是校验语
            int zh = get10IntFrom36String(String.valueOf(ss.charAt(i))) - 10;
            zh = zh >= 17 ? zh - 7 : zh;

            b += getDatafrom10(zh, 36);
            if (zh > iHexTemp) {
                iHex1 = i;
                iHexTemp = zh;
            }
        }
        int iGed = Integer.parseInt(b.substring(0, iHex1), 16);
        int iDec = Integer.parseInt(b.substring(iHex1 + 1), 16);

        if ('X' == f) {
            iGed = -iGed;
        }

        if ('Y' == f) {
            iDec = -iDec;
        }
        // iGed is lon - lat + key and iDec is lon + lat, so their sum minus the key is 2·lon.
        // Halving gives the scaled longitude, and iDec minus that gives the scaled latitude.
        int tmpInt = ((iGed + iDec) - strLicenseKey) / 2;
        Double tx = Double.parseDouble(String.valueOf(tmpInt));
        Double latitude = (iDec - tx) / Double.parseDouble(String.valueOf(100000));
        Double longitude = tx / Double.parseDouble(String.valueOf(100000));
        longitude = longitude > 180 ? longitude - 360 : longitude;
        return (latitude + "," + longitude);
    }

    /**
     * 如果是数字,则返回-1
     * 否则按字符的ASCII码减55转换(A=10...Z=35)
     *
     * @param s 传入字符
     * @return //转换出来的值
     */
    private static int get10IntFrom36String(String s) {
        // Any string that parses as an integer, such as a digit character, yields -1; otherwise
        // the first byte maps so that A is 10 and Z is 35.
        int iValue = -1;
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            byte[] bb = s.getBytes();
            iValue = (bb[0] - 'A') + 10;
        }
        return iValue;
    }

    /**
     * 将10进制值，转换成L进制值
     *
     * @param IntVal 10进制数值
     * @return 转换出来的值
     */
    private static String getDatafrom10(int IntVal, int L) {
        String str = "";
        byte bd;
        // Emits digits least significant first and prepends each one, so 255 in base 16 gives FF.
        // The do-while makes 0 produce a single 0.
        do {
            bd = (byte) (IntVal % L);
            bd = bd > 9 ? (byte) (bd + (byte) ('A') - 10) : (byte) (bd + (byte) '0');
            str = (char) bd + str;
            IntVal = IntVal / L;
        } while (IntVal > 0);
        return str;
    }

    //计算经纬度之间距离，返回的是公里
    public static double getDistance(double pLat1, double pLon1, double pLat2, double pLon2) {
        double radLat1 = pLat1 * Math.PI / 180.0;
        double radLat2 = pLat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;//lat1为第一个点的纬度，lat2为第二个点的纬度
        double b = (pLon1 - pLon2) * Math.PI / 180.0;//lng1第一个点的经度lng2为第二个点的经度
        // Haversine formula on a sphere of radius 6378.137 km; two points one degree of latitude
        // apart on one meridian give about 111.32 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double EARTH_RADIUS = 6378.137;//地球半径千米
        s = s * EARTH_RADIUS;
        return s;
    }

    /**
     * @param from   0:84   4:bd-09
     * @param to     0:84   4:bd-09
     * @param wgLat
     * @param wgLon
     * @return
     * @Description 根据不同坐标系进行换算
     */
    public static GPS translate(int from, int to, double wgLat, double wgLon) {
        GPS gps = null;
        // Only system codes 0, 2 and 4 are accepted, and only the pair 0 to 4 performs a
        // conversion; every other combination returns null.
        if ((from == 0 || from == 2 || from == 4) && (to == 0 || to == 2 || to == 4)) {
            if (from == 0 && to == 4) {
                gps = transFormWg2Mg(wgLat, wgLon);
                gps = transFormMg2Bd(gps.getWgLat(), gps.getWgLon());
            }

        } else {
            return gps;
        }
        if (gps == null) {
            return gps;
        }
        // Locale.ROOT keeps a dot as the decimal separator so Double.parseDouble can read the text
        // back; 39.9151234567 becomes 39.915123.
        DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.ROOT));
        gps.setWgLat(Double.parseDouble(df.format(gps.getWgLat())));
        gps.setWgLon(Double.parseDouble(df.format(gps.getWgLon())));

        return gps;
    }

}
