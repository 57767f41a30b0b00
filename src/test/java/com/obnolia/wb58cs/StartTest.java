/*
 * Checks which screen StartActivity_x settles on when launched through Host against the stub
 * server. It also holds the Volley thread helpers that SignInTest uses to prove each request queue
 * stops. setUp only starts the server, so each test can seed Realm or change the server's offered
 * version before it launches the start screen.
 */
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

import java.util.HashSet;
import java.util.Set;

import host.Host;
import host.StubServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start screen asks for an update, then opens the sign-in or the main screen. */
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

    /** Volley's dispatcher threads now alive. */
    static Set<Thread> volleyThreads() {
        // Volley's dispatchers are Thread subclasses, so network and cache dispatchers alike are
        // found by class name among all live threads.
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().matches("com\\.android\\.volley\\.(Network|Cache)Dispatcher")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Fails if a dispatcher thread started since before still runs once its request is answered. */
    static void assertQueuesStopped(Set<Thread> before) throws InterruptedException {
        for (Thread thread : volleyThreads()) {
            // Threads already in the snapshot are skipped, so dispatchers left by earlier work do
            // not fail this check.
            if (!before.contains(thread)) {
                // Gives each new thread up to two seconds to end before judging it.
                thread.join(2000);
                assertFalse("a request queue left running", thread.isAlive());
            }
        }
    }

    @Test
    public void newUserGoesToVerify() {
        // With no stored user, the start screen moves on to the phone screen.
        assertEquals(VerifyActivity_x.class, host.start(StartActivity_x.class).getClass());
    }

    @Test
    public void storedUserGoesToMain() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        UserModel user = realm.createObject(UserModel.class);
        user.setPhone("13912345678");
        // The user flag is set here, unlike in SignInTest.storedPhoneGoesStraightIn, where the
        // sign-in has to set it.
        user.setUser(true);
        realm.commitTransaction();
        assertEquals(MainActivity_x.class, host.start(StartActivity_x.class).getClass());
    }

    @Test
    public void forcedUpdateShowsDialogAndStays() {
        // Offers a version above the app's with status "2", which the server returns as the
        // channel status of its update answer.
        StubServer.circle.setAppVersion("1.1.0", "2");
        assertEquals(StartActivity_x.class, host.start(StartActivity_x.class).getClass());
        assertTrue(host.dialog().isShowing());
        // With the update forced, the dialog's cancle view is gone and the launch stays on the
        // start screen.
        assertEquals(View.GONE, host.view("cancle").getVisibility());
    }
}
