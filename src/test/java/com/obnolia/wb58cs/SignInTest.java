/*
 * Drives the sign-in flow from the start screen through Host and then checks the screen on top,
 * the latest toast, the Realm records and the codes the stub server holds. Host follows every
 * screen the app opens and settles after each typed text or click. Each test starts the stub
 * server before the start screen, because starting settles that screen while its requests run. The
 * helpers chain Host steps by view id name. Host.view looks first in a shown popup, then in the
 * front dialog, then in the top screen, and throws when none of them holds the id.
 */
package com.obnolia.wb58cs;

import android.widget.TextView;

import com.obnolia.wb58cs.activity_x.InputVerifyActivity_x;
import com.obnolia.wb58cs.activity_x.MainActivity_x;
import com.obnolia.wb58cs.activity_x.RegisterActivity_x;
import com.obnolia.wb58cs.activity_x.StartActivity_x;
import com.obnolia.wb58cs.activity_x.VerifyActivity_x;
import com.obnolia.wb58cs.activity_x.WebActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Set;

import host.Host;
import host.StubServer;
import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone, the SMS code and the registration, from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Eleven digits starting with 1, which is the form the code request accepts; no test stores
     * this phone before signing in unless it says so.
     */
    private static final String PHONE = "13912345678";
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        // Keeps Host from printing each screen, dialog and toast as it follows the app.
        host.quiet = true;
        host.start(StartActivity_x.class);
    }

    @After
    public void tearDown() {
        // Paired with Host.startServer in setUp, so each test gets its own server run.
        StubServer.stop();
    }

    /**
     * Casts to TextView, so the id must name a text view; an id found on no popup, dialog or
     * screen makes Host.view throw first.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * For a phone that is neither stored nor the test number, this leaves the app on
     * InputVerifyActivity_x with a code sent to PHONE.
     */
    private void sendCode() {
        host.type("phoneEditZz", PHONE).click("confirmTextZz");
    }

    /**
     * Typing the whole code is enough, because nothing is clicked after it: the screen must check
     * the code once the field is filled and open RegisterActivity_x on success.
     */
    private void toRegister() {
        sendCode();
        host.type("inputEditZz", StubServer.lastCode(PHONE));
    }

    /**
     * Starts on the phone screen and ends on the main screen when every field passes. It reads the
     * code sent to this phone, not to PHONE, so two different phones can register in one test.
     */
    private void register(String phone) {
        host.type("phoneEditZz", phone).click("confirmTextZz").type("inputEditZz", StubServer.lastCode(phone));
        // The head row opens a picker that no screen of the app handles, so Host keeps it as its
        // external intent, and pick answers it with this file as RESULT_OK.
        host.click("headRl_x").pick(new File("src/main/res/mipmap/boy.png").getAbsoluteFile()).type("nickEdit_x", "小明");
        // okTv accepts the picker's preset date. No sex is chosen, which is fine because
        // registrationChecksEachFieldInOrder reaches the label check without one.
        host.click("birthdayText_x").click("okTv").type("signEdit_x", "你好").type("labelEdit_x", "读书").click("finishText_x");
    }

    private void settings(String row) {
        // Goes through the my tab to the settings screen, so the main screen must be on top.
        host.click("myLl_x").click("settingRl_x").click(row);
    }

    private void finishSays(String message) {
        // Each step must show a fresh toast. Only the latest toast is read, so a missing one would
        // leave the previous message in place, and since the messages all differ the assert would
        // fail.
        host.click("finishText_x");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPhoneGetsCodeAndOpensInputVerify() {
        sendCode();
        assertEquals(InputVerifyActivity_x.class, host.top().getClass());
        assertEquals(PHONE, text("phoneNumberTextZz"));
        assertNotNull(StubServer.lastCode(PHONE));
    }

    @Test
    public void emptyOrMalformedPhoneSaysSo() {
        // Tries an empty field first, then ten digits instead of eleven; both are refused on the
        // phone screen, one toast each.
        host.click("confirmTextZz");
        host.type("phoneEditZz", "1391234567").click("confirmTextZz");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(VerifyActivity_x.class, host.top().getClass());
        // With no phone given, this expects that no code was sent at all.
        assertNull(StubServer.lastCode());
    }

    @Test
    public void testNumberGoesStraightIn() {
        // The confirm label changes while typing, before any click, so the screen reacts to the
        // text itself.
        host.type("phoneEditZz", "13800000000");
        assertEquals("直接进入", text("confirmTextZz"));
        host.click("confirmTextZz");
        assertEquals(MainActivity_x.class, host.top().getClass());
        assertNull(StubServer.lastCode());
    }

    @Test
    public void storedPhoneGoesStraightIn() {
        // Stores a user with only the phone set, leaving its user flag at the default that the
        // check below must see changed.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(UserModel.class).setPhone(PHONE);
        // Committed before the sign-in so the app's query can see the record.
        realm.commitTransaction();
        sendCode();
        assertEquals(MainActivity_x.class, host.top().getClass());
        // The sign-in must mark the existing record as the user instead of asking for a code.
        assertTrue(realm.where(UserModel.class).equalTo("phone", PHONE).findFirst().isUser());
        assertNull(StubServer.lastCode());
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        host.click("userAgreementTextZz");
        assertEquals(WebActivity_x.class, host.top().getClass());
        assertEquals("用户协议", text("titleTextZz"));
        // backTextZz closes the agreement page and brings back the phone screen, where the privacy
        // link opens a second web page.
        host.click("backTextZz").click("privacyPolicyTextZz");
        assertEquals("隐私政策", text("titleTextZz"));
    }

    @Test
    public void codeRequestsStopTheirQueues() throws Exception {
        // Taken before any request, so threads left over from earlier work are not counted as this
        // test's queues.
        Set<Thread> before = StartTest.volleyThreads();
        toRegister();
        StartTest.assertQueuesStopped(before);
    }

    @Test
    public void rightCodeOpensRegister() {
        toRegister();
        assertEquals(RegisterActivity_x.class, host.top().getClass());
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeSaysSoAndClears() {
        sendCode();
        String code = StubServer.lastCode(PHONE);
        // Changes only the first digit, 1 to 2 and anything else to 1, so the code keeps its six
        // digits but can never match: 123456 becomes 223456, and 045678 becomes 145678.
        host.type("inputEditZz", (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(InputVerifyActivity_x.class, host.top().getClass());
        // Joining the two texts checks in one assert that both inputEditZz and n1 are empty.
        assertEquals("", text("inputEditZz") + text("n1"));
    }

    @Test
    public void resendWaitsForTheCountdown() {
        sendCode();
        // The resend link starts disabled while the countdown runs.
        assertFalse(host.view("resendTextZz").isEnabled());
        // Moves the main looper's clock on by sixty seconds, so the countdown ends without waiting
        // in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text("resendTextZz"));
        host.click("resendTextZz");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Resending starts the countdown again.
        assertFalse(host.view("resendTextZz").isEnabled());
    }

    @Test
    public void registrationStoresTheUserAndNextStartOpensMain() {
        toRegister();
        File face = new File("src/main/res/mipmap/boy.png").getAbsoluteFile();
        // girlText_x gives sex 2, the third field of the expected line below.
        host.click("headRl_x").pick(face).type("nickEdit_x", "小明").click("girlText_x");
        // Host.date subtracts 1 for the picker's zero-based month, so 1995, 3, 8 is stored as
        // 1995年3月8日.
        host.click("birthdayText_x").date("datePicker", 1995, 3, 8).click("okTv");
        host.type("signEdit_x", "你好").type("labelEdit_x", "读书").click("finishText_x");
        assertEquals(MainActivity_x.class, host.top().getClass());
        UserModel user = Realm.getDefaultInstance().where(UserModel.class).equalTo("user", true).findFirst();
        // Built as one string so that a mismatch shows every field at once; the face is the picked
        // file's absolute path.
        assertEquals(PHONE + " 小明 2 1995年3月8日 你好 读书 " + face, user.getPhone() + " " + user.getName() + " "
                + user.getSex() + " " + user.getBirthday() + " " + user.getSign() + " " + user.getLabel() + " " + user.getFace());
        assertNotEquals("the system user's id", 10000, user.getId());
        // Closes every screen, so the next start is a fresh launch that must find the stored user
        // in Realm.
        host.finishAll();
        assertEquals(MainActivity_x.class, host.start(StartActivity_x.class).getClass());
    }

    @Test
    public void registrationAfterADeregistrationTakesAFreeId() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Ten records with ids 101 to 110 and no phone are already in Realm before either
        // registration runs.
        for (long stranger = 101; stranger <= 110; stranger++) {
            realm.createObject(UserModel.class).setId(stranger); // every stranger already seen
        }
        realm.commitTransaction();
        // The test number enters the main screen without a code, and the settings rows are reached
        // from there.
        host.type("phoneEditZz", "13800000000").click("confirmTextZz");
        // quitRlZz must lead back to the phone screen, where register types the next phone.
        settings("quitRlZz");
        register(PHONE);
        settings("quitRlZz");
        host.type("phoneEditZz", "13800000000").click("confirmTextZz");
        // logoutRlZz is used between the two registrations, where quitRlZz was used before the
        // first.
        settings("logoutRlZz");
        register("13912345679");
        assertEquals(MainActivity_x.class, host.top().getClass());
        // The two registered users must end up with different ids.
        assertNotEquals(realm.where(UserModel.class).equalTo("phone", PHONE).findFirst().getId(),
                realm.where(UserModel.class).equalTo("phone", "13912345679").findFirst().getId());
    }

    @Test
    public void registrationChecksEachFieldInOrder() {
        toRegister();
        // The fields are checked in the order nickname, face, birthday, sign, label, and filling
        // each one moves the message on to the next.
        finishSays("请输入昵称");
        host.type("nickEdit_x", "小明");
        finishSays("请选择头像");
        host.click("headRl_x").pick(new File("src/main/res/mipmap/boy.png").getAbsoluteFile());
        finishSays("请选择生日");
        host.click("birthdayText_x").click("okTv");
        finishSays("请输入个性签名");
        host.type("signEdit_x", "你好");
        finishSays("请输入个性标签");
        // The test still ends on the register screen because the label was never filled.
        assertEquals(RegisterActivity_x.class, host.top().getClass());
    }
}
