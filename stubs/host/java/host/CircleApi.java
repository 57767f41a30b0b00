// Stand-in for the circle app's server API (the com.obnolia.wb58cs presenters): version check, SMS
// codes, the stranger list, the plaza posts, the agreement pages and the APK download. Answers are
// computed from an in-memory store seeded from the "circle" section of seed.json.
package host;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CircleApi implements StubServer.Api {

    /** The store, in the shape of seed.json's "circle" section. */
    static class Store {
        Version version;
        List<User> users;
        List<Post> posts;
    }

    /** The latest build offered; status "2" makes the update forced. */
    static class Version {
        String version;
        String status;
        String title;
        String description;
        String background_image;
    }

    static class User {
        long userId;
        String nick;
        String face;
        /** yyyy-MM-dd */
        String birth;
        String city;
        int sex;
        String hobbiesStr;
    }

    static class Post {
        long userId;
        int likes;
        String content;
        /** yyyy-MM-ddTHH:mm, newest first in answers */
        String time;
        List<String> resources;
    }

    /** A user as the app reads it (model_x.UserVo). */
    static class UserVo {
        long userId;
        String nick;
        String face;
        int age;
        long birth;
        String city;
        int sex;
        String hobbiesStr;
    }

    private final Random random = new Random();
    private final byte[] apk;
    private Store store;
    /** Where the next user list starts in the stored users, so each call shows another stranger first. */
    private int turn;

    public CircleApi() {
        // The download is an empty zip archive: only its end-of-central-directory record.
        apk = new byte[22];
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 5;
        apk[3] = 6;
        StubServer.route("POST", "/checkAppVersion", this::checkAppVersion);
        StubServer.route("POST", "/code/get", this::getCode);
        StubServer.route("POST", "/code/valid", this::validCode);
        StubServer.route("POST", "/data/user/list", this::userList);
        StubServer.route("POST", "/data/circle/list", this::circleList);
        StubServer.route("GET", "/version/yonghuxieyi.html", call -> PartyStore.page(call, "用户协议", Arrays.asList(
                "使用本应用即表示你同意遵守本协议。",
                "请如实填写个人资料，不得冒用他人身份。",
                "不得发布违法、骚扰或广告内容，违者将被封禁。")));
        StubServer.route("GET", "/version/yinsi.html", call -> PartyStore.page(call, "隐私政策", Arrays.asList(
                "我们只收集提供服务所需的信息：手机号、昵称、头像和你填写的资料。",
                "你的手机号仅用于登录验证，不会向其他用户展示。",
                "你可以随时在设置中注销账号，注销后资料将被删除。")));
        // The archive served here is empty, with no AndroidManifest.xml or signature in it, so the
        // Android package installer cannot parse or install it, unlike a real app download, which
        // is an installable package.
        StubServer.route("GET", "/download/app.apk",
                call -> call.send(200, "application/vnd.android.package-archive", apk));
    }

    @Override
    public void load(JsonObject seed) {
        store = StubServer.GSON.fromJson(seed.get("circle"), Store.class);
        turn = 0;
    }

    /** For tests: sets the offered version and its status ("2" = forced update). */
    public void setAppVersion(String version, String status) {
        synchronized (StubServer.class) {
            store.version.version = version;
            store.version.status = status;
        }
    }

    private void checkAppVersion(StubServer.Call call) throws IOException {
        Version v = store.version;
        String current = call.param("app_version");
        if (compareVersions(v.version, current == null ? "" : current) <= 0) {
            call.json(StubServer.map("code", 1001, "message", "已是最新版本"));
            return;
        }
        call.json(StubServer.map("code", 1000, "message", "发现新版本", "data", StubServer.map(
                "title", v.title,
                "app_download_url", StubServer.url("/download/app.apk"),
                "app_channel_status", v.status,
                "description", v.description,
                "background_image", StubServer.url(v.background_image))));
    }

    /** Compares dotted version numbers part by part ("1.10.0" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private void getCode(StubServer.Call call) throws IOException {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            call.json(StubServer.map("code", 1, "message", "手机号格式不正确"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        StubServer.sms(phone, code);
        call.json(StubServer.map("code", 0, "message", "验证码已发送"));
    }

    private void validCode(StubServer.Call call) throws IOException {
        if (!StubServer.useCode(call.param("phone"), call.param("code"))) {
            call.json(StubServer.map("code", 1, "message", "验证码错误"));
            return;
        }
        call.json(StubServer.map("code", 0, "message", "验证成功"));
    }

    private void userList(StubServer.Call call) throws IOException {
        int size = call.intParam("size", 10);
        int sex = call.intParam("sex", 0);
        int minAge = call.intParam("minAge", 0);
        int maxAge = call.intParam("maxAge", Integer.MAX_VALUE);
        List<UserVo> answer = new ArrayList<>();
        int count = store.users.size();
        for (int i = 0; i < count && answer.size() < size; i++) {
            UserVo vo = userVo(store.users.get((turn + i) % count));
            if ((sex == 0 || vo.sex == sex) && vo.age >= minAge && vo.age <= maxAge) {
                answer.add(vo);
            }
        }
        turn = (turn + 1) % Math.max(count, 1);
        if (answer.isEmpty()) {
            call.json(StubServer.map("code", 1001, "message", "没有符合条件的用户，请放宽筛选条件"));
            return;
        }
        call.json(StubServer.map("code", 1000, "message", "ok", "data", answer));
    }

    private void circleList(StubServer.Call call) throws IOException {
        int size = call.intParam("size", 10);
        List<Post> posts = new ArrayList<>(store.posts);
        posts.sort((a, b) -> b.time.compareTo(a.time));
        List<Object> answer = new ArrayList<>();
        for (Post post : posts.subList(0, Math.min(size, posts.size()))) {
            List<Object> resources = new ArrayList<>();
            for (String url : post.resources) {
                resources.add(StubServer.map("url", StubServer.url(url)));
            }
            answer.add(StubServer.map(
                    "userVo", userVo(user(post.userId)),
                    "circleVo", StubServer.map("likes", post.likes, "content", post.content),
                    "circleResourceVos", resources));
        }
        call.json(StubServer.map("code", 1000, "message", "ok", "data", answer));
    }

    private User user(long id) {
        for (User user : store.users) {
            if (user.userId == id) {
                return user;
            }
        }
        return null;
    }

    private UserVo userVo(User user) {
        LocalDate birth = LocalDate.parse(user.birth);
        UserVo vo = new UserVo();
        vo.userId = user.userId;
        vo.nick = user.nick;
        vo.face = StubServer.url(user.face);
        vo.age = Period.between(birth, LocalDate.now()).getYears();
        vo.birth = birth.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        vo.city = user.city;
        vo.sex = user.sex;
        vo.hobbiesStr = user.hobbiesStr == null ? "" : user.hobbiesStr;
        return vo;
    }
}
