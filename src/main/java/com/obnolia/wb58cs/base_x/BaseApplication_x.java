/*
 * Sets up process-wide services once when the app starts, in this order: the static application
 * context, Realm, the stored settings and Fresco.
 */
package com.obnolia.wb58cs.base_x;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lx.baselibrary.utils.SpUtils;

import io.realm.Realm;

/**
 * The application of both programs. It keeps the application context for the presenters and
 * opens the local store that every screen reads through Realm.getDefaultInstance(); for the party
 * app it opens the stored settings (SpUtils) and the image loader (Fresco).
 */
public class BaseApplication_x extends Application {
    /**
     * This is null until onCreate runs, so getContext returns null if it is called before the
     * application is created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.init(this);
        // This must come before any SpUtils.getInstance call, which throws until init has run.
        SpUtils.Companion.init(this);
        // Fresco's Java pipeline: images kept in Java buffers and decoded without its native code.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
