package com.obnolia.wb58cs.mvp_x.update;

import com.obnolia.wb58cs.base_x.BaseView_x;
import com.obnolia.wb58cs.model_x.UpdateModel;

/**
 * Receives one of three outcomes of an update check: new version details, nothing newer, or a
 * request failure.
 */
public interface UpdateView extends BaseView_x {
    void update(UpdateModel updateModel);

    void getDataFailed(String msg);

    void noUpdate();

}
