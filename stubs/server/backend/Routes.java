package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.Fail;
import static backend.BackendServer.array;
import static backend.BackendServer.d;
import static backend.BackendServer.items;
import static backend.BackendServer.l;
import static backend.BackendServer.merge;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.BackendServer.put;
import static backend.BackendServer.s;
import static backend.BackendServer.strings;

/**
 * The endpoints of the backend stand-in (see {@link BackendServer}): one line or a few per path of
 * nets/ApiService, grouped as the app's jobs use them. Field names are those of the app's beans.
 */
class Routes {
    private static final String A = "irededu/iredEduApp/", E = "irededu/iredEdu/";
    /** Room fields under the names IRedRoomInfo uses, and the names AdvanceRoomInfo/EndPushingInfo use. */
    private static final String[][] ROOM = {{"anchorId", "uid"}, {"announce", "descs"}, {"cover", "pics"}, {"anchorAvatar", "avatar"},
            {"anchorAvatar", "zbavatar"}, {"anchorNickName", "nickname"}, {"lookNum", "looknum"}, {"evTime", "evtime"}, {"shopNum", "shopnum"},
            {"shopingNum", "shopingnum"}, {"dzNum", "dznum"}, {"title", "titles"}, {"streamId", "streamid"}, {"hasFollow", "gzflagtoself"},
            {"fans", "gznum"}, {"imGroupId", "imgroupid"}, {"userSig", "usersig"}, {"zbTime", "zb_time"}};

    private final BackendServer s;

    Routes(BackendServer s) {
        this.s = s;
    }

    // ------------------------------------------------------------ views computed from state

    private JsonObject user(String id) {
        return s.one("users", "id", id);
    }

    private List<String> classIds(JsonObject u) {
        List<String> l = strings(u.get("classIds"));
        if (l.isEmpty() && s(u, "classid") != null) l.add(s(u, "classid"));
        return l;
    }

    private String classOf(BackendServer.Req r, String classId) {
        return classId == null || classId.isEmpty() ? s(r.user, "classid") : classId;
    }

    private JsonObject course(JsonObject c, String uid) {
        JsonObject o = c.deepCopy();
        JsonArray teachers = new JsonArray();
        for (String t : strings(c.get("teacherIds"))) teachers.add(s.one("teachers", "id", t));
        o.add("teacherList", teachers);
        JsonObject w = s.opt("watch", "userId", uid, "watchCourseId", s(c, "id"));
        if (w != null) put(o, "watchTime", l(w, "watchTime"), "iredUserCourseWatchRecord", w);
        return o;
    }

    private boolean follows(String uid, String anchor) {
        return s.opt("follows", "uid", uid, "touid", anchor) != null;
    }

    private JsonObject liveRoomOf(String anchorId) {
        return s.opt("rooms", "anchorId", anchorId, "noticeFlg", "1");
    }

    /** A room under both sets of field names, with its follow state, goods and the server time. */
    private JsonObject room(JsonObject room, String uid) {
        JsonObject o = room.deepCopy();
        String anchor = s(room, "anchorId");
        JsonObject a = s.opt("users", "id", anchor);
        put(o, "anchorNickName", s(a, "names"), "anchorAvatar", s(a, "avatar"), "hasFollow", follows(uid, anchor) ? 1 : 0,
                "fans", s.where("follows", "touid", anchor).size(), "serveTime", s.now(), "xnzbId", s(room, "id"),
                "goodsAppList", array(goods(s.where("goodsApp", "xnzbId", s(room, "id")))));
        for (String[] n : ROOM) if (o.has(n[0])) o.add(n[1], o.get(n[0]));
        return o;
    }

    /** Takes a room body sent under either set of names. */
    private JsonObject roomIn(JsonObject room, JsonObject body) {
        for (String[] n : ROOM) if (body.has(n[1]) && !body.has(n[0])) body.add(n[0], body.remove(n[1]));
        return merge(room, body, "id", "goodsAppList", "anchorId");
    }

    private JsonObject product(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonArray specs = p.getAsJsonArray("productSpecificationsList");
        if (specs != null && specs.size() > 0) {
            long stock = 0;
            double min = Double.MAX_VALUE;
            for (JsonElement e : specs) {
                stock += l(e.getAsJsonObject(), "productSpecificationsStockNum");
                min = Math.min(min, d(e.getAsJsonObject(), "productSpecificationsSalePrice"));
            }
            put(o, "stockNum", stock, "productPrice", money(min));
        }
        JsonObject cat = s.opt("categories", "categoryId", s(p, "productCategoryId"));
        return put(o, "productCategoryName", s(cat, "name"), "id", s(p, "productId"), "goodId", s(p, "productId"), "goodsId", s(p, "productId"));
    }

