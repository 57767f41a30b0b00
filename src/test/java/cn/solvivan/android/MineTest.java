/*
 * Robolectric tests of the Mine tab and the screens it opens, from the album and invite codes to
 * settings, verification and withdrawal. Each test gets its own stub server, signs in through
 * HomeTabsTest.signIn and acts through Host. Some steps call RequestManager directly to create the
 * server state another user or an earlier action would leave, then check how the screens show it.
 * The helpers read views only from MineFragment, read album labels and pick long-press menu items
 * by title.
 */
package cn.solvivan.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lx.baselibrary.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.solvivan.android.fragments.MineFragment;
import cn.solvivan.android.models.CollectRequest;
import cn.solvivan.android.models.UserDetialsRequest;
import cn.solvivan.android.net.RequestManager;
import cn.solvivan.android.ui.BindPhoneActivity;
import cn.solvivan.android.ui.BlacklistActivity;
import cn.solvivan.android.ui.BrowsePictureActivity;
import cn.solvivan.android.ui.CollectActivity;
import cn.solvivan.android.ui.LocalVideoActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.PhoneRigsterActivity;
import cn.solvivan.android.ui.SplashActivity;
import cn.solvivan.android.ui.VideoAuthActivity;
import host.Host;
import host.StubServer;

import static cn.solvivan.android.HomeTabsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens it opens, signed in with the seed's users. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * A real resource image handed to the picker; the relative path resolves from the module
     * directory, where Gradle runs unit tests.
     */
    private static final File PHOTO = new File("src/main/res/mipmap/boy.png");
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        host.quiet = true;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Signs in with a seed user's phone and password and opens the Mine tab. */
    private void mine(String phone) {
        signIn(host, phone);
        host.click("tv_tab_mine");
    }

    /** A view of the Mine tab (the hidden tabs hold views with the same ids). */
    private <V extends View> V mine(int id) {
        for (Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new IllegalStateException("no Mine tab");
    }

    private String mineText(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView album() {
        return mine(R.id.rv_images);
    }

    /** The label of album photo n ("" when it shows none). */
    private String label(int n) {
        TextView state = album().getChildAt(n).findViewById(R.id.tv_state);
        // A hidden or gone label counts as "", so label(n) tells a plain photo from a labelled one
        // whatever text the hidden view keeps.
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    /** Long-presses album photo n and picks the menu item with this title. */
    private void photoMenu(int n, String title) {
        album().getChildAt(n).performLongClick();
        // Here the popup's content view is the ListView itself, and each adapter item is a
        // MenuItem whose title is compared.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every matching item is clicked. A title that matches none clicks nothing, so a wrong
            // title only shows up in later asserts.
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        host.settle();
    }

    private void upload(String typeButton) {
        // pick hands PHOTO to the picker, which leads to BrowsePictureActivity; typeButton picks
        // the photo's type before confirming.
        host.click("ib_upload").pick(PHOTO);
        assertEquals(BrowsePictureActivity.class, host.top().getClass());
        host.click(typeButton).click("btn_confirm");
    }

    private void confirm() {
        // tv_apply_confirm is the confirm button of the dialogs used for invite codes, clearing
        // burns and verification.
        host.click("tv_apply_confirm");
    }

    @Test
    public void mineShowsMyDataAndAPhotoIsUploadedRetypedAndDeleted() {
        mine("13800000001");
        assertEquals("林晓", mineText(R.id.tv_name));
        // The balance is shown with one decimal and the 元 unit.
        assertEquals("60.0元", mineText(R.id.tv_money));
        assertEquals("认证中心", text("tv_auth_vip"));
        // The seed album holds four photos, and photo 1 is labelled burn-after-reading.
        assertEquals(4, album().getAdapter().getItemCount());
        assertEquals("阅后即焚", label(1));
        upload("rb_destroy");
        assertEquals(MainActivity.class, host.top().getClass());
        // The upload adds a fifth item, and the new photo shows its burn label at position 3.
        assertEquals(5, album().getAdapter().getItemCount());
        assertEquals("阅后即焚", label(3));
        // Retyping through the long-press menu switches the label to red-packet photo, and
        // deleting brings the count back to four.
        photoMenu(3, "设为红包照片");
        assertEquals("红包照片", label(3));
        photoMenu(3, "删除");
        assertEquals(4, album().getAdapter().getItemCount());
    }

    @Test
    public void evaluationsListWhatOthersWrote() {
        mine("13800000001");
        host.click("tv_evaluate");
        AlertDialog dialog = (AlertDialog) host.dialog();
        // The evaluations dialog lists texts others wrote; the first comes from the seed.
        assertEquals("很准时，人很好", dialog.getListView().getAdapter().getItem(0));
    }

    @Test
    public void menChooseNoRedPacketPhotoAndApplyForOneInviteCode() {
        mine("13800000005");
        // A man sees the member centre instead of the verification centre, and the upload screen
        // hides the rb_money option, so his photo gets no label.
        assertEquals("会员中心", text("tv_auth_vip"));
        host.click("ib_upload").pick(PHOTO);
        assertEquals(View.GONE, host.view("rb_money").getVisibility());
        host.click("btn_confirm");
        assertEquals("", label(0));
        // The first application succeeds. A second one, while the earlier code is still unused, is
        // refused with a different toast.
        host.click("rl_apply_code");
        confirm();
        toast("申请成功，邀请码已发到你的系统通知");
        host.click("rl_apply_code");
        confirm();
        toast("你还有未使用的邀请码，请在系统通知中复制");
    }

    @Test
    public void womenHaveNoInviteCodeAndRestoreBurnedPhotos() throws Exception {
        host.start(SplashActivity.class);
        // a man looks at 林晓's burn-after-reading photo 202
        Map<String, String> login = new HashMap<>();
        // Logs in as another user straight through RequestManager, without the UI, and burns photo
        // 202 of the first seed user; finishAll then clears the screens before that user signs in.
        login.put("phone", "13800000004");
        login.put("password", "123456");
        login.put("resolver", "login");
        // blockingFirst waits for each request, so the server state is in place before the UI
        // starts.
        RequestManager.INSTANCE.login(login).blockingFirst();
        RequestManager.INSTANCE.removeImg(new UserDetialsRequest(202, "mutation", "imageDestroy", null)).blockingFirst();
        host.finishAll();
        mine("13800000001");
        // A woman has no invite code row, and the burn counter shows the one burn made above.
        assertEquals(View.GONE, host.view("rl_apply_code").getVisibility());
        assertEquals("有1人焚毁了你的照片", text("tv_destroy_count"));
        // Clearing after confirming resets the counter shown to 0.
        host.click("rl_clear_destroy");
        confirm();
        assertEquals("有0人焚毁了你的照片", text("tv_destroy_count"));
    }

    @Test
    public void settingsSwitchAMessageBindANewPhoneAndLogOut() {
        mine("13800000001");
        host.click("tv_setting").click("tv_msg_setting");
        // tv_switch4 turns the fourth message switch off and stores it in SpUtils under the key
        // 1msg4. Reading with a default of true makes a missing key fail the check.
        host.click("tv_switch4");
        assertFalse(SpUtils.Companion.getInstance().getBoolean("1msg4", true));
        host.back().click("tv_bind_phone");
        // The bind screen shows the current number with its middle four digits masked.
        assertEquals("138****0001", text("tv_phone"));
        host.click("btn_confirm");
        assertEquals(BindPhoneActivity.class, host.top().getClass());
        host.type("et_phone", "13912345678").click("tv_get_code");
        // StubServer.lastCode gives the code sent to that number, so the real code entry runs.
        host.type("et_code", StubServer.lastCode("13912345678")).click("btn_confirm");
        toast("绑定成功");
        assertEquals("13912345678", SpUtils.Companion.getInstance().getString("userPhone"));
        // Logging out opens the phone registration screen and stores isLogin as false.
        host.click("btn_logout");
        assertEquals(PhoneRigsterActivity.class, host.top().getClass());
        assertFalse(SpUtils.Companion.getInstance().getBoolean("isLogin", true));
    }

    @Test
    public void profileEditIsSavedAndShownOnMine() {
        mine("13800000001");
        host.click("tv_edit");
        assertEquals("林晓", text("et_nick"));
        host.type("et_nick", "晓晓").type("et_job", "摄影师").click("btn_save");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("晓晓", mineText(R.id.tv_name));
        // The new job shows first in the info line, followed by the age.
        assertTrue(mineText(R.id.tv_info).startsWith("摄影师 | 24岁"));
    }

    @Test
    public void favouritesBlacklistAndPrivacyShowAndStore() {
        mine("13800000001");
        // Marks user 4 as a favourite and puts user 5 on the blacklist straight through
        // RequestManager, so the screens below have data to show.
        RequestManager.INSTANCE.collect(new CollectRequest(4, "User", "mutation", "mark", null)).blockingFirst();
        RequestManager.INSTANCE.putToBlackList(new UserDetialsRequest(5, "mutation", "putToBlackList", null)).blockingFirst();
        host.click("rl_collect");
        assertEquals(CollectActivity.class, host.top().getClass());
        assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains("王磊"));
        host.back().click("rl_blacklist");
        assertEquals(BlacklistActivity.class, host.top().getClass());
        // A tap on the only blacklist row asks to remove it; confirming empties the list and shows
        // the empty-list toast.
        host.row("mRecyclerView", 0, null);
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        toast("黑名单是空的");
        host.back().click("rl_privacy_set");
        // The privacy switch starts off and is still on after leaving and reopening, so the choice
        // is stored.
        assertFalse(host.view("tv_switch_permit").isSelected());
        host.click("tv_switch_permit").back().click("rl_privacy_set");
        assertTrue(host.view("tv_switch_permit").isSelected());
    }

    private File video(int seconds) throws Exception {
        // A temp .mp4 file with a few header bytes. ShadowMediaMetadataRetriever supplies its
        // duration and first frame, keyed by the path, with the duration in milliseconds as
        // seconds followed by 000.
        File file = Files.write(Files.createTempFile("auth", ".mp4"), "....ftypmp42".getBytes()).toFile();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds + "000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return file;
    }

    @Test
    public void aWomanSendsAVerificationVideoAndWaitsForTheCheck() throws Exception {
        mine("13800000003");
        host.click("rl_vip_auth");
        assertEquals(VideoAuthActivity.class, host.top().getClass());
        assertTrue(text("tv_code").contains("验证码"));
        // A 12-second video is within the limit, so the screen moves on to the waiting message.
        host.click("tv_choice").pick(video(12));
        assertEquals("认证中,请耐心等待", text("tv_apply_msg"));
        confirm();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void aVerifiedWomanPlaysHerVideo() {
        mine("13800000002");
        host.click("rl_vip_auth");
        assertEquals("您已被系统认证为女神", text("tv_hint"));
        host.click("iv_play");
        assertEquals(LocalVideoActivity.class, host.top().getClass());
        // A verified user's play button opens LocalVideoActivity with the server's video path as a
        // string extra.
        assertTrue(host.top().getIntent().getStringExtra("videoPath").endsWith("/img/party/auth2.mp4"));
    }

    @Test
    public void verificationRefusesLongVideosAndAnEmptyAlbum() throws Exception {
        mine("13800000003");
        // 16 seconds is over the 15-second limit, so the video is refused with a toast.
        host.click("rl_vip_auth").click("tv_choice").pick(video(16));
        toast("视频时长不能大于15秒,请重新上传");
        host.back();
        // With the only album photo deleted, verification asks for a photo first, and confirming
        // returns to the main screen.
        photoMenu(0, "删除");
        host.click("rl_vip_auth").click("tv_choice");
        assertEquals("请先传一张您本人的照片至相册", text("tv_apply_msg"));
        confirm();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void withdrawKeepsTheMinimumAndPromotionShowsMyCode() {
        mine("13800000001");
        host.click("rl_money");
        assertEquals("可提现余额：60.0元", text("tv_money"));
        // The seed holds one withdrawal record.
        assertEquals(1, ((RecyclerView) host.view("rv_records")).getAdapter().getItemCount());
        host.type("et_zfb_account", "13800000001").type("et_zfb_name", "林晓").click("tv_save_zfb");
        toast("保存成功");
        // 30 is refused as under the 50 minimum. 55 is accepted, leaving 60 - 55 = 5.0 and adding
        // a second record.
        host.type("et_money", "30").click("btn_withdraw");
        toast("提现金额不能低于50元");
        host.type("et_money", "55").click("btn_withdraw");
        toast("提现申请已提交");
        assertEquals("可提现余额：5.0元", text("tv_money"));
        assertEquals(2, ((RecyclerView) host.view("rv_records")).getAdapter().getItemCount());
        host.back().click("rl_generalize");
        // The promotion screen shows a non-empty code and a count of 0 sign-ups.
        assertFalse(text("tv_code").isEmpty());
        assertEquals("已有0人通过你的推广码注册", text("tv_count"));
    }
}
