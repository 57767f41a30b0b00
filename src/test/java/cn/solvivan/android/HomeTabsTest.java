/*
 * Robolectric tests that drive the app from its first screen through the main tabs, each against
 * its own stub server. Each test signs in with signIn through the splash, the guide and the
 * password form. It then acts through Host, whose calls take view ids as strings, and checks what
 * the screens show. The helpers find the conversation list inside the main screen's fragments,
 * open the message centre by type and delete a row through its long-press menu. signIn and names
 * are package-visible so MineTest can reuse them.
 */
package cn.solvivan.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solvivan.android.fragments.ConversionsFragment;
import cn.solvivan.android.ui.MainActivity;
import cn.solvivan.android.ui.SearchUsersActivity;
import cn.solvivan.android.ui.SplashActivity;
import cn.solvivan.android.ui.SquareMsgActivity;
import cn.solvivan.android.ui.UserInfoActivity;
import cn.solvivan.android.ui.UserManInfoActivity;
import cn.solvivan.android.ui.UserTrendsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the Home list, conversations and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * JUnit makes a new test instance, and with it a new Host, for each test method.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Paired with StubServer.stop in tearDown, so each test starts and stops its own server.
        Host.startServer();
        host.quiet = true;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A first start through the guide and the password login, ending on the main screen. */
    static void signIn(Host host, String phone) {
        host.start(SplashActivity.class);
        host.click("guide_ib_start").click("tv_account_login");
        host.type("et_phone", phone).type("et_pwd", "123456").click("btn_login");
        // If login leaves any other screen on top, the calling test fails here at once.
        assertEquals(MainActivity.class, host.top().getClass());
    }

    /** The names a list's rows show, in order. */
    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        // Reads only the rows attached as children, so rows scrolled out of view are not counted.
        // Every row must hold a TextView with id tv_name, or this throws.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private RecyclerView conversations() {
        // The tabs are fragments, and hidden tabs keep views in the tree, so the list is looked up
        // inside ConversionsFragment rather than by id on the whole screen.
        for (Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversionsFragment) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new IllegalStateException("no conversations tab");
    }

    private void openMessages(int type) {
        // Starts the message list from the top activity with an int extra named type; the tests
        // use 1, 2 and 3, and 3 is the list titled as system notices.
        host.top().startActivity(new Intent(host.top(), SquareMsgActivity.class).putExtra("type", type));
        host.settle();
    }

    /** Long-presses the row and picks the menu's only item, delete. */
    private void delete(View row) {
        row.performLongClick();
        // Robolectric records the last PopupWindow the application showed, which is how the
        // long-press menu is found without a reference to it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View items = menu.getContentView();
        // The ListView may sit inside wrapper views, so this walks down first children until it
        // reaches one, and then clicks position 0, the delete item. A non-group reached first
        // throws ClassCastException.
        while (!(items instanceof ListView)) {
            items = ((ViewGroup) items).getChildAt(0);
        }
        ((ListView) items).performItemClick(null, 0, 0);
        host.settle();
    }

    @Test
    public void tabsSwitch() {
        signIn(host, "13800000005");
        // Each pair is a tab button id and the simple name of the fragment that must be visible
        // after the tap. Home comes last, so the walk ends on the tab it started from.
        String[][] tabs = {{"tv_tab_square", "SquareFragment"}, {"tv_tab_conversions", "ConversionsFragment"},
                {"tv_tab_mine", "MineFragment"}, {"tv_tab_home", "HomeFragment"}};
        for (String[] tab : tabs) {
            host.click(tab[0]);
            String shown = null;
            for (Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
                // Keeps the name of the last visible fragment; if none is visible it stays null
                // and the assert fails.
                shown = f.isVisible() ? f.getClass().getSimpleName() : shown;
            }
            assertEquals(tab[1], shown);
        }
    }

    @Test
    public void homeListsTheOtherSexFiltersAndSearches() {
        signIn(host, "13800000005");
        // The signed-in user, a man in the seed data, sees three women in the Home list. The names
        // and their order come from the stub server.
        assertEquals(Arrays.asList("林晓", "苏苏", "小雨"), names(host.view("mRecyclerView")));
        // tv_left opens the city picker; picking the second province and then its first city shows
        // that city on the button and keeps only users from it.
        host.click("tv_left").row("mLevelOne", 1, null).row("mLevelTwo", 0, null);
        assertEquals("杭州", ((TextView) host.view("tv_left")).getText().toString());
        assertEquals(Arrays.asList("林晓", "小雨"), names(host.view("mRecyclerView")));
        // After the tap the list shows the one same-sex user, whose row cannot be opened: a toast
        // appears and the main screen stays on top.
        host.click("tv_right");
        assertEquals("女士列表", ((TextView) host.view("tv_right")).getText().toString());
        assertEquals(Arrays.asList("王磊"), names(host.view("mRecyclerView")));
        host.row("mRecyclerView", 0, null);
        assertEquals("同性不能查看", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, host.top().getClass());

        // The search box opens SearchUsersActivity, whose hint names the sex searched for;
        // searching one name leaves one row.
        host.click("et_search");
        assertEquals(SearchUsersActivity.class, host.top().getClass());
        assertEquals("搜索女士", ((TextView) host.view("et_search")).getHint().toString());
        host.type("et_search", "小雨").click("tv_search");
        assertEquals(Arrays.asList("小雨"), names(host.view("mRecyclerView")));
    }

    @Test
    public void conversationsOpenChatsAndProfilesAndDelete() {
        signIn(host, "13800000001");
        // Opening a user and tapping tv_go_chat starts a conversation, so the list then holds the
        // service entry plus that user.
        host.row("mRecyclerView", 0, null).click("tv_go_chat").back();
        host.click("tv_tab_conversions");
        host.settle();
        assertEquals(Arrays.asList("面具社区客服", "王磊"), names(conversations()));

        conversations().getChildAt(0).performClick();
        host.settle();
        // Chats are checked through the URI data of host.external by its targetId and title query
        // parameters: 1000 for the service row and 4 for the user row.
        assertEquals("1000", host.external.getData().getQueryParameter("targetId"));
        assertEquals("面具社区客服", host.external.getData().getQueryParameter("title"));
        // A tap on rl_main opens the chat, while a tap on headView opens the profile screen with
        // the user id as a string extra.
        conversations().getChildAt(1).findViewById(R.id.rl_main).performClick();
        host.settle();
        assertEquals("4", host.external.getData().getQueryParameter("targetId"));
        conversations().getChildAt(1).findViewById(R.id.headView).performClick();
        host.settle();
        assertEquals(UserManInfoActivity.class, host.top().getClass());
        assertEquals("4", host.top().getIntent().getStringExtra("id"));
        host.back();

        // After the user row is deleted, one item remains: the service entry.
        delete(conversations().getChildAt(1).findViewById(R.id.rl_main));
        assertEquals(1, conversations().getAdapter().getItemCount());
    }

    /** Leaving a message list by back hands its caller RESULT_OK as it finishes. */
    @Test
    public void messageListLeftByBackAnswersOk() {
        signIn(host, "13800000004");
        openMessages(3);
        Activity messages = host.top();
        // onBackPressed is called on the held activity so that isFinishing and the shadow's result
        // code can be read from it afterwards.
        messages.onBackPressed();
        assertTrue(messages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
    }

    @Test
    public void aCityPickedUnderThePreselectedProvinceKeepsThatProvince() {
        signIn(host, "13800000005");
        // The first pass picks a province and city as in the Home test. Reopening the picker
        // starts with that province chosen, so picking city 0 without touching level one must keep
        // the same city and the same city list.
        host.click("tv_left").row("mLevelOne", 1, null).row("mLevelTwo", 0, null);
        host.click("tv_left").row("mLevelTwo", 0, null);
        assertEquals("杭州", ((TextView) host.view("tv_left")).getText().toString());
        host.click("tv_left");
        assertEquals(Arrays.asList("杭州", "宁波", "温州"), Host.texts(host.view("mLevelTwo")));
    }

    @Test
    public void aRowReusedForTheServiceEntryKeepsNothingOfTheChatBefore() {
        signIn(host, "13800000001");
        host.row("mRecyclerView", 0, null).click("tv_go_chat").back();
        host.click("tv_tab_conversions");
        RecyclerView list = conversations();
        // Binds position 0, the service entry, into the holder of row 1, a user chat, as
        // RecyclerView does when it reuses a row.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        RecyclerView.Adapter adapter = list.getAdapter();
        adapter.bindViewHolder(row, 0);
        assertEquals("面具社区客服", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The reused row must show no time left over from the chat, and its avatar must open no
        // profile, so the main screen stays on top.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
        row.itemView.findViewById(R.id.headView).performClick();
        host.settle();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void messageCentreCopiesOpensAndDeletes() {
        signIn(host, "13800000004");
        openMessages(3);
        assertEquals("系统通知", host.top().getTitle().toString());
        RecyclerView list = host.view("mRecyclerView");
        int count = list.getAdapter().getItemCount();
        // A tap on a system notice copies its code to the clipboard; the expected text comes from
        // the stub data.
        list.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PARTY8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        delete(list.getChildAt(0));
        assertEquals(count - 1, list.getAdapter().getItemCount());
        // Reopening the list shows the count still one lower, so the delete holds after a fresh
        // load and not only in the adapter.
        host.back();
        openMessages(3);
        assertEquals(count - 1, ((RecyclerView) host.view("mRecyclerView")).getAdapter().getItemCount());
        host.back();

        // Type 1 rows open the sender's profile from their imageView. Type 2 rows open the post
        // screen with an int activity_id.
        openMessages(1);
        ((RecyclerView) host.view("mRecyclerView")).getChildAt(0).findViewById(R.id.imageView).performClick();
        host.settle();
        assertEquals(UserInfoActivity.class, host.top().getClass());
        // Two backs leave the profile and then the message list.
        host.back().back();
        openMessages(2);
        host.row("mRecyclerView", 0, null);
        assertEquals(UserTrendsActivity.class, host.top().getClass());
        assertEquals(102, host.top().getIntent().getIntExtra("activity_id", 0));
    }
}
