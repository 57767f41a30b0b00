/*
 * Exercises the main screen's tabs and the screens they open under Robolectric, against a stub
 * server started for each test. setUp signs in with the test number before every test. Assertions
 * read views, toasts and drawable resource ids on screen, and query the default Realm directly to
 * check what the app stored or removed. Several tests leave and reopen screens, recreate an
 * activity or detach a fragment, to check that lists are neither doubled nor lost.
 */
package com.obnolia.wb58cs;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnolia.wb58cs.activity_x.ChatActivity_x;
import com.obnolia.wb58cs.activity_x.ChooseActivity_x;
import com.obnolia.wb58cs.activity_x.EditinfoActivity_x;
import com.obnolia.wb58cs.activity_x.InterestedActivity_x;
import com.obnolia.wb58cs.activity_x.IssueActivity_x;
import com.obnolia.wb58cs.activity_x.MainActivity_x;
import com.obnolia.wb58cs.activity_x.StartActivity_x;
import com.obnolia.wb58cs.activity_x.TopicActivity_x;
import com.obnolia.wb58cs.activity_x.UserinfoActivity_x;
import com.obnolia.wb58cs.activity_x.VerifyActivity_x;
import com.obnolia.wb58cs.fragment_x.PlazaFragment_x;
import com.obnolia.wb58cs.model_x.ChatModel;
import com.obnolia.wb58cs.model_x.TopicCircleModel;
import com.obnolia.wb58cs.model_x.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.Host;
import host.StubServer;
import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and the screens they open, signed in with the test number. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private final Host host = new Host();
    /**
     * The default Realm instance, so queries see the rows the app writes during the test.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        host.quiet = true;
        host.start(StartActivity_x.class);
        host.type("phoneEditZz", "13800000000").click("confirmTextZz");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The texts the top screen shows (hidden tabs left out). */
    private List<String> shown() {
        // Collects the text of the whole window of the top activity.
        return Host.texts(host.top().getWindow().getDecorView());
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private int rows(String id) {
        return ((RecyclerView) host.view(id)).getAdapter().getItemCount();
    }

    private int background(String id) {
        // The resource id the background drawable was created from, which tests compare with
        // R.mipmap ids to tell a selected state.
        return shadowOf(host.view(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabsShowAndSwitch() {
        String[][] tabs = {{"productionLl_x", "发布"}, {"messageLl_x", "系统消息"}, {"myLl_x", "设置"}, {"onlookerLl_x", "筛选"}};
        for (String[] tab : tabs) {
            host.click(tab[0]);
            // The tab's own text serves as the failure message, naming the tab that did not show.
            assertTrue(tab[1], shown().contains(tab[1]));
        }
        // After the last click, the Mine tab's 设置 is no longer shown and the onlooker icon uses
        // its pressed image.
        assertFalse(shown().contains("设置"));
        assertEquals(R.mipmap.onlooker_p, background("onlookerIconText_x"));
    }

    @Test
    public void recreatedMainShowsOneTabPage() {
        // Built apart from the Host so that recreate can be called on its controller. The main
        // looper is idled so that restored fragments are attached before they are counted.
        ActivityController<MainActivity_x> main = Robolectric.buildActivity(MainActivity_x.class).setup();
        main.get().findViewById(R.id.myLl_x).performClick();
        main.recreate();
        shadowOf(getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            // Counts visible fragments in the mFl_x container; two would mean a restored tab page
            // and a new one both showing.
            shown += fragment.getId() == R.id.mFl_x && fragment.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void listRequestsStopTheirQueues() throws Exception {
        // Snapshot of the volley threads alive before the plaza loads, against which the check
        // afterwards is made.
        Set<Thread> before = StartTest.volleyThreads();
        host.click("productionLl_x");
        StartTest.assertQueuesStopped(before);
    }

    @Test
    public void strangerFilteredChosenAndGreeted() {
        host.click("chooseLl_x");
        assertEquals(ChooseActivity_x.class, host.top().getClass());
        // Filters for boys aged at least 30, then looks the shown stranger up by name in Realm to
        // check sex 1 and age.
        host.click("boyText_x").type("ageSeekBar_x", "30").click("confirmText_x");
        String name = text("nameText_x");
        UserModel stranger = realm.where(UserModel.class).equalTo("name", name).findFirst();
        assertEquals(1, stranger.getSex());
        assertTrue(stranger.getAge() >= 30);
        assertEquals(R.mipmap.boy_w, background("sex_x"));
        host.click("flowerLl_x");
        assertEquals(R.mipmap.flower_s, background("showText_x"));
        host.click("jubaoLl");
        toast("举报成功！我们会及时进行处理");
        host.click("chatLl_x");
        assertEquals(ChatActivity_x.class, host.top().getClass());
        assertEquals(name, text("titleTextZz"));
        // A minimum age of 70 matches no one, so a toast shows, the main screen stays on top and
        // the earlier stranger is kept.
        host.back().click("chooseLl_x").type("ageSeekBar_x", "70").click("confirmText_x");
        toast("没有符合条件的用户，请放宽筛选条件");
        assertEquals(MainActivity_x.class, host.top().getClass());
        assertEquals(name, text("nameText_x"));
    }

    @Test
    public void interestListEmptyThenFilledFromUserinfo() {
        host.click("interestLl_x");
        assertEquals(InterestedActivity_x.class, host.top().getClass());
        assertEquals(0, rows("iRlv_x"));
        assertTrue(shown().contains("还没有人对你感兴趣"));
        host.back().click("productionLl_x").row("tpRlv", 0, "headCiv_x");
        assertEquals(UserinfoActivity_x.class, host.top().getClass());
        String name = text("nameText_x");
        // Marks the plaza poster as interesting on his profile, then opens the list from the Mine
        // tab, where his name must show.
        host.click("interestLl_x").back().click("myLl_x").click("interestedRl_x");
        assertTrue(shown().contains(name));
        // Clicking the row's mark turns it back to 感兴趣, and no stored user may keep interest set.
        host.row("iRlv_x", 0, "interestText_x");
        assertEquals("感兴趣", text("interestText_x"));
        assertEquals(0, realm.where(UserModel.class).equalTo("interest", true).findAll().size());
    }

    @Test
    public void plazaStoredFromServerLikedCommentedAndBlacklisted() {
        host.click("productionLl_x");
        // Six plaza posts arrive from the server and are stored in Realm with topicId 2222.
        assertEquals(6, realm.where(TopicCircleModel.class).equalTo("topicId", 2222).findAll().size());
        assertTrue(shown().contains("第一次做的戚风蛋糕，没有塌！"));
        host.row("tpRlv", 0, "likeCv_x");
        assertTrue(shown().contains("31"));
        host.row("tpRlv", 0, "plCv_x").click("finishBtn_x");
        toast("不能发送空内容！");
        host.type("contentEdit_x", "好看").click("finishBtn_x");
        toast("发送成功");
        // Popup item 1 reports the post; item 0 then removes the first post, which leaves 5 rows
        // and hides its text.
        host.row("tpRlv", 0, "moreText_x").row("popItemsLl_x", 1, null);
        toast("举报成功！我们会及时进行处理");
        host.row("tpRlv", 0, "moreText_x").row("popItemsLl_x", 0, null);
        assertEquals(5, rows("tpRlv"));
        assertFalse(shown().contains("第一次做的戚风蛋糕，没有塌！"));
        host.row("tpRlv", 0, "headCiv_x");
        assertEquals(UserinfoActivity_x.class, host.top().getClass());
        assertEquals("晚风", text("nameText_x"));
    }

    @Test
    public void plazaLoadedAgainStoresEachPostOnce() {
        host.click("productionLl_x");
        // A second load in a new start must neither store the six posts again nor show twelve
        // rows.
        host.finishAll();
        host.start(StartActivity_x.class);
        host.click("productionLl_x");
        assertEquals(6, realm.where(TopicCircleModel.class).equalTo("topicId", 2222).findAll().size());
        assertEquals(6, rows("tpRlv"));
    }

    @Test
    public void plazaViewMadeAgainShowsItsTwoTabsAndPosts() {
        host.click("productionLl_x");
        FragmentManager manager = ((FragmentActivity) host.top()).getSupportFragmentManager();
        Fragment plaza = null;
        for (Fragment fragment : manager.getFragments()) {
            plaza = fragment instanceof PlazaFragment_x ? fragment : plaza;
        }
        // Detaching and attaching the plaza fragment rebuilds its view, which must still have
        // exactly two tabs and six posts.
        manager.beginTransaction().detach(plaza).commitNow();
        manager.beginTransaction().attach(plaza).commitNow();
        host.settle();
        assertEquals(2, ((TabLayout) host.view("pTabLayout_x")).getTabCount());
        assertEquals(6, rows("tpRlv"));
        assertTrue(shown().contains("第一次做的戚风蛋糕，没有塌！"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void topicOpensItsPostsAndIssuePublishes() {
        host.click("productionLl_x").row("pTabLayout_x", 1, null);
        Set<Long> ids = new HashSet<>();
        for (TopicCircleModel post : realm.where(TopicCircleModel.class).findAll()) {
            ids.add(post.getId());
        }
        // Topic posts and plaza posts share the table, so their ids must not collide: 19 plus 6
        // makes 25 distinct ids.
        assertEquals("19 topic posts and 6 plaza posts, each its own id", 25, ids.size());
        host.row("ttRlv", 0, null);
        assertEquals("#最让你感到孤独的瞬间#", text("titleText_x"));
        assertEquals(4, rows("tRlv_x"));
        // In topic 4, popup item 0 on post 1 leaves that topic with one post, and the topic screen
        // stays on top.
        host.back().row("ttRlv", 4, null).row("tRlv_x", 1, "moreText_x").row("popItemsLl_x", 0, null);
        assertEquals(TopicActivity_x.class, host.top().getClass());
        assertEquals(1, rows("tRlv_x"));
        host.back().click("issueText_x");
        assertEquals(IssueActivity_x.class, host.top().getClass());
        host.click("issueText_x");
        toast("不能发布空白内容");
        // Blank content is refused, while text is published and the app returns to the main
        // screen.
        host.type("issueEdit_x", "今天天气不错").click("issueText_x");
        toast("发布成功");
        assertEquals(MainActivity_x.class, host.top().getClass());
    }

    @Test
    public void messagesShowSystemHeaderAndSentChat() {
        String name = text("nameText_x");
        host.click("messageLl_x").row("mRlv_x", 0, null);
        assertEquals("系统消息", text("titleTextZz"));
        // The system message screen shows only the other side's message and hides the send bar.
        assertEquals(View.GONE, host.view("sendRv").getVisibility());
        assertEquals(View.VISIBLE, host.view("leftMessage").getVisibility());
        host.back().click("onlookerLl_x").click("chatLl_x").click("sendTv");
        toast("输入不能为空");
        host.type("messageEt", "你好").click("sendTv");
        // The sent chat must be stored in Realm and shown on the right, and the messages tab then
        // lists the stranger's name and the message.
        assertNotNull(realm.where(ChatModel.class).equalTo("content", "你好").findFirst());
        assertEquals("你好", text("rightContentTv"));
        host.back().click("messageLl_x");
        assertTrue(shown().containsAll(Arrays.asList(name, "你好")));
    }

    @Test
    public void chatWithAnUnstoredUserCloses() {
        // The test expects no user to be stored under 424242, so the chat screen closes itself and
        // the main screen stays on top.
        ChatActivity_x.jump(host.top(), 424242);
        host.settle();
        assertEquals(MainActivity_x.class, host.top().getClass());
    }

    @Test
    public void profileShownAndEditStored() {
        host.click("myLl_x");
        assertTrue(shown().containsAll(Arrays.asList("测试用户", "写代码")));
        host.click("editInfoLl_x");
        assertEquals(EditinfoActivity_x.class, host.top().getClass());
        host.click("nameRl_x").type("contentEdit_x", "小红").click("finishBtn_x");
        // The new name must be stored on the Realm user flagged user.
        assertEquals("小红", realm.where(UserModel.class).equalTo("user", true).findFirst().getName());
        host.back();
        assertTrue(shown().contains("小红"));
    }

    @Test
    public void blankEditsSayWhichField() {
        host.click("myLl_x").click("editInfoLl_x");
        String[][] rows = {{"nameRl_x", "请输入昵称"}, {"signRl_x", "请输入个性签名"}, {"labelRl_x", "请输入个性标签"}};
        for (String[] row : rows) {
            // Each field's edit screen refuses a blank save with its own toast, and back returns
            // to the edit info screen before the next field.
            host.click(row[0]).click("finishBtn_x");
            toast(row[1]);
            host.back();
        }
    }

    @Test
    public void logOutAndDeleteAccountReturnToVerify() {
        host.click("myLl_x").click("settingRl_x");
        assertEquals("1.0.0", text("versionTextZz"));
        // Quitting removes the flagged user row, and a relaunch goes to the verify screen.
        host.click("quitRlZz");
        assertEquals(VerifyActivity_x.class, host.top().getClass());
        assertNull(realm.where(UserModel.class).equalTo("user", true).findFirst());
        host.finishAll();
        assertEquals(VerifyActivity_x.class, host.start(StartActivity_x.class).getClass());
        // Signs in again and deletes the account, which removes the user row for that phone; a
        // relaunch again lands on the verify screen.
        host.type("phoneEditZz", "13800000000").click("confirmTextZz").click("myLl_x").click("settingRl_x").click("logoutRlZz");
        toast("注销成功");
        assertNull(realm.where(UserModel.class).equalTo("phone", "13800000000").findFirst());
        host.finishAll();
        assertEquals(VerifyActivity_x.class, host.start(StartActivity_x.class).getClass());
    }
}
