/*
 * Timer task whose every scheduled run hands the refresh to the view model's Handler, so filtering
 * and posting happen on that Handler's thread.
 */
package com.bellelio.mia.model.view_model;

import com.bellelio.mia.model.pojo.BaseResponse;

import java.util.TimerTask;

class LiveProgramsRefreshTask extends TimerTask {
    final RadioChannelViewModel viewModel;
    /**
     * The same response object is reused each tick, and filtering removes ended episodes from it
     * in place.
     */
    final BaseResponse response;
    LiveProgramsRefreshTask(RadioChannelViewModel viewModel,BaseResponse response) {
        this.viewModel = viewModel;
        this.response = response;
    }
    @Override
    public void run() {
        viewModel.handler.post(new LiveProgramsRefreshRunnable(this));
    }
}
