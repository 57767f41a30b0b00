// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1, the pre-0.9 API): emits true
// when all the permissions are held or granted, else false.
package com.tbruyelle.rxpermissions;

import android.content.Context;

import rx.Emitter;
import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on every call, where the library keeps one shared instance.
     */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> PermissionRequestFragment.request(context, permissions, granted -> {
            emitter.onNext(granted);
            emitter.onCompleted();
        }), Emitter.BackpressureMode.BUFFER);
    }
}
