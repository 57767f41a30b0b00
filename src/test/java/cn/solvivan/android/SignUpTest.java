/*
 * Takes a new phone number through SMS login, password and gender choice, then through each
 * registration form against the stub server. Along the way it checks the validation toasts in
 * order, the stored gender and avatar, the invite-code gate for men, and that an unfinished
 * registration resumes at the next password login. Several tests then work the list dialogs, the
 * weight dialog, the title bar, a tag list and the age wheel directly. Every test runs
 * newUserWithPassword before choose, because the gender screen only appears once the password is
 * set.
 */
package cn.solvivan.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solvivan.android.dialogs.SelectWeightDialog;

import cn.solvivan.android.ui.InvitationActivity;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.SelectSexActivity;
import cn.solvivan.android.ui.SetFemaleUserInfoActivity;
import cn.solvivan.android.ui.SetManUserInfoActivity;
import cn.solvivan.android.ui.SetPasswordActivity;
import cn.solvivan.android.ui.SplashActivity;

import com.lx.baselibrary.adapters.BaseRecyclerAdapter;
import com.lx.baselibrary.adapters.util.ViewHolder;
import com.lx.baselibrary.utils.SpUtils;
import com.lx.baselibrary.widget.RWheelView;
import com.lx.baselibrary.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import host.Host;
import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The registration steps after a first SMS login, their checks, and their resumption after a later login. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * One number for every test; each test starts its own server, and lastCode reads the code that
     * server sent to this number.
     */
    private static final String PHONE = "13912345678";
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

    /** A new phone's first SMS login, then its password: the gender choice follows. */
    private void newUserWithPassword() {
        host.start(SplashActivity.class);
        host.click("guide_ib_start").type("et_phone", PHONE).click("tv_get_code");
        // The code is read back from the stub server, so login works with whatever code it issued.
        host.type("et_code", StubServer.lastCode(PHONE)).click("btn_login");
        assertEquals(SetPasswordActivity.class, host.top().getClass());
        host.type("et_pwd", "abc123").click("btn_ok");
        assertEquals(SelectSexActivity.class, host.top().getClass());
    }

    private void choose(String sex) {
        // Picks the gender radio, confirms, then confirms the follow-up dialog; which screen comes
        // next depends on the gender.
        host.click(sex).click("btn_ok").click("tv_apply_confirm");
    }

    /** A woman's registration, each check on the way; a later start opens the main screen. */
    @Test
    public void womanRegistersAndNextStartOpensMain() {
        newUserWithPassword();
        choose("rb_female");
        assertEquals(SetFemaleUserInfoActivity.class, host.top().getClass());
        // Each finish tap reports the first missing field in order: avatar, nickname, age, then
        // dating range; filling one moves the toast on to the next.
        host.click("btn_flish");
        says("请上传头像!");
        host.click("mHeadImg").click("tv_album").pick(new File("src/main/res/mipmap/girl.png").getAbsoluteFile());
        host.click("btn_flish");
        says("昵称不能为空！");
        host.type("et_nick", "小美").click("btn_flish");
        says("请选择年龄！");
        // Confirming the age dialog without scrolling still sets an age.
        host.click("tv_selected_age").click("action_sure").click("btn_flish");
        says("请选择约会范围！");
        host.click("tv_selected_citys").row("mLevelTwo", 0, null).click("action_sure").click("btn_flish");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("women", SpUtils.Companion.getInstance().getString("gender"));
        // After upload the avatar is stored as a URL on the stub server.
        assertTrue(SpUtils.Companion.getInstance().getString("avatar").startsWith(StubServer.base()));
        host.finishAll();
        // With all activities finished, a fresh splash start goes straight to the main screen
        // because registration is complete.
        assertEquals(MainActivity.class, host.start(SplashActivity.class).getClass());
    }

    /** A man needs a valid invite code (the settings ask for one), then completes his profile. */
    @Test
    public void manRegistersWithInviteCode() {
        newUserWithPassword();
        choose("rb_man");
        assertEquals(InvitationActivity.class, host.top().getClass());
        // An unknown code is refused with a toast; the valid one opens the man's form, which here
        // needs only avatar, nickname and age to finish.
        host.type("et_code", "NOPE").click("btn_ok");
        says("邀请码无效或已被使用");
        host.type("et_code", "PARTY8").click("btn_ok");
        assertEquals(SetManUserInfoActivity.class, host.top().getClass());
        host.click("mHeadImg").click("tv_album").pick(new File("src/main/res/mipmap/boy.png").getAbsoluteFile());
        host.type("et_nick", "小明").click("tv_selected_age").click("action_sure");
        host.click("btn_flish");
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("man", SpUtils.Companion.getInstance().getString("gender"));
    }

    /** Whether the first choice of the open dialog's right-hand list shows checked. */
    private boolean firstChecked() {
        // Reads the first child row of mLevelTwo, so the dialog must still be open and its list
        // laid out.
        return ((CheckBox) ((ViewGroup) host.view("mLevelTwo")).getChildAt(0).findViewById(R.id.cb_citys)).isChecked();
    }

    /** The woman's form: a cup change asks for the size again, a dismissed choice leaves no check, a dialog shown again lists each weight once. */
    @Test
    public void womansChoicesKeepToWhatTheDialogsShow() {
        newUserWithPassword();
        choose("rb_female");
        // A new cup with no size refuses to confirm, and dismissing the dialog leaves the bust
        // field empty.
        host.click("tv_selected_bust").row("mRecyclerView", 0, null).click("rb_c").click("action_sure");
        says("请选择胸围");
        host.back();
        assertEquals("", ((TextView) host.view("tv_selected_bust")).getText().toString());
        // A city checked and then dismissed with back must show unchecked when the dialog reopens.
        host.click("tv_selected_citys").row("mLevelTwo", 0, null).back();
        host.click("tv_selected_citys");
        assertEquals(false, firstChecked());
        host.back();
        SetFemaleUserInfoActivity form = (SetFemaleUserInfoActivity) host.top();
        // The same dialog instance is shown twice; an equal item count means showing it again does
        // not append the weights a second time.
        SelectWeightDialog weight = new SelectWeightDialog();
        weight.show(form.getSupportFragmentManager(), "weight");
        host.settle();
        int count = ((RecyclerView) host.view("wheelView")).getAdapter().getItemCount();
        host.back();
        weight.show(form.getSupportFragmentManager(), "weight");
        host.settle();
        assertEquals(count, ((RecyclerView) host.view("wheelView")).getAdapter().getItemCount());
    }

    /** The man's form: a profession checked and then dismissed shows no check the next time. */
    @Test
    public void mansDismissedProfessionLeavesNoCheck() {
        newUserWithPassword();
        choose("rb_man");
        host.type("et_code", "PARTY8").click("btn_ok");
        // A profession checked and then dismissed with back must show unchecked when the dialog
        // reopens.
        host.click("tv_selected_profession").row("mLevelTwo", 0, null).back();
        host.click("tv_selected_profession");
        assertEquals(false, firstChecked());
    }

    /** A user who left during registration is taken back to that step, with no way back, by the next login. */
    @Test
    public void passwordLoginResumesRegistration() {
        newUserWithPassword();
        host.finishAll();
        host.start(SplashActivity.class);
        // Password login for the half-registered user lands on the gender step with the back arrow
        // hidden, and back keeps that screen on top.
        host.click("tv_account_login").type("et_phone", PHONE).type("et_pwd", "abc123").click("btn_login");
        assertEquals(SelectSexActivity.class, host.top().getClass());
        assertEquals(View.GONE, host.view("iv_go_back").getVisibility());
        assertEquals(SelectSexActivity.class, host.back().top().getClass());
    }

    /** The colour of the age wheel's row at this list position (one blank row pads each end). */
    private static int color(RWheelView wheel, int position) {
        // findViewByPosition gives null for rows not laid out, so the position must be on screen.
        View row = wheel.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_content)).getCurrentTextColor();
    }

    /**
     * The widgets on the way to a man's profile: a right button's new icon sits at its right; a
     * hidden last tag leaves the others laid out; the age wheel marks the first age of a new list,
     * selects the last age, and, put back on the screen, still marks where it stops.
     */
    @Test
    public void manProfileWidgetsLayOutAndMarkTheirChoice() {
        newUserWithPassword();
        choose("rb_man");
        // A right button added at index 0 and then given an icon must hold it as its right
        // compound drawable, index 2.
        TitleBar bar = host.view("titleBar2");
        bar.addRightButton("跳过", 0, v -> { });
        bar.setRightButton(0, "跳过", R.mipmap.back);
        assertNotNull(bar.getRightButton(0).getCompoundDrawables()[2]);
        host.type("et_code", "PARTY8").click("btn_ok");

        RecyclerView tags = host.view("mTagsRv");
        // Three tags, the last bound as GONE; two children after settling means only the hidden
        // tag is left out of the layout.
        tags.setAdapter(new BaseRecyclerAdapter<String>(new ArrayList<>(Arrays.asList("阳光", "幽默", "靠谱")), R.layout.item_tag) {
            @Override
            public void onBind(ViewHolder holder, int position, String data) {
                holder.setText(R.id.tv_tag, data);
                holder.itemView.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            }
        });
        host.settle();
        assertEquals(2, tags.getChildCount());

        host.click("tv_selected_age");
        RWheelView wheel = host.view("wheelView");
        ArrayList<String> ages = new ArrayList<>();
        // Ages 18 to 60 make 43 entries; with one pad row at each end, list position p shows entry
        // p - 1.
        for (int age = 18; age <= 60; age++) {
            ages.add(age + "岁");
        }
        wheel.setData(ages);
        host.settle();
        // After setData the first age, at list position 1, is marked in red.
        assertEquals(0xffff0000, color(wheel, 1));
        // Selecting entry 42, the last age (60), must mark list position 43.
        wheel.setDefaultSelect(42);
        host.settle();
        assertEquals(0xffff0000, color(wheel, 43));
        // The wheel is detached and reattached, then scrolled to 20, to check that the mark still
        // follows getSelectPosition.
        ViewGroup parent = (ViewGroup) wheel.getParent();
        parent.removeView(wheel);
        parent.addView(wheel);
        wheel.smoothScrollToPosition(20);
        host.settle();
        assertEquals(0xffff0000, color(wheel, wheel.getSelectPosition()));
    }
}
