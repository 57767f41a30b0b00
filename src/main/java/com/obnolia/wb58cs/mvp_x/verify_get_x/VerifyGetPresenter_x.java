/*
 * Posts the common parameters for a phone number to the code endpoint and passes the server's
 * message to a VerifyGetView_x. getVerifyCode builds a one-off Volley queue, and whichever
 * listener answers stops it before calling the view. A reply with code 0 goes to getVerifySuccess,
 * any other code to getVerifyFailed. The parameters and the raw response are both written through
 * Log_x.e. start and stop only forward to the view's onBegin and onFinish.
 */
package com.obnolia.wb58cs.mvp_x.verify_get_x;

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

public class VerifyGetPresenter_x implements BasePresenter_x {

    private VerifyGetView_x verifyGetView_x;

    public VerifyGetPresenter_x(VerifyGetView_x verifyGetView_x) {
        this.verifyGetView_x = verifyGetView_x;
    }

    public void getVerifyCode(final String phone) {
        // This queue serves the one request below, so each answer stops it with its threads.
        final RequestQueue mQueue = Volley.newRequestQueue(BaseApplication_x.getContext());
        // The base address comes from the system property circle.host.url, with the literal as
        // fallback.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("circle.host.url", "http://version.app.example") + "/code/get",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mQueue.stop();
                        NetWordResult netWordResult = GsonUtil_x.GsonToBean(response, NetWordResult.class);
                        // Here success is code 0. Both branches pass the server's message, so the
                        // view gets text either way.
                        if (netWordResult.getCode() == 0) {
                            verifyGetView_x.getVerifySuccess(netWordResult.getMessage());
                        } else{
                            verifyGetView_x.getVerifyFailed(netWordResult.getMessage());
                        }
                        // Logged after the view callback, so the raw reply is not written if the
                        // callback throws.
                        Log_x.e(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mQueue.stop();
                verifyGetView_x.getVerifyFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No fields beyond the common ones; the map is logged as JSON before Volley
                // encodes it.
                Map<String, String> map = Constant_x.baseParams(phone);
                Log_x.e("params:" + GsonUtil_x.GsonToString(map));
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    @Override
    public void start() {
        verifyGetView_x.onBegin();
    }

    @Override
    public void stop() {
        verifyGetView_x.onFinish();
    }
}
