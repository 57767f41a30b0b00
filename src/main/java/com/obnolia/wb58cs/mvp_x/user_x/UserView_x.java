/*
 * Callbacks through which UserPresenter_x delivers a user list or a failure message.
 */
package com.obnolia.wb58cs.mvp_x.user_x;

import com.obnolia.wb58cs.base_x.BaseView_x;
import com.obnolia.wb58cs.model_x.UserVo;

import java.util.List;

public interface UserView_x extends BaseView_x {
    void getUserSuccess(List<UserVo> list);

    void getUserFailed(String s);
}
