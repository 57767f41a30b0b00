/*
 * Drives the signed-in app under Robolectric against the stub server to check three things. A VIP
 * order or a single contact order stays unpaid when the pay page is left, and unlocks only once
 * PartyApi.markPaid has been called before leaving. A download-complete broadcast opens the
 * package installer only for the id stored under "apk", and only when that download succeeded.
 * Each test starts the server in setUp and stops it in tearDown, and the helpers read view text,
 * the latest toast and the stored isMember flag through the one Host.
 */
package cn.solvivan.android;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.solvivan.android.ui.BuyVipActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.PayWebViewActivity;
import cn.solvivan.android.ui.SplashActivity;
import cn.solvivan.android.ui.UserInfoActivity;

import com.lx.baselibrary.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.PartyApi;
import host.StubServer;

import static cn.solvivan.android.HomeTabsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP and the pay page (unpaid unless the test pays), and the finished download. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * JUnit builds a new instance for each test, so this Host is never shared between tests.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        // Boolean.getBoolean is false when the property is absent, so output stays quiet unless
        // the JVM runs with the loud property set to true.
        host.quiet = !Boolean.getBoolean("loud");
    }

    @After
    public void tearDown() {
        // Pairs with Host.startServer in setUp so no server outlives its test.
        StubServer.stop();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Lets a reload that shows the loading dialog finish first (the server may answer late). */
    private void loaded() {
        // Settles at most 20 times while a dialog is open, so a reply that never comes ends the
        // wait instead of hanging; the following assertions then fail on the stale screen.
        for (int i = 0; i < 20 && host.dialog() != null; i++) {
            host.settle();
        }
    }

    private void toast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static boolean isMember() {
        // Defaults to false when the flag was never written, so a user who never paid reads as a
        // non-member.
        return SpUtils.Companion.getInstance().getBoolean("isMember", false);
    }

    @Test
    public void vipPurchaseStaysUnpaidUntilTheTestPaysThenTheGatesOpen() {
        signIn(host, "13800000005");
        host.click("tv_tab_mine").click("rl_vip_auth");
        assertEquals(BuyVipActivity.class, host.top().getClass());
        assertEquals(3, ((RecyclerView) host.view("rv_vip")).getAdapter().getItemCount());
        assertEquals("开通会员，无限浏览", text("tv_vip_state"));
        // No payment app is available in the test environment, so the first pay tap only toasts;
        // leaving then reports the order unpaid, with no mark and no stored membership.
        host.click("tv_pay");
        toast("未安装微信或微信版本过低，无法支付");
        host.back();
        toast("订单未支付");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(View.GONE, host.view("mMark").getVisibility());
        assertFalse(isMember());

        // Row 2 is the last of the three plans; markPaid runs before back because leaving the pay
        // page is when the app checks the order, as the unpaid toast above shows.
        host.click("rl_vip_auth").row("rv_vip", 2, null).click("tv_pay");
        PartyApi.markPaid(5);
        host.back();
        // The paid order triggers a reload behind a loading dialog, so the mark and the flag are
        // checked only after it closes.
        loaded();
        assertEquals(View.VISIBLE, host.view("mMark").getVisibility());
        assertTrue(isMember());
        host.click("rl_vip_auth");
        assertEquals("你已是会员，续费顺延", text("tv_vip_state"));
        // With membership, tapping the first Home profile's contact leaves that profile on top
        // with no pay dialog open.
        host.back().click("tv_tab_home").row("mRecyclerView", 0, null).click("tv_contact");
        loaded();
        assertEquals(UserInfoActivity.class, host.top().getClass());
        assertNull(host.dialog());
    }

    @Test
    public void payPageOrdersTheItemAndOnlyATestSetPaymentUnlocksIt() {
        signIn(host, "13800000005");
        // Two taps on tv_pay are needed before the pay web page is on top, and the loaded URL must
        // carry an order number from the stub server's pay path.
        host.row("mRecyclerView", 0, null).click("tv_contact").click("tv_pay").click("tv_pay");
        assertEquals(PayWebViewActivity.class, host.top().getClass());
        String page = shadowOf((WebView) host.view("webView")).getLastLoadedUrl();
        // The URL is the failure message, so a wrong page shows what was actually loaded.
        assertTrue(page, page.startsWith(StubServer.url("/pay?order_no=")));
        host.back();
        toast("订单未支付");
        // Unpaid, the QQ field keeps its locked placeholder text.
        assertEquals("点击查看", text("tv_qq_str"));

        // A second order for the same profile; because markPaid runs before back, the check on
        // return finds it paid and the QQ field shows the contact.
        host.click("tv_contact").click("tv_pay").click("tv_pay");
        PartyApi.markPaid(5);
        host.back();
        assertEquals(UserInfoActivity.class, host.top().getClass());
        loaded();
        assertEquals("100001(点击复制)", text("tv_qq_str"));
        // Paying for one contact unlocks only that profile and never sets membership.
        assertFalse(isMember());
    }

    @Test
    public void finishedDownloadOfTheStoredIdOpensTheInstallerOthersDoNot() {
        signIn(host, "13800000005");
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager records the request, and its status is set by hand below
        // instead of by a real transfer.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(StubServer.url("/download/app.apk")))
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "party.apk");
        long id = downloads.enqueue(request);
        // Cleared so that only an intent started by the broadcast below can fill it.
        host.external = null;
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // what the missing update check would store for the download it starts
        SpUtils.Companion.getInstance().put("apk", id).apply();
        // Stored id plus successful status: after settling, the receiver must have started
        // ACTION_VIEW for an APK whose content URI comes from the app's FileProvider authority.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle();
        assertEquals(Intent.ACTION_VIEW, host.external.getAction());
        assertEquals("application/vnd.android.package-archive", host.external.getType());
        assertEquals("com.mm.party.FileProvider", host.external.getData().getAuthority());

        host.external = null;
        // Counting toasts first shows that an unknown id (id + 1) is ignored entirely: no intent
        // and no new toast.
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        host.settle();
        assertNull(host.external);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The stored id with a failed status yields the failure toast and no installer intent.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle();
        toast("下载失败");
        assertNull(host.external);
    }
}