    private List<JsonObject> goods(List<JsonObject> apps) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : apps) {
            JsonObject p = s.opt("products", "productId", s(g, "goodsId"));
            if (p != null) l.add(merge(product(p), g));
        }
        return l;
    }

    private JsonObject spec(String productId, String specId) {
        for (JsonElement e : s.one("products", "productId", productId).getAsJsonArray("productSpecificationsList"))
            if (specId.equals(s(e.getAsJsonObject(), "productSpecificationsId"))) return e.getAsJsonObject();
        throw new Fail(500, "规格不存在");
    }

    /** A category's specifications, each with the values that the user added to it: what the add and delete of a value answer too. */
    private JsonObject specifications(String categoryId, String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sp : s.where("specifications", "productCategoryId", categoryId))
            l.add(put(sp.deepCopy(), "userSpecificationsList", array(s.where("userSpecifications", "specificationsId", s(sp, "specificationsId"), "userId", uid))));
        return items(l);
    }

    private JsonObject shopOf(String uid) {
        return s.opt("shops", "userId", uid);
    }

    private JsonObject shop(JsonObject shop) {
        JsonObject owner = user(s(shop, "userId"));
        return put(shop.deepCopy(), "shopMaster", s(owner, "names"), "shopOwnerAvatar", s(owner, "avatar"));
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private JsonObject myProduct(BackendServer.Req r, String productId) {
        JsonObject p = s.one("products", "productId", productId);
        JsonObject shop = shopOf(r.uid());
        if (shop == null || !s(shop, "ecShopId").equals(s(p, "ecShopId"))) throw new Fail(500, "不是您店铺的商品");
        return p;
    }

    private JsonObject myRoom(BackendServer.Req r, String id) {
        JsonObject room = s.one("rooms", "id", id);
        if (!r.uid().equals(s(room, "anchorId"))) throw new Fail(500, "不是您的直播间");
        return room;
    }

    private JsonObject brief(JsonObject u) {
        return obj("userId", s(u, "id"), "userName", s(u, "names"), "avatarUrl", s(u, "avatar"), "avatar", s(u, "avatar"));
    }

    private void checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(s.codes.get(mobile))) throw new Fail(500, "验证码错误");
    }

    /** The room's lucky bag for this user; draws the winners once its time is over. */
    private JsonObject luck(JsonObject bag, String uid) {
        if ("0".equals(s(bag, "status")) && s.now() >= l(bag, "endAt")) {
            List<String> joined = strings(bag.get("joined"));
            Collections.shuffle(joined, s.random);
            put(bag, "status", "1", "winnerIds", s.gson.toJsonTree(joined.subList(0, Math.min(joined.size(), (int) d(bag, "goodsCount")))));
        }
        List<String> winnerIds = strings(bag.get("winnerIds"));
        JsonArray winners = new JsonArray();
        for (String w : winnerIds) winners.add(put(brief(user(w)), "goodsName", s(bag, "goodsName")));
        return put(bag.deepCopy(), "participationMark", strings(bag.get("joined")).contains(uid), "winningFlag", winnerIds.contains(uid),
                "winners", winners, "endTime", bag.has("endAt") ? s.time(l(bag, "endAt")) : null);
    }

    private JsonObject vote(JsonObject v, String uid) {
        JsonObject o = v.deepCopy();
        JsonObject mine = s.opt("votes.cast", "voteId", s(v, "xnzbVoteId"), "userId", uid);
        int top = 0;
        for (JsonElement e : o.getAsJsonArray("options")) top = Math.max(top, (int) l(e.getAsJsonObject(), "voteCount"));
        for (JsonElement e : o.getAsJsonArray("options"))
            put(e.getAsJsonObject(), "winOutFlag", top > 0 && l(e.getAsJsonObject(), "voteCount") == top ? "1" : "0");
        boolean over = s.now() >= l(v, "endAt");
        return put(o, "userVoteFlag", mine == null ? 0 : 1, "userOptionId", s(mine, "optionId"), "status", over ? "1" : "0", "endTime", s.time(l(v, "endAt")));
    }

    /** Places an order for lines {productId, productSpecificationsId, productNum}: checks, then lowers stock and uses the coupon. */
    private JsonObject order(BackendServer.Req r, List<JsonObject> lines, String couponId, String xnzbId) {
        double total = 0;
        int count = 0;
        for (JsonObject line : lines) {
            JsonObject p = s.one("products", "productId", s(line, "productId")), sp = spec(s(line, "productId"), s(line, "productSpecificationsId"));
            int n = (int) l(line, "productNum");
            if (!"1".equals(s(p, "onSale")) || "1".equals(s(p, "deleteFlag"))) throw new Fail(500, s(p, "productName") + "已下架");
            if (n <= 0 || l(sp, "productSpecificationsStockNum") < n) throw new Fail(500, s(p, "productName") + "库存不足");
            total += n * d(sp, "productSpecificationsSalePrice");
            count += n;
        }
        JsonObject got = null;
        if (couponId != null && !couponId.isEmpty()) {
            got = s.one("coupons.received", "couponId", couponId, "userId", r.uid(), "used", "0");
            JsonObject c = s.one("coupons", "couponId", couponId);
            if ("0".equals(s(c, "couponType")) && total < d(c, "couponThresholdPrice")) throw new Fail(500, "未达到优惠券使用门槛");
            total = Math.max(0, total - d(c, "couponDiscountedPrice"));
        }
        if (got != null) put(got, "used", "1");
        for (JsonObject line : lines) {
            JsonObject p = s.one("products", "productId", s(line, "productId")), sp = spec(s(line, "productId"), s(line, "productSpecificationsId"));
            put(sp, "productSpecificationsStockNum", l(sp, "productSpecificationsStockNum") - l(line, "productNum"));
            put(p, "numberSold", l(p, "numberSold") + l(line, "productNum"));
        }
        JsonObject first = s.one("products", "productId", s(lines.get(0), "productId")), shop = s.one("shops", "ecShopId", s(first, "ecShopId"));
        JsonObject room = xnzbId == null ? null : s.opt("rooms", "id", xnzbId);
        if (room != null) put(room, "shopingNum", l(room, "shopingNum") + count, "transactionAmount", l(room, "transactionAmount") + Math.round(total));
        String id = s.nextId();
        return s.add("orders", obj("id", id, "ddid", "DD" + s.now() + id, "money", Math.round(total * 100), "productPrice", money(total), "productNum", count,
                "uid", r.uid(), "usernames", s(r.user, "names"), "usermobile", s(r.user, "mobile"), "xnzbid", xnzbId, "mjuid", s(shop, "userId"),
                "mjnames", s(user(s(shop, "userId")), "names"), "shopid", s(first, "productId"), "shopnames", s(first, "productName"),
                "shoppics", s(first, "productImgUrl"), "shopnum", count, "create_time", s.now()));
    }

    private JsonObject cartLine(JsonObject c) {
        JsonObject p = product(s.one("products", "productId", s(c, "productId")));
        JsonObject sp = spec(s(c, "productId"), s(c, "productSpecificationsId"));
        return put(merge(p, c), "productSpecificationsName", s(sp, "productSpecificationsName"), "productPrice", s(sp, "productSpecificationsSalePrice"),
                "originalPrice", s(sp, "productSpecificationsPrice"));
    }

    private JsonObject spikeStart(JsonObject g) {
        long start = s.now() - 1000 * l(g, "secKillCompletionTime");
        return put(g, "pricePush", "0", "priceStartTime", s.time(start), "priceEndTime", s.time(start + 60000 * l(g, "priceTime")));
    }

    // ------------------------------------------------------------ routes

    void register() {
        for (JsonObject room : s.where("rooms", "noticeFlg", "1")) if (l(room, "start_time") == 0) put(room, "start_time", s.now());

        // ---- account
        s.open("POST", A + "iredYzm/getYzm", r -> {
            String mobile = r.b("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号");
            s.codes.put(mobile, String.format("%06d", s.random.nextInt(1000000)));
            System.out.println("SMS to " + mobile + ": " + s.codes.get(mobile));
            return null;
        });
        s.open("POST", "irededu/appLogin/login", r -> {
            JsonObject b = r.body();
            checkCode(s(b, "mobile"), s(b, "vercode"));
            JsonObject u = s.opt("users", "mobile", s(b, "mobile"));
            if (u == null) throw new Fail(500, "该手机号未注册");
            r.tokenOut = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(r.tokenOut, s(u, "id"));
            return put(u, "deviceToken", s(b, "deviceToken"));
        });
        s.open("POST", "irededu/appLogin/register", r -> {
            JsonObject b = r.body();
            checkCode(s(b, "mobile"), s(b, "verCode"));
            if (s(b, "name") == null || s(b, "name").trim().length() < 2) throw new Fail(500, "请输入姓名");
            if (s.opt("users", "mobile", s(b, "mobile")) != null) throw new Fail(500, "该手机号已注册");
            JsonObject cls = s.table("classes").get(0).getAsJsonObject();   // a new student joins the first class
            s.add("users", obj("id", s.nextId(), "names", s(b, "name").trim(), "mobile", s(b, "mobile"), "classid", s(cls, "classId"),
                    "classesName", s(cls, "className"), "usersig", "sig-" + s(b, "mobile"), "remainTime", 0, "virtualCoinAmount", "0", "userType", "0",
                    "basestatus", 0, "zgstatus", 0, "putType", "0", "create_time", s.now()));
            return null;
        });
        s.on("GET", "irededu/appLogin/appLoginOut", r -> {
            s.tokens.remove(r.token);
            return null;
        });
        s.on("GET", A + "iredUser/getSelf", r -> r.user);
        s.on("GET", A + "iredAchievement/studentAchievement", r -> r.user);
        s.on("PUT", A + "iredUser/putInfo", r -> {
            JsonObject b = r.body();
            if (b.has("names") && (r.b("names").trim().isEmpty() || r.b("names").length() > 11)) throw new Fail(500, "昵称为1到11个字");
            if (b.has("age") && !r.b("age").matches("\\d{1,3}") || b.has("age") && Integer.parseInt(r.b("age")) > 130) throw new Fail(500, "年龄不正确");
            for (String k : new String[]{"names", "age", "address", "avatar", "sex"}) if (b.has(k)) r.user.add(k, b.get(k));
            return r.user;
        });
        s.on("GET", A + "iredUser/timeTransfer", r -> {
            long t = r.qi("time", 0);
            JsonObject to = user(r.q("userId"));
            if (t <= 0 || t > l(r.user, "remainTime")) throw new Fail(500, "可用直播时长不足");
            if (Collections.disjoint(classIds(to), classIds(r.user)) || to == r.user) throw new Fail(500, "只能转赠给同班同学");
            put(r.user, "remainTime", l(r.user, "remainTime") - t);
            put(to, "remainTime", l(to, "remainTime") + t);
            return null;
        });
        s.on("GET", A + "iredVersions/getNewVersion", r -> {
            JsonObject v = s.table("versions").get(0).getAsJsonObject();
            return obj("versionsNum", s(v, "versionid"), "desc", s(v, "descs"), "pathUrl", s(v, "paths"));
        });
        s.on("GET", A + "iredVersions/NewVersion", r -> s.one("versions", "types", r.q("types")));
        s.on("GET", A + "iredAppBanner/queryBannerList", r -> obj("banner", s.table("banners")));
        s.on("GET", A + "iredVirtualCoinChangeRecord/list", r -> page(r, s.where("coins", "userId", r.uid())));

        // ---- uploads (also the COS and VOD upload stand-ins)
        s.on("POST", A + "iredXnzb/uploadImage", r -> obj("items", array(Collections.singletonList(obj("url", s.storeMultipart(r))))));
        s.on("POST", A + "iredXnzb/uploadfile", r -> obj("imgurl", s.storeMultipart(r)));
        s.open("GET", "cos", r -> obj("buckets", s.table("cosBuckets")));
        s.open("POST", "cos/{}/{*}", r -> {
            s.one("cosBuckets", "name", r.var(0));
            return s.store("cos/" + r.var(0) + "/" + r.var(1), r.raw);
        });
        s.open("POST", "vod/upload", r -> s.store("vod/" + s.nextId() + ".mp4", r.raw));
        s.on("GET", A + "iredXnzb/getTXSign", r -> obj("sign", "vod-" + r.q("classificationId") + "-" + UUID.randomUUID(), "expiredTime", s.now() / 1000 + 3600));
        s.on("GET", A + "iredXnzb/getCOSSign", r -> obj("sign", "cos-" + UUID.randomUUID(), "expiredTime", s.now() / 1000 + 3600));
        s.on("GET", A + "iredXnzb/getCOSToken", r -> obj("credentials", obj("tmpSecretId", UUID.randomUUID().toString(), "tmpSecretKey",
                UUID.randomUUID().toString(), "sessionToken", UUID.randomUUID().toString()), "expiredTime", s.now() / 1000 + 3600,
                "expiration", s.time(s.now() + 3600000), "requestId", s.nextId()));

        // ---- classes, courses, certificates
        s.on("GET", A + "iredClasses/userClassList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String c : classIds(r.user)) l.add(put(s.one("classes", "classId", c).deepCopy(), "userId", r.uid(), "userName", s(r.user, "names")));
            return items(l);
        });
        s.on("GET", A + "iredClasses/classUserList", r -> {
            List<JsonObject> l = new ArrayList<>();
            String cid = classOf(r, r.q("classId"));
            for (JsonObject u : s.filter("users", u -> classIds(u).contains(cid) && !"1".equals(s(u, "userType"))))
                l.add(put(brief(u), "classId", cid, "className", s(s.one("classes", "classId", cid), "className")));
            return items(l);
        });
        s.on("GET", A + "iredTeachers/getSchoolAndClassList", r -> {
            Map<String, JsonObject> schools = new LinkedHashMap<>();
            for (JsonObject c : s.filter("classes", c -> classIds(r.user).contains(s(c, "classId")))) {
                JsonObject sc = schools.computeIfAbsent(s(c, "schoolId"), k -> obj("schoolId", k, "schoolName", s(c, "schoolName"), "classLisStatus", false, "classList", new JsonArray()));
                sc.getAsJsonArray("classList").add(obj("classId", s(c, "classId"), "className", s(c, "className")));
            }
            return items(new ArrayList<>(schools.values()));
        });
        BackendServer.Handler courseList = r -> {
            String cls = classOf(r, r.q("classid")), type = r.q("presentType");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.where("courses", "classId", cls, "presentType", "3".equals(type) ? null : type)) l.add(course(c, r.uid()));
            return page(r, l);
        };
        s.on("GET", A + "iredCourse/list", courseList);
        s.on("GET", A + "iredConnttcourse/list", r -> {
            JsonObject u = r.q("userId") == null ? r.user : user(r.q("userId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.filter("courses", c -> classIds(u).contains(s(c, "classId")) && !("2".equals(r.q("scheduleType")) && "2".equals(s(c, "presentType")))))
                l.add(course(c, s(u, "id")));
            l.sort(Comparator.comparing(c -> s(c, "startTime")));
            return items(l);
        });
        s.on("GET", A + "iredCourse/getOneEntity", r -> course(s.one("courses", "id", r.q("id")), r.uid()));
        s.on("GET", A + "iredTeachers/GetCourseTeacherAll", r -> obj("items", course(s.one("courses", "id", r.q("courseid")), r.uid()).get("teacherList")));
        s.on("GET", A + "iredCourse/getCourseStatistics", r -> {
            List<JsonObject> l = s.where("courses", "classId", classOf(r, r.q("classId")));
            return obj("courseSum", l.size(), "notYetCourseNumber", s.where("courses", "classId", classOf(r, r.q("classId")), "presentType", "0").size(),
                    "underWayCourseNumber", s.where("courses", "classId", classOf(r, r.q("classId")), "presentType", "1").size(),
                    "finishCourseNumber", s.where("courses", "classId", classOf(r, r.q("classId")), "presentType", "2").size());
        });
        s.on("POST", A + "iredUserCourseWatchRecord/updateRecord", r -> {
            JsonObject b = r.body();
            JsonObject c = s.one("courses", "id", s(b, "watchCourseId"));
            JsonObject w = s.opt("watch", "userId", r.uid(), "watchCourseId", s(b, "watchCourseId"));
            if (w == null) w = s.add("watch", obj("userId", r.uid(), "watchCourseId", s(b, "watchCourseId")));
            put(w, "watchTime", Math.max(l(w, "watchTime"), l(b, "watchTime")), "classId", s(b, "classId"));
            return course(c, r.uid());
        });
        s.on("GET", A + "iredUser/getMessage", r -> {
            String cls = classOf(r, r.q("classId"));
            List<JsonObject> work = s.where("homework", "studentId", r.uid(), "classId", cls);
            List<JsonObject> qs = s.where("questions", "classId", cls);
            return obj("homeworkSum", work.size(), "theoryHomework", s.where("homework", "studentId", r.uid(), "classId", cls, "homeworkType", "1").size(),
                    "practiceHomework", s.where("homework", "studentId", r.uid(), "classId", cls, "homeworkType", "0").size(),
                    "schemeSum", qs.size(), "theoryScheme", s.where("questions", "classId", cls, "class", "1").size(),
                    "practiceScheme", s.where("questions", "classId", cls, "class", "2").size(), "courseSum", s.where("courses", "classId", cls).size(),
                    "finishCourseNumber", s.where("courses", "classId", cls, "presentType", "2").size(),
                    "notYetCourseNumber", s.where("courses", "classId", cls, "presentType", "0").size());
        });
        s.on("GET", A + "iredStudentCerInfo/getMineCerList", r -> items(s.where("certificates", "userId", r.uid())));

        // ---- homework
        s.on("GET", A + "iredHomeworkStudentApp/studentList", r -> page(r, s.where("homework", "studentId", r.uid(), "draftFlg", r.q("draftFlg"))));
        s.on("GET", A + "iredHomeworkStudentApp/queryById", r -> s.one("homework", "homeworkStudentId", r.q("homeworkStudentId"), "studentId", r.uid()));
        s.on("GET", A + "iredHomeworkStudentApp/statistics", r -> {
            List<JsonObject> l = s.where("homework", "studentId", r.uid(), "classId", classOf(r, r.q("classId")));
            List<JsonObject> todo = s.where("homework", "studentId", r.uid(), "classId", classOf(r, r.q("classId")), "draftFlg", "1");
            String next = null;
            for (JsonObject w : todo) if (next == null || s(w, "commitEndtime").compareTo(next) < 0) next = s(w, "commitEndtime");
            return obj("homeworkSum", l.size(), "notYetHomework", todo.size(), "finishHomework", l.size() - todo.size(), "recentlyEndTime", next);
        });
        s.on("POST", A + "iredHomeworkStudentApp/draftWorkStudentSave", r -> {
            JsonObject w = s.one("homework", "homeworkStudentId", r.b("homeworkStudentId"), "studentId", r.uid());
            if (!"1".equals(s(w, "draftFlg"))) throw new Fail(500, "作业已提交");
            for (String k : new String[]{"studentText", "studentAppendix", "studentImg", "studentVideo", "studentVideoId"})
                if (r.body().has(k) && !r.body().get(k).isJsonNull()) w.add(k, r.body().get(k));
            return w;
        });
        s.on("POST", A + "iredHomeworkStudentApp/homeWorkStudentUp", r -> {
            JsonObject w = s.one("homework", "homeworkStudentId", r.b("homeworkStudentId"), "studentId", r.uid());
            if (!"1".equals(s(w, "draftFlg"))) throw new Fail(500, "作业已提交");
            for (String k : new String[]{"studentText", "studentAppendix", "studentImg", "studentVideo", "studentVideoId"})
                if (r.body().has(k) && !r.body().get(k).isJsonNull()) w.add(k, r.body().get(k));
            return put(w, "draftFlg", "0", "commitTime", s.time(s.now()));
        });
        s.on("PUT", A + "iredXnzbGoodsApp/add", r -> {   // a teacher sets homework for every student of a class
            if (!"1".equals(s(r.user, "userType"))) throw new Fail(500, "只有老师可以布置作业");
            String hw = s.nextId();
            JsonObject w = null;
            for (JsonObject u : s.filter("users", u -> classIds(u).contains(r.q("classId")) && !"1".equals(s(u, "userType"))))
                w = s.add("homework", obj("id", s.nextId(), "homeworkStudentId", s.nextId(), "homeworkId", hw, "studentId", s(u, "id"), "classId", r.q("classId"),
                        "homeworkImg", r.q("homeworkImg"), "homeworkVideo", r.q("homeworkVideo"), "homeworkDesc", r.q("homeworkDesc"),
                        "homeworkEvaluate", r.q("homeworkEvaluate"), "homeworkType", "1", "homeworkSubmitType", "1", "draftFlg", "1", "scoreDraftFlg", "1",
                        "commitStarttime", s.time(s.now()), "commitEndtime", s.time(s.now() + 7 * 86400000L)));
            return w;
        });

        // ---- exams
        s.on("GET", A + "iredScheme/getScheme", r -> {
            String cls = s(r.user, "classid");
            JsonObject sc = s.one("schemes", "classId", cls).deepCopy();
            return put(sc, "theoryQuestionNumber", s.where("questions", "classId", cls, "class", "1").size(),
                    "practiceQuestionNumber", s.where("questions", "classId", cls, "class", "2").size(),
                    "userResit", String.valueOf(Math.max(0, l(r.user, "theoryTries") - 1)));
        });
        s.on("GET", A + "iredUseranswerslogApp/QuestionList/{}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : s.where("questions", "classId", r.var(0), "class", r.q("class"))) {
                JsonObject o = q.deepCopy();
                o.remove("answer");
                JsonObject done = s.opt("answers", "uid", r.uid(), "subquestionid", s(q, "id"));
                if (done != null) put(o, "videoUrl", s(done, "videoUrl"), "videoId", s(done, "videoId"), "xnzbId", s(done, "xnzbId"));
                l.add(o);
            }
            return items(l);
        });
        s.on("POST", A + "iredUseranswerslogApp/Post", r -> {
            long tries = l(r.user, "theoryTries");
            if (tries > d(s.one("schemes", "classId", s(r.user, "classid")), "resit")) throw new Fail(500, "补考次数已用完");
            double score = 0, total = 0;
            for (JsonObject q : s.where("questions", "classId", s(r.user, "classid"), "class", "1")) {
                total += d(q, "score");
                for (JsonElement e : r.json().getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject();
                    if (!s(q, "id").equals(s(a, "subquestionid"))) continue;
                    List<String> given = new ArrayList<>();
                    for (JsonElement x : a.getAsJsonArray("answer")) given.add(s(x.getAsJsonObject(), "itemname"));
                    if (l(q, "types") == 3)//a judgment comes as its word from ExamineMainActivity, as its option's letter from TheoreExamineActivity
                        for (JsonElement o : JsonParser.parseString(s(q, "options")).getAsJsonArray())
                            Collections.replaceAll(given, s(o.getAsJsonObject(), "itemsn"), s(o.getAsJsonObject(), "itemname"));
                    List<String> right = strings(q.get("answer"));
                    Collections.sort(given);
                    Collections.sort(right);
                    if (given.equals(right)) score += d(q, "score");
                }
            }
            return put(r.user, "theoryTries", tries + 1, "basestatus", 1, "basescore", Math.round(score), "theoryScore", String.valueOf(Math.round(score)),
                    "theoryTotalScore", String.valueOf(Math.round(total)));
        });
        BackendServer.Handler records = r -> {
            boolean draft = r.path.endsWith("draftSave");
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                s.remove("answers", o -> r.uid().equals(s(o, "uid")) && s(a, "subquestionid").equals(s(o, "subquestionid")));
                s.add("answers", put(merge(obj(), a), "uid", r.uid(), "class", "2", "draft", draft));
            }
            if (!draft) put(r.user, "zgstatus", 1);
            return null;
        };
        s.on("POST", A + "iredUseranswerslogApp/recordsSave", records);
        s.on("POST", A + "iredUseranswerslogApp/draftSave", records);

        // ---- live rooms
        s.on("GET", A + "iredXnzb/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.filter("rooms", o -> "0".equals(s(o, "noticeFlg")) || "1".equals(s(o, "noticeFlg")))) l.add(room(o, r.uid()));
            return page(r, l);
        });
        s.on("GET", A + "iredXnzb/myLiveList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.where("rooms", "anchorId", r.uid())) l.add(room(o, r.uid()));
            Collections.reverse(l);
            return page(r, l);
        });
        s.on("GET", A + "iredXnzb/lastRoom", r -> {
            JsonObject o = liveRoomOf(r.uid());
            return o == null ? new JsonObject() : room(o, r.uid());
        });
        s.on("GET", A + "iredXnzb/getOne/{}", r -> room(s.one("rooms", "id", r.var(0)), r.uid()));
        s.on("GET", A + "iredXnzb/cardPush", r -> room(myRoom(r, r.q("id")), r.uid()));
        BackendServer.Handler preview = r -> {
            JsonObject b = r.body();
            boolean add = r.path.endsWith("previewAdd");
            JsonObject room = add ? s.add("rooms", obj("id", s.nextId(), "anchorId", r.uid(), "lookNum", 0, "dzNum", 0)) : myRoom(r, s(b, "id"));
            if (!add && "1".equals(s(room, "noticeFlg"))) throw new Fail(500, "直播中不能修改");
            if (60 * d(b, "xnzbDuration") > l(r.user, "remainTime")) throw new Fail(500, "可用直播时长不足");
            roomIn(room, b);
            if (room.has("noticeTime")) put(room, "noticeTime", s.time(s.parseTime(s(room, "noticeTime"))));
            put(room, "noticeFlg", "0", "streamId", "stream-" + s(room, "id"), "imGroupId", "group-" + s(room, "id"));
            JsonObject col = s.opt("columns", "columnId", s(room, "columnId"));
            if (col != null) put(room, "columnName", s(col, "name"));
            if (b.has("goodsAppList")) {
                s.remove("goodsApp", g -> s(room, "id").equals(s(g, "xnzbId")));
                addGoods(s(room, "id"), b.getAsJsonArray("goodsAppList"));
            }
            return room(room, r.uid());
        };
        s.on("POST", A + "iredXnzb/previewAdd", preview);
        s.on("POST", A + "iredXnzb/previewAnew", preview);
        s.on("POST", A + "iredXnzb/practicalLive", r -> {
            JsonObject b = r.body();
            return room(s.add("rooms", obj("id", s.nextId(), "anchorId", r.uid(), "title", s(b, "title"), "cover", s(b, "pics"), "isExamine", true,
                    "subquestionid", s(b, "subquestionid"), "noticeFlg", "0", "xnzbDuration", "60", "lookNum", 0, "dzNum", 0)), r.uid());
        });
        s.on("POST", A + "iredXnzb/post", r -> {
            JsonObject room = myRoom(r, r.b("id"));
            if ("2".equals(s(room, "noticeFlg"))) throw new Fail(500, "直播已结束");
            if (!"1".equals(s(room, "noticeFlg")))
                put(room, "noticeFlg", "1", "start_time", s.now(), "lookNum", 0, "fansAtStart", s.where("follows", "touid", r.uid()).size(),
                        "streamId", "stream-" + s(room, "id"), "imGroupId", "group-" + s(room, "id"), "liveLink", s.baseUrl() + "live/" + s(room, "id"));
            return room(room, r.uid());
        });
        s.on("POST", A + "iredXnzb/logout", r -> {
            JsonObject room = myRoom(r, r.b("id"));
            if ("1".equals(s(room, "noticeFlg"))) {
                long secs = (s.now() - l(room, "start_time")) / 1000;
                put(room, "noticeFlg", "2", "end_time", s.now(), "evTime", secs, "zbTime", secs,
                        "fansAddCount", s.where("follows", "touid", r.uid()).size() - l(room, "fansAtStart"));
                put(r.user, "remainTime", Math.max(0, l(r.user, "remainTime") - secs));
                if ("true".equals(s(room, "isExamine"))) {
                    s.remove("answers", o -> r.uid().equals(s(o, "uid")) && s(room, "subquestionid").equals(s(o, "subquestionid")));
                    s.add("answers", obj("uid", r.uid(), "subquestionid", s(room, "subquestionid"), "class", "2", "xnzbId", s(room, "id")));
                }
            }
            return room(room, r.uid());
        });
        s.on("DELETE", A + "iredXnzb/delete", r -> {
            JsonObject room = myRoom(r, r.q("id"));
            if ("1".equals(s(room, "noticeFlg"))) throw new Fail(500, "直播中不能删除");
            s.remove("rooms", o -> o == room);
            return null;
        });
        s.on("PUT", A + "iredXnzb/modifyRoomInfo/{}", r -> {
            JsonObject room = myRoom(r, r.var(0)), b = r.body();
            if (b.has("xt_time")) put(room, "aliveAt", s.now());
            b.remove("xt_time");
            return room(roomIn(room, b), r.uid());
        });
        s.on("PUT", A + "iredXnzb/editRoom/{}", r -> {
            JsonObject room = myRoom(r, r.var(0));
            if (r.b("title") != null) put(room, "title", r.b("title"));
            if (r.b("coverUrl") != null) put(room, "cover", r.b("coverUrl"));
            return room(room, r.uid());
        });
        s.on("PUT", A + "iredXnzb/notifyFans/{}", r -> {
            JsonObject room = myRoom(r, r.var(0));
            for (JsonObject f : s.where("follows", "touid", r.uid()))
                s.add("notices", obj("userId", s(f, "uid"), "xnzbId", s(room, "id"), "text", s(r.user, "names") + "开播了：" + s(room, "title")));
            return "已通知" + s.where("follows", "touid", r.uid()).size() + "位粉丝";
        });
        s.on("PUT", A + "iredXnzb/zz/{}", r -> {
            JsonObject room = s.one("rooms", "id", r.var(0)), b = r.body();
            if (b.has("looknum")) {
                put(room, "lookNum", Math.max(0, l(b, "looknum")));
                JsonArray seen = room.has("visitors") ? room.getAsJsonArray("visitors") : new JsonArray();
                if (!strings(seen).contains(r.uid())) seen.add(r.uid());
                room.add("visitors", seen);
            }
            if (b.has("dznum")) put(room, "dzNum", l(room, "dzNum") + l(b, "dznum"));
            if (b.has("shopnum")) put(room, "shopNum", l(room, "shopNum") + l(b, "shopnum"));
            return null;
        });
        s.on("GET", A + "iredXnzb/liveFanList/{}", r -> {
            JsonObject room = s.one("rooms", "id", r.var(0));
            List<JsonObject> l = new ArrayList<>();
            for (String v : strings(room.get("visitors")))
                l.add(obj("userId", v, "avatarUrl", s(user(v), "avatar"), "fansName", s(user(v), "names"), "followMark", follows(v, s(room, "anchorId"))));
            return page(r, l);
        });
        s.on("GET", A + "iredXnzb/liveFanList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : s.where("follows", "touid", r.uid())) l.add(obj("cerUrl", s(user(s(f, "uid")), "avatar"), "userId", s(f, "uid")));
            return items(l);
        });
        s.on("POST", A + "iredXnzbTimeAddRecord/addSave", r -> s.add("timeRequests", obj("id", s.nextId(), "userId", r.uid(),
                "changeTime", r.b("changeTime"), "status", "0", "createTime", s.time(s.now()))));
        s.on("POST", "irededu/iredEdu/reportMessage/report", r -> s.add("reports", obj("id", s.nextId(), "userId", r.uid(),
                "message", r.b("message"), "xnzbid", r.b("xnzbid"), "createTime", s.time(s.now()))));
        s.on("POST", "irededu/iredAiDetails/iredVideoDot/add", r -> {
            JsonObject room = s.one("rooms", "id", r.b("xnzbid"));
            return s.add("videoDots", obj("id", s.nextId(), "userId", r.uid(), "remark", r.b("remark"), "xnzbid", s(room, "id"),
                    "second", (s.now() - l(room, "start_time")) / 1000));
        });
        s.on("GET", A + "iredXnzbColumn/rootList", r -> page(r, s.where("columns", "pid", r.q("pid") == null ? "0" : r.q("pid"))));
        s.on("GET", A + "iredXnzbColumn/queryById", r -> items(s.where("columns", "pid", r.q("id"))));

        // ---- follows
        s.on("POST", A + "iredFollows/Post", r -> {
            String to = r.b("touid");
            user(to);
            if (to.equals(r.uid())) throw new Fail(500, "不能关注自己");
            if (!follows(r.uid(), to)) s.add("follows", obj("uid", r.uid(), "touid", to));
            return null;
        });
        s.on("POST", A + "iredFollows/PostCancel", r -> {
            s.remove("follows", f -> r.uid().equals(s(f, "uid")) && r.b("touid").equals(s(f, "touid")));
            return null;
        });
        s.on("GET", A + "iredFollows/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : s.where("follows", "uid", r.uid())) {
                JsonObject u = user(s(f, "touid")).deepCopy(), live = liveRoomOf(s(u, "id")), shop = shopOf(s(u, "id"));
                put(u, "xnzbflag", live == null ? 0 : 1, "xnzbId", live == null ? 0 : l(live, "id"), "gznum", s.where("follows", "touid", s(u, "id")).size(),
                        "ecShopId", s(shop, "ecShopId"), "ecShopName", s(shop, "shopName"), "ecShopPic", s(shop, "shopPic"), "ecShopRemarks", s(shop, "remarks"));
                l.add(u);
            }
            return page(r, l);
        });

        // ---- room tools: keywords, muted users, assistants, decoration, green screen
        s.on("GET", A + "iredXnzbKeyword/list", r -> page(r, s.where("keywords", "xnzbid", r.q("iredXnzbId"))));
        s.on("POST", A + "iredXnzbKeyword/add", r -> {
            JsonObject room = myRoom(r, r.b("iredXnzbId"));
            if (r.b("iredKeyword") == null || r.b("iredKeyword").trim().isEmpty()) throw new Fail(500, "请输入关键词");
            String id = s.nextId();
            return s.add("keywords", obj("id", id, "iredXnzbKeywordId", id, "iredKeyword", r.b("iredKeyword").trim(), "xnzbid", s(room, "id")));
        });
        s.on("DELETE", A + "iredXnzbKeyword/delete", r -> {
            JsonObject k = s.one("keywords", "id", r.q("id"));
            myRoom(r, s(k, "xnzbid"));
            s.remove("keywords", o -> o == k);
            return k;
        });
        s.on("POST", A + "iredXnzbKeyword/deleteBatch", r -> {
            List<String> ids = strings(r.body().get("idList"));
            s.remove("keywords", k -> ids.contains(s(k, "id")) && r.uid().equals(s(s.opt("rooms", "id", s(k, "xnzbid")), "anchorId")));
            return null;
        });
        s.on("POST", A + "iredXnzbNospeakUser/bannedUser", r -> {
            JsonObject room = myRoom(r, r.b("xnzbId")), u = user(r.b("userId"));
            JsonObject m = s.opt("muted", "xnzbId", s(room, "id"), "userId", s(u, "id"));
            if (m == null) m = s.add("muted", put(brief(u), "xnzbNospeakUserId", s.nextId(), "xnzbId", s(room, "id"), "createTime", s.time(s.now())));
            return put(m, "nospeakFlg", r.b("nospeakFlg"), "id", s(m, "xnzbNospeakUserId"), "updateTime", s.time(s.now()));
        });
        s.on("GET", A + "iredXnzbNospeakUser/list", r -> page(r, s.filter("muted", m -> s(m, "xnzbId").equals(r.q("xnzbId")) && "1".equals(s(m, "nospeakFlg"))
                && (r.q("userName") == null || s(m, "userName").contains(r.q("userName"))))));
        s.on("GET", A + "iredXnzbNospeakUser/bannedCount", r -> put(items(s.where("muted", "xnzbId", r.q("xnzbId"), "nospeakFlg", "1")), "count",
                s.where("muted", "xnzbId", r.q("xnzbId"), "nospeakFlg", "1").size()));
        s.on("POST", A + "iredXnzbNospeakUser/queryById", r -> items(s.where("muted", "xnzbNospeakUserId", r.q("id"))));
        s.on("POST", A + "iredXnzbAssitant/add", r -> {
            JsonObject room = myRoom(r, r.b("xnzbId")), u = user(r.b("userId"));
            if (s.opt("assistants", "anchorId", r.uid(), "userId", s(u, "id")) != null) throw new Fail(500, "已是场控助理");
            return s.add("assistants", put(brief(u), "iredXnzbAssitantId", s.nextId(), "anchorId", r.uid(), "xnzbId", s(room, "id"), "createTime", s.time(s.now())));
        });
        s.on("GET", A + "iredXnzbAssitant/list", r -> items(s.where("assistants", "anchorId", r.uid())));
        s.on("DELETE", A + "iredXnzbAssitant/delete", r -> {
            s.one("assistants", "iredXnzbAssitantId", r.q("iredXnzbAssitantId"), "anchorId", r.uid());
            s.remove("assistants", a -> r.q("iredXnzbAssitantId").equals(s(a, "iredXnzbAssitantId")));
            return null;
        });
        s.on("GET", A + "iredXnzbRenovation/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.where("renovations")) l.add(put(o.deepCopy(), "inUse", s(o, "renovationId").equals(s(r.user, "renovationId")) ? "1" : "0"));
            return page(r, l);
        });
        s.on("PUT", A + "iredXnzbRenovation/edit/{}", r -> {
            JsonObject o = s.one("renovations", "renovationId", r.var(0));
            put(r.user, "renovationId", s(o, "renovationId"));
            return o;
        });
        s.on("GET", A + "iredXnzbRenovation/getRenovation", r -> {
            JsonObject anchor = user(s(s.one("rooms", "id", r.q("xnzbId")), "anchorId"));
            JsonObject o = s.opt("renovations", "renovationId", s(anchor, "renovationId"));
            if (o == null) throw new Fail(500, "未设置直播间装修");
            return put(o.deepCopy(), "inUse", "1");
        });
        s.on("GET", E + "iredXnzbGreenCurtain/greenCurtainTabsList", r -> items(s.where("greenTabs")));
        s.on("GET", E + "iredXnzbGreenCurtain/greenCurtainMaterialList", r -> {
            String type = r.q("tabType"), room = r.q("xnzbId");
            JsonObject rm = room == null ? null : s.opt("rooms", "id", room);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.filter("greenMaterials", m -> "1".equals(type) ? r.uid().equals(s(m, "ownerId"))
                    : "2".equals(type) ? s.opt("greenCollects", "userId", r.uid(), "materialId", s(m, "id")) != null
                    : s(m, "ownerId") == null && String.valueOf(r.qi("categaryId", 0)).equals(s(m, "categoryId"))))
                l.add(put(m.deepCopy(), "isCollect", s.opt("greenCollects", "userId", r.uid(), "materialId", s(m, "id")) == null ? "1" : "0",
                        "isUse", s(m, "id").equals(s(rm, "greenCurtainId")) ? "1" : "0"));
            return page(r, l);
        });
        s.on("GET", E + "iredXnzbGreenCurtain/addCollectInfo", r -> {
            s.one("greenMaterials", "id", r.q("materialId"));
            if (s.opt("greenCollects", "userId", r.uid(), "materialId", r.q("materialId")) == null)
                s.add("greenCollects", obj("userId", r.uid(), "materialId", r.q("materialId")));
            return null;
        });
        s.on("GET", E + "iredXnzbGreenCurtain/cancelCollection", r -> {
            s.remove("greenCollects", c -> r.uid().equals(s(c, "userId")) && r.q("materialId").equals(s(c, "materialId")));
            return null;
        });
        s.on("GET", E + "iredXnzbGreenCurtain/addUploadInfo", r -> s.add("greenMaterials", obj("id", s.nextId(), "materialUrl", r.q("materialUrl"),
                "materialName", "我的背景", "ownerId", r.uid(), "deleteFlag", 0)));
        s.on("POST", E + "iredXnzbGreenCurtain/deleteBatch", r -> {
            List<String> ids = strings(r.body().get("idList"));
            s.remove("greenMaterials", m -> ids.contains(s(m, "id")) && r.uid().equals(s(m, "ownerId")));
            return null;
        });
        s.on("GET", A + "iredXnzb/openGreenCurtain", r -> put(myRoom(r, r.q("xnzbId")), "greenCurtainOpen", "true".equals(r.q("liveType")) ? "1" : "0"));
        s.on("GET", A + "iredXnzb/useGreenCurtainMaterial", r -> {
            JsonObject m = s.one("greenMaterials", "id", r.q("materialId"));
            put(myRoom(r, r.q("xnzbId")), "greenCurtainId", l(m, "id"), "greenCurtainUrl", s(m, "materialUrl"), "greenCurtainOpen", "1");
            return null;
        });

        // ---- room goods and seckill
        BackendServer.Handler roomGoods = r -> {
            List<JsonObject> l = goods(s.where("goodsApp", "xnzbId", r.q("xnzbId"), "inShelves", r.q("inShelves"), "explainFlg", r.q("explainFlg"),
                    "pricePush", r.q("pricePush"), "serialNumber", r.q("serialNumber")));
            l.sort(Comparator.comparingLong(g -> l(g, "serialNumber")));
            return page(r, l);
        };
        s.on("GET", A + "iredXnzbGoodsApp/list", roomGoods);
        s.on("GET", A + "iredProduct/liveNoneList", r -> {
            JsonObject shop = shopOf(r.uid());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.where("products", "ecShopId", shop == null ? "-" : s(shop, "ecShopId"), "onSale", "1", "deleteFlag", "0"))
                if (s.opt("goodsApp", "xnzbId", r.q("id"), "goodsId", s(p, "productId")) == null) l.add(product(p));
            return page(r, l);
        });
        s.on("POST", A + "iredXnzbGoodsApp/addBaby", r -> {
            JsonObject room = myRoom(r, r.b("xnzbId"));
            addGoods(s(room, "id"), r.body().getAsJsonArray("goodsAppList"));
            return room(room, r.uid());
        });
        s.on("POST", A + "iredXnzbGoodsApp/editModify", r -> {
            JsonObject b = r.body(), g = s.one("goodsApp", "xnzbGoodsId", s(b, "xnzbGoodsId"));
            myRoom(r, s(g, "xnzbId"));
            if ("1".equals(s(b, "explainFlg")))
                for (JsonObject o : s.where("goodsApp", "xnzbId", s(g, "xnzbId"))) put(o, "explainFlg", "0");
            merge(g, b, "xnzbGoodsId", "xnzbId", "goodsId");
            if (b.has("spikeNumber")) put(g, "spikeRemainingNumber", s(b, "spikeNumber"), "pricePush", "1", "secKillCompletionTime", 0);
            if ("0".equals(s(b, "pricePush"))) {
                if (d(g, "priceSpike") <= 0) throw new Fail(500, "请先设置秒杀");
                spikeStart(put(g, "secKillCompletionTime", 0));
            }
            return goods(Collections.singletonList(g)).get(0);
        });
        s.on("GET", A + "iredXnzbGoodsApp/liveSecKillGood", r -> {
            List<JsonObject> l = goods(s.filter("goodsApp", g -> s(g, "xnzbId").equals(r.q("xnzbId")) && ("0".equals(s(g, "pricePush")) || "2".equals(s(g, "pricePush")))));
            if (l.isEmpty()) throw new Fail(500, "当前没有秒杀商品");
            return l.get(0);
        });
        s.on("PUT", A + "iredXnzbGoodsApp/pauseSecondsKill/{}", r -> {
            JsonObject g = s.one("goodsApp", "xnzbGoodsId", r.var(0));
            myRoom(r, s(g, "xnzbId"));
            if (!"0".equals(s(g, "pricePush"))) throw new Fail(500, "秒杀未在进行");
            return put(g, "pricePush", "2", "secKillCompletionTime", r.qi("completedTime", 0));
        });
        s.on("PUT", A + "iredXnzbGoodsApp/continueToKill/{}", r -> {
            JsonObject g = s.one("goodsApp", "xnzbGoodsId", r.var(0));
            myRoom(r, s(g, "xnzbId"));
            if (!"2".equals(s(g, "pricePush"))) throw new Fail(500, "秒杀未暂停");
            spikeStart(g);
            return null;
        });
        s.on("PUT", A + "iredXnzbGoodsApp/buyGood/{}", r -> {
            JsonObject g = s.one("goodsApp", "xnzbGoodsId", r.var(0)), room = s.one("rooms", "id", s(g, "xnzbId"));
            if (!"0".equals(s(g, "pricePush")) || s.now() > s.parseTime(s(g, "priceEndTime"))) throw new Fail(500, "秒杀未开始或已结束");
            if (l(g, "spikeRemainingNumber") <= 0) throw new Fail(500, "已抢光");
            if ("1".equals(s(g, "participationRestriction")) && !follows(r.uid(), s(room, "anchorId"))) throw new Fail(500, "仅限粉丝参与");
            if (s.opt("orders", "uid", r.uid(), "spikeId", s(g, "xnzbGoodsId")) != null) throw new Fail(500, "每人限购一件");
            JsonObject sp = spec(s(g, "goodsId"), s(g, "spikeProductSpecificationsId"));
            if (l(sp, "productSpecificationsStockNum") <= 0) throw new Fail(500, "库存不足");
            put(sp, "productSpecificationsStockNum", l(sp, "productSpecificationsStockNum") - 1);
            put(g, "spikeRemainingNumber", String.valueOf(l(g, "spikeRemainingNumber") - 1));
            JsonObject p = s.one("products", "productId", s(g, "goodsId"));
            put(p, "numberSold", l(p, "numberSold") + 1);
            put(room, "shopingNum", l(room, "shopingNum") + 1, "transactionAmount", l(room, "transactionAmount") + Math.round(d(g, "priceSpike")));
            String id = s.nextId();
            return s.add("orders", obj("id", id, "ddid", "MS" + s.now() + id, "money", Math.round(d(g, "priceSpike") * 100), "uid", r.uid(),
                    "usernames", s(r.user, "names"), "xnzbid", s(room, "id"), "mjuid", s(room, "anchorId"), "shopid", s(p, "productId"),
                    "shopnames", s(p, "productName"), "shoppics", s(p, "productImgUrl"), "shopnum", 1, "spikeId", s(g, "xnzbGoodsId"), "create_time", s.now()));
        });
        s.on("POST", A + "iredXnzbshoplogs/Post", r -> {
            JsonObject b = r.body();
            return order(r, Collections.singletonList(obj("productId", s(b, "shopid"), "productNum", s(b, "shopnum") == null ? "1" : s(b, "shopnum"),
                    "productSpecificationsId", s(spec1(s(b, "shopid")), "productSpecificationsId"))), null, s(b, "xnzbid"));
        });
        s.on("GET", "v1/xnzbshoplogs", r -> page(r, s.where("orders", "uid", r.uid(), "xnzbid", r.qi("xnzbid", 0) > 0 ? r.q("xnzbid") : null)));
        s.on("GET", A + "iredXnzbshoplogs/list", r -> page(r, s.where("orders", "mjuid", r.uid(), "xnzbid", r.qi("xnzbid", 0) > 0 ? r.q("xnzbid") : null)));

        // ---- red packets, lucky bags, votes, coupons
        s.on("POST", A + "iredXnzbRedEnvelopes/add", r -> {
            JsonObject b = r.body(), room = myRoom(r, s(b, "xnzbId"));
            int n = (int) l(b, "reCount");
            double total = "0".equals(s(b, "reType")) ? d(b, "totalAmount") : n * d(b, "amount");
            if (n <= 0 || total < 0.01 * n) throw new Fail(500, "红包金额或个数不正确");
            String id = s.nextId();
            return s.add("redEnvelopes", obj("xnzbRedEnvelopesId", id, "xnzbId", s(room, "id"), "reType", s(b, "reType"), "reCount", n, "left", n,
                    "amount", s(b, "amount"), "totalAmount", money(total), "leftAmount", total, "sendTime", s(b, "sendTime"), "timeSecond", s(b, "sendTime"),
                    "createdAt", s.now(), "status", "0", "takers", new JsonArray()));
        });
        s.on("GET", A + "iredXnzbRedEnvelopes/getRedEnvelopeDetail", r -> {
            List<JsonObject> l = s.where("redEnvelopes", "xnzbId", r.q("xnzbId"));
            if (l.isEmpty()) throw new Fail(500, "当前没有红包");
            JsonObject e = l.get(l.size() - 1);
            boolean took = strings(e.get("takers")).contains(r.uid());
            if (took || l(e, "left") <= 0) throw new Fail(500, took ? "您已抢过该红包" : "红包已抢完");
            return put(e.deepCopy(), "status", "0");
        });
        s.on("POST", A + "iredXnzbRedEnvelopes/snatchEedEnvelopes", r -> {
            JsonObject e = s.one("redEnvelopes", "xnzbRedEnvelopesId", r.b("xnzbRedEnvelopesId"));
            JsonArray takers = e.getAsJsonArray("takers");
            if (strings(takers).contains(r.uid())) throw new Fail(500, "您已抢过该红包");
            long left = l(e, "left");
            if (left <= 0) throw new Fail(500, "红包已抢完");
            double rest = d(e, "leftAmount"), got;
            if (!"0".equals(s(e, "reType"))) got = d(e, "amount");
            else if (left == 1) got = rest;
            else got = Math.max(0.01, Math.floor(s.random.nextDouble() * (rest / left * 2 - 0.01) * 100) / 100);
            got = Math.round(got * 100) / 100.0;
            takers.add(r.uid());
            put(e, "left", left - 1, "leftAmount", Math.round((rest - got) * 100) / 100.0, "status", left == 1 ? "1" : "0");
            JsonObject anchor = user(s(s.one("rooms", "id", s(e, "xnzbId")), "anchorId"));
            coin(r.user, got, "5", "抢到" + s(anchor, "names") + "的红包");
            return put(e.deepCopy(), "money", money(got));
        });
        s.on("POST", A + "iredXnzbLuck/add", r -> {
            JsonObject b = r.body(), room = myRoom(r, s(b, "xnzbId"));
            if (l(b, "goodsCount") <= 0 || l(b, "timeSecond") <= 0) throw new Fail(500, "请填写奖品数量和开奖时间");
            String id = s.nextId();
            return s.add("lucks", put(merge(obj(), b, "id", "status"), "id", id, "xnzbLuckId", id, "xnzbId", s(room, "id"), "status", "2", "joined", new JsonArray()));
        });
        s.on("GET", A + "iredXnzbLuck/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : s.where("lucks", "xnzbId", r.q("xnzbId"))) l.add(luck(b, r.uid()));
            return page(r, l);
        });
        s.on("POST", A + "iredXnzbLuck/push", r -> {
            JsonObject b = s.one("lucks", "xnzbLuckId", r.b("xnzbLuckId"));
            myRoom(r, s(b, "xnzbId"));
            if (!"2".equals(s(b, "status"))) throw new Fail(500, "福袋已推送");
            if (!s.filter("lucks", o -> s(o, "xnzbId").equals(s(b, "xnzbId")) && "0".equals(s(luck(o, r.uid()), "status"))).isEmpty())
                throw new Fail(500, "已有进行中的福袋");
            return luck(put(b, "status", "0", "pushedAt", s.now(), "endAt", s.now() + 1000 * l(b, "timeSecond")), r.uid());
        });
        s.on("GET", A + "iredXnzbLuck/getLuckDetails", r -> {
            List<JsonObject> l = s.filter("lucks", o -> s(o, "xnzbId").equals(r.q("xnzbId")) && !"2".equals(s(o, "status")));
            if (l.isEmpty()) throw new Fail(500, "当前没有福袋");
            return luck(l.get(l.size() - 1), r.uid());
        });
        s.on("POST", A + "iredXnzbLuck/userDraw", r -> {
            JsonObject b = s.one("lucks", "xnzbLuckId", r.b("lotterId"));
            if (!"0".equals(s(luck(b, r.uid()), "status"))) throw new Fail(500, "福袋已开奖");
            String anchor = s(s.one("rooms", "id", s(b, "xnzbId")), "anchorId");
            if ("1".equals(s(b, "participationRestrictions")) && !follows(r.uid(), anchor)) throw new Fail(500, "仅限粉丝参与");
            if (!strings(b.get("joined")).contains(r.uid())) b.getAsJsonArray("joined").add(r.uid());
            return luck(b, r.uid());
        });
        s.on("GET", A + "iredXnzbLuck/queryById", r -> luck(s.one("lucks", "id", r.q("id")), r.uid()));
        s.on("GET", A + "iredXnzbLuck/lotteryList", r -> luck(s.one("lucks", "xnzbLuckId", r.q("xnzbLuckId")), r.uid()));
        s.on("POST", A + "iredXnzbVote/doVote", r -> {
            JsonObject b = r.body(), room = myRoom(r, s(b, "xnzbId"));
            List<String> opts = strings(b.get("options"));
            if (opts.size() < 2) throw new Fail(500, "至少两个选项");
            String id = s.nextId();
            JsonArray o = new JsonArray();
            for (String t : opts) o.add(obj("id", s.nextId(), "voteId", id, "voteOption", t, "voteCount", 0));
            return vote(s.add("votes", obj("xnzbVoteId", id, "xnzbId", s(room, "id"), "theme", s(b, "theme"), "duration", s(b, "duration"), "options", o,
                    "createTime", s.time(s.now()), "endAt", s.now() + 1000 * l(b, "duration"))), r.uid());
        });
        s.on("GET", A + "iredXnzbVote/getVoteDetail", r -> {
            List<JsonObject> l = s.where("votes", "xnzbId", r.q("xnzbId"));
            if (l.isEmpty()) throw new Fail(500, "当前没有投票");
            return vote(l.get(l.size() - 1), r.uid());
        });
        s.on("GET", A + "iredXnzbVote/getVoteResult", r -> vote(s.one("votes", "xnzbVoteId", r.q("xnzbVoteId")), r.uid()));
        s.on("POST", A + "iredXnzbVote/voteDetailAdd", r -> {
            for (JsonObject v : s.where("votes"))
                for (JsonElement e : v.getAsJsonArray("options")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!s(o, "id").equals(r.b("xnzbOptionId"))) continue;
                    if (s.now() >= l(v, "endAt")) throw new Fail(500, "投票已结束");
                    if (s.opt("votes.cast", "voteId", s(v, "xnzbVoteId"), "userId", r.uid()) != null) throw new Fail(500, "您已投过票");
                    s.add("votes.cast", obj("voteId", s(v, "xnzbVoteId"), "userId", r.uid(), "optionId", s(o, "id")));
                    put(o, "voteCount", l(o, "voteCount") + 1);
                    return null;
                }
            throw new Fail(500, "选项不存在");
        });
        s.on("POST", E + "coupon/add", r -> {
            JsonObject b = r.body(), room = myRoom(r, s(b, "xnzbId"));
            if (l(b, "couponsTotal") <= 0 || d(b, "couponDiscountedPrice") <= 0) throw new Fail(500, "请填写优惠金额和数量");
            if ("0".equals(s(b, "couponType")) && d(b, "couponThresholdPrice") <= d(b, "couponDiscountedPrice")) throw new Fail(500, "门槛须大于优惠金额");
            return s.add("coupons", put(merge(obj(), b), "couponId", s.nextId(), "xnzbId", s(room, "id"), "pushStatus", "0", "couponRemainingAmount", l(b, "couponsTotal")));
        });
        s.on("GET", E + "coupon/list", r -> page(r, s.where("coupons", "xnzbId", r.q("xnzbId"))));
        s.on("GET", E + "coupon/couponCoverList", r -> items(s.where("couponCovers", "coverType", r.q("couponType"))));
        s.on("POST", E + "coupon/pushCoupon", r -> {
            JsonObject c = s.one("coupons", "couponId", r.b("couponId"));
            myRoom(r, s(c, "xnzbId"));
            return put(c, "pushStatus", "1", "pushTime", s.time(s.now()));
        });
        s.on("GET", E + "userCouponReceived/couponDetail", r -> {
            List<JsonObject> l = s.where("coupons", "xnzbId", r.q("xnzbId"), "pushStatus", "1");
            if (l.isEmpty()) throw new Fail(500, "当前没有优惠券");
            JsonObject c = l.get(l.size() - 1);
            return put(c.deepCopy(), "status", s.opt("coupons.received", "couponId", s(c, "couponId"), "userId", r.uid()) != null ? "1" : "0");
        });
        s.on("POST", E + "userCouponReceived/snapUpCoupon", r -> {
            JsonObject c = s.one("coupons", "couponId", r.b("couponId"));
            String anchor = s(s.one("rooms", "id", s(c, "xnzbId")), "anchorId");
            if (!"1".equals(s(c, "pushStatus"))) throw new Fail(500, "优惠券未发放");
            if (s.opt("coupons.received", "couponId", s(c, "couponId"), "userId", r.uid()) != null) throw new Fail(500, "您已领取过该优惠券");
            if (l(c, "couponRemainingAmount") <= 0) throw new Fail(500, "优惠券已抢光");
            if ("1".equals(s(c, "participationRestrictions")) && !follows(r.uid(), anchor)) throw new Fail(500, "仅限粉丝领取");
            put(c, "couponRemainingAmount", l(c, "couponRemainingAmount") - 1);
            s.add("coupons.received", obj("couponId", s(c, "couponId"), "userId", r.uid(), "anchorId", anchor, "used", "0"));
            return null;
        });

        // ---- shop, products, specifications
        s.on("GET", A + "iredEcShop/queryByUser", r -> shopOf(r.uid()));
        s.on("POST", A + "iredEcShop/add", r -> {
            JsonObject b = r.body();
            if (shopOf(r.uid()) != null) throw new Fail(500, "您已开通店铺");
            if (s(b, "shopName") == null || s(b, "shopName").trim().isEmpty()) throw new Fail(500, "请输入店铺名称");
            return s.add("shops", obj("ecShopId", s.nextId(), "userId", r.uid(), "shopName", s(b, "shopName").trim(), "remarks", s(b, "remarks"),
                    "shopPic", s(b, "shopPic"), "picUrl", s(b, "shopPic"), "shopOwnerAvatar", s(r.user, "avatar")));
        });
        s.on("POST", A + "iredEcShop/editEcShopName", r -> {
            JsonObject shop = shopOf(r.uid());
            if (shop == null || r.b("shopName") == null || r.b("shopName").trim().isEmpty()) throw new Fail(500, "请输入店铺名称");
            return put(shop, "shopName", r.b("shopName").trim());
        });
        s.on("POST", A + "iredEcShop/editEcShopPic", r -> {
            JsonObject shop = shopOf(r.uid());
            if (shop == null || r.b("picUrl") == null) throw new Fail(500, "请上传图片");
            return put(shop, "shopPic", r.b("picUrl"), "picUrl", r.b("picUrl"));
        });
        s.on("GET", A + "iredProduct/list", r -> {
            JsonObject mine = shopOf(r.uid());
            String shop = r.q("ecShopId") != null ? r.q("ecShopId") : mine == null ? "-" : s(mine, "ecShopId");
            String onSale = r.q("ecShopId") != null ? "1" : r.q("onSaleFlag");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.where("products", "ecShopId", shop, "onSale", onSale, "deleteFlag", "0")) l.add(product(p));
            return page(r, l);
        });
        s.on("GET", A + "iredProduct/queryById", r -> product(s.one("products", "productId", r.q("id"))));
        s.on("POST", A + "iredProduct/add", r -> {
            JsonObject shop = shopOf(r.uid());
            if (shop == null) throw new Fail(500, "请先开通店铺");
            JsonObject p = merge(obj("productId", s.nextId(), "ecShopId", s(shop, "ecShopId"), "numberSold", 0, "deleteFlag", "0"), r.body(), "productId", "ecShopId", "numberSold");
            return product(s.add("products", checkProduct(put(p, "onSale", 1))));   // "立即上架": a new product goes on sale
        });
        BackendServer.Handler editProduct = r -> {
            JsonObject b = r.body();
            if (!b.has("numberSold")) b.remove("onSale");   // a form, not a product read back from here, leaves the sale state as it is
            return product(checkProduct(merge(myProduct(r, r.var(0)), b, "productId", "ecShopId", "numberSold", "deleteFlag")));
        };
        s.on("PUT", A + "iredProduct/edit/{}", editProduct);
        s.on("PUT", A + "iredShopsApp/put/{}", editProduct);
        s.on("DELETE", A + "iredProduct/delete", r -> {
            put(myProduct(r, r.q("productId")), "deleteFlag", "1", "onSale", 0);
            s.remove("goodsApp", g -> r.q("productId").equals(s(g, "goodsId")) && !"1".equals(s(s.opt("rooms", "id", s(g, "xnzbId")), "noticeFlg")));
            s.remove("cart", c -> r.q("productId").equals(s(c, "productId")));
            return null;
        });
        s.on("GET", A + "iredProductCategory/rootList", r -> {
            if (r.q("id") != null) return s.one("categories", "categoryId", r.q("id"));
            return page(r, s.where("categories", "pid", r.q("pid") == null ? "0" : r.q("pid")));
        });
        s.on("GET", A + "specifications/list", r -> specifications(r.q("productCategoryId"), r.uid()));
        s.on("POST", E + "userSpecifications/add", r -> {
            JsonObject sp = s.one("specifications", "specificationsId", r.b("specificationsId"));
            String name = r.b("userSpecificationsName");
            if (name == null || name.trim().isEmpty()) throw new Fail(500, "请输入规格值");
            if (s.opt("userSpecifications", "specificationsId", s(sp, "specificationsId"), "userId", r.uid(), "userSpecificationsName", name.trim()) != null)
                throw new Fail(500, "规格值已存在");
            s.add("userSpecifications", obj("userSpecificationsId", s.nextId(), "specificationsId", s(sp, "specificationsId"), "userId", r.uid(),
                    "userSpecificationsName", name.trim()));
            return specifications(s(sp, "productCategoryId"), r.uid());
        });
        s.on("PUT", E + "userSpecifications/edit/{}", r -> {
            JsonObject u = s.one("userSpecifications", "userSpecificationsId", r.var(0), "userId", r.uid());
            put(u, "userSpecificationsName", r.b("userSpecificationsName"));
            return s.where("userSpecifications", "specificationsId", s(u, "specificationsId"), "userId", r.uid());
        });
        s.on("DELETE", E + "userSpecifications/delete", r -> {
            JsonObject u = s.one("userSpecifications", "userSpecificationsId", r.q("userSpecificationsId"), "userId", r.uid());
            s.remove("userSpecifications", o -> o == u);
            return specifications(s(s.one("specifications", "specificationsId", s(u, "specificationsId")), "productCategoryId"), r.uid());
        });
        s.on("GET", E + "productSpecifications/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : s.one("products", "productId", r.q("productId")).getAsJsonArray("productSpecificationsList")) l.add(e.getAsJsonObject());
            return page(r, l);
        });
        s.on("GET", E + "userCollectionProduct/list", r -> {
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject c : s.where("collections", "userId", r.uid())) {
                JsonObject p = product(s.one("products", "productId", s(c, "productId")));
                JsonObject g = shops.computeIfAbsent(s(p, "ecShopId"), k -> put(shop(s.one("shops", "ecShopId", k)), "collectionProductList", new JsonArray()));
                g.getAsJsonArray("collectionProductList").add(put(merge(obj(), c), "productName", s(p, "productName"), "productImgUrl", s(p, "productImgUrl"),
                        "productPrice", s(p, "productPrice")));
            }
            return page(r, new ArrayList<>(shops.values()));
        });
        s.on("POST", E + "userCollectionProduct/deleteBatch", r -> {
            List<String> ids = strings(r.body().get("idList"));
            s.remove("collections", c -> r.uid().equals(s(c, "userId")) && ids.contains(s(c, "id")));
            return null;
        });

        // ---- cart and orders
        s.on("POST", A + "iredEcCart/add", r -> {
            JsonObject b = r.body();
            spec(s(b, "productId"), s(b, "productSpecificationsId"));
            JsonObject c = s.opt("cart", "userId", r.uid(), "productId", s(b, "productId"), "productSpecificationsId", s(b, "productSpecificationsId"));
            if (c == null) c = s.add("cart", obj("cartId", s.nextId(), "userId", r.uid(), "productId", s(b, "productId"),
                    "productSpecificationsId", s(b, "productSpecificationsId"), "productNum", 0, "xnzbId", s(b, "xnzbId")));
            put(c, "productNum", l(c, "productNum") + Math.max(1, l(b, "productNum")));
            return null;
        });
        s.on("GET", A + "iredEcCart/shopSumNum", r -> {
            long n = 0;
            for (JsonObject c : s.where("cart", "userId", r.uid())) n += l(c, "productNum");
            return obj("count", n);
        });
        BackendServer.Handler cart = r -> {
            String room = r.qi("xnzbId", 0) > 0 ? r.q("xnzbId") : null;
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            List<JsonObject> plain = new ArrayList<>();
            for (JsonObject c : s.where("cart", "userId", r.uid(), "xnzbId", room)) {
                JsonObject line = cartLine(c);
                plain.add(line);
                JsonObject g = shops.computeIfAbsent(s(line, "ecShopId"), k -> {
                    JsonObject shop = s.one("shops", "ecShopId", k);
                    JsonArray coupons = new JsonArray();
                    for (JsonObject got : s.where("coupons.received", "userId", r.uid(), "anchorId", s(shop, "userId"), "used", "0"))
                        coupons.add(s.one("coupons", "couponId", s(got, "couponId")));
                    return put(shop(shop), "productList", new JsonArray(), "couponDetailList", coupons);
                });
                g.getAsJsonArray("productList").add(line);
            }
            return page(r, r.path.endsWith("liveList") ? new ArrayList<>(shops.values()) : plain);
        };
        s.on("GET", A + "iredEcCart/liveList", cart);
        s.on("GET", A + "iredEcCart/list", cart);
        s.on("PUT", A + "iredEcCart/increaseNum/{}", r -> {
            JsonObject c = s.one("cart", "cartId", r.var(0), "userId", r.uid());
            if (l(spec(s(c, "productId"), s(c, "productSpecificationsId")), "productSpecificationsStockNum") <= l(c, "productNum")) throw new Fail(500, "库存不足");
            return cartLine(put(c, "productNum", l(c, "productNum") + 1));
        });
        s.on("PUT", A + "iredEcCart/cull/{}", r -> {
            JsonObject c = s.one("cart", "cartId", r.var(0), "userId", r.uid());
            if (l(c, "productNum") <= 1) throw new Fail(500, "数量不能再少了");
            return cartLine(put(c, "productNum", l(c, "productNum") - 1));
        });
        s.on("POST", A + "iredEcCart/delete", r -> {
            List<String> ids = strings(r.body().get("cartIdList"));
            s.remove("cart", c -> r.uid().equals(s(c, "userId")) && ids.contains(s(c, "cartId")));
            return null;
        });
        BackendServer.Handler submit = r -> {   // one order for all lines; the coupon applies once
            JsonObject b = r.body();
            JsonArray entries = b.has("iredEcCartList") ? b.getAsJsonArray("iredEcCartList") : array(Collections.singletonList(obj("productList", array(Collections.singletonList(b)))));
            List<JsonObject> lines = new ArrayList<>();
            List<String> cartIds = new ArrayList<>();
            String coupon = null, room = s(b, "xnzbId");
            for (JsonElement e : entries) {
                JsonObject en = e.getAsJsonObject();
                for (JsonElement p : en.getAsJsonArray("productList")) lines.add(p.getAsJsonObject());
                if (s(en, "couponId") != null && !s(en, "couponId").isEmpty()) coupon = s(en, "couponId");
                if (s(en, "cartId") == null) continue;
                cartIds.add(s(en, "cartId"));
                if (room == null) room = s(s.one("cart", "cartId", s(en, "cartId"), "userId", r.uid()), "xnzbId");
            }
            if (lines.isEmpty()) throw new Fail(500, "请选择商品");
            JsonObject o = order(r, lines, coupon, room);
            s.remove("cart", c -> r.uid().equals(s(c, "userId")) && cartIds.contains(s(c, "cartId")));
            return o;
        };
        s.on("POST", A + "iredOrder/cartSubmitOrder", submit);
        s.on("POST", A + "iredOrder/ordersSubmitted", submit);
    }

    private JsonObject spec1(String productId) {
        return s.one("products", "productId", productId).getAsJsonArray("productSpecificationsList").get(0).getAsJsonObject();
    }

    private void coin(JsonObject u, double amount, String type, String remarks) {
        double before = d(u, "virtualCoinAmount"), after = before + amount;
        put(u, "virtualCoinAmount", money(after));
        s.add("coins", obj("virtualCoinChangeRecordId", s.nextId(), "userId", s(u, "id"), "userName", s(u, "names"), "changeAmount", money(amount),
                "beforChangeVirtualCoinAmount", money(before), "afterChangeVirtualCoinAmount", money(after), "changeType", type, "remarks", remarks,
                "createTime", s.time(s.now())));
    }

    private void addGoods(String roomId, JsonArray list) {
        if (list == null) return;
        long n = s.where("goodsApp", "xnzbId", roomId).size();
        for (JsonElement e : list) {
            String pid = s(e.getAsJsonObject(), "goodsId") != null ? s(e.getAsJsonObject(), "goodsId") : s(e.getAsJsonObject(), "productId");
            JsonObject p = s.one("products", "productId", pid);
            if (s.opt("goodsApp", "xnzbId", roomId, "goodsId", pid) == null)
                s.add("goodsApp", obj("xnzbGoodsId", s.nextId(), "xnzbId", roomId, "goodsId", s(p, "productId"), "serialNumber", String.valueOf(++n),
                        "inShelves", "0", "explainFlg", "0", "hotFlg", "0", "pricePush", "1"));
        }
    }

    /** A product needs a name, an image and at least one specification with price and stock. */
    private JsonObject checkProduct(JsonObject p) {
        if (s(p, "productName") == null || s(p, "productName").trim().isEmpty()) throw new Fail(500, "请输入商品名称");
        JsonArray specs = p.getAsJsonArray("productSpecificationsList");
        if (specs == null || specs.size() == 0) throw new Fail(500, "请添加商品规格");
        for (JsonElement e : specs) {
            JsonObject sp = e.getAsJsonObject();
            if (d(sp, "productSpecificationsSalePrice") <= 0) throw new Fail(500, "请填写规格价格");
            if (s(sp, "productSpecificationsId") == null || s(sp, "productSpecificationsId").isEmpty()) put(sp, "productSpecificationsId", s.nextId());
            put(sp, "productId", s(p, "productId"));
        }
        return p;
    }
}
