// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, RxJava 2): emits true when all the
// permissions are held or granted, else false.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import com.tbruyelle.rxpermissions.PermissionRequestFragment;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // Needs a FragmentActivity when a permission is missing; the library takes any Activity.
        return Observable.create(emitter -> PermissionRequestFragment.request(activity, permissions, granted -> {
            emitter.onNext(granted);
            emitter.onComplete();
        }));
    }
}
