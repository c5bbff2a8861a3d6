/*
 * Fetches the campaign list by passing request parameters to a new RepoRepository of type API with
 * the "/Campaigns/" path, then relays the outcome to the one listener given at construction. Each
 * call builds its own repository and callback, so the listener is the only state that calls share.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

public class CampaignController {

    /**
     * Receives every relayed result; when it is null, both handlers skip the call and the outcome
     * is dropped.
     */
    private Update listener;

    public CampaignController(Update listener) {
        this.listener = listener;
    }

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

    public void provideCampaignListData(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "/Campaigns/", requestParams).provideRepoResponse();
    }

     public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
