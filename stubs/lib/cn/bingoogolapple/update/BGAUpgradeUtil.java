// Stand-in for bga-update's BGAUpgradeUtil (cn.bingoogolapple.update, RxJava 1): downloads an APK
// with OkHttp into the app's external cache (or cache) dir, reports progress while it reads, and
// starts the package installer through a FileProvider. The callers hand it no Context, so it
// takes the running Application from the platform's ActivityThread.
package cn.bingoogolapple.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class BGAUpgradeUtil {
    /** The FileProvider authority is the package name followed by this. */
    public static final String AUTHORITY_SUFFIX = ".update.fileprovider";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Subject<BGADownloadProgressEvent, BGADownloadProgressEvent> PROGRESS =
            new SerializedSubject<>(PublishSubject.<BGADownloadProgressEvent>create());

    private BGAUpgradeUtil() {
    }

    public static Observable<BGADownloadProgressEvent> getDownloadProgressEventObservable() {
        return PROGRESS.onBackpressureLatest().observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<File> downloadApkFile(final String url, final String version) {
        return Observable.fromCallable(() -> download(url, version))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void installApk(File apkFile) {
        Context context = application();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static File download(String url, String version) throws IOException {
        Context context = application();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, version + ".apk");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long progress = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    PROGRESS.onNext(new BGADownloadProgressEvent(total, progress));
                }
            }
        }
        return file;
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running Application", e);
        }
    }
}
