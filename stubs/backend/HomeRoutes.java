package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Account;

/**
 * Stand-in backend routes: the driver's bills, the message centre, random red packets, wallet
 * recharge orders, goods evaluations, quotes on goods requirements and their history and the lines a driver waits on for a load (published, listed on
 * the home page, cancelled), goods sources (with their shipper's fleet; grabbed, or sent to a driver directly and answered).
 * State is kept per account (by phone).
 */
public final class HomeRoutes {

    /** What the stand-in keeps for one account. */
    public static final class Home {
        /** the requirements the driver took (grabbed, accepted when sent or handed, paid), in the order taken: the waybills
         *  QryMyOrderList lists, and those of them whose trip finished; each with when (yyyy-MM-dd HH:mm) */
        public final Map<String, String> orders = Collections.synchronizedMap(new LinkedHashMap<>());
        public final Map<String, String> finished = new ConcurrentHashMap<>();
        public final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());
        /** recharge orders asked for (MyWalletRecharge): the fee plan id (tpid) of each */
        public final List<String> recharges = Collections.synchronizedList(new ArrayList<>());
        /** evaluations sent (GoodSourceEvaluation): sourceid, evaid, evacon, tp */
        public final List<Map<String, String>> evaluations = Collections.synchronizedList(new ArrayList<>());
        /** quotes made, as QryOfferHistoryData lists them */
        public final List<Map<String, Object>> quotes = Collections.synchronizedList(new ArrayList<>());
        /** lines the driver waits on for a load (SetWaitOrder), as GetWaitOrder lists them */
        public final List<Map<String, Object>> waitOrders = Collections.synchronizedList(new ArrayList<>());
        /** check-ins sent (ShippingGoods): oid, type, lcid, addr, lat, lon, pic (JSON list of pid, purl, ptype), and dt,
         *  when it came (yyyy-MM-dd HH:mm) */
        public final List<Map<String, String>> checkIns = Collections.synchronizedList(new ArrayList<>());
        /** the random red packet the next check-in hands out ("0": none) */
        public volatile String packetAfterCheckIn = "0";
        /** the waybill the driver is carrying (in transit: a grabbed requirement's id), or null; its points (lcid, ads, and
         *  the times of their done check-ins: edtstr platform or arrival, sdtstr departure or unloaded) and the exceptions
         *  reported at them */
        public volatile String trip;
        /** the trip's next check-in: (tripStep / 2) its point, even steps platform (1) or arrival (3), odd ones departure (2) or unloaded (6) */
        public volatile int tripStep;
        /** "1" while the driver pays without the pay password (SetPassWordFree), else "0" */
        public volatile String passwordFree = "0";
        /** dispatch fees paid with the pay password (payPlanSendCarExpenses): the payno of each */
        public final List<String> feesPaid = Collections.synchronizedList(new ArrayList<>());
        /** the order awaiting the driver's payment (its payno, order id and deposit), or null */
        public volatile String[] awaitingPay;
        /** the order (a requirement's id) handed to the driver, awaiting the driver's acceptance, or null */
        public volatile String awaitingAcceptance;
        /** the finish check-in settings asked for (QueryCardSignConfig): oid/lcid/type */
        public final List<String> cardSignConfigs = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, Object>> tripPoints = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, Object>> tripExceptions = Collections.synchronizedList(new ArrayList<>());
        /** the cars a fleet captain added with their drivers (AddDriverVehicleInCaptain), as GetMyVehicleList lists them */
        public final List<Map<String, Object>> cars = Collections.synchronizedList(new ArrayList<>());
        /** home status requests received (GetIndexStatusInfo) */
        public final java.util.concurrent.atomic.AtomicInteger statusAsked = new java.util.concurrent.atomic.AtomicInteger();
    }

    /** A goods requirement drivers quote on: its line, goods, contact, reference price and pay-step shares. */
    static final class Requirement {
        final String line;
        final String goods;
        final String contact;
        final String price;
        final double[] shares;
        /** when it was posted, as the rows show it */
        volatile String posted = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        /** the phone of the driver who grabbed it, or null */
        volatile String grabbedBy;
        /** the driver the grab names (fdnm, a space, fdp) */
        volatile String grabbedFor;
        /** the security deposit a driver pays after grabbing it ("0": none) */
        volatile String deposit = "0";
        /** the shipper's fleet (CommunityRoutes' team id), or null */
        volatile String fleet;
        /** the driver the shipper sent it to directly (ForceBillResponse answers), or null; "0" while unanswered,
         *  "1" accepted, "2" refused */
        volatile String sentTo;
        volatile String sentState = "0";

        Requirement(String line, String goods, String contact, String price, double[] shares) {
            this.line = line;
            this.goods = goods;
            this.contact = contact;
            this.price = price;
            this.shares = shares;
        }
    }

    static final Map<String, Requirement> requirements = new ConcurrentHashMap<>();

    /** A random red packet: what it holds, and whether it was opened. */
    static final class RedPacket {
        final int kind;
        final String msg;
        boolean opened;

        RedPacket(int kind, String msg) {
            this.kind = kind;
            this.msg = msg;
        }
    }

    static final Map<String, Home> homes = new ConcurrentHashMap<>();
    static final Map<String, RedPacket> redPackets = new ConcurrentHashMap<>();
    static final int MESSAGE_PAGE = 10;
    static final java.util.concurrent.atomic.AtomicInteger QUOTE_IDS = new java.util.concurrent.atomic.AtomicInteger(700);

    private HomeRoutes() {
    }

    public static Home home(String phone) {
        return homes.computeIfAbsent(phone, p -> new Home());
    }

    /** Adds a message (tp: what it opens; scid: the source or waybill it is about) with its title and text. */
    public static void addMessage(String phone, int tp, int scid, String title, String text) {
        List<Map<String, Object>> list = home(phone).messages;
        list.add(0, Backend.json("id", 500 + list.size(), "scid", scid, "tp", tp, "tpn", title, "mcnt", text,
                "isread", 0, "icon", "SystemTimeWarn.png", "url", "", "ct", "2026-12-13 08:00"));
    }

    /** Puts a random red packet (kind: 1 money, 3 gift, 4 voucher) under this id. */
    public static void addRedPacket(String randomid, int kind, String msg) {
        redPackets.put(randomid, new RedPacket(kind, msg));
    }

    /** The order state (ost) of the trip's next check-in: platform 1 (待靠台), departure 8 (待发车), arrival 2 (待到达),
     *  unloaded 9 (待完成). */
    static final Map<Integer, String> TRIP_STATES = Map.of(1, "1", 2, "8", 3, "2", 6, "9");

    /** sz: page size, pg: page (from 1), tp: tab (0 every waybill, 1 in transit, 2 finished; 4 awaiting a car and 5
     *  recommended hold none): the driver's waybills, newest first, each with its line's cities as points and its state
     *  (ost: 0 awaiting the driver at loading until its trip starts, then its next check-in's, 20 once finished). */
    static Object myOrders(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Home h = home(a.phone);
        int tab = r.getInt("tp", 0);
        List<Map<String, Object>> all = new ArrayList<>();
        for (String oid : new ArrayList<>(h.orders.keySet())) {
            Requirement q = requirements.get(oid);
            boolean done = h.finished.containsKey(oid);
            if (q == null || tab != 0 && tab != (done ? 2 : 1)) {
                continue;
            }
            String[] cities = q.line.split("-");
            List<Map<String, Object>> points = new ArrayList<>();
            for (String city : cities) {
                points.add(Backend.json("cn", city, "sta", "0", "svad", "", "sdtstr", "", "end", "0", "evad", "", "edtstr", ""));
            }
            all.add(0, Backend.json("id", oid, "shipno", "YD" + oid, "cpna", q.contact, "fc", cities[0], "tc", cities[cities.length - 1],
                    "dtm", q.posted, "vn", String.valueOf(FuelRoutes.sent(a, "Vehicle").getOrDefault("VehicleNo", "")),
                    "ost", done ? "20" : oid.equals(h.trip) ? TRIP_STATES.get(nextCheckIn(h)) : "0", "osc", "0", "iss", "0", "skpi", "0",
                    "paymentStatus", "0", "lcarr", points));
        }
        return Backend.json("s", 1, "tct", String.valueOf(all.size()), "da", page(all, r.getInt("pg", 1), r.getInt("sz", 20)));
    }

    /** pg: page (from 1); rdct: how many messages there are. */
    static Object messageCenter(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>(home(a.phone).messages);
        return Backend.json("s", 1, "rdct", all.size(), "pgct", (all.size() + MESSAGE_PAGE - 1) / MESSAGE_PAGE,
                "da", page(all, r.getInt("pg", 1), MESSAGE_PAGE));
    }

    /** msgid: the message read. */
    static Object readMessage(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String id = r.get("msgid", "");
        synchronized (home(a.phone).messages) {
            for (Map<String, Object> m : home(a.phone).messages) {
                if (id.equals(String.valueOf(m.get("id")))) {
                    m.put("isread", 1);
                    return Backend.json("s", "1", "m", "");
                }
            }
        }
        return Backend.json("s", "0", "m", "消息不存在");
    }

    /** randomid: the packet; sta 0: nothing (unknown or already opened). */
    static Object openRedPacket(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        RedPacket p = redPackets.get(r.get("randomid", ""));
        synchronized (HomeRoutes.class) {
            if (p == null || p.opened) {
                return Backend.json("s", "1", "da", Backend.json("sta", 0, "sha", 0, "sht", ""));
            }
            p.opened = true;
        }
        return Backend.json("s", "1", "da", Backend.json("sta", 1, "sha", 1, "sht", "", "rtp", p.kind, "msg", p.msg,
                "share", Backend.json("Title", "红包", "ActionUrl", "https://dapi2.freight.example/Share/RedPacket",
                        "ImgUrl", "https://dapi2.freight.example/share.png", "Content", p.msg)));
    }

    /** tpid: the fee plan, one of the wallet's recharge plans; answers a WeChat prepay order in WeChat's XML. */
    static Object walletRecharge(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return "<xml><return_code>FAIL</return_code><return_msg>登录已失效</return_msg></xml>";
        }
        String tpid = r.get("tpid", "");
        if (!WalletRoutes.rechargePlan(tpid)) {
            return "<xml><return_code>SUCCESS</return_code><result_code>FAIL</result_code>"
                    + "<err_code_des>请选择充值金额</err_code_des></xml>";
        }
        List<String> list = home(a.phone).recharges;
        list.add(tpid);
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><appid>wxapp</appid>"
                + "<mch_id>1000</mch_id><prepay_id>wx" + a.id + "r" + list.size() + "</prepay_id>"
                + "<nonce_str>n" + list.size() + "</nonce_str></xml>";
    }

    /** sourceid, evaid, evacon, tp: one evaluation of a goods source. */
    static Object evaluate(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, String> e = new LinkedHashMap<>();
        for (String k : new String[]{"sourceid", "evaid", "evacon", "tp"}) {
            e.put(k, r.get(k, ""));
        }
        home(a.phone).evaluations.add(e);
        return Backend.json("s", "1", "m", "评价成功");
    }

    /**
     * oid, type (the node state), lcid, addr, lat, lon, pic (and the receiver, receiptname and receiptphone, at the
     * finish, and each value the check-in's form names by its Remark): one check-in along a trip; answers the red packet it gives. The arrival names its point (lcid) without the
     * waybill.
     */
    static Object checkIn(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        if (r.get("oid", "").isEmpty() && r.get("lcid", "").isEmpty()) {
            return Backend.json("s", "0", "m", "运单不存在");
        }
        Map<String, String> c = new LinkedHashMap<>();
        for (String k : new String[]{"oid", "type", "lcid", "addr", "lat", "lon", "pic", "activity", "receiptname", "receiptphone", "sealno"}) {
            c.put(k, r.get(k, ""));
        }
        for (Map<String, Object> f : FuelRoutes.checkInFields(c.get("oid"), c.get("type"))) {
            Object k = f.get("Remark");
            if (!"4".equals(String.valueOf(f.get("ControlType"))) && !"".equals(k)) {
                c.put((String) k, r.get((String) k, ""));
            }
        }
        Home h = home(a.phone);
        c.put("dt", Backend.now("yyyy-MM-dd HH:mm"));
        h.checkIns.add(c);
        moveTrip(h, c.get("oid"), c.get("lcid"), c.get("type"), c.get("dt"));
        String packet = h.packetAfterCheckIn;
        h.packetAfterCheckIn = "0";
        return Backend.json("s", 1, "m", "打卡成功", "da", Backend.json("tp", 1, "randomid", packet, "voicemsg", "打卡成功"));
    }

    /** payno, pwd (the pay password's MD5; empty while paying without it is on), ptp (0 the balance, else an unpaid WeChat
     *  order), redid, tp: pays an awaiting order's deposit from the balance; the order then awaits no more and goes in
     *  transit. Another payno is refused. Answers in the pay XML. */
    static Object payDispatchFee(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return "<xml><return_code>FAIL</return_code><return_msg>登录已失效</return_msg></xml>";
        }
        if (!"0".equals(r.get("ptp", "0"))) {
            return WalletRoutes.weChatOrder(home(a.phone).feesPaid.size());
        }
        String[] pay = home(a.phone).awaitingPay;
        boolean awaited = pay != null && pay[0].equals(r.get("payno"));
        String fail = WalletRoutes.payFromBalance(a, r.get("pwd", ""), awaited ? Double.parseDouble(pay[2]) : 0);
        if (fail != null || !awaited) {
            return "<xml><return_code>FAIL</return_code><return_msg>" + (fail != null ? fail : "订单不存在") + "</return_msg></xml>";
        }
        home(a.phone).feesPaid.add(r.get("payno", ""));
        home(a.phone).awaitingPay = null;
        startOnLine(a.phone, pay[1]);
        return "<xml><return_code>SUCCESS</return_code><return_msg>支付成功</return_msg></xml>";
    }

    /** payno: the order awaiting payment, with the deposit to pay (refundable: deposittype 1) and its fee lines. */
    static Object waitPayData(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String[] pay = home(a.phone).awaitingPay;
        Requirement q = pay == null ? null : requirements.get(pay[1]);
        if (q == null || !pay[0].equals(r.get("payno", ""))) {
            return Backend.json("s", 0, "m", "订单不存在");
        }
        String[] cities = q.line.split("-");
        return Backend.json("s", 1, "m", "", "da", Backend.json("id", pay[1], "payno", pay[0], "fc", cities[0], "tc", cities[cities.length - 1],
                "prc", q.price, "dtm", q.posted, "gsinfo", q.goods, "cpna", q.contact, "sdpost", pay[2],
                "deposittype", "1", "pwdfre", home(a.phone).passwordFree, "voc", "0", "ltm", "0",
                "paytype", List.of(Backend.json("type", "0", "typename", "余额支付"), Backend.json("type", "1", "typename", "微信支付")),
                "sparr", List.of(Backend.json("moneytype", "押金", "money", pay[2]))));
    }

    /** pwd (the pay password's MD5), pwdfre: turns paying without the pay password on ("1") or off ("0"). */
    static Object setPasswordFree(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String set = WalletRoutes.payPassword(a.phone);
        if (set == null || !set.equalsIgnoreCase(r.get("pwd", ""))) {
            return Backend.json("s", "0", "m", "支付密码错误");
        }
        home(a.phone).passwordFree = "1".equals(r.get("pwdfre", "")) ? "1" : "0";
        return Backend.json("s", "1", "m", "");
    }

    /** oid, lcid, type: a check-in's fields (the finish page reads none of them; the custom check-in builds its form from them). */
    static Object cardSignConfig(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        home(a.phone).cardSignConfigs.add(r.get("oid", "") + "/" + r.get("lcid", "") + "/" + r.get("type", ""));
        return Backend.json("s", "1", "m", "", "da", FuelRoutes.checkInFields(r.get("oid", ""), r.get("type", "")));
    }

    /** Drops the sources earlier tests added, with their terms. */
    public static void clearRequirements() {
        requirements.clear();
        FuelRoutes.terms.clear();
    }

    /** Puts a goods requirement under this id; shares: prepaid, on arrival, oil card (the receipt takes the rest). */
    public static void addRequirement(String rid, String line, String goods, String contact, String price, double... shares) {
        requirements.put(rid, new Requirement(line, goods, contact, price, shares));
    }

    /** Sets the security deposit (sdpost) a driver pays after grabbing requirement rid. */
    public static void setDeposit(String rid, String sdpost) {
        requirements.get(rid).deposit = sdpost;
    }

    /** Sets when requirement rid was posted (yyyy-MM-dd HH:mm). */
    public static void setPosted(String rid, String posted) {
        requirements.get(rid).posted = posted;
    }

    /** Puts requirement rid under the shipper's fleet teamId: its detail names the fleet, and a grab of it makes the
     *  driver's bill with that fleet. */
    public static void setFleet(String rid, String teamId) {
        requirements.get(rid).fleet = teamId;
    }

    /** The shipper sends requirement rid directly to the driver, who hears of it in a message (tp 8) to accept or refuse. */
    public static void sendTo(String phone, String rid) {
        Requirement q = requirements.get(rid);
        q.sentTo = phone;
        q.sentState = "0";
        addMessage(phone, 8, Integer.parseInt(rid), "指派货源", q.line + " " + q.goods + "，请确认是否接单");
    }

    /** The driver's waybill of a requirement taken (grabbed, or accepted when sent directly), and the bill with the shipper's
     *  fleet when it has one (the bills the fleet's 合作次数 counts). */
    static void take(String phone, String rid, Requirement q) {
        home(phone).orders.put(rid, Backend.now("yyyy-MM-dd HH:mm"));
        if (q.fleet != null) {
            String[] cities = q.line.split("-");
            WalletRoutes.addBill(phone, q.fleet, "8" + rid, cities[0], cities[cities.length - 1], q.price, "1");
        }
    }

    /** The driver takes requirement rid as a grab does (for a test that needs many waybills). */
    public static void take(String phone, String rid) {
        requirements.get(rid).grabbedBy = phone;
        take(phone, rid, requirements.get(rid));
    }

    /** How many of the driver's bills were carried with fleet teamId (what its 合作次数 counts). */
    public static int billsWithFleet(String phone, String teamId) {
        return CommunityRoutes.bills(CommunityRoutes.teams.get(teamId), WalletRoutes.wallet(phone));
    }

    /** rId, tp (1 accept, 0 refuse): the driver's answer to a requirement the shipper sent directly; accepted, it is taken. */
    static Object answerSent(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Requirement q = requirements.get(r.get("rId", ""));
        if (q == null || !a.phone.equals(q.sentTo)) {
            return Backend.json("s", "0", "m", "货源不存在");
        }
        boolean accept = "1".equals(r.get("tp"));
        synchronized (q) {
            if (!"0".equals(q.sentState) || q.grabbedBy != null) {
                return Backend.json("s", "0", "m", "该货源已处理");
            }
            q.sentState = accept ? "1" : "2";
            q.grabbedBy = accept ? a.phone : null;
        }
        if (accept) {
            take(a.phone, r.get("rId"), q);
        }
        return Backend.json("s", "1", "m", accept ? "已接单" : "已拒绝");
    }

    /** rid: the requirement; its reference price. */
    static Object referencePrice(Request r) {
        Requirement q = requirements.get(r.get("rid", r.get("RId", "")));
        return q == null ? Backend.json("s", "0", "m", "货源不存在") : Backend.json("s", "1", "da", Backend.json("Price", q.price));
    }

    /** RId: how a quote splits into pay steps (1 prepaid, 2 on arrival, 3 receipt, 4 oil card). */
    static Object priceRules(Request r) {
        Requirement q = requirements.get(r.get("RId", ""));
        if (q == null) {
            return Backend.json("s", "0", "m", "货源不存在");
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        int[] kinds = {1, 2, 4};
        double rest = 1;
        for (int i = 0; i < kinds.length && i < q.shares.length; i++) {
            steps.add(Backend.json("PayStep", kinds[i], "PriceRulesProportion", q.shares[i]));
            rest -= q.shares[i];
        }
        steps.add(Backend.json("PayStep", 3, "PriceRulesProportion", rest));
        return Backend.json("s", "1", "da", Backend.json("AllReceiptPay", 0, "ReceiptMinPay", 0, "PriceStepList", steps));
    }

    /** RId: the note shown over the quote form. */
    static Object offerNote(Request r) {
        Requirement q = requirements.get(r.get("RId", ""));
        return q == null ? Backend.json("s", "0", "m", "货源不存在")
                : Backend.json("s", "1", "da", Backend.json("remark", "", "TitleName", "参考运费：", "Price", q.price, "OpenVip", 0));
    }

    /** RId: the reward and the account's member type (the card it holds, as the user info names it), read before a quote
     *  is sent. */
    static Object offerSubsidies(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        return requirements.containsKey(r.get("RId", "")) ? Backend.json("s", "1", "da", Backend.json("Profit", 0, "SubsidiesPrice", "0",
                "UserVipType", StartRoutes.vipType(WalletRoutes.memberType(a)), "MaxProfitPrice", 0, "IsAutoOffer", "0",
                "AutoOfferTimeSlot", "8|20", "OfferStatus", 1))
                : Backend.json("s", "0", "m", "货源不存在");
    }

    /** ReqId, Price and its pay-step amounts: one quote. */
    static Object saveQuote(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Requirement q = requirements.get(r.get("ReqId", ""));
        if (q == null) {
            return Backend.json("s", "0", "m", "货源不存在");
        }
        if (r.getInt("Price", 0) <= 0) {
            return Backend.json("s", "0", "m", "请输入正确的运费");
        }
        home(a.phone).quotes.add(Backend.json("Id", QUOTE_IDS.incrementAndGet(), "ReqId", r.getInt("ReqId", 0), "Line", q.line,
                "Goods", q.goods, "Contract", q.contact, "OfferMoney", r.get("Price"), "AdvanceMoney", r.get("AdvanceMoney", "0"),
                "ToMoney", r.get("ToMoney", "0"), "ReceiptMoney", r.get("ReceiptMoney", "0"), "OilCardMoney", r.get("OilCardMoney", "0"),
                "SumMoney", (double) r.getInt("Price", 0), "OfferTime", Backend.now("yyyy-MM-dd HH:mm"), "OfferStatus", 0, "OfferStatusStr", "报价中",
                "Status", 0, "StatusStr", "待确认", "Remark", ""));
        return Backend.json("s", "1", "m", "报价成功");
    }

    /** pg/pageindex: page (from 1); the requirements nobody grabbed yet, as goods sources on their terms (a member source is
     *  grabbed, another quoted on; the seconds left until it closes; the reward). */
    static Object grabList(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, Requirement> e : open(r.get("fc", "0"), r.get("tc", "0")).entrySet()) {
            if (!"1".equals(r.get("isUseVip", "")) || FuelRoutes.termsOf(e.getKey()).member) {
                all.add(sourceRow(a.phone, e.getKey(), e.getValue()));
            }
        }
        int pg = r.getInt("pg", r.getInt("pageindex", 1));
        return Backend.json("s", 1, "m", "", "ln", 0, "pgct", (all.size() + 9) / 10, "rdct", all.size(), "da", page(all, pg, 10));
    }

    /** The requirements nobody grabbed whose from and to cities lie within areas fc and tc (region ids; "0": anywhere), by id. */
    static Map<String, Requirement> open(String fc, String tc) {
        Map<String, Requirement> open = new java.util.TreeMap<>(requirements);
        open.values().removeIf(q -> q.grabbedBy != null || !within(q.line.split("-")[0], fc) || !within(q.line.replaceAll(".*-", ""), tc));
        return open;
    }

    static boolean within(String city, String area) {
        return "0".equals(area) || area.isEmpty() || FuelRoutes.areas(city).stream().anyMatch(id -> FuelRoutes.within(id, area));
    }

    /** Requirement id as the freight tab's row shows it to this account. */
    static Map<String, Object> sourceRow(String phone, String id, Requirement q) {
        String[] cities = q.line.split("-");
        FuelRoutes.Terms t = FuelRoutes.termsOf(id);
        return Backend.json("id", Integer.parseInt(id), "fc", cities[0], "tc", cities[cities.length - 1],
                "gn", q.goods, "gw", "", "vl", "", "vt", "", "cpna", q.contact, "ln", q.contact, "lp", "13800000000", "prc", q.price,
                "dt", q.posted, "cdown", String.valueOf(FuelRoutes.secondsLeft(id)), "isVip", t.member ? 1 : 0,
                "offertp", t.member ? 1 : 0, "isauto", 0, "isoffer", quoted(phone, id) == null ? 0 : 1, "isgrab", 1,
                "sdpost", q.deposit, "sta", 0, "distkmstr", "",
                "rewardstr", t.reward.isEmpty() ? "" : "报价奖励" + t.reward + "元", "tag", List.of());
    }

    /** id: the goods source grabbed; oid "0" when another driver was first; paystu "1" when its deposit is set, its bill
     *  (under the source's id) then awaiting the deposit for 15 minutes; the driver's bill with the source's fleet. */
    static Object grab(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Requirement q = requirements.get(r.get("id", ""));
        if (q == null) {
            return Backend.json("s", 0, "m", "货源不存在");
        }
        synchronized (q) {
            if (q.grabbedBy != null) {
                return Backend.json("s", 1, "oid", "0", "paystu", "0", "m", "该货源已被抢");
            }
            q.grabbedBy = a.phone;
            q.grabbedFor = r.get("fdnm", "") + " " + r.get("fdp", "");
        }
        take(a.phone, r.get("id"), q);
        if (!"0".equals(q.deposit)) {
            String[] cities = q.line.split("-");
            WalletRoutes.addBillToPay(r.get("id"), cities[0], cities[cities.length - 1], q.deposit, 15 * 60 * 1000);
            WalletRoutes.billsToPay.get(r.get("id")).putAll(Backend.json("prc", q.price, "dtm", q.posted, "gsinfo", q.goods, "cpna", q.contact));
        }
        return Backend.json("s", 1, "oid", "8" + r.get("id"), "paystu", "0".equals(q.deposit) ? "0" : "1", "m", "抢单成功");
    }

    /** the day's red packet every driver may open on the freight tab (QryEveryDayRedPacket); 0: none */
    public static volatile int dailyRedPacket;
    /** the shares (yuan) of the day's red packet not drawn yet, drawn first to last; the drivers (phone) who drew it */
    static final List<Double> dailyShares = new ArrayList<>();
    static final java.util.Set<String> dailyDrawn = ConcurrentHashMap.newKeySet();
    /** goods sources whose push reached a phone (UpdateGoodSourceReceiveStatus): ReqId */
    public static final List<String> sourcesReceived = Collections.synchronizedList(new ArrayList<>());

    /** Puts up the day's red packet under this id, holding these shares. */
    public static void setDailyRedPacket(int id, double... shares) {
        synchronized (dailyShares) {
            dailyRedPacket = id;
            dailyShares.clear();
            dailyDrawn.clear();
            for (double share : shares) {
                dailyShares.add(share);
            }
        }
    }

    /** The day's red packet while it holds shares not drawn. */
    static Object dailyRedPacket(Request r) {
        synchronized (dailyShares) {
            return Backend.json("s", 1, "m", "", "da", Backend.json("RedPacketId", dailyShares.isEmpty() ? 0 : dailyRedPacket));
        }
    }

    /** id: the day's red packet; draws its next share, once a driver, into the red packet balance (rs 3: drawn before, 0: none left). */
    static Object signInLottery(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        double share;
        synchronized (dailyShares) {
            if (dailyRedPacket == 0 || r.getInt("id", 0) != dailyRedPacket) {
                return Backend.json("s", 0, "m", "红包不存在");
            }
            if (!dailyDrawn.add(a.phone)) {
                return Backend.json("s", 1, "rs", "3", "msg", "");
            }
            if (dailyShares.isEmpty()) {
                return Backend.json("s", 1, "rs", "0", "msg", "");
            }
            share = dailyShares.remove(0);
        }
        WalletRoutes.addRedPacket(a.phone, share, "每日红包");
        return Backend.json("s", 1, "rs", "1", "msg", String.format("恭喜获得%.2f元红包", share));
    }

    /** sourceid, tp: the goods source a message is about (its cities' region ids, its fleet as cpid, whether it was sent
     *  to this driver directly and the answer), DES-encrypted as the app reads it. */
    static Object sourceForMessage(Request r) throws Exception {
        Account a = Backend.session(r);
        Requirement q = requirements.get(r.get("sourceid", ""));
        if (a == null || q == null) {
            return CommunityRoutes.encrypt(Backend.GSON.toJson(a == null ? Backend.expired() : Backend.json("s", "0", "m", "货源不存在")));
        }
        String[] cities = q.line.split("-");
        boolean sent = a.phone.equals(q.sentTo);
        return CommunityRoutes.encrypt(Backend.GSON.toJson(Backend.json("s", "1", "m", "", "da", Backend.json("fc", cities[0],
                "tc", cities[cities.length - 1], "fcid", FuelRoutes.areaId(cities[0]), "tcid", FuelRoutes.areaId(cities[cities.length - 1]),
                "dtm", q.posted, "prc", q.price, "gsinfo", q.goods, "cpna", q.contact, "cpid", q.fleet == null ? "0" : q.fleet, "rmk", "",
                "isgt", "0", "lp", "13800000000", "lpn", q.contact, "isdsac", sent ? "1" : "0", "dsacs", sent ? q.sentState : "0"))));
    }

    /** ReqId: a pushed goods source reached the phone. */
    static Object sourceReceived(Request r) {
        if (!requirements.containsKey(r.get("ReqId", ""))) {
            return Backend.json("s", "0", "m", "货源不存在");
        }
        sourcesReceived.add(r.get("ReqId"));
        return Backend.json("s", "1", "m", "");
    }

    /** driverInfo (a name, phone or plate to look for), pageIndex, pageSize: the account's approved truck and its driver,
     *  then the cars the account added. */
    static Object vehicles(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, Object> driver = FuelRoutes.sent(a, "Driver");
        Map<String, Object> truck = FuelRoutes.sent(a, "Vehicle");
        List<Map<String, Object>> all = new ArrayList<>();
        String plate = String.valueOf(truck.getOrDefault("VehicleNo", ""));
        String look = r.get("driverInfo", "");
        if (!truck.isEmpty() && (a.name + a.phone + plate).contains(look)) {
            all.add(Backend.json("SN", 1, "DriverId", a.id, "DriverName", a.name, "Phone1", a.phone, "VehicleId", a.id,
                    "VehicleNo", plate, "VehicleLength", String.valueOf(truck.getOrDefault("VehicleLength", "")),
                    "VehicleTypeHdc", String.valueOf(truck.getOrDefault("VehicleTypeName", "")), "DriverAuditStatus", a.audit,
                    "Address", String.valueOf(driver.getOrDefault("Address", "")), "VehicleLoad", "0", "VehicleSquare", "0"));
        }
        for (Map<String, Object> car : new ArrayList<>(home(a.phone).cars)) {
            if (("" + car.get("DriverName") + car.get("Phone1") + car.get("VehicleNo")).contains(look)) {
                Map<String, Object> row = new LinkedHashMap<>(car);
                row.put("SN", all.size() + 1);
                all.add(row);
            }
        }
        return Backend.json("s", "1", "m", "", "recordCount", all.size(),
                "appDrverAndVehicleModelList", page(all, r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
    }

    /** The car types the app offers (vtp), by id. */
    static final Map<Integer, String> CAR_TYPES = Map.ofEntries(Map.entry(1, "平板车"), Map.entry(2, "低栏车"), Map.entry(3, "高栏车"),
            Map.entry(4, "半封闭车"), Map.entry(5, "厢式车"), Map.entry(6, "自卸车"), Map.entry(7, "冷藏车"), Map.entry(8, "集装箱车"),
            Map.entry(9, "罐车"), Map.entry(10, "面包车"), Map.entry(11, "飞翼车"), Map.entry(999, "其他车型"));
    static final java.util.concurrent.atomic.AtomicInteger CAR_IDS = new java.util.concurrent.atomic.AtomicInteger(5000);

    /** vn (plate), vtp (type), vl (length), vt (load), vs (volume), dn, dp, dc (the driver's name, phone, ID card), picJson:
     *  a fleet captain adds a car and its driver (the account of that phone, if any), waiting for approval; a plate is
     *  added once. */
    static Object addCar(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String plate = r.get("vn", "");
        List<Map<String, Object>> cars = home(a.phone).cars;
        synchronized (cars) {
            if (plate.isEmpty() || r.get("dn", "").isEmpty() || r.get("dp", "").isEmpty()) {
                return Backend.json("s", "0", "m", "车辆信息不完整");
            }
            if (cars.stream().anyMatch(c -> plate.equals(c.get("VehicleNo")))) {
                return Backend.json("s", "0", "m", "该车辆已添加");
            }
            Account driver = Backend.accounts.get(r.get("dp"));
            cars.add(Backend.json("DriverId", driver != null ? driver.id : CAR_IDS.incrementAndGet(), "DriverName", r.get("dn"),
                    "Phone1", r.get("dp"), "VehicleId", CAR_IDS.incrementAndGet(), "VehicleNo", plate, "VehicleLength", r.get("vl", ""),
                    "VehicleTypeHdc", CAR_TYPES.getOrDefault(r.getInt("vtp", 0), ""), "DriverAuditStatus", 0, "Address", "",
                    "VehicleLoad", r.get("vt", "0"), "VehicleSquare", r.get("vs", "0")));
        }
        return Backend.json("s", "1", "m", "添加成功");
    }

    /** The price this account quoted on requirement rid, or null. */
    static String quoted(String phone, String rid) {
        String quoted = null;
        for (Map<String, Object> quote : new ArrayList<>(home(phone).quotes)) {
            if (rid.equals(String.valueOf(quote.get("ReqId")))) {
                quoted = String.valueOf(quote.get("OfferMoney"));
            }
        }
        return quoted;
    }

    /** The phone of the driver who grabbed this requirement, or null. */
    public static String grabbedBy(String rid) {
        Requirement q = requirements.get(rid);
        return q == null ? null : q.grabbedBy;
    }

    /** The driver the grab of this requirement named (name, a space, phone), or null. */
    public static String grabbedFor(String rid) {
        Requirement q = requirements.get(rid);
        return q == null ? null : q.grabbedFor;
    }

    /** Year, Month (optional), PageIndex, PageSize: the quotes made, newest first. */
    static Object quoteHistory(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> all = new ArrayList<>(home(a.phone).quotes);
        Collections.reverse(all);
        return Backend.json("s", 1, "m", "", "da", page(all, r.getInt("PageIndex", 1), r.getInt("PageSize", 20)));
    }

    /** fid/tid: city ids, fkm/tkm: ranges, vlt/vls: load, op: price, wt: minutes to wait, loc: where the driver is, did/vno:
     *  the car's driver and plate (a captain's chosen car; the driver's own id and name). */
    static Object setWaitOrder(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String fid = r.get("fid", "");
        String tid = r.get("tid", "");
        if (fid.isEmpty() || tid.isEmpty()) {
            return Backend.json("s", "0", "m", "请选择始发地和目的地");
        }
        Map<String, Object> line = addWaitLine(a.phone, fid, tid, r.get("fkm", ""), r.get("tkm", ""), r.get("vlt", ""), r.get("op", ""),
                r.getInt("wt", 0));
        line.put("vid", r.get("did", String.valueOf(a.id)));
        line.put("vn", r.get("vno", a.name));
        for (Map<String, Object> car : new ArrayList<>(home(a.phone).cars)) { // a captain's car
            if (String.valueOf(car.get("DriverId")).equals(line.get("vid"))) {
                line.putAll(Backend.json("vl", car.get("VehicleLength"), "vt", car.get("VehicleTypeHdc")));
            }
        }
        return Backend.json("s", "1", "m", "发布成功");
    }

    /** Adds (or replaces) the line from city fid to city tid the driver waits on, for waitMinutes, with the driver's car
     *  (its length and type) and the load given; answers it. */
    public static Map<String, Object> addWaitLine(String phone, String fid, String tid, String fromKm, String toKm, String load, String price,
                                   int waitMinutes) {
        Account a = Backend.accounts.get(phone);
        Map<String, Object> car = FuelRoutes.sent(a, "Vehicle");
        Map<String, Object> o = Backend.json("did", fid + "-" + tid, "vid", String.valueOf(a.id), "vn", a.name,
                "vl", String.valueOf(car.getOrDefault("VehicleLength", "")), "vt", car.getOrDefault("VehicleTypeName", ""), "vlt", load,
                "fna", java.util.Objects.requireNonNullElse(FuelRoutes.place(fid), fid),
                "tna", java.util.Objects.requireNonNullElse(FuelRoutes.place(tid), tid), "FromAreaId", fid, "ToAreaId", tid,
                "fkm", fromKm, "tkm", toKm, "op", price, "wt", 60L * waitMinutes);
        List<Map<String, Object>> list = home(phone).waitOrders;
        synchronized (list) {
            list.removeIf(w -> o.get("did").equals(w.get("did")));
            list.add(o);
        }
        return o;
    }

    /** The line the driver last waited on, to fill the publish form. */
    static Object waitLoadLine(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> list = new ArrayList<>(home(a.phone).waitOrders);
        if (list.isEmpty()) {
            return Backend.json("s", "0", "m", "暂无常跑线路");
        }
        Map<String, Object> w = list.get(list.size() - 1);
        return Backend.json("s", "1", "da", Backend.json("fromcityname", w.get("fna"), "fromcityid", w.get("FromAreaId"),
                "tocityname", w.get("tna"), "tocityid", w.get("ToAreaId"), "distance", w.get("fkm"), "price", w.get("op")));
    }

    /** The lines the driver waits on, each with the open sources on it (reqnum). */
    static Object waitOrders(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> lines = new ArrayList<>(home(a.phone).waitOrders);
        lines.forEach(w -> w.put("reqnum", open(String.valueOf(w.get("FromAreaId")), String.valueOf(w.get("ToAreaId"))).size()));
        return Backend.json("s", 1, "m", "", "da", lines);
    }

    /** did: the waiting line's id. */
    static Object cancelWaitOrder(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String did = r.get("did", "");
        boolean removed = home(a.phone).waitOrders.removeIf(w -> did.equals(w.get("did")));
        return removed ? Backend.json("s", "1", "m", "取消成功") : Backend.json("s", "0", "m", "该线路已取消");
    }

    /** Puts the driver on waybill wayid (a grabbed requirement's id, one of the driver's waybills) in transit, along the
     *  points given as lcid, address, latitude, longitude ("" where the point has no position). */
    public static void startTrip(String phone, String wayid, String... points) {
        Home h = home(phone);
        h.tripPoints.clear();
        h.tripExceptions.clear();
        for (int i = 0; i + 3 < points.length; i += 4) {
            h.tripPoints.add(Backend.json("lcid", points[i], "ads", points[i + 1],
                    "endstr", "到达", "stastr", "离开", "lat", points[i + 2], "lon", points[i + 3]));
        }
        h.tripStep = 0;
        h.trip = wayid;
        h.orders.putIfAbsent(wayid, Backend.now("yyyy-MM-dd HH:mm"));
    }

    /** The trip's next check-in type (nst): at its first point platform then departure, at each later one arrival then unloaded. */
    static int nextCheckIn(Home h) {
        return h.tripStep < 2 ? 1 + h.tripStep : h.tripStep % 2 == 0 ? 3 : 6;
    }

    /** The trip's points, each with its buttons' flags: "1" on the next check-in's (isendenable for platform or arrival,
     *  isstaenable for departure or unloaded), "0" on a done or later one. */
    static List<Map<String, Object>> tripPoints(Home h) {
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> p : new ArrayList<>(h.tripPoints)) {
            int step = h.tripStep - 2 * points.size();
            Map<String, Object> point = new LinkedHashMap<>(p);
            point.putAll(Backend.json("isendenable", step == 0 ? "1" : "0", "isstaenable", step == 1 ? "1" : "0"));
            points.add(point);
        }
        return points;
    }

    static String nextPoint(Home h) {
        List<Map<String, Object>> points = new ArrayList<>(h.tripPoints);
        return h.tripStep / 2 < points.size() ? String.valueOf(points.get(h.tripStep / 2).get("lcid")) : "";
    }

    /** A check-in of the trip's next type at its next point, at time dt, moves the trip on (the point keeps dt as the
     *  check-in's edtstr or sdtstr); the last one finishes it. */
    static void moveTrip(Home h, String oid, String lcid, String type, String dt) {
        synchronized (h) {
            if (h.trip == null || !(oid.isEmpty() || oid.equals(h.trip)) || !lcid.equals(nextPoint(h))
                    || !type.equals(String.valueOf(nextCheckIn(h)))) {
                return;
            }
            h.tripPoints.get(h.tripStep / 2).put(h.tripStep % 2 == 0 ? "edtstr" : "sdtstr", dt);
            if (++h.tripStep >= 2 * h.tripPoints.size()) {
                h.finished.put(h.trip, Backend.now("yyyy-MM-dd HH:mm"));
                h.trip = null;
                h.tripStep = 0;
            }
        }
    }

    /** An exception reported at point lcid of the trip (sta "0": waiting to be handled). */
    public static void addTripException(String phone, String lcid, String typename, String sta) {
        home(phone).tripExceptions.add(Backend.json("oid", home(phone).trip, "lcid", lcid, "dtstr", "2026-12-13 10:00",
                "typename", typename, "sta", sta));
    }

    /** Puts an order (id oid: a grabbed requirement's id) awaiting the driver's payment of its deposit under this payno. */
    public static void awaitPayment(String phone, String payno, String oid, String deposit) {
        home(phone).awaitingPay = new String[]{payno, oid, deposit};
    }

    /** Hands the driver an order (id oid: a requirement's id), awaiting the driver's acceptance. */
    public static void handOrder(String phone, String oid) {
        home(phone).awaitingAcceptance = oid;
    }

    /** Puts the driver on order oid in transit, from the first city of its line to the last. */
    static void startOnLine(String phone, String oid) {
        String[] cities = requirements.get(oid).line.split("-");
        startTrip(phone, oid, oid + "-1", cities[0], "", "", oid + "-2", cities[cities.length - 1], "", "");
    }

    /** oid, yn ("1" accepts, "0" refuses), lat, lon, addr: the driver's answer to the order awaiting acceptance; accepted,
     *  it goes in transit, refused, the driver has it no more. */
    static Object confirmOrder(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Home h = home(a.phone);
        String oid = r.get("oid", "");
        synchronized (h) {
            if (!oid.equals(h.awaitingAcceptance)) {
                return Backend.json("s", "0", "m", "订单不存在");
            }
            h.awaitingAcceptance = null;
        }
        boolean accepted = "1".equals(r.get("yn", ""));
        if (accepted) {
            startOnLine(a.phone, oid);
        }
        return Backend.json("s", "1", "m", accepted ? "接单成功" : "已取消接单");
    }

    /** The home page's order state: sta 1 with the payno of an order awaiting payment, sta 2 with the order (objid) awaiting
     *  the driver's acceptance, sta 3 with the waybill (objid) while the driver carries one, else sta 5 (calling for loads,
     *  the order button shown) with the lines the driver waits on (wc; sta 4, a truck waiting to be loaded, hides that
     *  button for a driver, and nothing here waits so); ws 1 while it waits on lines (the order button then lists them,
     *  else opens the publish form), the unread messages (msgc) and the sources open (soc). */
    static Object indexStatus(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        home(a.phone).statusAsked.incrementAndGet();
        String[] pay = home(a.phone).awaitingPay;
        if (pay != null) {
            return Backend.json("s", 1, "m", "", "da", Backend.json("sta", 1, "orderno", pay[0], "objid", Integer.parseInt(pay[1]),
                    "tim", 0, "ws", 2, "wdc", 0, "sic", 0, "wdcid", 0, "msgc", 0));
        }
        int unread = 0;
        for (Map<String, Object> m : new ArrayList<>(home(a.phone).messages)) {
            unread += Integer.valueOf(0).equals(m.get("isread")) ? 1 : 0;
        }
        int open = 0;
        for (Requirement q : requirements.values()) {
            open += q.grabbedBy == null ? 1 : 0;
        }
        String handed = home(a.phone).awaitingAcceptance;
        String trip = home(a.phone).trip;
        int lines = home(a.phone).waitOrders.size();
        Map<String, Object> da = Backend.json("ws", lines > 0 ? 1 : 2, "wdc", 0, "sic", 0, "wdcid", 0, "msgc", unread, "soc", open,
                "oc", 0, "sostr", "");
        if (handed != null || trip != null) {
            da.putAll(Backend.json("sta", handed != null ? 2 : 3, "objid", Integer.parseInt(handed != null ? handed : trip), "orderno", ""));
        } else {
            da.putAll(Backend.json("sta", 5, "wc", lines));
        }
        return Backend.json("s", 1, "m", "", "da", da);
    }

    /** sourceid: the waybill in transit or the order awaiting the driver's acceptance; its line and goods, price, shipper's
     *  contact and pay steps (sdm prepaid, tpm on arrival, scm oil card, rpm the receipt's rest); in transit, its next
     *  check-in (nst) and point (nlcid), points (lcarr), exceptions (ctarr), the shipping note the location service
     *  reports under (ShippingNoteInfo: its number, the app fills its ends from the points; startFlag 1 once the departure's
     *  start of it has reached the server (MinistryDataSubmit); reported 1, so its check-ins start and stop the location
     *  service) and the driver and truck it reports with. */
    static Object orderDetail(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Home h = home(a.phone);
        String trip = h.trip;
        String oid = r.get("sourceid", "");
        Requirement q = requirements.get(oid);
        if (q == null || !oid.equals(trip) && !oid.equals(h.awaitingAcceptance)) {
            return Backend.json("s", 0, "m", "运单不存在");
        }
        String[] cities = q.line.split("-");
        java.math.BigDecimal rest = new java.math.BigDecimal(q.price);
        String[] steps = new String[3];
        for (int i = 0; i < steps.length; i++) {
            java.math.BigDecimal part = new java.math.BigDecimal(q.price).multiply(java.math.BigDecimal.valueOf(i < q.shares.length ? q.shares[i] : 0));
            steps[i] = part.stripTrailingZeros().toPlainString();
            rest = rest.subtract(part);
        }
        Map<String, Object> da = Backend.json("id", oid, "shipno", "YD" + oid, "fc", cities[0], "tc", cities[cities.length - 1],
                "gn", q.goods, "wt", "", "dryn", a.name, "tlStr", "", "reqstr", "", "dist", "", "prc", q.price, "dtm", q.posted,
                "lpn", q.contact, "lp", "13800000000", "pd", "", "sdm", steps[0], "tpm", steps[1], "scm", steps[2],
                "rpm", rest.stripTrailingZeros().toPlainString());
        if (oid.equals(trip)) {
            boolean departed = new ArrayList<>(FuelRoutes.ministryReports).stream()
                    .anyMatch(m -> oid.equals(m.get("ordId")) && "1501".equals(m.get("tp")) && "1".equals(m.get("sta")));
            da.putAll(Backend.json("nst", String.valueOf(nextCheckIn(h)), "nlcid", nextPoint(h), "iss", "0", "issfcardsign", "0",
                    "lcarr", tripPoints(h), "ctarr", new ArrayList<>(h.tripExceptions),
                    "ShippingNoteInfo", List.of(Backend.json("shippingNoteNumber", "YD" + oid, "startFlag", departed ? "1" : "0")), "reported", "1",
                    "DriverName", a.name,
                    "VehicleNo", String.valueOf(FuelRoutes.sent(a, "Vehicle").getOrDefault("VehicleNo", ""))));
        }
        return Backend.json("s", 1, "m", "", "da", da);
    }

    /** sourceid: the waybill in transit, as orderDetail answers it with only the point it goes to next (lcarr: its lcid,
     *  address and position) to navigate to. */
    @SuppressWarnings("unchecked")
    static Object navigationPoint(Request r) {
        Map<String, Object> detail = (Map<String, Object>) orderDetail(r);
        Map<String, Object> da = (Map<String, Object>) detail.get("da");
        if (da != null) {
            ((List<Map<String, Object>>) da.get("lcarr")).removeIf(p -> !da.get("nlcid").equals(p.get("lcid")));
        }
        return detail;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int pg, int size) {
        int from = Math.max(0, (pg - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
