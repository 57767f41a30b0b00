/*
 * Drives the app's Square tab end to end under Robolectric against a stub server that each test
 * starts fresh. A test signs in with a seed phone and opens the tab, then clicks, types and picks
 * through the shared Host. It asserts on the feed's Trend list, its rows, toasts and the activity
 * on top. Helpers look views up inside the SquareFragment's own view, and every helper click is
 * followed by host.settle() before anything is read. Tests that refresh after acting prove that
 * the change reached the server, not just the row on screen.
 */
package cn.solvivan.android;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lx.baselibrary.RecyclerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.solvivan.android.fragments.SquareFragment;
import cn.solvivan.android.models.Trend;
import cn.solvivan.android.ui.AddSquareActivity;
import cn.solvivan.android.ui.ApplyDetialActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.PayWebViewActivity;
import cn.solvivan.android.ui.RedPacketActivity;
import cn.solvivan.android.ui.ReportActivity;
import cn.solvivan.android.ui.UserTrendsActivity;
import cn.solvivan.android.views.UserTrendView;
import host.Host;
import host.StubServer;

import static cn.solvivan.android.HomeTabsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Square tab's feed, publishing a party, a user's parties; signed in with the seed's users. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /**
     * Image file read by a path relative to the working directory; every photo pick in these tests
     * uses it.
     */
    private static final File PHOTO = new File("src/main/res/mipmap/boy.png");
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server and tearDown stops it, so likes, sign-ups and
        // published parties from one test are not seen in the next.
        Host.startServer();
        host.quiet = true;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Signs in with a seed user's phone and password and opens the Square tab. */
    private void square(String phone) {
        signIn(host, phone);
        host.click("tv_tab_square");
    }

    private SquareFragment fragment() {
        // Looks the fragment up again on every call instead of caching it, because helpers run
        // after screens are left and returned to. It throws ClassCastException if the top screen
        // is not MainActivity, and AssertionError if no SquareFragment is attached.
        for (Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                return (SquareFragment) f;
            }
        }
        throw new AssertionError("no square tab");
    }

    /** Pulls the feed down, as a user does to see what is new. */
    private void refresh() {
        fragment().onRefresh();
        host.settle();
    }

    private List<String> themes() {
        List<String> themes = new ArrayList<>();
        for (Trend t : fragment().getTrendList()) {
            themes.add(t.getActivity_theme());
        }
        return themes;
    }

    /** The feed's row of the party with this theme, scrolled into view. */
    private View row(String theme) {
        RecyclerView list = fragment().getSwipeRefreshLayout().getMRecyclerView();
        // The adapter position is one past the list index, so 看电影 at index 2 is adapter position
        // 3. A theme that is not in the list gives indexOf -1 and position 0, which is no party's
        // row.
        int position = themes().indexOf(theme) + 1;
        // Scrolls first because findViewHolderForAdapterPosition only finds rows that are laid
        // out; a row still off screen gives null and fails on itemView.
        list.scrollToPosition(position);
        host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a view of the Square tab (Home, hidden, has views of the same ids). */
    private Host tab(int id) {
        return click(fragment().getView(), id);
    }

    private Host click(View row, int id) {
        // Searches only the given row or view, so the same id in another row, or in the hidden
        // Home tab, is never the one clicked.
        row.findViewById(id).performClick();
        host.settle();
        return host;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Clicks a view of the popup window last shown. */
    private void popup(int id) {
        // Reads the most recent popup window recorded by Robolectric's shadow of the application,
        // so the menu from bnt_down_option must have been opened just before.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        host.settle();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the publish screen for a category and fills all but the theme: city 杭州, a date, a time. */
    private void fillParty(String category) {
        // Requires the publish screen to be on top after the category is chosen. The city is the
        // first second-level entry, and the date is set well ahead so that it is later than any
        // minimum date.
        host.click("btn_add").click(category);
        assertEquals(AddSquareActivity.class, host.top().getClass());
        host.click("tv_selected_citys").row("mLevelTwo", 0, null).click("action_sure");
        host.click("tv_date_time").date("mDatePicker", 2030, 5, 1).click("action_sure");
        host.click("tv_time").click("action_sure");
    }

    @Test
    public void feedShowsTheServersPartiesAndFilters() {
        square("13800000001");
        // The full feed for this user, in the server's order; the 派对公告 notice stays first under
        // every filter below.
        assertEquals(Arrays.asList("派对公告", "红包", "看电影", "吃饭", "唱歌", "旅行"), themes());
        assertEquals("周末一起看新上映的科幻片，有人吗？", text(row("看电影"), R.id.tv_content));
        // Item 1 of the sex filter relabels the tab 男性发布 and drops 看电影 and 旅行.
        tab(R.id.tv_right).row("ll_items", 1, null);
        assertEquals("男性发布", text(fragment().getView(), R.id.tv_right));
        assertEquals(Arrays.asList("派对公告", "红包", "吃饭", "唱歌"), themes());
        // The area filter takes first-level entry 2 and second-level entry 0, which gives 上海. It
        // narrows the already sex-filtered list to two rows, so the two filters apply together.
        host.click("tv_date_area").row("mLevelOne", 2, null).row("mLevelTwo", 0, null).click("action_sure");
        assertEquals("约会范围:上海", text("tv_date_area"));
        assertEquals(Arrays.asList("派对公告", "唱歌"), themes());
        // Resets the sex filter to item 0 and picks item 1 of the left filter while 上海 still
        // holds, which brings back 旅行 ahead of 唱歌.
        tab(R.id.tv_right).row("ll_items", 0, null);
        tab(R.id.tv_left).row("ll_items", 1, null);
        assertEquals(Arrays.asList("派对公告", "旅行", "唱歌"), themes());
    }

    @Test
    public void likeCommentSignUpAndReportReachTheServer() {
        square("13800000006");
        click(row("看电影"), R.id.tv_praise);
        // One like makes the count read 3.
        assertEquals("3", text(row("看电影"), R.id.tv_praise));
        click(row("看电影"), R.id.tv_comment).type("et_comment", "算我一个").click("tv_send");
        // Signing up confirms and attaches a photo, after which the row's button reads 已报名.
        click(row("看电影"), R.id.tv_report).click("tv_apply_confirm").pick(PHOTO);
        assertEquals("已报名", text(row("看电影"), R.id.tv_report));
        click(row("看电影"), R.id.bnt_down_option);
        popup(R.id.tv_report);
        assertEquals(ReportActivity.class, host.top().getClass());
        host.type("et_content", "广告").click("btn_submit");
        toast("举报成功，我们会尽快处理");
        assertEquals(MainActivity.class, host.top().getClass());

        // After the refresh the row is rebuilt from the server's data, so the like count, comment
        // count, comment text and sign-up state each prove that a request reached the server.
        refresh();
        View row = row("看电影");
        assertEquals("3", text(row, R.id.tv_praise));
        assertEquals("3", text(row, R.id.tv_comment));
        assertTrue(Host.texts(row).contains("赵阳:算我一个"));
        assertEquals("已报名", text(row, R.id.tv_report));
    }

    @Test
    public void aRedPacketIsTakenAndItsShareShown() {
        square("13800000006");
        // The detail screen and, after going back, the feed row must agree on the amount and on
        // two takers.
        click(row("红包"), R.id.iv_red).click("tv_open");
        assertEquals(RedPacketActivity.class, host.top().getClass());
        assertEquals("10.0元", text("tv_money"));
        assertEquals("已领取2个", text("tv_count"));
        host.back();
        assertEquals("10.0元", text(row("红包"), R.id.tips));
        assertEquals("红包已被2人领取", text(row("红包"), R.id.tv_count));
    }

    /** A party as the feed holds it, with its user, photos, comments and red packet, can be serialized. */
    @Test
    public void feedPartiesSerialize() throws IOException {
        square("13800000001");
        for (Trend trend : fragment().getTrendList()) {
            // writeObject throws NotSerializableException when anything reachable from a Trend is
            // not Serializable, which fails the test; the bytes themselves are thrown away.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(trend);
        }
    }

    @Test
    public void commentsOnlyWhereTheyAreAllowed() {
        square("13800000006");
        assertEquals("已关闭", text(row("唱歌"), R.id.tv_comment));
        // 唱歌 has comments closed, so clicking its comment label must open no dialog.
        click(row("唱歌"), R.id.tv_comment);
        assertNull(host.dialog());
    }

    @Test
    public void aPartyWithAPhotoIsPublishedAndAppears() {
        square("13800000001");
        fillParty("tv_movie");
        // Row 0 of mRecyclerView is the add-photo slot, and one photo is picked through it.
        host.type("et_content", "一起看首映").row("mRecyclerView", 0, null).pick(PHOTO);
        host.click("btn_flish");
        toast("发布成功");
        assertEquals(MainActivity.class, host.top().getClass());
        // The new party is inserted right after the notice, at list index 1, and holds one image.
        assertEquals("电影", themes().get(1));
        assertEquals(1, fragment().getTrendList().get(1).getImages().size());
        assertEquals("一起看首映", text(row("电影"), R.id.tv_content));
    }

    /** With five photos chosen, the picker lets one more be chosen, not six. */
    @Test
    public void thePickerOffersOnlyThePhotosLeft() {
        square("13800000001");
        host.click("btn_add").click("tv_movie");
        for (int i = 0; i < 5; i++) {
            // Each pick fills slot i, so after five photos slot 5 is the add slot.
            host.row("mRecyclerView", i, null).pick(PHOTO);
        }
        host.row("mRecyclerView", 5, null);
        // Only one of six photos is left, so the picker intent must not allow multiple selection.
        assertFalse(host.external.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void publishingChecksThemeCityDateAndTimeInThatOrder() {
        square("13800000001");
        host.click("btn_add").click("tv_othe");
        // Each submit is refused with the toast for the first field still missing. Filling that
        // field moves the refusal on, in the order theme, city, date, time.
        host.click("btn_flish");
        toast("请填写主题");
        host.type("et_theme", "读书会").click("btn_flish");
        toast("请选择约会城市");
        host.click("tv_selected_citys").row("mLevelTwo", 0, null).click("action_sure").click("btn_flish");
        toast("请选择约会日期");
        host.click("tv_date_time").date("mDatePicker", 2030, 5, 1).click("action_sure").click("btn_flish");
        toast("请选择约会时间");
    }

    /** The publish screen's date picker answers when shown again, and a rebuilt screen keeps its limit and 不限时间. */
    @Test
    public void theDatePickerAnswersWhenShownAgainAndKeepsItsSettings() {
        square("13800000001");
        host.click("btn_add").click("tv_movie").click("tv_date_time");
        AddSquareActivity screen = (AddSquareActivity) host.top();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("d");
        // Dismissing and showing the same DialogFragment instance under tag d checks that its
        // picker and sure button still answer the second time.
        dialog.dismiss();
        host.settle();
        dialog.show(screen.getSupportFragmentManager(), "d");
        host.settle();
        host.date("mDatePicker", 2030, 5, 1).click("action_sure");
        assertEquals("2030-05-01", text("tv_date_time"));
        host.click("tv_date_time");
        // Recreates the activity while the date dialog is open; the restored dialog must still
        // show tv_all and have a positive minimum date.
        screen.recreate();
        host.settle();
        assertEquals(View.VISIBLE, host.view("tv_all").getVisibility());
        assertTrue(((DatePicker) host.view("mDatePicker")).getMinDate() > 0);
    }

    @Test
    public void aManWithoutVipIsSentToPayAndNothingIsPostedUnpaid() {
        square("13800000006");
        fillParty("tv_sing");
        host.click("btn_flish");
        // This user has no VIP, so submitting offers paid publishing at 10.0 or becoming a member,
        // and the latter opens the payment web view.
        assertEquals("付费发布（¥10.0）", text("tv_pay"));
        assertEquals("成为会员，免费发布", text("tv_free"));
        host.click("tv_pay").click("tv_free");
        assertEquals(PayWebViewActivity.class, host.top().getClass());
        // Two backs leave the web view and then the publish screen. The refreshed feed still holds
        // only one 唱歌, so nothing was posted unpaid.
        host.back().back();
        assertEquals(MainActivity.class, host.top().getClass());
        refresh();
        assertEquals(Arrays.asList("派对公告", "红包", "看电影", "唱歌", "旅行"), themes());
    }

    /** Opens my parties from the Mine tab. */
    private void myParties(String phone) {
        square(phone);
        host.click("tv_tab_mine").click("rl_trend");
        assertEquals(UserTrendsActivity.class, host.top().getClass());
    }

    /** The first row of the list screen on top. */
    private View myRow() {
        // getChildAt(0) is the first attached child, which is the first row only while the list
        // sits at its top.
        return ((RecyclerActivity) host.top()).getSwipeRefreshLayout().getMRecyclerView().getChildAt(0);
    }

    @Test
    public void myPartyIsEndedClosedToCommentsAndDeleted() {
        myParties("13800000001");
        // The seed party starts with its end box checked, and a click clears it.
        assertTrue(((CheckBox) myRow().findViewById(R.id.cb_end_trend)).isChecked());
        click(myRow(), R.id.cb_end_trend);
        assertFalse(((CheckBox) myRow().findViewById(R.id.cb_end_trend)).isChecked());
        click(myRow(), R.id.bnt_down_option);
        // Closing comments from the row's menu makes the label read 已关闭. Deleting from the same
        // menu then empties this user's list.
        popup(R.id.tv_forbid);
        assertEquals("已关闭", text(myRow(), R.id.tv_comment));
        click(myRow(), R.id.bnt_down_option);
        popup(R.id.tv_delete);
        toast("删除成功");
        assertEquals(0, ((UserTrendsActivity) host.top()).getTrendList().size());

        host.back().click("tv_tab_square");
        // The Square feed, refreshed from the server, no longer holds the deleted 看电影 party.
        refresh();
        assertFalse(themes().contains("看电影"));
    }

    @Test
    public void aReusedRowShowsWhatItsNewPartyNeeds() {
        square("13800000001");
        Trend notice = fragment().getTrendList().get(0);
        Trend redPacket = fragment().getTrendList().get(1);
        host.click("tv_tab_mine").click("rl_trend");
        UserTrendView row = (UserTrendView) myRow();
        // Binds one row to parties of different kinds in turn, as a recycled row is: the notice,
        // then the user's own party, then the red packet.
        row.update(notice, 1, 0);
        row.update(((UserTrendsActivity) host.top()).getTrendList().get(0), 1, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bnt_down_option).getVisibility());
        row.update(redPacket, 1, 0);
        // Sets VIP on the user object that the feed's own list holds, then rebinds, so the row
        // must now show tv_vip1.
        redPacket.getUser().setVip(true);
        row.update(redPacket, 1, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_vip1).getVisibility());
    }

    @Test
    public void aSignUpIsAcceptedOnce() {
        myParties("13800000001");
        // The seed party has one sign-up, counted on the row's report label.
        assertEquals("查看报名(1)", text(myRow(), R.id.tv_report));
        click(myRow(), R.id.tv_report);
        assertEquals(ApplyDetialActivity.class, host.top().getClass());
        assertEquals("王磊", text(myRow(), R.id.tv_nick_name));
        // Clicking the applicant opens a choice list whose item 0 accepts. The status then ends
        // with 已同意, and a second click must open no dialog.
        myRow().performClick();
        host.settle();
        host.row("ll_items", 0, null);
        assertTrue(text(myRow(), R.id.tv_middle_info).endsWith("已同意"));
        myRow().performClick();
        host.settle();
        assertNull(host.dialog());
    }
}
