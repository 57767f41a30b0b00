/*
 * Asks the server whether a newer app build exists, sending the package name, version and channel
 * as form fields. A decoded result code of 1000 turns the data field into an UpdateModel and calls
 * update. Any other code calls noUpdate, so a server-side error code looks the same as having no
 * update. Only Volley errors reach getDataFailed. Each check uses its own queue, which is stopped
 * in whichever callback runs.
 */
package com.obnolia.wb58cs.mvp_x.update;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obnolia.wb58cs.base_x.BaseApplication_x;
import com.obnolia.wb58cs.base_x.BasePresenter_x;
import com.obnolia.wb58cs.constant_x.Constant_x;
import com.obnolia.wb58cs.model_x.NetWordResult;
import com.obnolia.wb58cs.model_x.UpdateModel;
import com.obnolia.wb58cs.utils_x.GsonUtil_x;
import com.obnolia.wb58cs.utils_x.Log_x;
import com.obnolia.wb58cs.utils_x.SystemUtil_x;

import java.util.HashMap;
import java.util.Map;

public class UpdatePresenter implements BasePresenter_x {
    private UpdateView updateView;

    public UpdatePresenter(UpdateView updateView) {
        this.updateView = updateView;
    }

    public void checkUpdate() {
        // This queue serves the one request below, so each answer stops it with its threads.
        final RequestQueue requsetQueue = Volley.newRequestQueue(BaseApplication_x.getContext());
        // The host is read from the circle.host.url system property with a default, and
        // /checkAppVersion is appended.
        Request request = new StringRequest(Request.Method.POST, System.getProperty("circle.host.url", "https://version.app.example") + "/checkAppVersion", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                requsetQueue.stop();
                NetWordResult result = GsonUtil_x.GsonToBean(s, NetWordResult.class);
                // The whole decoded result is logged before it is branched on, including the
                // update data.
                Log_x.e("update" + GsonUtil_x.GsonToString(result));
                // Any code other than 1000 falls to noUpdate rather than to a failure callback.
                if (result.getCode() == 1000) {
                    UpdateModel model = GsonUtil_x.GsonToBean(result.getData(), UpdateModel.class);
                    updateView.update(model);
                } else {
                    updateView.noUpdate();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requsetQueue.stop();
                updateView.getDataFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The channel is read from the app's manifest meta-data, and the version comes
                // from Constant_x. Both are fetched when Volley builds the body.
                String channel = SystemUtil_x.getAppMetaData(BaseApplication_x.getContext());
                String version = Constant_x.getAppVersion(BaseApplication_x.getContext());
                // Unlike the other requests, this one skips Constant_x.baseParams and sends only
                // these three fields.
                Map<String, String> params = new HashMap<>();
                params.put("app_name", BaseApplication_x.getContext().getPackageName());
                params.put("app_version", version);
                params.put("app_channel", channel);
                return params;
            }
        };
        requsetQueue.add(request);
    }

    /**
     * This method is empty, so an update check in flight is not cancelled by the presenter's
     * lifecycle.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
