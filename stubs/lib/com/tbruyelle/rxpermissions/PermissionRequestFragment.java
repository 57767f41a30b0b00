// Stand-in part shared by the RxPermissions stand-ins (com.tbruyelle.rxpermissions and
// rxpermissions2): answers at once when every permission is held, else asks the platform through a
// headless fragment and reports whether all were granted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class PermissionRequestFragment extends Fragment {

    public interface Callback {
        void onResult(boolean granted);
    }

    private String[] permissions;
    private Callback callback;

    /** The context must be a FragmentActivity when a permission is not yet held. */
    public static void request(Context context, String[] permissions, Callback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across a rotation, so the answer still reaches the callback.
        setRetainInstance(true);
        if (permissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        callback.onResult(granted);
    }
}
