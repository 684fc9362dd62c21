package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Account;

/**
 * Stand-in backend routes: the login-streak lottery, fuel stations and cards, route stations,
 * subscribed lines with the goods sources on them (listed and pushed) and rankings. State is kept per account (by phone).
 */
public final class FuelRoutes {

    /** What the stand-in keeps for one account. */
    public static final class Fuel {
        /** the days the driver signed in, toward the streak lottery */
        public final java.util.Set<java.time.LocalDate> signIns = ConcurrentHashMap.newKeySet();
        /** prizes drawn in the streak lottery: the prize's name and the draw's time */
        public final List<String[]> draws = Collections.synchronizedList(new ArrayList<>());
        /** subscribed lines, as QrySubscribeLineList answers them */
        public final List<Map<String, Object>> lines = Collections.synchronizedList(new ArrayList<>());
        /** the key the fuel pages sign their requests with (QryDynamicAppKey), null before, and the session (tk) it was given to */
        public String appKey, keyTk;
        /** fuel cards, as QryNewMyOilList answers them */
        public final List<Map<String, Object>> cards = Collections.synchronizedList(new ArrayList<>());
        /** the driver's identity check state (IdentityStatus: 0 not checked, 1 passed) */
        public int identity;
        /** pushed goods sources the driver asked to see at the next push (QryRememberNextPushMsgReqid), latest first */
        public final List<String> pushLater = Collections.synchronizedList(new ArrayList<>());
    }

    /** A fuel station the stand-in knows: where it is and its fuel prices. */
    public static final class Station {
        final String id, name, brand, address;
        final double lat, lng;
        final String price;

        Station(String id, String name, String brand, String address, double lat, double lng, String price) {
            this.id = id;
            this.name = name;
            this.brand = brand;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.price = price;
        }
    }

    public static final List<Station> stations = Collections.synchronizedList(new ArrayList<>());
    /** A free prize draw: its prize (one), its shop price and when it starts. */
    static final class LuckDraw {
        final String id, prize, price;
        final long startsAt;
        /** the phone of the driver who drew the prize, once drawn */
        String winner;
        final java.util.Set<String> reminded = java.util.concurrent.ConcurrentHashMap.newKeySet();
        /** the winners drawn, as the winners list reads them (nm, gn, ct, ...) */
        final List<Map<String, Object>> winners = Collections.synchronizedList(new ArrayList<>());

        LuckDraw(String id, String prize, String price, long startsAt) {
            this.id = id;
            this.prize = prize;
            this.price = price;
            this.startsAt = startsAt;
        }

        /** seconds until the start, 0 once started */
        long secondsLeft() {
            return Math.max(0, (startsAt - System.currentTimeMillis()) / 1000);
        }
    }

    static final Map<String, LuckDraw> luckDraws = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

    public static void removeLuckDraw(String id) {
        luckDraws.remove(id);
    }

    /** Whether this account asked to be reminded of the free prize draw (SetLuckDrawRemind). */
    public static boolean reminded(String id, String phone) {
        LuckDraw d = luckDraws.get(id);
        return d != null && d.reminded.contains(phone);
    }

    /** Adds a free prize draw that starts in startsIn seconds (negative: started already). */
    public static void addLuckDraw(String id, String prize, String price, long startsIn) {
        luckDraws.put(id, new LuckDraw(id, prize, price, System.currentTimeMillis() + startsIn * 1000));
    }

    /** deposit refunds asked for (RefundDeposit): phone, Reason, RefundRemark, SysNo */
    public static final List<Map<String, String>> refunds = Collections.synchronizedList(new ArrayList<>());
    static final String[] REFUND_REASONS = {"押金太高", "软件不好用", "货源质量差", "不想交押金", "其他"};

    /** the notices the home tab's bulletin shows */
    public static final List<String> broadcasts = Collections.synchronizedList(new ArrayList<>());
    /** the route points asked about (OilStationLine), as sent */
    public static final List<Map<String, String>> routeQueries = Collections.synchronizedList(new ArrayList<>());

    /** Adds a fuel station (0# diesel at price) at the point lat, lng. */
    public static void addStation(String id, String name, String brand, String address, double lat, double lng, String price) {
        stations.removeIf(st -> st.id.equals(id));
        stations.add(new Station(id, name, brand, address, lat, lng, price));
    }

    /** region id -> its entry (name, name1, show: the full name, fId: the region it lies in), from the app's own region
     *  list (res/raw/counties.json) */
    static Map<String, Map<?, ?>> places;
    /** city id -> where its seat lies (latitude, longitude), from seats.tsv beside this class on the test class path
     *  (README, Region data) */
    static Map<String, double[]> seats;

    /** The streak lottery's rule: this many days in a row and this many quotes give one draw. */
    static final int LOTTERY_DAYS = 3;
    static final int LOTTERY_OFFERS = 1;
    static final int LOTTERY_ID = 7;
    static final String[] PRIZES = {"加油卡50元", "谢谢参与", "行车记录仪", "谢谢参与", "加油卡20元", "谢谢参与", "保温杯", "谢谢参与"};

    static final Map<String, Fuel> fuels = new ConcurrentHashMap<>();

    private FuelRoutes() {
    }

