/*
 * Loads an episode's comments and reports a single comment, and publishes the results through
 * LiveData fields that screens observe. Each public request builds a fresh controller with an
 * anonymous callback. Success data goes through a private handler that casts it and publishes it
 * only when its status is 1, and failure strings go to the matching error field. Comment loading
 * and comment reporting keep separate success and error streams, so an observer of one never
 * receives the other's results.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.config.Config;
import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.controller.CommentsController;
import com.bellelio.mia.model.pojo.CommentsResponse;
import com.bellelio.mia.model.pojo.ReportCommentResponse;
import com.bellelio.mia.model.pojo.RequestParams;

public class CommentsViewModel extends AndroidViewModel {

    /**
     * These fields are public and are also returned by getters. The setters below replace the
     * instances, so observers must attach again after any set.
     */
    public MutableLiveData<ReportCommentResponse> reportCommentResponseData = new MutableLiveData<>();
    public MutableLiveData<CommentsResponse> comments = new MutableLiveData<>();
    public MutableLiveData<String> errorResponse = new MutableLiveData<>();
    public MutableLiveData<String> reportCommentErrorResponse = new MutableLiveData<>();

    public CommentsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Casts to CommentsResponse, so the controller must deliver that type. Null data or a status
     * other than 1 posts nothing to comments or errorResponse, and observers keep the last value
     * they saw.
     */
    private void handleComments(Object data) {
        if (data != null) {
            CommentsResponse response = (CommentsResponse) data;
            if (response.getStatus() == 1) {
                comments.postValue(response);
            }
        }
    }

    /**
     * Status 1 publishes the response on the success stream. Any other status publishes the server
     * message on reportCommentErrorResponse. Null data publishes nothing.
     */
    private void handleReportCommentResponse(Object data) {
        if (data != null) {
            ReportCommentResponse response = (ReportCommentResponse) data;
            if (response.getStatus() == 1) {
                reportCommentResponseData.postValue(response);
            }else{
                reportCommentErrorResponse.setValue(response.getMessage());
            }
        }
    }

    public MutableLiveData<CommentsResponse> getComments() {
        return comments;
    }

    public MutableLiveData<String> getErrorResponse() {
        return errorResponse;
    }

    public MutableLiveData<String> getReportCommentErrorResponse() {
        return reportCommentErrorResponse;
    }

    public MutableLiveData<ReportCommentResponse> getReportCommentResponseData() {
        return reportCommentResponseData;
    }

    public void loadComments(String episodeId, int previousIndex, int moreIndex) {
        // The ids are concatenated as given. For example, episode "42" with indices 0 and 10 gives
        // the base URL followed by "Episode/42/Comments/0/10".
        String url = Config.getBaseUrl() + "Episode/" + episodeId + "/Comments/" + previousIndex + "/" + moreIndex;
        AppController appController=new AppController(new AppController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleComments(data);
            }

            @Override
            public void onFailure(String error) {
                errorResponse.postValue(error);
            }
        });
        appController.provideComments(url);
    }

    public void reportComment(RequestParams requestParams) {
        // The controller is built and called in one expression. The anonymous callback captures
        // this view model, so it stays reachable until the controller answers.
        new CommentsController(new CommentsController.Update() {
            @Override
            public void onSuccess(Object data) {
                handleReportCommentResponse(data);
            }

            @Override
            public void onFailure(String error) {
                reportCommentErrorResponse.postValue(error);
            }
        }).reportComment(requestParams);
    }

    /**
     * Replacing the LiveData object leaves existing observers on the old instance, so they stop
     * receiving later posts.
     */
    public void setComments(MutableLiveData<CommentsResponse> comments) {
        this.comments = comments;
    }

    public void setErrorResponse(MutableLiveData<String> errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setReportCommentErrorResponse(MutableLiveData<String> reportCommentErrorResponse) {
        this.reportCommentErrorResponse = reportCommentErrorResponse;
    }

    public void setReportCommentResponseData(MutableLiveData<ReportCommentResponse> reportCommentResponseData) {
        this.reportCommentResponseData = reportCommentResponseData;
    }
}
