/*
 * Reports a comment by passing request parameters to a fresh RepoRepository of type API with the
 * "Episode/ReportComment" path, and forwards success or failure to the listener supplied at
 * construction.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

public class CommentsController {

    private Update listener;

    public CommentsController(Update listener) {
        this.listener = listener;
    }

    /**
     * With a null listener this does nothing, so a failed report is then not surfaced anywhere.
     */
    private void handleErrorResponse(String errorType) {
        if (null != listener) {
            listener.onFailure(errorType);
        }
    }

    private void handleSuccessResponse(Object object) {
        if (null != listener) {
            listener.onSuccess(object);
        }
    }

    public void reportComment(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "Episode/ReportComment", requestParams).provideRepoResponse();
    }

     /**
      * Success delivers an untyped Object, so the implementer must cast it to whatever the
      * repository returns for this path.
      */
     public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
