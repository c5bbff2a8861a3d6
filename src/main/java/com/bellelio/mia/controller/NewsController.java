/*
 * Loads news data through RepoRepository, either one item by id or a list by request parameters,
 * and relays the result to the listener given at construction. Both methods share the two private
 * handlers. A listener used for both therefore receives each result through the same onSuccess and
 * must tell them apart by the object it gets.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

public class NewsController {

    private Update listener;

    public NewsController(Update listener) {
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

    /**
     * Unlike the list call, this passes the bare id string as the parameter object, with the
     * "/News" path.
     */
    public void provideNewsDetailData(String newsId) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "/News", newsId).provideRepoResponse();
    }

    public void provideNewsListData(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "/News/", requestParams).provideRepoResponse();
    }

     public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
