/*
 * Signs in, opens profiles from the Home list and checks what each profile screen allows. The
 * checks cover collecting, a one-time evaluation, share, report and blacklist, a
 * burn-after-reading photo timed on the main looper, and pay and VIP gates for contacts and
 * red-packet photos. They also open a man's profile as a woman and a locked profile that takes an
 * application with a photo. Membership is set on the server through PartyApi.setVip before
 * sign-in, the order every test keeps. The helpers reach the evaluation dialog's input and the
 * album pager's pages directly rather than through ids.
 */
package cn.solvivan.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvivan.android.fragments.UserImageFragment;
import cn.solvivan.android.net.RequestManager;
import cn.solvivan.android.ui.BuyVipActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.PayWebViewActivity;
import cn.solvivan.android.ui.PersonReportActivity;
import cn.solvivan.android.ui.UserImagePagerActivity;
import cn.solvivan.android.ui.UserInfoActivity;
import cn.solvivan.android.ui.UserInfoApplyActivity;
import cn.solvivan.android.ui.UserManInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import host.Host;
import host.PartyApi;
import host.StubServer;

import static cn.solvivan.android.HomeTabsTest.names;
import static cn.solvivan.android.HomeTabsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles opened from the Home list, and their gates. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * A new Host per test, since JUnit creates a fresh instance for each.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        // Output is always quiet here, with no property to turn it on.
        host.quiet = true;
    }

    @After
    public void tearDown() {
        // Pairs with Host.startServer so each test gets its own server.
        StubServer.stop();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens row n of the Home list as a man without membership (陈强). */
    private void openFromHome(int n) {
        signIn(host, "13800000005");
        // signIn leaves the Home list on top; which screen row n opens depends on that profile, as
        // each test checks.
        host.row("mRecyclerView", n, null);
    }

    private void evaluate(String words) {
        // Takes the most recent AlertDialog, so it must run right after the tap that shows the
        // evaluation dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View input = dialog.getWindow().getDecorView().findViewById(android.R.id.custom);
        // Descends through first children from the custom frame until an EditText appears; the
        // input must lie on that first-child path.
        while (!(input instanceof EditText)) {
            input = ((ViewGroup) input).getChildAt(0);
        }
        ((EditText) input).setText(words);
        // The positive button submits the words, and settling lets the reply's toast appear before
        // it is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** The page of the album pager showing photo n. */
    private View photo(int n) {
        // The pager holds several page fragments at once, so the page is matched by getPostion;
        // throwing makes an absent page fail at once instead of returning null.
        for (Fragment f : ((AppCompatActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserImageFragment && ((UserImageFragment) f).getPostion() == n) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no page " + n);
    }

    @Test
    public void womansProfileCollectEvaluateShareReportBlacklist() {
        openFromHome(0);
        assertEquals(UserInfoActivity.class, host.top().getClass());
        assertEquals("林晓", text("tv_name"));
        // Collecting flips the label, and once one evaluation is posted a second tap is refused.
        host.click("tv_collect");
        toast("收藏成功");
        assertEquals("已收藏", text("tv_collect"));
        host.click("tv_evaluate");
        evaluate("很有礼貌");
        toast("评价成功");
        host.click("tv_evaluate");
        toast("已评论过，只允许评论一次");
        host.click("iv_share").click("tv_share_wechat");
        // Sharing to WeChat is unavailable in the test environment, so only part of the toast is
        // matched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不可用"));

        host.click("iv_more").click("tv_report");
        assertEquals(PersonReportActivity.class, host.top().getClass());
        host.type("et_content", "资料不实").click("btn_submit");
        toast("举报成功，我们会尽快处理");
        assertEquals(UserInfoActivity.class, host.top().getClass());
        // Blacklisting returns to the main screen, and the search list then holds only the two
        // other names.
        host.click("iv_more").click("tv_black");
        toast("已加入黑名单");
        assertEquals(MainActivity.class, host.top().getClass());
        host.click("et_search");
        assertEquals(Arrays.asList("苏苏", "小雨"), names(host.view("mRecyclerView")));
    }

    @Test
    public void burnAfterReadingPhotoIsBurnedAfterTwoSeconds() {
        openFromHome(0);
        host.row("rv_images", 1, null);
        assertEquals(UserImagePagerActivity.class, host.top().getClass());
        // The long press starts the countdown; at 1.5 s the tip is unchanged, and only after
        // another second, past two seconds in all, does it show the photo as burned.
        photo(1).findViewById(R.id.rl_nopay_plan).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("阅后即焚照片", ((TextView) photo(1).findViewById(R.id.tv_tips)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        host.settle();
        assertEquals("照片已焚毁", ((TextView) photo(1).findViewById(R.id.tv_tips)).getText().toString());
        host.back();
        // Back on the profile, the album lists that photo as burned.
        assertTrue(Host.texts(host.view("rv_images")).contains("已焚毁"));
    }

    @Test
    public void leavingTheBurnAfterReadingPhotoWhileItCountsDownEndsTheCountdown() {
        openFromHome(0);
        host.row("rv_images", 1, null);
        // Leaving before two seconds pass and then running the clock for 3 s must leave the
        // profile screen on top, untouched by the countdown.
        photo(1).findViewById(R.id.rl_nopay_plan).performLongClick();
        host.back();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(UserInfoActivity.class, host.top().getClass());
    }

    @Test
    public void nonMemberContactAndRedPacketPhotoGoToPayOrVipAndStayLocked() {
        openFromHome(0);
        // Without membership, the contact path ends on the pay web page and the chat's free option
        // on the VIP purchase; neither unlocks the fields checked on return.
        host.click("tv_contact").click("tv_pay").click("tv_pay");
        assertEquals(PayWebViewActivity.class, host.top().getClass());
        host.back();
        host.click("tv_go_chat").click("tv_free");
        assertEquals(BuyVipActivity.class, host.top().getClass());
        host.back();
        assertEquals("点击查看", text("tv_qq_str"));
        assertEquals("点击查看", text("tv_wechat_str"));

        // Tapping the red-packet photo and then tv_red_money leaves the profile on top with the
        // album's pay title instead of showing the photo.
        host.row("rv_images", 2, null);
        host.click("tv_red_money");
        assertEquals(UserInfoActivity.class, host.top().getClass());
        assertEquals("林晓的相册需付费查看", text("tv_title"));
    }

    @Test
    public void vipsProfileViewUnlocksContactsAndRedPacketPhotoWhileListsSpendNoUnlock() {
        // Membership is set on the server before sign-in, so the profile opens with contacts
        // already shown.
        PartyApi.setVip(5, true);
        openFromHome(0);
        assertEquals("100001(点击复制)", text("tv_qq_str"));
        host.row("rv_images", 2, null);
        // Under membership the red-packet photo's unpaid overlay is hidden.
        assertEquals(View.GONE, photo(2).findViewById(R.id.rl_nopay_plan).getVisibility());
        // three women listed, one profile viewed: two of the day's three unlocks are left
        assertEquals(2, RequestManager.INSTANCE.vipMsg(Collections.singletonMap("resolver", "vipMsg"))
                .blockingFirst().getData().get("daily_remain").getAsInt());
    }

    @Test
    public void mansProfileOpensForAWoman() {
        // Membership is set before signing in with the other number, whose Home list holds men.
        PartyApi.setVip(4, true);
        signIn(host, "13800000001");
        assertEquals(Arrays.asList("王磊", "陈强", "赵阳"), names(host.view("mRecyclerView")));
        host.row("mRecyclerView", 0, null);
        assertEquals(UserManInfoActivity.class, host.top().getClass());
        assertEquals("王磊", text("tv_name"));
        assertEquals(View.VISIBLE, host.view("mMark").getVisibility());
        host.click("tv_collect");
        assertEquals("已收藏", text("tv_collect"));
        host.click("tv_evaluate");
        // Here the first evaluate tap is already refused, so this pair has an evaluation on the
        // server.
        toast("已评论过，只允许评论一次");
        host.click("tv_go_chat");
        // Chat starts as an external intent whose data carries the profile's target id, 4.
        assertEquals("4", host.external.getData().getQueryParameter("targetId"));
        host.click("iv_more").click("tv_black");
        toast("已加入黑名单");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void lockedProfileGoesToApplyWithAPhoto() {
        openFromHome(1);
        // Row 1 is locked, so it opens the apply screen instead of a profile.
        assertEquals(UserInfoApplyActivity.class, host.top().getClass());
        assertEquals("苏苏", text("tv_name"));
        host.click("tv_collect");
        assertEquals("已收藏", text("tv_collect"));
        // Confirming the application asks for a photo, and pick returns this file as the chosen
        // image.
        host.click("tv_apply").click("tv_apply_confirm");
        host.pick(new File("src/main/res/mipmap/boy.png").getAbsoluteFile());
        // The upload client first looks up its own hosts, which can outlast one settle.
        for (int i = 0; i < 10 && host.view("tv_apply").getVisibility() == View.VISIBLE; i++) {
            host.settle();
        }
        // The loop stops as soon as tv_apply hides, after at most ten settles, and the tip is then
        // checked.
        assertEquals("已发送申请,对方确认后你会收到消息提醒", text("tv_tips"));
        assertEquals(View.GONE, host.view("tv_apply").getVisibility());
        host.back();
        // Reopening row 1 shows the same tip, so the sent application outlasts the screen.
        host.row("mRecyclerView", 1, null);
        assertEquals("已发送申请,对方确认后你会收到消息提醒", text("tv_tips"));
    }
}
