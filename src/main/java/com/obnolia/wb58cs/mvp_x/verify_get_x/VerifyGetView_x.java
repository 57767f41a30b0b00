/*
 * Receives the server's message after a code request succeeds or fails.
 */
package com.obnolia.wb58cs.mvp_x.verify_get_x;

import com.obnolia.wb58cs.base_x.BaseView_x;

public interface VerifyGetView_x extends BaseView_x {
    void getVerifySuccess(String successMessage);

    void getVerifyFailed(String failedMessage);
}
