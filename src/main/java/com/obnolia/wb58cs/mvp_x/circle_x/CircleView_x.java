package com.obnolia.wb58cs.mvp_x.circle_x;

import com.obnolia.wb58cs.base_x.BaseView_x;
import com.obnolia.wb58cs.model_x.CircleListRespone;

import java.util.List;

/**
 * Receives one page of circle entries on success, or a failure message from the server or network.
 */
public interface CircleView_x extends BaseView_x {
    void getListSuccess(List<CircleListRespone> list);

    void getListFailed(String msg);
}
