/*
 * Fetches one page of circle entries with a form POST and hands the parsed list or an error
 * message to the view. A result code of 1000 means success: the data field is decoded into
 * CircleListRespone items. Any other code, or a Volley error, calls getListFailed. Each call owns
 * a fresh queue that is stopped in either callback. The start and stop hooks do nothing.
 */
package com.obnolia.wb58cs.mvp_x.circle_x;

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
import com.obnolia.wb58cs.model_x.CircleListRespone;
import com.obnolia.wb58cs.model_x.NetWordResult;
import com.obnolia.wb58cs.utils_x.GsonUtil_x;

import java.util.List;
import java.util.Map;

public class CirclePresenter_x implements BasePresenter_x {
    private CircleView_x circleView_x;

    public CirclePresenter_x(CircleView_x circleView_x) {
        this.circleView_x = circleView_x;
    }

    /**
     * Asks for one page of circle entries. The cursor seeds the base parameters through
     * Constant_x.baseParams, and size sets the page length.
     */
    public void getList(final String cursor, final int size) {
        // This queue serves the one request below, so each answer stops it with its threads.
        final RequestQueue requestQueue = Volley.newRequestQueue(BaseApplication_x.getContext());
        // The host comes from the circle.host.url system property, with a default when it is
        // unset, and /data/circle/list is appended.
        String path = System.getProperty("circle.host.url", "https://version.app.example") + "/data/circle/list";
        Request request = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                requestQueue.stop();
                NetWordResult result = GsonUtil_x.GsonToBean(s, NetWordResult.class);
                // Only code 1000 counts as success, and every other code is shown to the view as a
                // failure with the server's message.
                if (result.getCode() == 1000) {
                    // The data payload is handed directly to the list parser, so the server must
                    // send an array of entries here.
                    List<CircleListRespone> list = GsonUtil_x.GsonToList(result.getData(), CircleListRespone.class);
                    circleView_x.getListSuccess(list);
                } else {
                    circleView_x.getListFailed(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                // Transport failures share the failure callback with server-side errors, so the
                // view cannot tell the two apart.
                circleView_x.getListFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = Constant_x.baseParams(cursor);
                // The size is sent as decimal text, so 20 becomes "20". The resourceType is fixed
                // at "1" for every page requested.
                params.put("size", size + "");
                params.put("resourceType", "" + 1);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * This method is empty, so no request is cancelled by the presenter's lifecycle.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
