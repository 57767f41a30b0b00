package com.obnolia.wb58cs.mvp_x.VerifyCheck_x;

import com.obnolia.wb58cs.base_x.BaseView_x;

/**
 * Receives the verification outcome as success or failure, each with a message.
 */
public interface VerifyCheckView_x extends BaseView_x {
    void checkSuccess(String msg);

    void checkFailed(String msg);
}
