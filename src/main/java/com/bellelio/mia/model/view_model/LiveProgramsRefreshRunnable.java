/*
 * Performs one live-programs refresh: re-filters the task's stored response through the view
 * model, marks its source, and posts it to livePrograms on the Handler's thread.
 */
package com.bellelio.mia.model.view_model;

import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.model.pojo.BaseResponse;

class LiveProgramsRefreshRunnable implements Runnable {
    final LiveProgramsRefreshTask task;
    LiveProgramsRefreshRunnable(LiveProgramsRefreshTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        BaseResponse baseResponse;
        try {
            baseResponse = task.viewModel.getFilteredNowOnwardsEpisodes(task.response);
            task.viewModel.setBaseResponseSource(baseResponse,true);
            // The field is read on every tick, so a LiveData swapped in through setLivePrograms
            // receives later ticks, and a null field just skips the post.
            MutableLiveData<BaseResponse> livePrograms = task.viewModel.livePrograms;
            if(livePrograms != null) {
                livePrograms.postValue(baseResponse);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a bad tick never reaches the Handler's
            // looper.
            e.printStackTrace();
        }
    }
}