    /** This file's block of the route table. */
    static void install() {
        Backend.route("/RedPacket/GetLotterySetting", FuelRoutes::lotterySetting);
        Backend.route("/User/GetUserLandingRecord", FuelRoutes::landingRecord);
        Backend.route("/RedPacket/ContinuousLottery", FuelRoutes::continuousLottery);
        Backend.route("/AppV5/QryOrderOrMileageListRanking", FuelRoutes::rankingTop);
        Backend.route("/AppV5/QryOrdOrMlgListRankingAll", FuelRoutes::rankingAll);
        Backend.route("/AppV5/QrySubscribeLineList", FuelRoutes::lineList);
        Backend.route("/AppV5/EditSubscribeLine", FuelRoutes::editLine);
        Backend.route("/AppV5/DltSubscribeLine", FuelRoutes::changeLine);
        Backend.route("/Wallet/QryDynamicAppKey", FuelRoutes::appKey);
        Backend.route("/Wallet/QryOilStationBasics", FuelRoutes::stationBasics);
        Backend.route("/Wallet/QryOilStationList", FuelRoutes::stationList);
        Backend.route("/Wallet/QryOilStationDetails", FuelRoutes::stationDetails);
        Backend.route("/Wallet/QryNewMyOilList", FuelRoutes::cardList);
        Backend.route("/Wallet/QryMyOilList", FuelRoutes::cardsByCompany);
        Backend.route("/Wallet/QryMyOilDetail", FuelRoutes::cardDetail);
        Backend.route("/Wallet/QryOilStationNearbyList", FuelRoutes::stationsNearby);
        Backend.route("/Wallet/OilStationLine", FuelRoutes::stationsOnLine);
        // car details and the approval of driver and truck, with the reading of ID cards and driving licences
        Backend.route("/AppV48/GetPersonaldataAppV48", FuelRoutes::profile);
        Backend.route("/AppV48/GetCaptainData", FuelRoutes::captainData);
        Backend.route("/AppV48/QueryVehicleMsgSupplement", FuelRoutes::carDetails);
        Backend.route("/AppV48/VehicleMsgSupplement", FuelRoutes::saveCarDetails);
        Backend.route("/Acct/GetUserAcct", FuelRoutes::approval);
        Backend.route("/Acct/Authenticate", FuelRoutes::authenticate);
        Backend.route("/User/GetIdCard", FuelRoutes::readPaper);
        Backend.route("/Vehicle/GetVehicleLicense", FuelRoutes::readPaper);
        Backend.route("/Corp/GetCorpBusinessLicence", FuelRoutes::readPaper);
        // the home tab: recommended sources are the goods sources nobody grabbed yet (HomeRoutes' list)
        Backend.route("/AppV5/QryRecommendedSource", HomeRoutes::grabList);
        Backend.route("/APPv3/QrySbroadMsg", FuelRoutes::broadcast);
        Backend.route("/APPv3/QryunReadMessageCount", FuelRoutes::unreadCount);
        Backend.route("/APPv3/QueryExpirationRemind", FuelRoutes::expirationRemind);
        Backend.route("/AppV5/QryAppLoadPagePushAstrip", FuelRoutes::pushedSources);
        Backend.route("/APPv3/QryRememberNextPushMsgReqid", FuelRoutes::pushLater);
        Backend.route("/AppV5/QrySubscribeGoodsSource", FuelRoutes::subscribedSources);
        Backend.route("/AppV3/GetDistanceBetweenTwoPlace", FuelRoutes::distanceBetween);
        Backend.route("/AppV3/GetLuckDrawList", FuelRoutes::luckDrawList);
        Backend.route("/AppV3/GetEventRules", FuelRoutes::eventWinners);
        Backend.route("/AppV3/GetLuckDrawDetails", FuelRoutes::luckDrawDetails);
        Backend.route("/AppV3/GetWinningList", FuelRoutes::luckDrawWinners);
        Backend.route("/AppV3/SetLuckDrawRemind", FuelRoutes::luckDrawRemind);
        Backend.route("/RedPacket/LetLuckDraw", FuelRoutes::letLuckDraw);
        Backend.route("/Member/QryRefundDepositReason", FuelRoutes::refundReasons);
        Backend.route("/Member/RefundDeposit", FuelRoutes::refundDeposit);
        Backend.route("/Vehicle/GetVehicleTypeList", FuelRoutes::vehicleTypes);
        Backend.route("/Vehicle/GetVehicleStructureList", FuelRoutes::vehicleStructures);
        Backend.route("/AppV48/QueryGrabGoodSourceById", FuelRoutes::sourceDetail);
        Backend.route("/Order/ReceiveOrderSubsidies", FuelRoutes::receiveReward);
        Backend.route("/AppV3/MinistryDataSubmit", FuelRoutes::ministryReport);
    }

    public static Fuel fuel(String phone) {
        return fuels.computeIfAbsent(phone, p -> new Fuel());
    }

    /** The days in a row, up to today, the driver signed in. */
    static int streak(Fuel f) {
        int days = 0;
        for (java.time.LocalDate d = java.time.LocalDate.now(); f.signIns.contains(d); d = d.minusDays(1)) {
            days++;
        }
        return days;
    }

    /** A draw is left when the streak and the quotes the driver sent reach the rule and none was drawn yet. */
    static boolean mayDraw(String phone) {
        Fuel f = fuel(phone);
        return streak(f) >= LOTTERY_DAYS && HomeRoutes.home(phone).quotes.size() >= LOTTERY_OFFERS && f.draws.isEmpty();
    }

    /** The lottery's prizes, rules and winners (every driver's draws); IsLottery 1 when the account may draw. */
    static Object lotterySetting(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> prizes = new ArrayList<>();
        for (int i = 0; i < PRIZES.length; i++) {
            prizes.add(Backend.json("PrizeId", prizeId(i), "PrizeName", PRIZES[i], "PrizePicUrl", ""));
        }
        List<Map<String, Object>> winners = new ArrayList<>();
        for (Account w : new ArrayList<>(Backend.accounts.values())) {
            for (String[] draw : new ArrayList<>(fuel(w.phone).draws)) {
                winners.add(Backend.json("Name", w.name, "Phone", w.phone, "WinningPrizeName", draw[0], "WinningTime", draw[1]));
            }
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("IsLottery", mayDraw(a.phone) ? 1 : 0,
                "LotteryRule", "<p>连续登录" + LOTTERY_DAYS + "天且有效报价" + LOTTERY_OFFERS + "次可抽奖一次</p>",
                "LotteryTitle", "连续登录抽大奖", "RedpacketId", LOTTERY_ID, "LotteryPrize", prizes, "WinningRecord", winners));
    }

