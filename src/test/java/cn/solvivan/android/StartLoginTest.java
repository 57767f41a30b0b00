/*
 * Runs the start, guide and login screens under Robolectric with a fresh stub server for each
 * test. Each test steps through the screens with the shared Host and asserts on toasts, the
 * activity on top and values stored through SpUtils. SMS codes that the stub server issues are
 * read back with StubServer.lastCode. host.finishAll() followed by a new start checks what a
 * second launch does with the stored state.
 */
package cn.solvivan.android;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.solvivan.android.models.Response;
import cn.solvivan.android.ui.BaseDataSubscriber;
import cn.solvivan.android.ui.GuideActivity;
import cn.solvivan.android.ui.LoginActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.PhoneRigsterActivity;
import cn.solvivan.android.ui.ResetPasswordActivity;
import cn.solvivan.android.ui.SelectSexActivity;
import cn.solvivan.android.ui.SplashActivity;

import com.lx.baselibrary.WebViewActivity;
import com.lx.baselibrary.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the guide, the SMS-code login and the password login with its reset. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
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

    private void says(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A first start stores the base settings and shows the guide; its last page leads on, for good. */
    @Test
    public void firstStartShowsTheGuideOnce() {
        assertEquals(GuideActivity.class, host.start(SplashActivity.class).getClass());
        // The splash stores the agreement link, built from the stub server's base address, under
        // user_agreement_url.
        assertEquals(StubServer.base() + "/party/agreement.html", SpUtils.Companion.getInstance().getString("user_agreement_url"));
        assertEquals(View.GONE, host.view("guide_ib_start").getVisibility());
        // The start button appears only on guide page 2. Finishing everything and starting again
        // lands straight on the phone screen, so the guide shows once.
        host.row("guide_vp", 2, null);
        assertEquals(View.VISIBLE, host.view("guide_ib_start").getVisibility());
        host.click("guide_ib_start");
        assertEquals(PhoneRigsterActivity.class, host.top().getClass());
        host.finishAll();
        assertEquals(PhoneRigsterActivity.class, host.start(SplashActivity.class).getClass());
    }

    /** Base data that succeeds without a payload still leads on from the start screen. */
    @Test
    public void baseDataWithoutPayloadStillLeadsOn() {
        // The activity is built without create, so no lifecycle runs. The subscriber gets a
        // success response whose payload is null and must still start the guide and finish the
        // splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        new BaseDataSubscriber(splash, true, splash, splash).onNext(new Response<>(true, "", null, "", 0));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private void toPhoneLogin() {
        host.start(SplashActivity.class);
        host.click("guide_ib_start");
    }

    /** A registered phone logs in with its SMS code and lands on the main screen. */
    @Test
    public void smsCodeLogsIn() {
        toPhoneLogin();
        host.type("et_phone", "13800000001").click("tv_get_code");
        // Once a code is requested, the button shows a countdown ending in s.
        assertTrue(((TextView) host.view("tv_get_code")).getText().toString().endsWith("s"));
        host.type("et_code", StubServer.lastCode("13800000001")).click("btn_login");
        assertEquals(MainActivity.class, host.top().getClass());
        // The seed phone 13800000001 must leave userId 1 stored after login.
        assertEquals("1", SpUtils.Companion.getInstance().getString("userId"));
    }

    /** The SMS-code login's checks: the phone, the code, the server's refusal; the agreement page. */
    @Test
    public void smsLoginChecks() {
        toPhoneLogin();
        // A seven-digit number fails the phone check.
        host.type("et_phone", "1380000").click("tv_get_code");
        says("请输入正确的手机号");
        host.type("et_phone", "13800000001").click("btn_login");
        says("验证码不能为空");
        // A code the server never sent is refused with the server's message.
        host.type("et_code", "000000").click("btn_login");
        says("验证码错误或已失效");
        TextView protocol = host.view("tv_protocol");
        ((Spanned) protocol.getText()).getSpans(11, 12, ClickableSpan.class)[0].onClick(protocol);
        host.settle();
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals(StubServer.base() + "/party/agreement.html", host.top().getIntent().getStringExtra("url"));
        // Going back from the agreement page returns to the phone login screen.
        assertEquals(PhoneRigsterActivity.class, host.back().top().getClass());
    }

    /** QQ sign-in with an identity the server has not seen makes a new user who picks a sex; the same device signs in as him again. */
    @Test
    public void qqLoginSignsInTheSameUserAgain() {
        toPhoneLogin();
        host.click("tv_QQ");
        assertEquals(SelectSexActivity.class, host.top().getClass());
        // The new user's id is kept so it can be compared after a relaunch signs in with QQ again.
        String id = SpUtils.Companion.getInstance().getString("userId");
        host.finishAll();
        host.start(SplashActivity.class);
        assertEquals(PhoneRigsterActivity.class, host.top().getClass());
        host.click("tv_QQ");
        assertEquals(id, SpUtils.Companion.getInstance().getString("userId"));
    }

    /** Password login, its checks, and a reset by SMS code after which the new password works. */
    @Test
    public void passwordLoginAndReset() {
        toPhoneLogin();
        host.click("tv_account_login");
        assertEquals(LoginActivity.class, host.top().getClass());
        host.type("et_phone", "13800000003").click("btn_login");
        says("密码不能为空");
        // 654321 is refused before the reset and becomes the password after it.
        host.type("et_pwd", "654321").click("btn_login");
        says("密码错误");
        host.click("tv_rest_pwd");
        assertEquals(ResetPasswordActivity.class, host.top().getClass());
        host.type("et_phone", "13900000000").click("tv_get_code");
        says("该手机号未注册");
        // Requesting a code for a registered phone and submitting without typing it gives the
        // empty-code toast.
        host.type("et_phone", "13800000003").click("tv_get_code").click("btn_ok");
        says("验证码不能为空");
        // A successful reset returns to the password screen, where the new password reaches the
        // main screen.
        host.type("et_code", StubServer.lastCode("13800000003")).type("et_pwd", "654321").click("btn_ok");
        assertEquals(LoginActivity.class, host.top().getClass());
        host.type("et_pwd", "654321").click("btn_login");
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
