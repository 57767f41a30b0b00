/*
 * Fetches a filtered list of users from the server and hands the result to a UserView_x. getList
 * builds a one-off Volley queue and a form POST whose fields start from
 * Constant_x.baseParams(phone). On a reply, the listener stops the queue and parses the JSON
 * envelope into NetWordResult. Code 1000 turns its data into a UserVo list for getUserSuccess;
 * anything else, like a network error, ends in getUserFailed. start and stop only forward to the
 * view's onBegin and onFinish, so the caller decides when they bracket a request.
 */
package com.obnolia.wb58cs.mvp_x.user_x;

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
import com.obnolia.wb58cs.model_x.UserVo;
import com.obnolia.wb58cs.utils_x.GsonUtil_x;

import java.util.List;
import java.util.Map;

public class UserPresenter_x implements BasePresenter_x {

    /**
     * Receives every callback; Volley runs the listeners below on the main thread, so the view may
     * touch UI directly.
     */
    private UserView_x userView_x;

    public UserPresenter_x(UserView_x userView_x) {
        this.userView_x = userView_x;
    }

    /**
     * Returns at once; the outcome arrives later through one of the two listeners, and each call
     * makes its own queue.
     */
    public void getList(final String phone, final int size, final int sex, final int minAge) {
        // This queue serves the one request below, so each answer stops it with its threads.
        final RequestQueue mQueue = Volley.newRequestQueue(BaseApplication_x.getContext());
        // The base address comes from the system property circle.host.url, with the literal as
        // fallback when the property is unset.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("circle.host.url", "http://version.app.example") + "/data/user/list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stopping first ends the queue's threads even if the parsing below
                        // throws.
                        mQueue.stop();
                        NetWordResult netWordResult = GsonUtil_x.GsonToBean(response, NetWordResult.class);
                        // Only code 1000 counts as success here; any other code passes the
                        // server's message to the view.
                        if (netWordResult.getCode() == 1000) {
                            // The envelope's data field is parsed a second time, as a list of
                            // UserVo.
                            List<UserVo> list = GsonUtil_x.GsonToList(netWordResult.getData(), UserVo.class);
                            userView_x.getUserSuccess(list);
                        } else {
                            userView_x.getUserFailed(netWordResult.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mQueue.stop();
                userView_x.getUserFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body; the map must be mutable, since the
                // puts below add to what baseParams returns.
                Map<String, String> map = Constant_x.baseParams(phone);
                // Numbers become strings by concatenation, so a size of 20 is sent as "20".
                map.put("size", size + "");
                map.put("minAge", minAge + "");
                // The upper age bound is fixed, so callers can vary only the lower bound.
                map.put("maxAge", "1000");
                map.put("sex", sex + "");
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    @Override
    public void start() {
        userView_x.onBegin();
    }

    @Override
    public void stop() {
        userView_x.onFinish();
    }
}
