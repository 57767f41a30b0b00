/*
 * Starts the stub server, launches the chosen app's first activity through Host, then splits each
 * semicolon-separated step into a kind, an id before "=" and a value after it, and passes them to
 * the matching Host call. After each step the run stops if no activity is left, otherwise it
 * reports the top screen.
 */
package host;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts one program under Robolectric against the stub server, as a user would from the launcher:
 * mvn test -Dtest=Launcher -Dapp=circle|party [-Dsteps="type:id=text;type:=text;click:id;click:id=link;row:list=0/id;row:=0;long:id;long:list=0/id;date:id=1995-3-8;pick:file;back;restart"]
 * In typed text, $sms stands for the last code the stub server sent by SMS; type:=text types into
 * the front dialog's only text field, row:=0 picks the shown popup menu's first item. Each screen's
 * class and texts are printed and its picture saved under target/screens/ (emptied first); the
 * run ends when no screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void run() throws Exception {
        Host.startServer();
        String app = System.getProperty("app", "circle");
        Class<? extends Activity> launcher = Class.forName("party".equals(app)
                ? "cn.solvivan.android.ui.SplashActivity"
                : "com.obnolia.wb58cs.activity_x.StartActivity_x").asSubclass(Activity.class);
        Host host = new Host().saveScreens(new File("target/screens"));
        host.start(launcher);
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String id = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            if (step.startsWith("type:")) {
                host.type(id, value.contains("$sms") ? value.replace("$sms", StubServer.lastCode()) : value);
            } else if (step.startsWith("click:")) {
                host.click(id, value.isEmpty() ? null : value);
            } else if (step.startsWith("long:") && value.isEmpty()) {
                host.longPress(id);
            } else if (step.startsWith("row:") || step.startsWith("long:")) {
                String[] row = value.split("/");
                host.row(id, Integer.parseInt(row[0]), row.length > 1 ? row[1] : null, step.startsWith("long:"));
            } else if (step.startsWith("date:")) {
                String[] ymd = value.split("-");
                host.date(id, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            } else if (step.startsWith("pick:")) {
                host.pick(new File(arg).getAbsoluteFile());
            } else if (step.equals("back")) {
                host.back();
            } else if (step.equals("restart")) {
                host.finishAll();
                host.start(launcher);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            if (host.top() == null) {
                System.out.println("no screen is left");
                break;
            }
            host.reportTop();
        }
    }
}