    /** The account's login streak and quotes against the rule. */
    static Object landingRecord(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int streak = streak(fuel(a.phone)), offers = HomeRoutes.home(a.phone).quotes.size();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 1; i <= LOTTERY_DAYS; i++) {
            days.add(Backend.json("Name", "第" + i + "天", "IsOffer", i <= streak ? 1 : 0, "SubscriptId", i,
                    "DefaultSelected", i <= streak ? 1 : 0, "OfferNum", i == 1 ? offers : 0));
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("ContinuousDay", streak,
                "EffectiveOfferNum", offers, "SettingContinuousDay", LOTTERY_DAYS, "SettingOfferNum", LOTTERY_OFFERS,
                "LandingRecord", days));
    }

    /** One draw of the lottery lotterySettingId; the prizes come in turn over the draws every driver made so far (the
     *  winners list's). */
    static Object continuousLottery(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Fuel f = fuel(a.phone);
        if (r.getInt("lotterySettingId", -1) != LOTTERY_ID) {
            return Backend.json("s", "0", "m", "抽奖活动不存在");
        }
        if (!mayDraw(a.phone)) {
            return Backend.json("s", "0", "m", "您还未满足抽奖条件");
        }
        int prize = Backend.accounts.values().stream().mapToInt(w -> fuel(w.phone).draws.size()).sum() % PRIZES.length;
        f.draws.add(new String[]{PRIZES[prize], Backend.now("yyyy-MM-dd HH:mm")});
        return Backend.json("s", "1", "m", "", "da", Backend.json("GoodName", PRIZES[prize], "PrizePicUrl", "",
                "SharePicUrl", "", "Describe", prizeId(prize) == -10000 ? "" : "奖品将在7个工作日内发放", "PrizeId", prizeId(prize)));
    }

    /** The id of cell i: the app reads -10000 as no prize (谢谢参与), greeted as such and not shared. */
    static int prizeId(int i) {
        return "谢谢参与".equals(PRIZES[i]) ? -10000 : i + 1;
    }

    /** The waybills the driver took this month and the kilometres of the trips finished this month, between their cities'
     *  seats as GetDistanceBetweenTwoPlace measures them: {orders, kilometres}. */
    static double[] month(String phone) {
        HomeRoutes.Home h = HomeRoutes.home(phone);
        String now = Backend.now("yyyy-MM");
        double[] month = new double[2];
        for (String oid : new ArrayList<>(h.orders.keySet())) {
            HomeRoutes.Requirement q = HomeRoutes.requirements.get(oid);
            if (q != null) {
                String[] cities = q.line.split("-");
                Double km = kmBetween(areaId(cities[0]), areaId(cities[cities.length - 1]));
                month[0] += h.orders.getOrDefault(oid, "").startsWith(now) ? 1 : 0;
                month[1] += h.finished.getOrDefault(oid, "").startsWith(now) && km != null ? km : 0;
            }
        }
        return month;
    }

    /** The accounts ranked by orders (byOrders) or by kilometres, best first. */
    static List<Account> ranked(boolean byOrders) {
        List<Account> all = new ArrayList<>(Backend.accounts.values());
        Map<Account, double[]> months = new java.util.HashMap<>();
        all.forEach(a -> months.put(a, month(a.phone)));
        all.sort((x, y) -> Double.compare(months.get(y)[byOrders ? 0 : 1], months.get(x)[byOrders ? 0 : 1]));
        return all;
    }

    /** The rows of the accounts as ranked, as the rankings read them (with the driver's member state). */
    static List<Map<String, Object>> ranking(List<Account> all) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            double[] m = month(all.get(i).phone);
            rows.add(Backend.json("DriverName", all.get(i).name, "PicUrl", "", "OrderNum", (int) m[0],
                    "MileageNum", String.format("%.1f", m[1]), "Sort", i, "Extrude", 0,
                    "VipType", StartRoutes.vipType(WalletRoutes.memberType(all.get(i))), "VehicleNo", ""));
        }
        return rows;
    }

    /** The account's own place in the ranking (names may repeat: 司机 and the phone's last four digits). */
    static int place(List<Account> all, Account a) {
        for (int i = 0; i < all.size(); i++) {
            if (a.phone.equals(all.get(i).phone)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Whether the first three by kilometres take in drivers who drove none this month (false: as a server that ranks
     *  only drivers who drove). */
    public static volatile boolean rankIdleDrivers = true;

    /** The first three of both rankings, and where the account stands. */
    static Object rankingTop(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        double[] m = month(a.phone);
        String km = String.format("%.1f", m[1]);
        List<Account> orders = ranked(true), mileage = ranked(false);
        List<Map<String, Object>> byOrders = ranking(orders);
        List<Map<String, Object>> byMileage = ranking(rankIdleDrivers ? mileage
                : mileage.stream().filter(x -> month(x.phone)[1] > 0).collect(java.util.stream.Collectors.toList()));
        return Backend.json("s", 1, "m", "", "da", Backend.json("TotalOrderNum", (int) m[0], "TotalDistance", km,
                "RankingExplain", "本月接单" + (int) m[0] + "单，排名第" + place(orders, a),
                "MelingeExplain", "本月行驶" + km + "公里，排名第" + place(mileage, a),
                "OrderClickStatus", 1, "MileageClickStatus", 1,
                "OrderSort", byOrders.subList(0, Math.min(3, byOrders.size())),
                "MileageSort", byMileage.subList(0, Math.min(3, byMileage.size()))));
    }

    /** One page (pageindex from 1, 10 rows) of the ranking by orders (statisticstype 1) or by kilometres. */
    static Object rankingAll(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> rows = ranking(ranked(r.getInt("statisticstype", 1) == 1));
        int from = Math.min(rows.size(), (r.getInt("pageindex", 1) - 1) * 10);
        return Backend.json("s", 1, "m", "", "da", rows.subList(from, Math.min(rows.size(), from + 10)));
    }

    static String place(String id) {
        Map<?, ?> m = regions().get(id);
        return m == null ? null : String.valueOf(m.get("show"));
    }

    static synchronized Map<String, Map<?, ?>> regions() {
        if (places == null) {
            places = new java.util.LinkedHashMap<>();
            String text;
            try {
                text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/raw/counties.json")),
                        java.nio.charset.StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            for (Map<?, ?> m : Backend.GSON.fromJson(text, Map[].class)) {
                places.put(String.valueOf(m.get("id")), m);
            }
        }
        return places;
    }

    /** Where region id lies: its city's seat (a county lies at its city's, a province at its capital's, the city coded
     *  xx0100); null where the seats don't tell. */
    static synchronized double[] position(String id) {
        if (seats == null) {
            seats = new java.util.HashMap<>();
            java.util.Scanner in = new java.util.Scanner(FuelRoutes.class.getResourceAsStream("seats.tsv"), "UTF-8");
            while (in.hasNextLine()) {
                String[] f = in.nextLine().split("\t");
                seats.put(f[0], new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2])});
            }
        }
        Map<?, ?> m = regions().get(id);
        String up = m == null ? "" : String.valueOf(m.get("fId"));
        return seats.getOrDefault(id, seats.get("0".equals(up) ? id.substring(0, 2) + "0100" : up));
    }

    /** The regions the region data names so (by name, as "上海" or "万州区", or full name, as "重庆市万州区"). */
    static List<String> areas(String name) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<?, ?>> e : regions().entrySet()) {
            Map<?, ?> m = e.getValue();
            if (name.equals(m.get("name")) || name.equals(m.get("name1")) || name.equals(m.get("show"))) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** The first region the region data names so, "" for none. */
    static String areaId(String name) {
        List<String> ids = areas(name);
        return ids.isEmpty() ? "" : ids.get(0);
    }

    /** Whether region inner is region outer or lies in it. */
    static boolean within(String inner, String outer) {
        for (String id = inner; id != null; id = regions().containsKey(id) ? String.valueOf(regions().get(id).get("fId")) : null) {
            if (id.equals(outer)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the areas named a and b are one, or one lies in the other (a line from 重庆市 or 重庆市万州区 and a source from 万州区). */
    static boolean sameArea(String a, String b) {
        for (String x : areas(a)) {
            for (String y : areas(b)) {
                if (within(x, y) || within(y, x)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether goods source q runs on one of the driver's subscribed lines that is on. */
    static boolean onSubscribedLine(String phone, HomeRoutes.Requirement q) {
        String[] cities = q.line.split("-");
        for (Map<String, Object> line : new ArrayList<>(fuel(phone).lines)) {
            if (Integer.valueOf(1).equals(line.get("SubscribeStatus")) && sameArea(String.valueOf(line.get("FromCityName")), cities[0])
                    && sameArea(String.valueOf(line.get("ToCityName")), cities[cities.length - 1])) {
                return true;
            }
        }
        return false;
    }

    /** The goods sources nobody grabbed on the driver's subscribed lines, by id. */
    static Map<String, HomeRoutes.Requirement> openOnLines(String phone) {
        Map<String, HomeRoutes.Requirement> open = new java.util.TreeMap<>(HomeRoutes.requirements);
        open.values().removeIf(q -> q.grabbedBy != null || !onSubscribedLine(phone, q));
        return open;
    }

    /** pageindex (from 1): the goods sources nobody grabbed on the driver's subscribed lines, as the freight tab's rows;
     *  ln: the lines subscribed. */
    static Object subscribedSources(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, HomeRoutes.Requirement> e : openOnLines(a.phone).entrySet()) {
            all.add(HomeRoutes.sourceRow(a.phone, e.getKey(), e.getValue()));
        }
        int lines = 0;
        for (Map<String, Object> line : new ArrayList<>(fuel(a.phone).lines)) {
            lines += Integer.valueOf(1).equals(line.get("SubscribeStatus")) ? 1 : 0;
        }
        int from = Math.min(all.size(), (r.getInt("pageindex", 1) - 1) * 10);
        return Backend.json("s", 1, "m", "", "ln", lines, "pgct", (all.size() + 9) / 10, "rdct", all.size(),
                "da", all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** The kilometres as the crow flies between regions from and to (their cities' seats), null where the seats don't tell. */
    static Double kmBetween(String from, String to) {
        double[] f = position(from), t = position(to);
        return f == null || t == null ? null : distance(f[0], f[1], t[0], t[1]);
    }

    /** fcid, tcid: region ids; dist, the kilometres between them as the crow flies (where the server knows both). */
    static Object distanceBetween(Request r) {
        Double km = kmBetween(r.get("fcid", ""), r.get("tcid", ""));
        return km == null ? Backend.json("s", "0", "m", "暂无里程", "dist", "")
                : Backend.json("s", "1", "m", "", "dist", String.format("%.1fkm", km));
    }

    /** reqId: the pushed goods source the driver will see again at the next push (下次再看), ahead of the others. */
    static Object pushLater(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String id = r.get("reqId", "");
        if (!HomeRoutes.requirements.containsKey(id)) {
            return Backend.json("s", 0, "m", "货源不存在");
        }
        List<String> later = fuel(a.phone).pushLater;
        synchronized (later) {
            later.remove(id);
            later.add(0, id);
        }
        return Backend.json("s", 1, "m", "下次再推送");
    }

    static Object lineList(Request r) {
        Account a = Backend.session(r);
        return a == null ? Backend.expired() : Backend.json("s", 1, "m", "", "da", fuel(a.phone).lines);
    }

    /** Adds a line (Idstr empty) or changes the line Idstr: the cities by region id, the truck type and length. */
    static Object editLine(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String from = place(r.get("fromcityId", "")), to = place(r.get("tocityId", ""));
        if (from == null || to == null) {
            return Backend.json("s", "0", "m", "请选择正确的始发地和目的地");
        }
        List<Map<String, Object>> lines = fuel(a.phone).lines;
        String id = r.get("Idstr", "");
        Map<String, Object> line = Backend.json("IdStr", id.isEmpty() ? "L" + System.nanoTime() : id,
                "VehicleLengthId", r.get("vehiclelengthid", ""), "FromCityId", r.getInt("fromcityId", 0), "FromCityName", from,
                "ToCityId", r.getInt("tocityId", 0), "ToCityName", to, "VehicleTypeId", r.getInt("vehicletypeid", 0),
                "VehicleTypeName", truckType(r.getInt("vehicletypeid", 0)), "SubscribeStatus", 1, "BatchNo", r.get("batchno", ""));
        synchronized (lines) {
            lines.removeIf(l -> l.get("IdStr").equals(id));
            lines.add(line);
        }
        return Backend.json("s", "1", "m", id.isEmpty() ? "添加成功" : "修改成功");
    }

    /** operationtype 1 turns the line Idstr on, 2 off, 3 deletes it. */
    static Object changeLine(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> lines = fuel(a.phone).lines;
        String id = r.get("Idstr", "");
        int op = r.getInt("operationtype", 0);
        synchronized (lines) {
            for (Map<String, Object> line : lines) {
                if (line.get("IdStr").equals(id)) {
                    if (op == 3) {
                        lines.remove(line);
                        return Backend.json("s", "1", "m", "删除成功");
                    }
                    line.put("SubscribeStatus", op == 1 ? 1 : 0);
                    return Backend.json("s", "1", "m", op == 1 ? "已开启订阅" : "已关闭订阅");
                }
            }
        }
        return Backend.json("s", "0", "m", "线路不存在");
    }

    /** The key for the fuel pages' signatures: the current one to the session it was given to, a new one to another. */
    static Object appKey(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        if (!r.get("tk").equals(fuel(a.phone).keyTk)) {
            fuel(a.phone).appKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
            fuel(a.phone).keyTk = r.get("tk");
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("appKey", fuel(a.phone).appKey));
    }

    /** The account of a fuel request whose signdata is MD5(appKey + tk + vc + timestamp + appKey), else null. */
    static Account signed(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null || fuel(a.phone).appKey == null) {
            return null;
        }
        String key = fuel(a.phone).appKey;
        String sign = StartRoutes.md5(key + r.get("tk", "") + r.get("vc", "") + r.get("timestamp", "") + key);
        return sign.equalsIgnoreCase(r.get("signdata", "")) ? a : null;
    }

    static Map<String, Object> badSign() {
        return badSign(0);
    }

    /** A bad signature answered with status s: the banner's fuel cards page (QryMyOilList) takes s 4 as a key to get anew. */
    static Map<String, Object> badSign(Object s) {
        return Backend.json("s", s, "m", "验签失败，请重新验证");
    }

    /** The fuel numbers and station brands to filter by. */
    static Object stationBasics(Request r) throws Exception {
        if (signed(r) == null) {
            return badSign();
        }
        return Backend.json("s", 1, "m", "", "da", Backend.json(
                "oilno", List.of(Backend.json("oiLcode", "0", "oilnoname", "0#"), Backend.json("oiLcode", "92", "oilnoname", "92#")),
                "oilorgcfg", List.of(Backend.json("oilorgcode", "", "oilorgconfigname", "全部品牌"))));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static String km(double lat1, double lng1, double lat2, double lng2) {
        return String.format("%.1fkm", distance(lat1, lng1, lat2, lng2));
    }

    static Map<String, Object> row(Station st, double lat, double lng) {
        return Backend.json("id", st.id, "stname", st.name, "brandname", st.brand, "address", st.address,
                "lat", String.valueOf(st.lat), "lng", String.valueOf(st.lng), "distance", km(lat, lng, st.lat, st.lng),
                "fuel_name", "0#", "price", st.price, "isdiscount", "", "labellst", List.of());
    }

    /** Stations whose name holds msgname, nearest first, 10 a page (pageIndex from 1). */
    static Object stationList(Request r) throws Exception {
        if (signed(r) == null) {
            return badSign();
        }
        double lat = Double.parseDouble(r.get("lat", "0")), lng = Double.parseDouble(r.get("lng", "0"));
        List<Station> found = new ArrayList<>();
        for (Station st : new ArrayList<>(stations)) {
            if (st.name.contains(r.get("msgname", ""))) {
                found.add(st);
            }
        }
        found.sort((x, y) -> Double.compare(Math.hypot(x.lat - lat, x.lng - lng), Math.hypot(y.lat - lat, y.lng - lng)));
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = (r.getInt("pageIndex", 1) - 1) * 10;
        for (int i = from; i < Math.min(found.size(), from + 10); i++) {
            rows.add(row(found.get(i), lat, lng));
        }
        return Backend.json("s", 1, "m", rows.isEmpty() ? "附近没有加油站" : "", "da", rows);
    }

    /** The station siId with its fuel prices. */
    static Object stationDetails(Request r) throws Exception {
        if (signed(r) == null) {
            return badSign();
        }
        for (Station st : new ArrayList<>(stations)) {
            if (st.id.equals(r.get("siId"))) {
                Map<String, Object> da = row(st, Double.parseDouble(r.get("lat", "0")), Double.parseDouble(r.get("lng", "0")));
                da.put("oilstationfuel", List.of(Backend.json("fuelname", "0#", "price", st.price, "isdiscount", "")));
                return Backend.json("s", 1, "m", "", "da", da);
            }
        }
        return Backend.json("s", 0, "m", "油站不存在");
    }

    static Object cardList(Request r) throws Exception {
        Account a = signed(r);
        return a == null ? badSign() : Backend.json("s", 1, "m", "", "da", fuel(a.phone).cards);
    }

    /** The account's fuel cards by company (OrgLogoType), as the home banner's fuel page lists them. */
    @SuppressWarnings("unchecked")
    static Object cardsByCompany(Request r) throws Exception {
        Account a = signed(r);
        if (a == null) {
            return badSign("4");
        }
        Map<String, Map<String, Object>> companies = new java.util.LinkedHashMap<>();
        for (Map<String, Object> card : new ArrayList<>(fuel(a.phone).cards)) {
            String org = String.valueOf(card.get("OrgLogoType"));
            Map<String, Object> company = companies.computeIfAbsent(org,
                    k -> Backend.json("OrgLogoType", k, "OrgName", card.get("OrgName"), "OrgOilList", new ArrayList<>()));
            ((List<Object>) company.get("OrgOilList")).add(Backend.json("OilCardId", String.valueOf(card.get("OilCardId")),
                    "OrgName", card.get("OrgName"), "OilCardNo", card.get("OilCardNo"), "Money", card.get("Money"), "CorpName", card.get("CorpName")));
        }
        return Backend.json("s", "1", "m", "", "da", new ArrayList<>(companies.values()));
    }

    /** The account's card id, signed with MD5(appKey + tk + vc + id + timestamp + appKey). */
    static Object cardDetail(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String key = fuel(a.phone).appKey, id = r.get("id", "");
        if (key == null || !StartRoutes.md5(key + r.get("tk", "") + r.get("vc", "") + id + r.get("timestamp", "") + key).equalsIgnoreCase(r.get("signdata", ""))) {
            return badSign();
        }
        for (Map<String, Object> card : new ArrayList<>(fuel(a.phone).cards)) {
            if (id.equals(String.valueOf(card.get("OilCardId")))) {
                return Backend.json("s", 1, "m", "", "da", card);
            }
        }
        return Backend.json("s", 0, "m", "油卡不存在");
    }

    /** Stations within 10 km of lat, lng, nearest first (a card pays at the first). */
    static Object stationsNearby(Request r) throws Exception {
        Account a = signed(r);
        if (a == null) {
            return badSign();
        }
        double lat = Double.parseDouble(r.get("lat", "0")), lng = Double.parseDouble(r.get("lng", "0"));
        List<Station> near = new ArrayList<>();
        for (Station st : new ArrayList<>(stations)) {
            if (distance(lat, lng, st.lat, st.lng) <= 10) {
                near.add(st);
            }
        }
        near.sort((x, y) -> Double.compare(distance(lat, lng, x.lat, x.lng), distance(lat, lng, y.lat, y.lng)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station st : near) {
            rows.add(Backend.json("oilId", st.id, "stname", st.name, "distance", km(lat, lng, st.lat, st.lng)));
        }
        return Backend.json("s", 1, "m", "", "da", rows);
    }

    /** Stations within 20 km of the route's start, middle or end point. */
    static Object stationsOnLine(Request r) throws Exception {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        routeQueries.add(new java.util.LinkedHashMap<>(r.form));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Station st : new ArrayList<>(stations)) {
            for (String p : new String[]{"sta", "pathway", "end"}) {
                String la = r.get(p + "lat", ""), ln = r.get(p + "lng", "");
                if (!la.isEmpty() && !ln.isEmpty()
                        && Double.parseDouble(km(Double.parseDouble(la), Double.parseDouble(ln), st.lat, st.lng).replace("km", "")) <= 20) {
                    rows.add(row(st, Double.parseDouble(r.get("stalat", la)), Double.parseDouble(r.get("stalng", ln))));
                    break;
                }
            }
        }
        return Backend.json("s", 1, "m", "", "da", rows);
    }

    static Object broadcast(Request r) {
        return Backend.session(r) == null ? Backend.expired() : Backend.json("s", 1, "m", "", "da", broadcasts);
    }

    /** ct: the account's messages not read yet. */
    static Object unreadCount(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int unread = 0;
        for (Map<String, Object> m : new ArrayList<>(HomeRoutes.home(a.phone).messages)) {
            unread += Integer.valueOf(0).equals(m.get("isread")) ? 1 : 0;
        }
        return Backend.json("s", 1, "m", "", "ct", unread);
    }

    /** A notice (msg) when the ID card sent for approval runs out within 30 days or has run out; else msg empty. */
    static Object expirationRemind(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String end = String.valueOf(sent(a, "Driver").getOrDefault("IdCardETime", "")).replace('.', '-');
        String msg = "";
        if (end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(end));
            msg = days < 0 ? "您的身份证已于" + end + "过期，请及时更新" : days <= 30 ? "您的身份证将于" + end + "到期，请及时更新" : "";
        }
        return Backend.json("s", 1, "m", "", "msg", msg);
    }

    /** The goods sources nobody grabbed on the driver's subscribed lines (from area, to area), pushed to the app; those
     *  the driver asked to see again first. */
    static Object pushedSources(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> da = new ArrayList<>();
        for (Map.Entry<String, HomeRoutes.Requirement> e : openOnLines(a.phone).entrySet()) {
            String[] cities = e.getValue().line.split("-");
            da.add(Backend.json("id", Integer.parseInt(e.getKey()), "fc", cities[0], "tc", cities[cities.length - 1],
                    "gn", e.getValue().goods, "prc", e.getValue().price, "dt", "", "distkmstr", ""));
        }
        List<String> later = new ArrayList<>(fuel(a.phone).pushLater);
        da.sort(java.util.Comparator.comparingInt(row -> {
            int at = later.indexOf(String.valueOf(row.get("id")));
            return at < 0 ? later.size() : at;
        }));
        return Backend.json("s", 1, "m", da.isEmpty() ? "暂无推送货源" : "", "da", da);
    }

    /** The draw as the list and the detail read it: cs 0 not started, 1 running, 2 drawn; ss 1 once a reminder is set. */
    static Map<String, Object> luckDraw(LuckDraw d, Account a) {
        String begin = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date(d.startsAt));
        return Backend.json("id", d.id, "cs", d.secondsLeft() > 0 ? "0" : d.winner == null ? "1" : "2", "ss", d.reminded.contains(a.phone) ? "1" : "0",
                "st", String.valueOf(d.secondsLeft()), "bt", begin, "beginTime", begin, "purl", "", "gn", d.prize, "gp", d.price,
                "gr", "开奖后由系统随机抽取中奖者");
    }

    /** A page (pg from 1, sz a page) of the draws, in the order they were added; da is JSON text. */
    static Object luckDrawList(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (LuckDraw d : new ArrayList<>(luckDraws.values())) {
            all.add(luckDraw(d, a));
        }
        int size = r.getInt("sz", 14), from = Math.min(all.size(), (r.getInt("pg", 1) - 1) * size);
        return Backend.json("s", "1", "m", "", "tPg", Math.max(1, (all.size() + size - 1) / size),
                "da", Backend.GSON.toJson(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** The winners of the streak lottery as lines of text (gr, JSON text). */
    static Object eventWinners(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<String> lines = new ArrayList<>();
        for (Account a : new ArrayList<>(Backend.accounts.values())) {
            for (String[] draw : new ArrayList<>(fuel(a.phone).draws)) {
                lines.add("恭喜" + a.name + "抽中" + draw[0]);
            }
        }
        return Backend.json("s", "1", "m", "", "gr", Backend.GSON.toJson(lines));
    }

    static Object luckDrawDetails(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        LuckDraw d = luckDraws.get(r.get("id", ""));
        return d == null ? Backend.json("s", 0, "m", "活动不存在") : Backend.json("s", 1, "m", "", "da", luckDraw(d, a));
    }

    /** The winners of the free prize draw id (da, JSON text). */
    static Object luckDrawWinners(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        LuckDraw d = luckDraws.get(r.get("id", ""));
        return Backend.json("s", 1, "m", "", "da", Backend.GSON.toJson(d == null ? List.of() : new ArrayList<>(d.winners)));
    }

    /**
     * The driver drid (the session's) draws the started draw id: the first to draw wins its prize (rs 1); later the
     * winner hears he drew it (rs 4), the others that it is gone (rs 0). msg is shown, prizesna is shared.
     */
    static Object letLuckDraw(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        LuckDraw d = luckDraws.get(r.get("id", ""));
        if (d == null || d.secondsLeft() > 0 || !String.valueOf(a.id).equals(r.get("drid", ""))) {
            return Backend.json("s", 0, "m", d == null ? "活动不存在" : d.secondsLeft() > 0 ? "活动未开始" : "参数错误");
        }
        synchronized (d) {
            if (a.phone.equals(d.winner)) {
                return Backend.json("s", 1, "m", "", "rs", "4", "msg", "您已抽中" + d.prize + "，每人限抽一次", "prizesna", "");
            }
            if (d.winner != null) {
                return Backend.json("s", 1, "m", "", "rs", "0", "msg", "奖品已被抽完", "prizesna", "");
            }
            d.winner = a.phone;
            d.winners.add(Backend.json("nm", a.name, "gn", d.prize, "dpic", "", "grdid", "0", "GoodType", "1", "ismax", "1",
                    "ct", Backend.now("yyyy-MM-dd HH:mm")));
        }
        return Backend.json("s", 1, "m", "", "rs", "1", "msg", "恭喜您抽中" + d.prize, "prizesna", "我在0元抽大奖中抽中了" + d.prize);
    }

    static Object luckDrawRemind(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        LuckDraw d = luckDraws.get(r.get("id", ""));
        if (d == null) {
            return Backend.json("s", 0, "m", "活动不存在");
        }
        d.reminded.add(a.phone);
        return Backend.json("s", 1, "m", "");
    }

    static Object refundReasons(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> da = new ArrayList<>();
        for (int i = 0; i < REFUND_REASONS.length; i++) {
            da.add(Backend.json("Value", i + 1, "Text", REFUND_REASONS[i]));
        }
        return Backend.json("s", "1", "m", "", "da", da);
    }

    /** Asks for the deposit SysNo back for reason Reason (1..5; 5 "other" needs RefundRemark). */
    static Object refundDeposit(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int reason = r.getInt("Reason", 0);
        if (reason < 1 || reason > REFUND_REASONS.length || (reason == REFUND_REASONS.length && r.get("RefundRemark", "").isEmpty())) {
            return Backend.json("s", "0", "m", "请选择或填写原因！");
        }
        Map<String, String> refund = new java.util.LinkedHashMap<>();
        refund.put("phone", a.phone);
        refund.put("Reason", String.valueOf(reason));
        refund.put("RefundRemark", r.get("RefundRemark", ""));
        refund.put("SysNo", r.get("SysNo", ""));
        refunds.add(refund);
        WalletRoutes.wallet(a).depositStatus = 2;
        return Backend.json("s", "1", "m", "申请成功");
    }

    /** car details recorded (VehicleMsgSupplement): phone -> the form fields as sent */
    public static final Map<String, Map<String, String>> cars = new ConcurrentHashMap<>();
    /** sent for approval (Authenticate): phone -> the DataSource as sent (Driver, Vehicle; a fleet captain's User, Corp) */
    public static final Map<String, Map<String, Object>> approvals = new ConcurrentHashMap<>();
    /** papers the stand-in can read (ID cards, driving licences): the picture (Base64) -> the fields printed on it */
    public static final Map<String, Map<String, Object>> papers = new ConcurrentHashMap<>();

    /** A paper whose picture is these bytes, with the fields printed on it (name, value pairs). */
    public static void addPaper(byte[] picture, Object... fields) {
        papers.put(java.util.Base64.getEncoder().encodeToString(picture), Backend.json(fields));
    }

    /** ImagePath: an uploaded picture; answers the fields of the paper it shows, or s 0 when none can be read. */
    static Object readPaper(Request r) {
        String path = r.get("ImagePath", "");
        byte[] picture = ServicesRoutes.photos.get(path.substring(path.lastIndexOf('/') + 1).replace(".jpg", ""));
        Map<String, Object> paper = picture == null ? null : papers.get(java.util.Base64.getEncoder().encodeToString(picture));
        return paper == null ? Backend.json("s", "0", "m", "未能识别证件信息") : Backend.json("s", "1", "m", "", "da", paper);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sent(Account a, String part) {
        Map<String, Object> all = approvals.get(a.phone);
        return all == null || all.get(part) == null ? new java.util.LinkedHashMap<>() : new java.util.LinkedHashMap<>((Map<String, Object>) all.get(part));
    }

    /** The details page's profile: name (the one sent for approval), phone, audit and identity state, the ID card's end,
     *  the score, the truck sent for approval (its length and load too) and the papers' pictures. */
    @SuppressWarnings("unchecked")
    static Object profile(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, Object> driver = sent(a, "Driver"), truck = sent(a, "Vehicle");
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Map<String, Object> part : List.of(driver, truck)) {
            for (Map<String, Object> image : (List<Map<String, Object>>) part.getOrDefault("Image", List.of())) {
                pictures.add(Backend.json("tp", String.valueOf(((Number) image.get("Type")).intValue()), "pUrl", image.get("ImagePath")));
            }
        }
        return Backend.json("s", 1, "m", "", "da", Backend.json("ph", a.phone, "dNa", driver.getOrDefault("DriverName", a.name),
                "aSta", String.valueOf(a.audit), "IdentityStatus", String.valueOf(fuel(a.phone).identity),
                "idCardETime", driver.get("IdCardETime"), "mASc", String.valueOf(score(a)),
                "vLn", thousandths(truck, "VehicleLength"), "vLd", thousandths(truck, "Weight")),
                "vInfo", truck.isEmpty() ? List.of() : List.of(Backend.json("vNo", truck.get("VehicleNo"), "vTp", truck.get("VehicleTypeName"))),
                "pArr", pictures);
    }

    /** A fleet captain's details page: the name sent for approval, phone, audit and identity state, the company and its
     *  address, the truck types and lengths it runs (their names joined) and its lines (Lines: fCty, tCty). */
    @SuppressWarnings("unchecked")
    static Object captainData(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, Object> captain = sent(a, "User"), company = sent(a, "Corp");
        List<String> types = new ArrayList<>(), lengths = new ArrayList<>();
        for (String list : new String[]{"VehicleTypeList", "VehicleLengthList"}) {
            for (Map<String, Object> t : (List<Map<String, Object>>) company.getOrDefault(list, List.of())) {
                (list.startsWith("VehicleType") ? types : lengths).add(String.valueOf(t.get("Name")));
            }
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> l : (List<Map<String, Object>>) company.getOrDefault("LongLinesList", List.of())) {
            lines.add(Backend.json("fCty", l.get("FromCityName"), "tCty", l.get("ToCityName")));
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("dNa", captain.getOrDefault("UserName", a.name), "ph", a.phone,
                "aSta", String.valueOf(a.audit), "IdentityStatus", String.valueOf(fuel(a.phone).identity),
                "corpNa", company.getOrDefault("CorpName", ""), "corpAddr", company.getOrDefault("Address", ""),
                "vTpName", String.join("、", types), "vLnName", String.join("、", lengths), "Lines", lines));
    }

    /** The authentication score (mASc, 0 to 5): a point for each step of the approval the account has done (the driver's
     *  papers sent, the truck sent, the car details recorded, the face check passed, the approval granted). */
    static int score(Account a) {
        return (sent(a, "Driver").isEmpty() ? 0 : 1) + (sent(a, "Vehicle").isEmpty() ? 0 : 1) + (cars.containsKey(a.phone) ? 1 : 0)
                + (fuel(a.phone).identity == 1 ? 1 : 0) + (a.audit == 1 ? 1 : 0);
    }

    /** A truck's length (metres) or load (tonnes) as the details page reads it, in thousandths; "0" when not sent. */
    static String thousandths(Map<String, Object> truck, String name) {
        return String.valueOf(Math.round(((Number) truck.getOrDefault(name, 0)).doubleValue() * 1000));
    }

    static double number(Map<String, String> car, String name) {
        return Double.parseDouble(car.get(name));
    }

    /** The car details recorded (vs 1), or none (vs 0) with the plate of the approved truck. */
    static Object carDetails(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, String> car = cars.get(a.phone);
        if (car == null) {
            return Backend.json("s", 1, "m", "", "vs", 0, "da", Backend.json("vhno", sent(a, "Vehicle").getOrDefault("VehicleNo", "")));
        }
        return Backend.json("s", 1, "m", "", "vs", 1, "da", Backend.json("vhno", car.get("vhno"), "vatp", (int) number(car, "vatp"),
                "ptpe", (int) number(car, "ptpe"), "tlwgt", number(car, "tlwgt"), "apld", number(car, "apld"), "ovlgh", number(car, "ovlgh"),
                "ovlwth", number(car, "ovlwth"), "olhgt", number(car, "olhgt"), "sfnbr", (int) number(car, "sfnbr"),
                "esdrs", car.get("esdrs"), "vhclr", car.get("vhclr"), "ovolgh", number(car, "ovolgh")));
    }

    /** Records the car details; the plate and the picked codes are needed. */
    static Object saveCarDetails(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        for (String name : new String[]{"vhno", "vatp", "ptpe", "tlwgt", "apld", "ovlgh", "ovlwth", "olhgt", "sfnbr", "ovolgh"}) {
            if (r.get(name, "").isEmpty() || (!name.equals("vhno") && !r.get(name).matches("[0-9.]+"))) {
                return Backend.json("s", 0, "m", "车辆信息有误：" + name);
            }
        }
        cars.put(a.phone, new java.util.LinkedHashMap<>(r.form));
        return Backend.json("s", 1, "m", "车辆信息保存成功");
    }

    /** What the account sent for approval, as a driver (Driver, Vehicle) and as a fleet captain (User, Corp); not sent
     *  yet: status 0, nothing filled in. */
    static Object approval(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, Object> driver = sent(a, "Driver");
        driver.remove("Token");
        driver.remove("PassWord");
        driver.put("DriverId", a.id);
        driver.put("IdentityStatus", fuel(a.phone).identity);
        Map<String, Object> captain = sent(a, "User"), company = sent(a, "Corp"); // a fleet captain's screen reads these
        captain.remove("Token");
        captain.putIfAbsent("UserId", a.id);
        captain.put("IdentityStatus", fuel(a.phone).identity);
        for (String list : new String[]{"VehicleTypeList", "VehicleLengthList", "LongLinesList"}) {
            company.putIfAbsent(list, List.of());
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("Driver", driver, "Vehicle", sent(a, "Vehicle"), "User", captain, "Corp", company));
    }

    /** DataSource (JSON text): the driver (Token, or when registering Phone, VerifyCode, PassWord; name, ID card number,
     *  pictures) and the truck, or a fleet captain (User, the same) and the company (Corp); the audit then waits. */
    @SuppressWarnings("unchecked")
    static Object authenticate(Request r) {
        Map<String, Object> data = Backend.GSON.fromJson(r.get("DataSource", "{}"), Map.class);
        boolean captain = data.containsKey("User");
        Map<String, Object> driver = (Map<String, Object>) data.getOrDefault(captain ? "User" : "Driver", Map.of());
        Map<String, Object> truck = (Map<String, Object>) data.getOrDefault(captain ? "Corp" : "Vehicle", Map.of());
        String name = captain ? "UserName" : "DriverName";
        Account a = null;
        for (Account each : Backend.accounts.values()) {
            a = each.token != null && each.token.equals(driver.get("Token")) ? each : a;
        }
        String phone = String.valueOf(driver.get("Phone"));
        boolean registering = a == null && driver.get("VerifyCode") != null && driver.get("VerifyCode").equals(SigninRoutes.smsCodes.get(phone));
        if (a == null && !registering) {
            return Backend.expired();
        }
        String idCard = String.valueOf(driver.get("IdCard"));
        if (driver.get(name) == null || !idCard.matches("[0-9]{17}[0-9Xx]|[0-9]{15}") || truck.get(captain ? "CorpName" : "VehicleNo") == null) {
            return Backend.json("s", 0, "m", "认证资料不完整");
        }
        if (registering) { // a new driver or fleet captain, with the SMS code sent to the phone: the account, its MD5 password, the name
            if (Backend.accounts.containsKey(phone)) {
                return Backend.json("s", 0, "m", "该手机号已注册");
            }
            a = Backend.addAccount(phone, "");
            a.name = String.valueOf(driver.get(name));
            a.dtp = captain ? 2 : 1;
            SigninRoutes.passwordMd5.put(phone, String.valueOf(driver.get("PassWord")));
        }
        approvals.put(a.phone, data);
        a.audit = 0;
        return Backend.json("s", 1, "m", "提交成功");
    }

    /** The server's staff decide on what the account sent for approval (audit 1 approved, 2 refused, 3 frozen); a push
     *  (stp 3) tells the app. */
    public static void decide(String phone, int audit) {
        Backend.accounts.get(phone).audit = audit;
        WalletRoutes.pushes.computeIfAbsent(phone, p -> Collections.synchronizedList(new ArrayList<>())).add(Backend.GSON.toJson(
                Backend.json("stp", "3", "da", Backend.json("s", String.valueOf(audit), "cnt", ""))));
    }

    /** The truck types served, Value 1 for the first. */
    static final String[] TRUCK_TYPES = {"厢式货车", "平板车", "高栏车", "冷藏车"};

    /** The name of the served truck type with this Value, "" for none. */
    static String truckType(int value) {
        return value > 0 && value <= TRUCK_TYPES.length ? TRUCK_TYPES[value - 1] : "";
    }

    /** The truck types and lengths a driver can choose from (asked while registering too, before any sign-in). */
    static Object vehicleTypes(Request r) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (int i = 0; i < TRUCK_TYPES.length; i++) {
            types.add(Backend.json("Value", i + 1, "Name", TRUCK_TYPES[i]));
        }
        List<Map<String, Object>> lengths = new ArrayList<>();
        for (double m : new double[]{4.2, 6.8, 9.6, 13}) {
            lengths.add(Backend.json("Name", (m == Math.floor(m) ? String.valueOf((int) m) : String.valueOf(m)) + "米", "Value", m));
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("VehicleTypeList", types, "VehicleLengthList", lengths));
    }

    static Object vehicleStructures(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        return Backend.json("s", "1", "m", "", "da", List.of(Backend.json("Value", 1, "Name", "厢式"), Backend.json("Value", 2, "Name", "敞篷")));
    }

    /** A goods source's terms in its order detail: a member source (grabbed) or one quoted on, when it closes, and
     *  the reward its detail hands out in yuan ("": none). */
    static final class Terms {
        final boolean member;
        final long closesAt;
        final String reward;

        Terms(boolean member, long closesAt, String reward) {
            this.member = member;
            this.closesAt = closesAt;
            this.reward = reward;
        }
    }

    static final Map<String, Terms> terms = new ConcurrentHashMap<>();
    /** rewards received (ReceiveOrderSubsidies): phone -> the goods sources' ids */
    public static final Map<String, List<String>> rewards = new ConcurrentHashMap<>();
    static final int REWARDS_A_MONTH = 5;

    /** Sets a goods source's terms; closesIn seconds from now (negative: closed already). */
    public static void setTerms(String rid, boolean member, long closesIn, String reward) {
        terms.put(rid, new Terms(member, System.currentTimeMillis() + closesIn * 1000, reward));
    }

    /** A goods source's terms; without terms it is quoted on and closes two hours after its first look. */
    static Terms termsOf(String rid) {
        return terms.computeIfAbsent(rid, k -> new Terms(false, System.currentTimeMillis() + 7200_000L, ""));
    }

    /** Seconds until the goods source closes for quotes. */
    static long secondsLeft(String rid) {
        return Math.max(0, (termsOf(rid).closesAt - System.currentTimeMillis()) / 1000);
    }

    /** id: a goods source (a HomeRoutes requirement) as this account sees it. */
    static Object sourceDetail(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String rid = r.get("id", "");
        HomeRoutes.Requirement q = HomeRoutes.requirements.get(rid);
        if (q == null) {
            return Backend.json("s", 0, "m", "货源不存在");
        }
        Terms t = termsOf(rid);
        String quoted = HomeRoutes.quoted(a.phone, rid);
        String[] cities = q.line.split("-");
        List<Map<String, Object>> points = new ArrayList<>();
        for (int i = 0; i < cities.length; i++) {
            points.add(Backend.json("lcid", i + 1, "cn", cities[i], "sn", i + 1, "lt", i == 0 ? 0 : 1));
        }
        long left = secondsLeft(rid);
        return Backend.json("s", 1, "m", "", "da", Backend.json("id", Integer.parseInt(rid), "fc", cities[0],
                "tc", cities[cities.length - 1], "gn", q.goods, "gw", "", "vl", "", "vt", "", "cpna", q.contact, "ln", q.contact,
                "prc", q.price, "cdown", left, "isVip", t.member ? 1 : 0, "offertp", t.member ? 1 : 0,
                "isgrab", q.grabbedBy == null ? 1 : 0, "isoffer", quoted == null ? 0 : 1, "dpic", quoted == null ? "" : quoted,
                "stastr", left > 0 ? "报价中" : "已截止", "dt", "", "changemode", "", "totalkm", "", "reqstr", "",
                "tailboardStr", "", "rewardstr", t.reward.isEmpty() ? "" : "报价奖励" + t.reward + "元", "tag", List.of(), "lcarr", points));
    }

    /** RId: the reward of a goods source, once per account and source, up to REWARDS_A_MONTH. */
    static Object receiveReward(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String rid = r.get("RId", "");
        Terms t = terms.get(rid);
        List<String> got = rewards.computeIfAbsent(a.phone, p -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (got) {
            if (t == null || t.reward.isEmpty()) {
                return Backend.json("s", "0", "m", "该货源没有奖励");
            }
            if (got.contains(rid) || got.size() >= REWARDS_A_MONTH) {
                return Backend.json("s", "0", "m", got.contains(rid) ? "您已领取过该奖励" : "本月奖励次数已用完");
            }
            got.add(rid);
            double total = 0;
            for (String id : got) {
                total += Double.parseDouble(terms.get(id).reward);
            }
            return Backend.json("s", "1", "m", "", "da", Backend.json("SubsidiesPrice", t.reward, "ReceiveNum", String.valueOf(got.size()),
                    "RemainingNum", String.valueOf(REWARDS_A_MONTH - got.size()), "Price", String.valueOf(total)));
        }
    }

    /** the fields each check-in asks for, by oid/type (QueryCardSignConfig's da; none unless set) */
    static final Map<String, List<Map<String, Object>>> checkInFields = new ConcurrentHashMap<>();
    /** the track reporting's start and stop results sent (MinistryDataSubmit): ordId, tp, sta, rslt */
    public static final List<Map<String, String>> ministryReports = Collections.synchronizedList(new ArrayList<>());

    /** Sets the fields of the check-in type (the node state) of order oid. */
    @SafeVarargs
    public static void setCheckInFields(String oid, int type, Map<String, Object>... fields) {
        checkInFields.put(oid + "/" + type, List.of(fields));
    }

    /** One check-in field: ControlType 1 photos, 2 text, 3 scanned code, 4 a notice; Remark names the value sent. */
    public static Map<String, Object> checkInField(String title, int controlType, int isMust, String remark, int picType, String cameraType) {
        return Backend.json("TitleName", title, "ControlType", controlType, "IsMust", isMust, "Remark", remark, "PicType", picType,
                "CameraType", cameraType, "PicNum", 3, "Explain", "");
    }

    static List<Map<String, Object>> checkInFields(String oid, String type) {
        return checkInFields.getOrDefault(oid + "/" + type, List.of());
    }

    static Object ministryReport(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        Map<String, String> report = new java.util.LinkedHashMap<>();
        for (String k : new String[]{"ordId", "tp", "sta", "rslt"}) {
            report.put(k, r.get(k, ""));
        }
        ministryReports.add(report);
        return Backend.json("s", "1", "m", "");
    }
}
