// The host's part: the app's own Application (BaseApplication_x), run by Robolectric after the host
// fills in what a device gives every app and Robolectric leaves empty: the native-library folder and
// the package file, which Fresco's SoLoader reads when the Application starts it.
package host;

import android.content.pm.ApplicationInfo;

import com.obnolia.wb58cs.base_x.BaseApplication_x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

public class HostApplication extends BaseApplication_x {

    /** One empty package file for the whole run. */
    private static File apk;

    @Override
    public void onCreate() {
        if (apk == null) {
            try {
                File dir = Files.createTempDirectory("party-host").toFile();
                apk = new File(dir, "base.apk");
                // The package file written here is a zip with no entries, unlike an installed
                // package, so anything reading sourceDir finds no files in it.
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.setComment("empty package");
                }
                apk.deleteOnExit();
                dir.deleteOnExit();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ApplicationInfo info = getApplicationInfo();
        info.nativeLibraryDir = apk.getParent();
        info.sourceDir = apk.getPath();
        super.onCreate();
    }
}
