package com.obnolia.wb58cs.base_x;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application of both programs. It keeps the application context for the presenters and
 * opens the local store that every screen reads through Realm.getDefaultInstance().
 */
public class BaseApplication_x extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Realm.init(this);
    }
}
