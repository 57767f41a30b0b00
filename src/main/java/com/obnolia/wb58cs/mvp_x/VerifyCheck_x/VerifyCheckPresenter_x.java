/*
 * Sends a phone number and code to the verification endpoint as a form POST and reports the
 * outcome to the view. A decoded result code of 0 calls checkSuccess, and any other code calls
 * checkFailed, both with the server's message. A transport or HTTP error also calls checkFailed.
 * Each call builds its own Volley queue and stops it in whichever callback runs first. The start
 * and stop hooks are empty.
 */
package com.obnolia.wb58cs.mvp_x.VerifyCheck_x;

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
import com.obnolia.wb58cs.utils_x.GsonUtil_x;
import com.obnolia.wb58cs.utils_x.Log_x;

import java.util.Map;

public class VerifyCheckPresenter_x implements BasePresenter_x {
    private VerifyCheckView_x verifyCheckViewX;

    public VerifyCheckPresenter_x(VerifyCheckView_x verifyCheckViewX) {
        this.verifyCheckViewX = verifyCheckViewX;
    }

    public void checkVerify(final String phone, final String code) {
        // This queue serves the one request below, so each answer stops it with its threads.
        final RequestQueue requsetQueue = Volley.newRequestQueue(BaseApplication_x.getContext());
        // The host is read from the circle.host.url system property on every call. When the
        // property is unset, the request goes to the default host followed by /code/valid.
        String path = System.getProperty("circle.host.url", "https://version.app.example") + "/code/valid";
        StringRequest request = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        requsetQueue.stop();

                        NetWordResult result = GsonUtil_x.GsonToBean(s, NetWordResult.class);
                        // Success here is code 0, whereas the list and update requests treat 1000
                        // as success.
                        if (result.getCode() == 0) {
                            verifyCheckViewX.checkSuccess(result.getMessage());
                        } else {
                            verifyCheckViewX.checkFailed(result.getMessage());
                        }
                        // The raw body is logged only after the view has been notified.
                        Log_x.e(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requsetQueue.stop();
                // Network and HTTP errors reach the same failure callback as a non-zero result
                // code, carrying Volley's error message instead of a server message.
                verifyCheckViewX.checkFailed(volleyError.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The base parameters are keyed from the phone, and the code is added to the
                // returned map. Volley calls this method when it builds the request body, not when
                // the request is created.
                Map<String, String> params = Constant_x.baseParams(phone);
                params.put("code", code);
                // only the parameter names are logged, never the verification code
                Log_x.e("params:" + GsonUtil_x.GsonToString(params.keySet()));
                return params;
            }
        };
        requsetQueue.add(request);
    }

    /**
     * This method is empty, so a request already queued still reports to the view after the
     * presenter is stopped.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
