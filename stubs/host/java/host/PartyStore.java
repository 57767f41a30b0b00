// The party server's data and the rules its answers share (see PartyApi, the stand-in for the party
// app's server): the store in the shape of seed.json's "party" section, what is kept between calls,
// the request helpers, and how users, parties, red packets and orders are shown to the asking user.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class PartyStore implements StubServer.Api {

    /** The store, in the shape of seed.json's "party" section. Times in the seed are offsets from now. */
    static class Store {
        Settings settings = new Settings();
        List<Area> districts = new ArrayList<>(), professions = new ArrayList<>();
        List<String> gender_tag = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Party> activities = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
        List<Vip> vips = new ArrayList<>();
        List<Invite> invite_codes = new ArrayList<>();
        List<Evaluation> evaluations = new ArrayList<>();
        List<Withdraw> withdrawals = new ArrayList<>();
    }

    static class Settings {
        /** a paid post; a user's contacts; red-packet photos of an album that has no price of its own */
        double activity_price, user_details_price, photo_price;
        String kefu_id, share_url, user_detail_share_url, user_agreement_url, user_privacy_agreement;
        int min_tx_amount, mstr_step;
        boolean need_invite_code;
        /** Profiles a non-VIP may open a day; contacts or albums a VIP may unlock a day. */
        int daily_views, vip_daily_unlocks;
        List<String> agreement = new ArrayList<>(), privacy = new ArrayList<>();
    }

    /** A district or a profession: a name and the names under it. */
    static class Area {
        String name;
        List<String> children = new ArrayList<>();
    }

    static class User {
        long id;
        String phone = "", password = "", open_id = "", token = "";
        /** "unfinish_password", "unfinish_info", "normal", "official" */
        String status = "unfinish_password";
        /** "man" / "women", "" until chosen */
        String gender = "";
        String nickname = "", avatar = "", job = "", location = "", bust = "", meet_range = "", description = "";
        String meet_requirement = "", meet_items = "", qq = "", wx_chat = "";
        int age, height, weight;
        double lat, lng, meet_price, album_price, cach;
        boolean need_permit, invited;
        long vip_until, referrer;
        /** verification: auth 0 none, 1 real person, 2 chosen by the staff; auth_status "", checking, pass, noPass */
        int auth;
        String auth_way = "", auth_status = "", auth_img = "", auth_video = "", auth_cover = "";
        List<Img> album = new ArrayList<>();
        String zfb_name = "", zfb_account = "";
        int click_number, destroy_count;
        /** seed: days since joining, minutes since the last login */
        int joined_days, login_minutes;
        long joined, last_login;
    }

    static class Img {
        long id;
        /** an upload key, or a path on this server for seeded photos */
        String key;
        /** "normal", "money" (red-packet photo), "destroy" (burn after reading) */
        String image_type = "normal";
    }

    static class Party {
        long id, user;
        /** 1 a party, 2 a red packet */
        int activity_type = 1;
        String theme = "", content = "", time = "", location_name = "";
        /** seed: in_days from today; kept as yyyy-MM-dd ("" for posts without a time) */
        int in_days;
        String date = "";
        List<String> images = new ArrayList<>();
        boolean can_comment = true, hide_same_gender, is_top, is_official, is_over, deleted;
        int hours_ago;
        long created;
        List<Long> likes = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Apply> applies = new ArrayList<>();
        Money money;
    }

    static class Comment {
        long id, from, to, created;
        String content;
    }

    /** A sign-up for a party, or an application to view a locked profile. pass: 0 waiting, 1 accepted, 2 refused. */
    static class Apply {
        long id, user, target, created;
        String img = "";
        int pass;
    }

    /** A red packet: money shared equally among total_count takers. */
    static class Money {
        long id;
        int total_count;
        double money;
        String money_type = "average";
        List<Take> takers = new ArrayList<>();
    }

    static class Take {
        long user, time;
        double money;
        int minutes_ago;
    }

    static class Msg {
        long id, to, pusher, activity_id, created;
        /** "comment", "activity", "system", "income" */
        String kind;
        String content = "", content_txt = "";
        int hours_ago;
        boolean read;
    }

    static class Vip {
        long id;
        String name;
        int days;
        double price, real_price, discount, vip_discount;
        boolean if_priority;
    }

    static class Invite {
        String code;
        long owner, used_by;
    }

    static class Evaluation {
        long id, from, to, created;
        String content;
    }

    static class Withdraw {
        long id, user, created;
        double money;
        String status = "checking", account = "";
        int days_ago;
    }

    static class Order {
        String order_no, goodable_type;
        long user, goodable_id, created;
        double amount;
        boolean paid;
    }

    /** A failed call: its message is shown to the user as it is. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    static final long HOUR = 3600_000L;
    static final String[] KINDS = {"comment", "activity", "system", "income"};
    static final String[] M_TYPES = {"Comment", "Activity", "System", "Income"};

    final Random random = new Random();
    Store store;
    long nextId;
    /** The user who last logged in, or null. */
    User session;
    /** Pairs "asker:user": collected, blacklisted, contacts unlocked, album bought; "viewer:image" burned. */
    final Set<String> marks = new HashSet<>(), blacks = new HashSet<>(), unlocks = new HashSet<>(),
            albumBuys = new HashSet<>(), burned = new HashSet<>();
    /** "viewer:day" -> the profiles a non-VIP opened that day */
    final Map<String, Set<Long>> views = new HashMap<>();
    /** "vip:day" -> unlocks used; user -> paid posts not yet used */
    final Map<String, Integer> vipUses = new HashMap<>();
    final Map<Long, Integer> postCredits = new HashMap<>();
    final List<Apply> permits = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> tokens = new HashSet<>();

    @Override
    public void load(JsonObject seed) {
        store = StubServer.GSON.fromJson(seed.get("party"), Store.class);
        long now = System.currentTimeMillis();
        nextId = 10000;
        for (User u : store.users) {
            u.joined = now - u.joined_days * 24 * HOUR;
            u.last_login = now - u.login_minutes * 60_000L;
        }
        for (Party p : store.activities) {
            p.created = now - p.hours_ago * HOUR;
            p.date = p.time.isEmpty() ? "" : LocalDate.now().plusDays(p.in_days).toString();
            for (Comment c : p.comments) {
                c.created = p.created;
            }
            for (Apply a : p.applies) {
                a.target = p.user;
                a.created = p.created;
            }
            if (p.money != null) {
                for (Take t : p.money.takers) {
                    t.time = now - t.minutes_ago * 60_000L;
                }
            }
        }
        for (Msg m : store.messages) {
            m.created = now - m.hours_ago * HOUR;
            m.content_txt = m.content_txt.isEmpty() ? m.content : m.content_txt;
        }
        for (Evaluation e : store.evaluations) {
            e.created = now - 24 * HOUR;
        }
        for (Withdraw w : store.withdrawals) {
            w.created = now - w.days_ago * 24 * HOUR;
        }
        session = null;
        for (Collection<?> c : Arrays.asList(marks, blacks, unlocks, albumBuys, burned, permits, orders, reports, tokens)) {
            c.clear();
        }
        views.clear();
        vipUses.clear();
        postCredits.clear();
        files.clear();
    }

    // ---- request helpers ----

    static Fail fail(String message) {
        return new Fail(message, 1);
    }

    /** Fails with the message unless ok holds. */
    static void check(boolean ok, String message) {
        if (!ok) {
            throw fail(message);
        }
    }

    static JsonElement get(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The field as a trimmed string; "" when it is absent. */
    static String str(JsonObject q, String key) {
        JsonElement e = get(q, key);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The field as a number; 0 when it is absent or no number. */
    static double dec(JsonObject q, String key) {
        try {
            return Double.parseDouble(str(q, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long num(JsonObject q, String key) {
        return (long) dec(q, key);
    }

    /** The field as a flag, or null when it is absent. */
    static Boolean flag(JsonObject q, String key) {
        return get(q, key) == null ? null : str(q, key).equals("true");
    }

    /** A list sent as a JSON array. */
    static List<String> strings(JsonObject q, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = get(q, key);
        if (e != null) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    /** One page of a list, as {"results": [...]} with its paging figures. */
    static Map<String, Object> page(List<?> all, JsonObject q, int defaultPer) {
        int per = (int) num(q, "per");
        per = per > 0 ? per : defaultPer;
        int page = Math.max(1, (int) num(q, "page"));
        int from = Math.min(all.size(), (page - 1) * per);
        return StubServer.map("results", new ArrayList<>(all.subList(from, Math.min(all.size(), from + per))),
                "pageNum", page, "pageSize", per, "totalRecord", all.size(), "totalPage", (all.size() + per - 1) / per);
    }

    long newId() {
        return ++nextId;
    }

    /** The asking user; fails when nobody is logged in. */
    User me() {
        if (session == null) {
            throw new Fail("请先登录", 401);
        }
        return session;
    }

    /** The asking user, who must have finished registering. */
    User member() {
        User u = me();
        check(!u.status.startsWith("unfinish"), "请先完善资料");
        return u;
    }

    User find(long id) {
        for (User u : store.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User target(JsonObject q, String key) {
        User u = find(num(q, key));
        check(u != null, "用户不存在");
        return u;
    }

    User byPhone(String phone) {
        for (User u : store.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Party party(JsonObject q, String key) {
        long id = num(q, key);
        for (Party p : store.activities) {
            if (p.id == id && !p.deleted) {
                return p;
            }
        }
        throw fail("派对不存在或已删除");
    }

    Party own(JsonObject q) {
        Party p = party(q, "id");
        check(p.user == member().id, "只能操作自己的派对");
        return p;
    }

    static String pair(User a, User b) {
        return a.id + ":" + b.id;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean isVip(User u) {
        return u.vip_until > System.currentTimeMillis();
    }

    static String phoneCheck(String phone) {
        check(phone.matches("1\\d{10}"), "请输入正确的手机号");
        return phone;
    }

    /** A stored picture reference as a URL on this server: a seeded path, or an upload key under /file. */
    static String link(String ref) {
        if (ref == null || ref.isEmpty()) {
            return "";
        }
        if (ref.startsWith("/") || ref.startsWith("http")) {
            return StubServer.url(ref);
        }
        try {
            return StubServer.base() + "/file?key=" + URLEncoder.encode(ref, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    // ---- what the asking user sees ----

    String permitStatus(User viewer, User u) {
        for (Apply a : permits) {
            if (viewer != null && a.user == viewer.id && a.target == u.id) {
                return a.pass == 1 ? "applySuccess" : a.pass == 2 ? "applyFail" : "apply";
            }
        }
        return "";
    }

    /** The fields every row shows of a user. */
    Map<String, Object> brief(User u, User viewer) {
        return StubServer.map("id", u.id, "nickname", u.nickname, "avatar_url", link(u.avatar), "gender", u.gender,
                "isVip", isVip(u), "auth", u.auth, "need_permit", u.need_permit,
                "permit_status", permitStatus(viewer, u));
    }

    int viewsLeft(User viewer) {
        Set<Long> seen = views.get(viewer.id + ":" + today());
        return isVip(viewer) ? store.settings.daily_views
                : Math.max(0, store.settings.daily_views - (seen == null ? 0 : seen.size()));
    }

    /**
     * One of a VIP's unlocks for the day (vipMsg's daily_remain counts them) opens a user's contacts
     * and album; true when they are open, now or already.
     */
    boolean vipUnlock(User viewer, User u) {
        if (unlocks.contains(pair(viewer, u))) {
            return true;
        }
        String day = viewer.id + ":" + today();
        if (!isVip(viewer) || vipUses.getOrDefault(day, 0) >= store.settings.vip_daily_unlocks) {
            return false;
        }
        vipUses.merge(day, 1, Integer::sum);
        unlocks.add(pair(viewer, u));
        albumBuys.add(pair(viewer, u));
        return true;
    }

    boolean locked(User u, User viewer) {
        return u.need_permit && u.id != viewer.id && !"applySuccess".equals(permitStatus(viewer, u));
    }

    /** A user as the viewer may see them: contacts only once unlocked, the album per permit and purchase. */
    Map<String, Object> full(User u, User viewer) {
        boolean self = u.id == viewer.id;
        boolean unlocked = self || unlocks.contains(pair(viewer, u));
        boolean paid = self || albumBuys.contains(pair(viewer, u));
        boolean bought = paid || u.album_price <= 0;
        Map<String, Object> m = brief(u, viewer);
        int distance = 0;
        if (u.lat != 0 && viewer.lat != 0) {
            double dLat = Math.toRadians(u.lat - viewer.lat);
            double dLng = Math.toRadians(u.lng - viewer.lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(u.lat))
                    * Math.cos(Math.toRadians(viewer.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            distance = (int) (2 * 6371000 * Math.asin(Math.sqrt(h)));
        }
        List<Object> imgs = new ArrayList<>();
        for (Img i : locked(u, viewer) ? new ArrayList<Img>() : u.album) {
            String type = !self && i.image_type.equals("destroy") && burned.contains(viewer.id + ":" + i.id)
                    ? "have_destroy" : i.image_type;
            imgs.add(StubServer.map("id", i.id, "url", link(i.key), "url_slim", link(i.key), "image_type_all", type,
                    "haveBuy", paid || !i.image_type.equals("money") && bought, "key", self ? i.key : null));
        }
        m.putAll(StubServer.map("job", u.job, "age", u.age, "location", u.location, "height", u.height,
                "weight", u.weight, "bust_show", u.bust, "meet_range", u.meet_range, "description", u.description,
                "meet_requirement", u.meet_requirement, "meet_items", u.meet_items, "auth_way", u.auth_way,
                "distance_number", distance, "last_login_time_show_number", u.last_login,
                "first_login_time_show_number", u.joined, "image_count", u.album.size(), "album_price", u.album_price,
                "is_marked", marks.contains(pair(viewer, u)), "black", blacks.contains(pair(viewer, u)),
                "comment_status", self || commented(viewer, u), "check_lock", unlocked,
                "number_remaind", viewsLeft(viewer),
                "album_info", StubServer.map("id", u.id, "price", u.album_price, "haveBuy", bought, "albumImgs", imgs)));
        if (unlocked) {
            m.putAll(StubServer.map("qq", u.qq, "wx_chat", u.wx_chat, "meet_price", u.meet_price));
        }
        if (self) {
            m.putAll(StubServer.map("phone", u.phone, "status", u.status, "has_password", !u.password.isEmpty(),
                    "cach", u.cach, "click_number", u.click_number, "destroy_count", u.destroy_count,
                    "zfb", StubServer.map("name", u.zfb_name, "account", u.zfb_account),
                    "group_id", 1, "rong_token", "rong-" + u.id, "token", u.token));
        }
        return m;
    }

    boolean commented(User from, User to) {
        for (Evaluation e : store.evaluations) {
            if (e.from == from.id && e.to == to.id) {
                return true;
            }
        }
        return false;
    }

    boolean hidden(User u, User viewer) {
        return blacks.contains(pair(viewer, u)) || blacks.contains(pair(u, viewer));
    }

    List<Object> evaluations(User about) {
        List<Object> list = new ArrayList<>();
        for (Evaluation e : store.evaluations) {
            if (e.to == about.id) {
                list.add(StubServer.map("id", e.id, "content", e.content, "created_at_show_number", e.created,
                        "from_who_info", brief(find(e.from), about)));
            }
        }
        return list;
    }

    Map<String, Object> apply(Apply a, User viewer) {
        return StubServer.map("id", a.id, "applyer_id", a.user, "applyer", brief(find(a.user), viewer), "pass", a.pass,
                "img_url", link(a.img), "img_url_slim", link(a.img), "created_at_show_number", a.created);
    }

    boolean over(Party p) {
        return p.is_over || p.money != null && p.money.takers.size() >= p.money.total_count;
    }

    Map<String, Object> comment(Comment c, User viewer) {
        return StubServer.map("id", c.id, "content", c.content, "created_at_show_number", c.created,
                "from_who_info", brief(find(c.from), viewer), "to_who_info", c.to == 0 ? null : brief(find(c.to), viewer));
    }

    Map<String, Object> money(Money m) {
        List<Object> takers = new ArrayList<>();
        double left = m.money;
        for (Take t : m.takers) {
            User u = find(t.user);
            Map<String, Object> row = brief(u, u);
            row.put("money_package_money", t.money);
            row.put("money_package_time_number", t.time);
            takers.add(row);
            left -= t.money;
        }
        return StubServer.map("id", m.id, "total_count", m.total_count, "money", m.money, "money_type", m.money_type,
                "is_over", m.takers.size() >= m.total_count, "left_money", Math.round(left * 100) / 100.0,
                "money_users", takers);
    }

    Map<String, Object> trend(Party p, User viewer) {
        List<Object> images = new ArrayList<>();
        for (String key : p.images) {
            images.add(StubServer.map("url", link(key), "url_slim", link(key)));
        }
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            comments.add(comment(c, viewer));
        }
        List<Object> likers = new ArrayList<>();
        for (long id : p.likes) {
            likers.add(brief(find(id), viewer));
        }
        boolean applied = false;
        for (Apply a : p.applies) {
            applied |= a.user == viewer.id;
        }
        Map<String, Object> m = StubServer.map("id", p.id, "activity_type", p.activity_type,
                "activity_theme", p.theme, "content", p.content, "activity_date", p.date,
                "activity_time", p.time, "activity_date_format", (p.date + " " + p.time).trim(),
                "location_name", p.location_name, "created_at_show_number", p.created, "is_top", p.is_top,
                "is_official", p.is_official, "is_over", over(p), "can_comment", p.can_comment,
                "hide_same_gender", p.hide_same_gender, "like_count", p.likes.size(),
                "comment_count", p.comments.size(), "join_count", p.applies.size(),
                "have_like", p.likes.contains(viewer.id), "have_apply", applied, "images", images,
                "activity_comments", comments, "likeUsers", likers, "user", brief(find(p.user), viewer));
        if (p.money != null) {
            m.put("activity_money", money(p.money));
        }
        return m;
    }

    // ---- rules several calls share ----

    /** Posting is free when it costs nothing, for a VIP man and for a verified woman. */
    boolean postsFree(User u) {
        return store.settings.activity_price <= 0 || u.gender.equals("man") && isVip(u)
                || u.gender.equals("women") && u.auth > 0;
    }

    /** isCharged: the user may post now, free or with a paid post not yet used. */
    boolean mayPost(User u) {
        return postsFree(u) || postCredits.getOrDefault(u.id, 0) > 0;
    }

    /** A VIP product's price for the user: members renew at vip_discount (tenths). */
    static double price(Vip v, User u) {
        return isVip(u) ? Math.round(v.real_price * v.vip_discount * 10) / 100.0 : v.real_price;
    }

    Apply newApply(User from, long target, String img) {
        Apply a = new Apply();
        a.id = newId();
        a.user = from.id;
        a.target = target;
        a.img = img;
        a.created = System.currentTimeMillis();
        return a;
    }

    static String or(String sent, String kept) {
        return sent.isEmpty() ? kept : sent;
    }

    /** Takes the profile fields sent; the defaults the app always sends (0, "") change nothing. */
    void edit(User u, JsonObject q) {
        u.avatar = or(str(q, "avatar"), u.avatar);
        u.nickname = or(str(q, "nickname"), u.nickname);
        u.age = num(q, "age") > 0 ? (int) num(q, "age") : u.age;
        u.height = num(q, "height") > 0 ? (int) num(q, "height") : u.height;
        u.weight = num(q, "weight") > 0 ? (int) num(q, "weight") : u.weight;
        u.meet_price = dec(q, "meet_price") > 0 ? dec(q, "meet_price") : u.meet_price;
        u.job = or(str(q, "job"), u.job);
        u.bust = or(str(q, "bust"), u.bust);
        u.meet_range = or(str(q, "meet_range"), u.meet_range);
        u.description = or(str(q, "description"), u.description);
        u.meet_requirement = or(str(q, "meet_requirement"), u.meet_requirement);
        u.meet_items = or(str(q, "meet_items"), u.meet_items);
        u.qq = or(str(q, "qq"), u.qq);
        u.wx_chat = or(str(q, "wx_chat"), u.wx_chat);
        if (u.location.isEmpty() && !u.meet_range.isEmpty()) {
            u.location = u.meet_range.split(",")[0].trim();
        }
    }

    User newUser(String status) {
        User u = new User();
        u.id = newId();
        u.status = status;
        u.joined = System.currentTimeMillis();
        store.users.add(u);
        return u;
    }

    Img img(User u, long id) {
        for (Img i : u.album) {
            if (i.id == id) {
                return i;
            }
        }
        throw fail("图片不存在");
    }

    User woman() {
        User u = member();
        check(u.gender.equals("women"), "仅女士需要认证");
        return u;
    }

    void message(long to, String kind, long pusher, String content, String text, long activityId) {
        Msg m = new Msg();
        m.id = newId();
        m.to = to;
        m.kind = kind;
        m.pusher = pusher;
        m.content = content;
        m.content_txt = text.isEmpty() ? content : text;
        m.activity_id = activityId;
        m.created = System.currentTimeMillis();
        store.messages.add(m);
    }

    static int kind(String name) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equalsIgnoreCase(name) || M_TYPES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    static String tgCode(User u) {
        return "TG" + Long.toString(u.id * 37 + 1000, 36).toUpperCase();
    }

    /** Creates an unpaid order: "Vip..." (a VIP product), "User" (contacts), "Album" (with its red-packet photos), "Activity" (a post). */
    Order order(User me, String type, long id) {
        Settings s = store.settings;
        double amount;
        if (type.equalsIgnoreCase("User")) {
            check(find(id) != null && id != me.id, "用户不存在");
            amount = s.user_details_price;
        } else if (type.equalsIgnoreCase("Album")) {
            User owner = find(id);
            boolean redPhotos = false;
            for (Img i : owner == null ? new ArrayList<Img>() : owner.album) {
                redPhotos |= i.image_type.equals("money");
            }
            check(owner != null && owner != me && (owner.album_price > 0 || redPhotos), "该相册无需付费");
            amount = owner.album_price > 0 ? owner.album_price : s.photo_price;
        } else if (type.equalsIgnoreCase("Activity")) {
            amount = s.activity_price;
        } else {
            Vip vip = null;
            for (Vip v : store.vips) {
                vip = v.id == id ? v : vip;
            }
            check(vip != null && type.toLowerCase().startsWith("vip"), "商品不存在");
            amount = price(vip, me);
        }
        Order o = new Order();
        o.order_no = "P" + newId();
        o.user = me.id;
        o.goodable_type = type;
        o.goodable_id = id;
        o.amount = amount;
        o.created = System.currentTimeMillis();
        orders.add(o);
        return o;
    }

    Map<String, Object> orderJson(Order o) {
        return StubServer.map("id", o.order_no, "order_no", o.order_no, "goodable_type", o.goodable_type,
                "goodable_id", o.goodable_id, "amount", o.amount, "paid", o.paid, "status", o.paid ? "paid" : "unpaid",
                "pay_url", StubServer.base() + "/pay?order_no=" + o.order_no);
    }

    /** What a paid order gives. */
    void deliver(Order o) {
        User buyer = find(o.user);
        String type = o.goodable_type.toLowerCase();
        User seller = find(o.goodable_id);
        if (type.equals("user")) {
            unlocks.add(pair(buyer, seller));
        } else if (type.equals("album")) {
            albumBuys.add(pair(buyer, seller));
        } else if (type.equals("activity")) {
            postCredits.merge(buyer.id, 1, Integer::sum);
        } else {
            for (Vip v : store.vips) {
                if (v.id == o.goodable_id) {
                    buyer.vip_until = Math.max(buyer.vip_until, System.currentTimeMillis()) + v.days * 24 * HOUR;
                }
            }
        }
        if (type.equals("user") || type.equals("album")) {
            seller.cach += o.amount;
            message(seller.id, "income", buyer.id, buyer.nickname + "付费查看了你的" + (type.equals("user") ? "联系方式" : "相册")
                    + "，收入" + o.amount + "元", "", 0);
        }
    }

    // ---- uploads (the Qiniu token and form upload, the files served back) and pages ----

    Object qiniuToken(JsonObject q) {
        User me = me();
        boolean secret = str(q, "is_secret").equals("true");
        String key = (secret ? "secret/" : "img/") + me.id + "-" + newId();
        String policy = StubServer.GSON.toJson(StubServer.map("scope", secret ? "party-secret" : "party-img",
                "deadline", System.currentTimeMillis() / 1000 + 3600));
        Base64.Encoder b64 = Base64.getUrlEncoder();
        // The middle part is a SHA-1 of the policy JSON plus a random number. Qiniu's token
        // instead carries an HMAC-SHA1 of the encoded policy under a secret key. So here no client
        // can build a valid token, and upload accepts a token only if this method issued it.
        String token = "stubAccessKey:" + b64.encodeToString(sha1((policy + random.nextLong()).getBytes(StandardCharsets.UTF_8)))
                + ":" + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        tokens.add(token);
        return StubServer.map("token", token, "key", key);
    }

    /** Qiniu's form upload: multipart fields token, key (optional) and file. */
    void upload(StubServer.Call call) throws IOException {
        call.exchange.getResponseHeaders().set("X-Reqid", "stub" + newId());
        Map<String, byte[]> parts = multipart(call.body, call.exchange.getRequestHeaders().getFirst("Content-Type"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] pieces = token.split(":");
        long deadline = 0;
        // Qiniu checks a token by its signature and scope. Here the only checks are that the token
        // was issued and that the policy's deadline has not passed, so the scope is never compared
        // with the key.
        if (tokens.contains(token) && pieces.length == 3) {
            JsonObject policy = StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(pieces[2]),
                    StandardCharsets.UTF_8), JsonObject.class);
            deadline = policy.get("deadline").getAsLong();
        }
        if (deadline < System.currentTimeMillis() / 1000) {
            call.json(401, StubServer.map("error", deadline == 0 ? "bad token" : "token out of date"));
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            call.json(400, StubServer.map("error", "file is empty"));
            return;
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        // When no key is sent, Qiniu (with no saveKey in the policy) names the file by its hash.
        // Here the name is "img/" plus the unpadded URL-safe Base64 of the file's SHA-1.
        key = key.isEmpty() ? "img/" + Base64.getUrlEncoder().withoutPadding().encodeToString(sha1(file)) : key;
        files.put(key, file);
        // Qiniu's hash is its etag, which for a file of up to 4 MB is the URL-safe Base64 of a
        // 0x16 byte followed by the SHA-1. Here it is the Base64 of the SHA-1 alone.
        call.json(StubServer.map("key", key, "hash", Base64.getUrlEncoder().encodeToString(sha1(file))));
    }

    void file(StubServer.Call call) throws IOException {
        byte[] bytes = files.get(call.param("key"));
        if (bytes == null) {
            call.json(404, StubServer.map("error", "no such file"));
            return;
        }
        String head = new String(bytes, 0, Math.min(12, bytes.length), StandardCharsets.ISO_8859_1);
        String type = head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8") ? "image/jpeg"
                : head.contains("ftyp") ? "video/mp4" : "application/octet-stream";
        call.send(200, type, bytes);
    }

    void payPage(StubServer.Call call) throws IOException {
        Order o = null;
        for (Order each : orders) {
            o = each.order_no.equals(call.param("order_no")) ? each : o;
        }
        List<String> lines = new ArrayList<>();
        if (o == null) {
            lines.add("订单不存在");
        } else {
            lines.add("订单号：" + o.order_no);
            lines.add("金额：¥" + o.amount);
            lines.add("状态：" + (o.paid ? "已支付" : "待支付"));
            lines.add(o.paid ? "支付成功" : "支付通道暂未开通，订单未支付。");
        }
        page(call, "支付", lines);
    }

    static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String value = part.substring(end + 4);
                value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
                parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    static void page(StubServer.Call call, String title, List<String> lines) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h2>").append(title).append("</h2>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
