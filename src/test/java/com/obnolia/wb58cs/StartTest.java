package com.obnolia.wb58cs;

import android.view.View;

import com.obnolia.wb58cs.activity_x.MainActivity_x;
import com.obnolia.wb58cs.activity_x.StartActivity_x;
import com.obnolia.wb58cs.activity_x.VerifyActivity_x;
import com.obnolia.wb58cs.model_x.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import host.StubServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C1: the start screen asks for an update, then opens the sign-in or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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

    @Test
    public void newUserGoesToVerify() {
        assertEquals(VerifyActivity_x.class, host.start(StartActivity_x.class).getClass());
    }

    @Test
    public void storedUserGoesToMain() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        UserModel user = realm.createObject(UserModel.class);
        user.setPhone("13912345678");
        user.setUser(true);
        realm.commitTransaction();
        assertEquals(MainActivity_x.class, host.start(StartActivity_x.class).getClass());
    }

    @Test
    public void forcedUpdateShowsDialogAndStays() {
        StubServer.circle.setAppVersion("1.1.0", "2");
        assertEquals(StartActivity_x.class, host.start(StartActivity_x.class).getClass());
        assertTrue(host.dialog().isShowing());
        assertEquals(View.GONE, host.view("cancle").getVisibility());
    }
}
