// Stand-in for the party app's server (cn.solvivan.android): GET /domain, POST /data/ dispatched on
// "resolver", Qiniu's form upload (POST / multipart) with the files served back under /file, and a pay
// page whose orders stay unpaid. Answers are computed from an in-memory store seeded from the "party"
// section of seed.json. The asking user is the one who last logged in (the app sends no token).
// It answers the resolvers that the app's requests name, with the fields they send:
// initData, registerSendCode, loginCode, login, registerQQWb, setUserPwd, codeValidation,
// inviteCodeApply, register, updateMe, me, logout, setUserPrivateSetting, users, user, mark,
// putToBlackList, outFromBlackList, markAndBlackListUsers, comment_user, userComments, reportUser,
// activityReport, userDetailsApply, dateAction, addOrUpdateImg, removeImg, imageDestroy,
// imageDatroyReset, womenAuthCode, womenAuth, activityList, squarePvote, addSquareComment,
// activityApply, ActivityApplies, setActivityOver, setActivityComment, activityDelete,
// activityCreateCheck, createActivity, acivityMoneyDetails, messages, messageRemove, getvipList,
// buy, orderStatus, buyWithVip, vipMsg, updateZfb, txApply, getWithdrawList, marketingCode,
// marketCodeList, applyInviteCodeForFriend, qiniuToken.
package host;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartyApi extends PartyStore {

    interface Resolver {
        Object run(JsonObject q);
    }

    private final Map<String, Resolver> resolvers = new HashMap<>();
    /** The message the answer carries ("ok" unless the resolver says otherwise). */
    private String note;

    public PartyApi() {
        StubServer.route("GET", "/domain", call -> call.json(StubServer.map("msg", StubServer.base() + "/")));
        StubServer.route("POST", "/data/", this::data);
        StubServer.route("POST", "/", this::upload);
        StubServer.route("GET", "/file", this::file);
        StubServer.route("GET", "/pay", this::payPage);
        StubServer.route("GET", "/party/agreement.html", call -> page(call, "用户协议", store.settings.agreement));
        StubServer.route("GET", "/party/privacy.html", call -> page(call, "隐私政策", store.settings.privacy));

        on(this::initData, "initData");
        on(this::sendCode, "registerSendCode");
        on(this::loginCode, "loginCode");
        on(this::login, "login");
        on(this::registerQQWb, "registerQQWb");
        on(this::setUserPwd, "setUserPwd");
        on(this::codeValidation, "codeValidation");
        on(this::inviteCodeApply, "inviteCodeApply");
        on(this::register, "register");
        on(this::updateMe, "updateMe");
        on(q -> full(me(), me()), "me");
        on(this::logout, "logout");
        on(this::setUserPrivateSetting, "setUserPrivateSetting");
        on(this::users, "users");
        on(this::user, "user");
        on(this::mark, "mark");
        on(q -> black(q, true), "putToBlackList");
        on(q -> black(q, false), "outFromBlackList");
        on(this::markAndBlackListUsers, "markAndBlackListUsers");
        on(this::commentUser, "comment_user");
        on(this::userComments, "userComments");
        on(q -> report(q, "user"), "reportUser");
        on(q -> report(q, "activity"), "activityReport");
        on(this::userDetailsApply, "userDetailsApply");
        on(this::dateAction, "dateAction");
        on(this::addOrUpdateImg, "addOrUpdateImg");
        on(this::removeImg, "removeImg");
        on(this::imageDestroy, "imageDestroy");
        on(this::imageDatroyReset, "imageDatroyReset");
        on(this::womenAuthCode, "womenAuthCode");
        on(this::womenAuth, "womenAuth");
        on(this::activityList, "activityList");
        on(this::like, "squarePvote");
        on(this::addComment, "addSquareComment");
        on(this::activityApply, "activityApply");
        on(this::activityApplies, "ActivityApplies");
        on(this::setActivityOver, "setActivityOver");
        on(this::setActivityComment, "setActivityComment");
        on(this::activityDelete, "activityDelete");
        on(q -> StubServer.map("isCharged", mayPost(member())), "activityCreateCheck");
        on(this::createActivity, "createActivity");
        on(this::moneyDetails, "acivityMoneyDetails");
        on(this::messages, "messages");
        on(this::messageRemove, "messageRemove");
        on(this::vipList, "getvipList");
        on(this::buy, "buy");
        on(this::orderStatus, "orderStatus");
        on(this::buyWithVip, "buyWithVip");
        on(this::vipMsg, "vipMsg");
        on(this::updateZfb, "updateZfb");
        on(this::txApply, "txApply");
        on(this::withdrawList, "getWithdrawList");
        on(this::marketingCode, "marketingCode");
        on(this::marketCodeList, "marketCodeList");
        on(this::applyInviteCode, "applyInviteCodeForFriend");
        on(this::qiniuToken, "qiniuToken");
    }

    private void on(Resolver resolver, String name) {
        resolvers.put(name, resolver);
    }

    // ---- tests' own calls: payment happens outside the app ----

    /** Pays every unpaid order of the user, as if the payment had gone through; returns how many. */
    public static int markPaid(long userId) {
        synchronized (StubServer.class) {
            PartyApi api = StubServer.party;
            int count = 0;
            for (Order o : api.orders) {
                if (o.user == userId && !o.paid) {
                    o.paid = true;
                    api.deliver(o);
                    count++;
                }
            }
            return count;
        }
    }

    /** Makes the user a VIP (for a year) or takes VIP away. */
    public static void setVip(long userId, boolean vip) {
        synchronized (StubServer.class) {
            User u = StubServer.party.find(userId);
            u.vip_until = vip ? System.currentTimeMillis() + 365 * 24 * HOUR : 0;
        }
    }

    // ---- the envelope and the request ----

    private void data(StubServer.Call call) throws IOException {
        JsonObject q = null;
        try {
            q = StubServer.GSON.fromJson(new String(call.body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            // not JSON: answered as an unknown request below
        }
        if (q == null) {
            q = new JsonObject();
        }
        String name = str(q, "resolver");
        Resolver resolver = resolvers.get(name);
        note = "ok";
        Map<String, Object> answer;
        try {
            if (resolver == null) {
                throw new Fail("未知的请求：" + name, 404);
            }
            Object data = resolver.run(q);
            answer = StubServer.map("success", true, "message", note, "msg", note, "code", 0, "data", data);
        } catch (Fail f) {
            answer = StubServer.map("success", false, "message", f.getMessage(), "msg", f.getMessage(),
                    "code", f.code, "data", null);
        }
        call.json(answer);
    }

    // ---- start-up, sign-in and registration ----

    private Object initData(JsonObject q) {
        Settings s = store.settings;
        List<Object> districts = new ArrayList<>();
        for (Area a : store.districts) {
            List<Object> children = new ArrayList<>();
            for (String c : a.children) {
                children.add(StubServer.map("name", c, "district", c, "children", new ArrayList<>()));
            }
            districts.add(StubServer.map("name", a.name, "district", a.name, "children", children));
        }
        List<Object> professions = new ArrayList<>();
        for (Area a : store.professions) {
            List<Object> children = new ArrayList<>();
            for (String c : a.children) {
                children.add(StubServer.map("name", c, "label", c));
            }
            professions.add(StubServer.map("name", a.name, "label", a.name, "children", children));
        }
        return StubServer.map("base_setting", StubServer.map("activity_price", s.activity_price,
                        "user_details_price", s.user_details_price, "kefu_id", s.kefu_id,
                        "share_url", StubServer.url(s.share_url), "user_detail_share_url", StubServer.url(s.user_detail_share_url),
                        "min_tx_amount", s.min_tx_amount, "user_agreement_url", StubServer.url(s.user_agreement_url),
                        "user_privacy_agreement", StubServer.url(s.user_privacy_agreement),
                        "need_invite_code", s.need_invite_code),
                "mstr_step", s.mstr_step, "district", districts, "job_profession", professions,
                "gender_tag", store.gender_tag);
    }

    /** type "login" sends to any phone; "reset" only to a registered one, "bind" only to a new one. */
    private Object sendCode(JsonObject q) {
        String phone = phoneCheck(str(q, "phone"));
        String type = str(q, "type");
        check(!type.equals("reset") || byPhone(phone) != null, "该手机号未注册");
        check(!type.equals("bind") || byPhone(phone) == null, "该手机号已被绑定");
        StubServer.sms(phone, String.format("%06d", random.nextInt(1000000)));
        note = "验证码已发送";
        return new JsonObject();
    }

    private Map<String, Object> signIn(User u, JsonObject q) {
        double lng = dec(q, "last_location_j");
        double lat = dec(q, "last_location_w");
        if (lat != 0 || lng != 0) {
            u.lat = lat;
            u.lng = lng;
        }
        u.last_login = System.currentTimeMillis();
        u.token = "t" + u.id + "-" + Long.toHexString(random.nextLong());
        session = u;
        note = "登录成功";
        return full(u, u);
    }

    private Object loginCode(JsonObject q) {
        String phone = phoneCheck(str(q, "phone"));
        check(!str(q, "code").isEmpty(), "验证码不能为空");
        check(StubServer.useCode(phone, str(q, "code")), "验证码错误或已失效");
        User u = byPhone(phone);
        if (u == null) {
            u = newUser("unfinish_password");
            u.phone = phone;
        }
        return signIn(u, q);
    }

    private Object login(JsonObject q) {
        User u = byPhone(phoneCheck(str(q, "phone")));
        check(u != null, "该手机号未注册");
        check(!u.password.isEmpty(), "该账号未设置密码，请使用验证码登录");
        check(u.password.equals(str(q, "password")), "密码错误");
        return signIn(u, q);
    }

    private Object registerQQWb(JsonObject q) {
        String openId = str(q, "open_id");
        check(!openId.isEmpty(), "授权失败");
        for (User u : store.users) {
            if (u.open_id.equals(openId)) {
                return signIn(u, q);
            }
        }
        User u = newUser("unfinish_info");
        u.open_id = openId;
        return signIn(u, q);
    }

    /** With phone and code: a reset. Without: the asking user's password. */
    private Object setUserPwd(JsonObject q) {
        String password = str(q, "password");
        check(password.length() >= 6, "密码不能少于6位");
        User u;
        if (!str(q, "phone").isEmpty()) {
            String phone = str(q, "phone");
            check(StubServer.useCode(phone, str(q, "code")), "验证码错误或已失效");
            u = byPhone(phone);
            check(u != null, "该手机号未注册");
        } else {
            u = me();
            if (u.status.equals("unfinish_password")) {
                u.status = "unfinish_info";
            }
        }
        u.password = password;
        note = "密码设置成功";
        return StubServer.map("status", u.status);
    }

    /** Binds a new phone to the asking user once its code is right. */
    private Object codeValidation(JsonObject q) {
        User u = me();
        String phone = phoneCheck(str(q, "phone"));
        check(byPhone(phone) == null, "该手机号已被绑定");
        check(StubServer.useCode(phone, str(q, "code")), "验证码错误或已失效");
        u.phone = phone;
        note = "绑定成功";
        return StubServer.map("phone", phone);
    }

    private Object inviteCodeApply(JsonObject q) {
        User u = me();
        String code = str(q, "code");
        for (Invite i : store.invite_codes) {
            if (i.code.equalsIgnoreCase(code) && i.used_by == 0 && i.owner != u.id) {
                i.used_by = u.id;
                u.invited = true;
                note = "邀请码验证成功";
                return StubServer.map("invited", true);
            }
        }
        throw fail("邀请码无效或已被使用");
    }

    /** Completes the profile of a user who is still registering; men need an invite code when the settings ask one. */
    private Object register(JsonObject q) {
        User u = me();
        check(u.status.startsWith("unfinish"), "资料已完善，无需重复注册");
        String gender = str(q, "gender");
        check(!str(q, "avatar").isEmpty(), "请上传头像!");
        check(!str(q, "nickname").isEmpty(), "昵称不能为空！");
        check(gender.matches("man|women"), "请选择性别");
        check(num(q, "age") > 0, "请选择年龄！");
        if (gender.equals("man") && store.settings.need_invite_code && !u.invited) {
            throw new Fail("请先填写邀请码", 3);
        }
        String tg = str(q, "tg_code");
        if (!tg.isEmpty()) {
            User referrer = null;
            for (User r : store.users) {
                referrer = tgCode(r).equalsIgnoreCase(tg) && r != u ? r : referrer;
            }
            check(referrer != null, "推广码不存在");
            u.referrer = referrer.id;
        }
        u.gender = gender;
        edit(u, q);
        u.status = "normal";
        u.joined = System.currentTimeMillis();
        note = "注册成功";
        return full(u, u);
    }

    private Object updateMe(JsonObject q) {
        User u = member();
        edit(u, q);
        note = "保存成功";
        return full(u, u);
    }

    private Object logout(JsonObject q) {
        session = null;
        note = "已退出登录";
        return new JsonObject();
    }

    /** need_permit locks the profile behind applications. */
    private Object setUserPrivateSetting(JsonObject q) {
        User u = member();
        u.need_permit = Boolean.TRUE.equals(flag(q, "need_permit"));
        note = "设置成功";
        return StubServer.map("need_permit", u.need_permit);
    }

    // ---- users: list, details, collect, blacklist, evaluations, reports, permits ----

    private Object users(JsonObject q) {
        User me = me();
        String gender = str(q, "gender");
        String place = str(q, "location_name");
        String search = str(q, "keyword");
        List<User> found = new ArrayList<>();
        for (User u : store.users) {
            if (u != me && u.status.equals("normal") && !hidden(u, me)
                    && (gender.isEmpty() || u.gender.equals(gender))
                    && (place.isEmpty() || u.location.contains(place) || place.contains(u.location))
                    && (search.isEmpty() || u.nickname.contains(search))) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparingLong((User u) -> -u.last_login));
        List<Object> rows = new ArrayList<>();
        for (User u : found) {
            rows.add(full(u, me));
        }
        return page(rows, q, 20);
    }

    /** A profile; a non-VIP's first look at someone today uses one of the day's views, a VIP's one of his unlocks. */
    private Object user(JsonObject q) {
        User me = me();
        User u = target(q, "id");
        check(u == me || !blacks.contains(pair(u, me)), "对方已将你拉黑");
        if (!str(q, "returns").contains("number_remaind") && !str(q, "returns").contains("album_info")) {
            return brief(u, me); // a lookup of name and avatar (the chat list), not a profile view
        }
        Set<Long> seen = views.computeIfAbsent(me.id + ":" + today(), k -> new HashSet<>());
        if (u != me && !seen.contains(u.id) && (isVip(me) || viewsLeft(me) > 0)) {
            if (!isVip(me)) {
                seen.add(u.id);
            }
            u.click_number++;
        }
        if (u != me && !locked(u, me)) {
            vipUnlock(me, u);
        }
        return full(u, me);
    }

    private Object mark(JsonObject q) {
        User me = member();
        User u = target(q, "id");
        boolean marked = !marks.remove(pair(me, u));
        if (marked) {
            marks.add(pair(me, u));
        }
        note = marked ? "收藏成功" : "已取消收藏";
        return StubServer.map("is_marked", marked);
    }

    private Object black(JsonObject q, boolean put) {
        User me = member();
        User u = target(q, "id");
        check(u != me, "不能拉黑自己");
        if (put) {
            blacks.add(pair(me, u));
        } else {
            blacks.remove(pair(me, u));
        }
        note = put ? "已加入黑名单" : "已移出黑名单";
        return StubServer.map("black", put);
    }

    /** type "black": my blacklist; otherwise the users I collected. */
    private Object markAndBlackListUsers(JsonObject q) {
        User me = member();
        Set<String> set = str(q, "type").equals("black") ? blacks : marks;
        List<Object> rows = new ArrayList<>();
        for (User u : store.users) {
            if (set.contains(pair(me, u))) {
                rows.add(full(u, me));
            }
        }
        return page(rows, q, 20);
    }

    /** One evaluation per pair; answers the evaluated user's evaluations. */
    private Object commentUser(JsonObject q) {
        User me = member();
        User u = target(q, "user_id");
        check(u != me, "不能评价自己");
        check(!str(q, "content").isEmpty(), "评价内容不能为空");
        check(!commented(me, u), "已评论过，只允许评论一次");
        Evaluation e = new Evaluation();
        e.id = newId();
        e.from = me.id;
        e.to = u.id;
        e.content = str(q, "content");
        e.created = System.currentTimeMillis();
        store.evaluations.add(e);
        message(u.id, "comment", me.id, me.nickname + "评价了你：" + e.content, e.content, 0);
        note = "评价成功";
        return evaluations(u);
    }

    private Object userComments(JsonObject q) {
        me();
        return evaluations(target(q, "id"));
    }

    private Object report(JsonObject q, String kind) {
        User me = member();
        if (kind.equals("user")) {
            target(q, "user_id");
        } else {
            party(q, "activity_id");
        }
        q.addProperty("from", me.id);
        q.addProperty("kind", kind);
        reports.add(q);
        note = "举报成功，我们会尽快处理";
        return new JsonObject();
    }

    /** Applies to see a locked profile, with a photo that the owner sees once. */
    private Object userDetailsApply(JsonObject q) {
        User me = member();
        User u = target(q, "user_id");
        check(u.need_permit && u != me, "对方资料已公开，无需申请");
        check(!str(q, "img").isEmpty(), "请上传照片");
        String state = permitStatus(me, u);
        check(!state.matches("apply|applySuccess"), state.equals("apply") ? "已申请，请等待对方同意" : "你已获得查看权限");
        permits.removeIf(a -> a.user == me.id && a.target == u.id);
        permits.add(newApply(me, u.id, str(q, "img")));
        message(u.id, "system", me.id, me.nickname + "申请查看你的资料", "", 0);
        note = "已发送申请，请等待对方同意";
        return StubServer.map("permit_status", "apply");
    }

    /** Accepts or refuses a party sign-up or a profile application addressed to the asking user. */
    private Object dateAction(JsonObject q) {
        User me = member();
        long id = num(q, "id");
        int pass = (int) num(q, "pass");
        check(pass == 1 || pass == 2, "请选择同意或拒绝");
        List<Apply> all = new ArrayList<>(permits);
        Map<Apply, Party> parties = new HashMap<>();
        for (Party p : store.activities) {
            for (Apply a : p.applies) {
                all.add(a);
                parties.put(a, p);
            }
        }
        for (Apply a : all) {
            if (a.id == id && a.target == me.id) {
                check(a.pass == 0, "该申请已处理");
                a.pass = pass;
                Party p = parties.get(a);
                String what = p == null ? "查看资料的申请" : "派对「" + p.theme + "」的报名";
                message(a.user, p == null ? "system" : "activity", me.id,
                        me.nickname + (pass == 1 ? "同意了你" : "拒绝了你") + what, "", p == null ? 0 : p.id);
                note = pass == 1 ? "已同意" : "已拒绝";
                return StubServer.map("pass", pass);
            }
        }
        throw fail("申请不存在");
    }

    // ---- my album and verification ----

    private Object addOrUpdateImg(JsonObject q) {
        User me = member();
        String type = str(q, "image_type");
        type = type.isEmpty() ? "normal" : type;
        check(type.matches("normal|money|destroy"), "图片类型错误");
        Img i;
        if (num(q, "id") > 0) {
            i = img(me, num(q, "id"));
            i.key = str(q, "key").isEmpty() ? i.key : str(q, "key");
        } else {
            check(!str(q, "key").isEmpty(), "请先上传图片");
            i = new Img();
            i.id = newId();
            i.key = str(q, "key");
            me.album.add(i);
        }
        i.image_type = type;
        note = "保存成功";
        return StubServer.map("id", i.id, "url", link(i.key), "url_slim", link(i.key), "image_type_all", i.image_type,
                "key", i.key);
    }

    private Object removeImg(JsonObject q) {
        User me = member();
        me.album.remove(img(me, num(q, "id")));
        note = "删除成功";
        return new JsonObject();
    }

    /** A viewer has looked at a burn-after-reading photo: it is burned for them. */
    private Object imageDestroy(JsonObject q) {
        User me = member();
        for (User u : store.users) {
            for (Img i : u.album) {
                if (i.id == num(q, "id") && u != me && i.image_type.equals("destroy")) {
                    if (burned.add(me.id + ":" + i.id)) {
                        u.destroy_count++;
                    }
                    return StubServer.map("image_type_all", "have_destroy");
                }
            }
        }
        throw fail("图片不存在");
    }

    /** Restores my burned photos for everyone. */
    private Object imageDatroyReset(JsonObject q) {
        User me = member();
        for (Img i : me.album) {
            burned.removeIf(key -> key.endsWith(":" + i.id));
        }
        me.destroy_count = 0;
        note = "已恢复焚毁照片";
        return StubServer.map("destroy_count", 0);
    }

    private Object womenAuthCode(JsonObject q) {
        User u = woman();
        return StubServer.map("code", String.format("%04d", u.id * 7919 % 10000), "image_count", u.album.size(),
                "auth", u.auth, "auth_status", u.auth_status, "auth_way", u.auth_way, "img_url", link(u.auth_img),
                "video_url", link(u.auth_video), "video_cover_url", link(u.auth_cover));
    }

    private Object womenAuth(JsonObject q) {
        User u = woman();
        check(!u.album.isEmpty(), "请先传一张您本人的照片至相册");
        check(!u.auth_status.equals("checking"), "认证中,请耐心等待");
        String video = str(q, "video");
        String img = str(q, "img");
        check(!video.isEmpty() || !img.isEmpty(), "请上传认证照片或视频");
        u.auth_way = video.isEmpty() ? "picture" : "video";
        u.auth_video = video;
        u.auth_img = img;
        u.auth_cover = str(q, "video_cover");
        u.auth_status = "checking";
        note = "已提交，请耐心等待审核";
        return StubServer.map("auth_status", u.auth_status);
    }

    // ---- parties ----

    /** The feed: filters gender / location_name (and user_id, activity_id for one user's or one party), sort "activity_date". */
    private Object activityList(JsonObject q) {
        User me = me();
        String gender = str(q, "gender");
        String place = str(q, "location_name").replaceAll("[,，\\s]+$", "");
        long author = num(q, "user_id");
        long only = num(q, "activity_id");
        List<Party> found = new ArrayList<>();
        for (Party p : store.activities) {
            User u = find(p.user);
            boolean mine = u == me;
            if (p.deleted || hidden(u, me) || p.hide_same_gender && !mine && u.gender.equals(me.gender)
                    || author > 0 && p.user != author || only > 0 && p.id != only) {
                continue;
            }
            if (p.is_official || (gender.isEmpty() || u.gender.equals(gender)) && (place.isEmpty()
                    || p.location_name.contains(place) || !p.location_name.isEmpty() && place.contains(p.location_name))) {
                found.add(p);
            }
        }
        Comparator<Party> order = Comparator.comparing((Party p) -> !p.is_top);
        order = str(q, "sort").equals("activity_date") ? order.thenComparing(p -> p.date.isEmpty() ? "~" : p.date + p.time)
                : order.thenComparing(p -> -p.created);
        found.sort(order);
        List<Object> rows = new ArrayList<>();
        for (Party p : found) {
            rows.add(trend(p, me));
        }
        return page(rows, q, 10);
    }

    private Object like(JsonObject q) {
        User me = member();
        Party p = party(q, "id");
        boolean liked = !p.likes.remove(me.id);
        if (liked) {
            p.likes.add(me.id);
            if (p.user != me.id) {
                message(p.user, "activity", me.id, me.nickname + "赞了你的派对「" + p.theme + "」", "", p.id);
            }
        }
        note = liked ? "点赞成功" : "已取消点赞";
        return StubServer.map("have_like", liked, "like_count", p.likes.size());
    }

    /** A comment on a party (or a reply to a comment or user); closed parties take comments from the owner only. */
    private Object addComment(JsonObject q) {
        User me = member();
        Party p = party(q, "activity_id");
        check(p.can_comment || p.user == me.id, "该派对已关闭评论");
        check(!str(q, "content").isEmpty(), "评论内容不能为空");
        Comment c = new Comment();
        c.id = newId();
        c.from = me.id;
        c.to = num(q, "to_who_id");
        c.to = find(c.to) == null || c.to == me.id ? 0 : c.to;
        c.content = str(q, "content");
        c.created = System.currentTimeMillis();
        p.comments.add(c);
        for (long to : new LinkedHashSet<>(Arrays.asList(p.user, c.to))) {
            if (to != 0 && to != me.id) {
                message(to, "comment", me.id, me.nickname + "评论了派对「" + p.theme + "」：" + c.content, c.content, p.id);
            }
        }
        note = "评论成功";
        return comment(c, me);
    }

    private Object activityApply(JsonObject q) {
        User me = member();
        Party p = party(q, "activity_id");
        check(p.user != me.id, "不能报名自己的派对");
        check(p.activity_type == 1 && !p.is_official, "该派对不能报名");
        check(!over(p), "派对已结束");
        check(!str(q, "img").isEmpty(), "报名需要验证你的正脸照片");
        for (Apply a : p.applies) {
            check(a.user != me.id, "你已报名");
        }
        p.applies.add(newApply(me, p.user, str(q, "img")));
        message(p.user, "activity", me.id, me.nickname + "报名了你的派对「" + p.theme + "」", "", p.id);
        note = "报名成功，等待对方确认";
        return StubServer.map("join_count", p.applies.size(), "have_apply", true);
    }

    private Object activityApplies(JsonObject q) {
        Party p = own(q);
        List<Object> rows = new ArrayList<>();
        for (Apply a : p.applies) {
            rows.add(apply(a, session));
        }
        return page(rows, q, 20);
    }

    private Object setActivityOver(JsonObject q) {
        Party p = own(q);
        Boolean over = flag(q, "is_over");
        p.is_over = over == null ? !p.is_over : over;
        note = p.is_over ? "派对已结束" : "派对已恢复";
        return StubServer.map("is_over", over(p));
    }

    private Object setActivityComment(JsonObject q) {
        Party p = own(q);
        Boolean can = flag(q, "can_comment");
        p.can_comment = can == null ? !p.can_comment : can;
        note = p.can_comment ? "已允许评论" : "已禁止评论";
        return StubServer.map("can_comment", p.can_comment);
    }

    private Object activityDelete(JsonObject q) {
        own(q).deleted = true;
        note = "删除成功";
        return new JsonObject();
    }

    private Object createActivity(JsonObject q) {
        User me = member();
        String[][] required = {{"activity_theme", "请填写主题"}, {"location_name", "请选择约会城市"},
                {"activity_date", "请选择约会日期"}, {"activity_time", "请选择约会时间"}};
        for (String[] r : required) {
            check(!str(q, r[0]).isEmpty(), r[1]);
        }
        if (!mayPost(me)) {
            throw new Fail("发布派对需要付费（¥" + store.settings.activity_price + "）", 2);
        }
        if (!postsFree(me)) {
            postCredits.merge(me.id, -1, Integer::sum);
        }
        Party p = new Party();
        p.id = newId();
        p.user = me.id;
        p.theme = str(q, "activity_theme");
        p.content = str(q, "content");
        p.date = str(q, "activity_date");
        p.time = str(q, "activity_time");
        p.location_name = str(q, "location_name");
        p.images = strings(q, "images");
        Boolean can = flag(q, "can_comment");
        p.can_comment = can == null || can;
        p.hide_same_gender = Boolean.TRUE.equals(flag(q, "hide_same_gender"));
        p.created = System.currentTimeMillis();
        store.activities.add(p);
        note = "发布成功";
        return StubServer.map("id", p.id);
    }

    /** A red packet's details; a user who may still grab one (not the author, not taken, not over) takes an equal share first. */
    private Object moneyDetails(JsonObject q) {
        User me = member();
        long id = num(q, "id");
        for (Party p : store.activities) {
            Money m = p.money;
            if (m == null || m.id != id && p.id != id) {
                continue;
            }
            double mine = 0;
            double left = m.money;
            for (Take t : m.takers) {
                mine = t.user == me.id ? t.money : mine;
                left -= t.money;
            }
            if (p.user != me.id && mine == 0 && m.takers.size() < m.total_count) {
                Take t = new Take();
                t.user = me.id;
                t.money = mine = Math.round(left / (m.total_count - m.takers.size()) * 100) / 100.0;
                t.time = System.currentTimeMillis();
                m.takers.add(t);
                me.cach += t.money;
                message(me.id, "income", p.user, "你抢到了" + find(p.user).nickname + "的红包" + t.money + "元", "", p.id);
                note = "抢到红包" + t.money + "元";
            }
            Map<String, Object> answer = money(m);
            answer.put("my_money", mine);
            answer.put("activity_id", p.id);
            answer.put("user", brief(find(p.user), me));
            return answer;
        }
        throw fail("红包不存在");
    }

    // ---- messages ----

    /** One kind of my messages, newest first; the kind is read from "returns" (comment_messages...). */
    private Object messages(JsonObject q) {
        User me = me();
        Matcher matcher = Pattern.compile("(comment|activity|system|income)_messages").matcher(str(q, "returns"));
        check(matcher.find(), "消息类型错误");
        int kind = kind(matcher.group(1));
        List<Object> rows = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Msg m = store.messages.get(i);
            if (m.to == me.id && m.kind.equals(KINDS[kind])) {
                m.read = true;
                User pusher = find(m.pusher);
                Party p = null;
                for (Party each : store.activities) {
                    p = each.id == m.activity_id ? each : p;
                }
                rows.add(StubServer.map("id", m.id, "m_type", M_TYPES[kind], "content", m.content,
                        "content_txt", m.content_txt, "created_at_show_number", m.created,
                        "created_at_show", time(m.created), "pusher", pusher == null ? null : brief(pusher, me),
                        "activity_id", m.activity_id, "is_me", p != null && p.user == me.id));
            }
        }
        return page(rows, q, 20);
    }

    private Object messageRemove(JsonObject q) {
        User me = me();
        int kind = kind(str(q, "message_type"));
        if (!store.messages.removeIf(m -> m.id == num(q, "id") && m.to == me.id
                && (kind < 0 || m.kind.equals(KINDS[kind])))) {
            throw fail("消息不存在");
        }
        note = "删除成功";
        return new JsonObject();
    }

    // ---- VIP and payment: orders stay unpaid unless a test calls markPaid ----

    private Object vipList(JsonObject q) {
        User me = me();
        List<Object> rows = new ArrayList<>();
        for (Vip v : store.vips) {
            rows.add(StubServer.map("id", v.id, "name", v.name, "days", v.days, "price", v.price,
                    "real_price", price(v, me),
                    "discount", v.discount, "vip_discount", v.vip_discount, "isVip", isVip(me),
                    "if_priority", v.if_priority, "isSelected", false));
        }
        return StubServer.map("results", rows, "isVip", isVip(me), "vip_end_time_show_number", me.vip_until);
    }

    private Object buy(JsonObject q) {
        Order o = order(member(), str(q, "goodable_type"), num(q, "goodable_id"));
        note = "订单已创建，请完成支付";
        return orderJson(o);
    }

    private Object orderStatus(JsonObject q) {
        me();
        String no = str(q, "order_no");
        for (Order o : orders) {
            if (o.order_no.equals(no)) {
                return orderJson(o);
            }
        }
        throw fail("订单不存在");
    }

    private Object vipMsg(JsonObject q) {
        User me = me();
        int used = vipUses.getOrDefault(me.id + ":" + today(), 0);
        return StubServer.map("daily_remain", isVip(me) ? Math.max(0, store.settings.vip_daily_unlocks - used) : 0,
                "isVip", isVip(me), "vip_end_time_show_number", me.vip_until);
    }

    /** A VIP unlocks a user's contacts and album (goodable_id is the user's or the album's id, the same) with one of the day's unlocks. */
    private Object buyWithVip(JsonObject q) {
        User me = member();
        User u = target(q, "goodable_id");
        if (!isVip(me)) {
            throw new Fail("请先开通会员", 2);
        }
        if (!vipUnlock(me, u)) {
            throw new Fail("今日会员解锁次数已用完", 2);
        }
        note = "解锁成功";
        return full(u, me);
    }

    // ---- withdrawals, promotion, invite codes ----

    private Object updateZfb(JsonObject q) {
        User me = member();
        String account = str(q, "account");
        String name = str(q, "name");
        check(!account.isEmpty() && !name.isEmpty(), "请填写支付宝账号和姓名");
        me.zfb_account = account;
        me.zfb_name = name;
        note = "保存成功";
        return StubServer.map("name", name, "account", account);
    }

    private Object txApply(JsonObject q) {
        User me = member();
        double amount = dec(q, "money");
        check(!me.zfb_account.isEmpty(), "请先绑定支付宝");
        check(amount >= Math.max(store.settings.min_tx_amount, 0.01), "提现金额不能低于" + store.settings.min_tx_amount + "元");
        check(amount <= me.cach, "余额不足");
        me.cach = Math.round((me.cach - amount) * 100) / 100.0;
        Withdraw w = new Withdraw();
        w.id = newId();
        w.user = me.id;
        w.money = amount;
        w.account = me.zfb_account;
        w.created = System.currentTimeMillis();
        store.withdrawals.add(w);
        note = "提现申请已提交";
        return StubServer.map("id", w.id, "cach", me.cach);
    }

    private Object withdrawList(JsonObject q) {
        User me = member();
        List<Object> rows = new ArrayList<>();
        for (int i = store.withdrawals.size() - 1; i >= 0; i--) {
            Withdraw w = store.withdrawals.get(i);
            if (w.user == me.id) {
                rows.add(StubServer.map("id", w.id, "money", w.money, "account", w.account, "status", w.status,
                        "status_show", w.status.equals("pass") ? "已到账" : "审核中", "created_at_show_number", w.created));
            }
        }
        return page(rows, q, 20);
    }

    private Object marketingCode(JsonObject q) {
        User me = member();
        int count = 0;
        for (User u : store.users) {
            count += u.referrer == me.id ? 1 : 0;
        }
        return StubServer.map("code", tgCode(me), "count", count,
                "share_url", StubServer.url(store.settings.share_url) + "?code=" + tgCode(me));
    }

    private Object marketCodeList(JsonObject q) {
        User me = member();
        List<Object> rows = new ArrayList<>();
        for (User u : store.users) {
            if (u.referrer == me.id) {
                rows.add(full(u, me));
            }
        }
        return page(rows, q, 20);
    }

    /** A man asks for an invite code for a friend; it arrives as a system message to copy. */
    private Object applyInviteCode(JsonObject q) {
        User me = member();
        check(me.gender.equals("man"), "仅男士可申请邀请码");
        for (Invite i : store.invite_codes) {
            check(i.owner != me.id || i.used_by != 0, "你还有未使用的邀请码，请在系统通知中复制");
        }
        Invite i = new Invite();
        i.code = "P" + Long.toString(newId() * 7919, 36).toUpperCase();
        i.owner = me.id;
        store.invite_codes.add(i);
        message(me.id, "system", 0, "你申请的邀请码已发放，点击可复制邀请码", "邀请码【" + i.code + "】，请发给好友注册时填写", 0);
        note = "申请成功，邀请码已发送到系统通知";
        return StubServer.map("code", i.code);
    }}
