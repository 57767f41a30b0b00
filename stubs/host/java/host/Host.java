package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: runs a program's screens under Robolectric the way a device would. It starts
 * the stub server and points the programs at it, starts a launcher activity, follows every screen
 * the program opens (and returns results to the screen that asked), does a user's steps, and
 * prints each screen's class and visible texts (saving a PNG of it when a folder is set).
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> intents = new HashMap<>();
    /** The last intent no screen of the program handles (a picker, the installer, a browser). */
    public Intent external;
    private Activity externalCaller;
    private File screens;
    private int shots;
    private int toasts;
    private long lastRow;
    public boolean quiet;

    /** Starts the stub server and points both programs (and image loads over http) at it. */
    public static String startServer() throws IOException {
        String base = StubServer.start();
        System.setProperty("circle.host.url", base);
        System.setProperty("circle.static.url", base);
        System.setProperty("party.domain.url", base + "/domain");
        System.setProperty("party.base.url", base);
        System.setProperty("party.geocoder.url", base + "/geocoder");
        System.setProperty("party.upload.host", base.substring("http://".length()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", base.substring(base.lastIndexOf(':') + 1));
        return base;
    }

    /** Saves the screens' pictures in this folder, emptied first. */
    public Host saveScreens(File dir) {
        screens = dir;
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        return this;
    }

    /** Opens a launcher activity as the launcher would, with the storage permissions granted. */
    public Activity start(Class<? extends Activity> launcher) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(new Intent(app, launcher).setAction(Intent.ACTION_MAIN), null);
        settle();
        return top();
    }

    /** Closes every screen, as leaving the program does. */
    public void finishAll() {
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main thread, lets time pass and answers arrive, and follows screen changes, until
     * no screen changes and no thread of the program is at work (a request, an upload).
     */
    public void settle() {
        long end = System.currentTimeMillis() + 60_000; // a thread stuck in a read must not hold the run
        for (int calm = 0; calm < 15 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(25);
            calm = follow() || busy() ? 0 : calm + 1;
        }
        printToasts();
    }

    /**
     * Whether a thread that the program started is running rather than waiting for work. Those
     * threads are in the group of the main thread; the stub server's dispatcher always runs.
     */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getState() == Thread.State.RUNNABLE
                    && thread.getThreadGroup() == Thread.currentThread().getThreadGroup()
                    && !thread.getName().equals("HTTP-Dispatcher")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            // Robolectric keeps one list of requests for all screens; the one asking is the screen
            // in front (a screen is in front from its onCreate on, see open).
            Activity caller = null;
            ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null
                    : shadowOf(top()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(next)) {
                shadowOf(top()).getNextStartedActivityForResult();
                caller = top();
            }
            if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
                external = next;
                externalCaller = caller;
                log("-> outside the program: " + next);
            } else {
                open(next, caller);
            }
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                Activity finished = c.get();
                c.pause().stop().destroy();
                Activity caller = callers.remove(finished);
                if (caller != null && !caller.isFinishing()) {
                    shadowOf(caller).receiveResult(intents.get(finished),
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                intents.remove(finished);
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
                    if (!under.get().isFinishing()) {
                        under.restart().resume();
                        report(under.get());
                    }
                }
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller) {
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        intents.put(c.get(), intent);
        if (caller != null) {
            callers.put(c.get(), caller);
        }
        c.setup();
        report(c.get());
    }

    /** The dialog in front of the screen, if one is showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The popup window (a menu, a row's options) shown last, if it is still showing. */
    public PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** The view with this id name, in a shown popup first, then in the front dialog, then in the top screen. */
    public <V extends View> V view(String idName) {
        int id = id(idName);
        View found = null;
        if (popup() != null) {
            found = shown(popup().getContentView().getRootView(), id);
        }
        Dialog dialog = dialog();
        if (found == null && dialog != null && dialog.getWindow() != null) {
            found = shown(dialog.getWindow().getDecorView(), id);
        }
        if (found == null && top() != null) {
            found = shown(top().getWindow().getDecorView(), id);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top());
        }
        @SuppressWarnings("unchecked") V view = (V) found;
        return view;
    }

    /** The first view with this id that is shown, else the first one (a hidden tab's views come last). */
    private static View shown(View root, int id) {
        View first = root.findViewById(id);
        View found = find(root, view -> view.getId() == id && view.isShown());
        return found != null ? found : first;
    }

    /** The first view in the tree, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the view with this id name (a disabled one takes no click, as with a tap), or, when
     * link is given, the link (ClickableSpan) over that text within it.
     */
    public Host click(String idName, String link) {
        View view = view(idName);
        if (link != null) {
            Spanned text = (Spanned) ((TextView) view).getText();
            int at = text.toString().indexOf(link);
            text.getSpans(at, at + link.length(), ClickableSpan.class)[0].onClick(view);
        } else if (view.isEnabled() && !view.performClick()) {
            ((View) view.getParent()).performClick();
        }
        settle();
        return this;
    }

    public Host click(String idName) {
        return click(idName, null);
    }

    public Host longPress(String idName) {
        press(view(idName), true);
        settle();
        return this;
    }

    /** Clicks the view, or presses it long: held while the program settles (what shows is reported), then let go. */
    private void press(View view, boolean longPress) {
        if (!longPress) {
            view.performClick();
            return;
        }
        view.performLongClick();
        settle();
        reportTop();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Types the text into a text view, or sets a slider (SeekBar) to that number. An empty id
     * name stands for the front dialog's only text field.
     */
    public Host type(String idName, String text) {
        View view = idName.isEmpty() ? find(dialog().getWindow().getDecorView(), EditText.class) : view(idName);
        if (view instanceof SeekBar) {
            ((SeekBar) view).setProgress(Integer.parseInt(text));
        } else {
            ((TextView) view).setText(text);
        }
        settle();
        return this;
    }

    public Host row(String listId, int n, String childId) {
        return row(listId, n, childId, false);
    }

    /**
     * Clicks (or long-presses) row n of a list (a RecyclerView's or a layout's child n, as laid
     * out) or the view with childId inside that row; on a TabLayout, selects tab n; on a
     * ViewPager, turns to page n. An empty list id stands for the shown popup's list (a menu).
     */
    public Host row(String listId, int n, String childId, boolean longPress) {
        // The lists take a second tap within a second (of real time) for a double tap and drop it.
        sleep(lastRow + 1000 - System.currentTimeMillis());
        lastRow = System.currentTimeMillis();
        View list = listId.isEmpty() ? find(popup().getContentView(), ListView.class) : view(listId);
        if (list instanceof ListView) {
            ((ListView) list).performItemClick(((ListView) list).getChildAt(n), n, n);
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(n).select();
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(n, false);
        } else {
            View row = ((ViewGroup) list).getChildAt(n);
            press(childId == null ? row : row.findViewById(id(childId)), longPress);
        }
        settle();
        return this;
    }

    /** Sets the date of the platform DatePicker inside the view with this id. */
    public Host date(String idName, int year, int month, int day) {
        DatePicker picker = find(view(idName), DatePicker.class);
        picker.updateDate(year, month - 1, day);
        settle();
        return this;
    }

    /** Answers the open picker with this file, as a user choosing it would. */
    public Host pick(File file) {
        Intent data = new Intent().setData(Uri.fromFile(file));
        shadowOf(externalCaller).receiveResult(external, Activity.RESULT_OK, data);
        external = null;
        settle();
        return this;
    }

    public Host back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        return this;
    }

    /** The visible texts of a window's views, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <V extends View> V find(View view, Class<V> type) {
        return type.cast(find(view, type::isInstance));
    }

    /** Prints the screen (and the dialog in front of it) and saves their pictures. */
    public void report(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        log("[screen] " + activity.getClass().getName());
        log("    " + String.join(" | ", texts(root)));
        save(root, activity.getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            log("[dialog] " + String.join(" | ", texts(dialogRoot)));
            save(dialogRoot, activity.getClass().getSimpleName() + "-dialog");
        }
        if (popup() != null) {
            View popupRoot = popup().getContentView().getRootView();
            log("[popup] " + String.join(" | ", texts(popupRoot)));
            save(popupRoot, activity.getClass().getSimpleName() + "-popup");
        }
    }

    public void reportTop() {
        report(top());
    }

    private void printToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toasts) {
            log("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        toasts = count;
    }

    private void save(View root, String name) {
        if (screens == null || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String line) {
        if (!quiet) {
            System.out.println(line);
        }
    }
}
