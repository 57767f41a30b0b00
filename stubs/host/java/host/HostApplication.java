// The host's part: the app's own Application (BaseApplication_x), run by Robolectric after the host
// fills in what a device gives every app and Robolectric leaves empty: the native-library folder and
// the package file, which Fresco's SoLoader reads when the Application starts it.
package host;

import android.content.pm.ApplicationInfo;

import com.obnolia.wb58cs.base_x.BaseApplication_x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class HostApplication extends BaseApplication_x {

    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "party-host-" + ProcessHandle.current().pid());
        File apk = new File(dir, "base.apk");
        if (dir.mkdirs()) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.setComment("empty package");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ApplicationInfo info = getApplicationInfo();
        info.nativeLibraryDir = dir.getPath();
        info.sourceDir = apk.getPath();
        super.onCreate();
    }
}
