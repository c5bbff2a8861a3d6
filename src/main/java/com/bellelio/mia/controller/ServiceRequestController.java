/*
 * Submits a service request and fetches service request category data, each through a new
 * RepoRepository of type API, and relays the result to the listener given at construction. The two
 * methods differ only in path, "ServiceRequest" versus "ServiceRequest/ServiceRequestCategory".
 * The listener therefore receives both kinds of result through the same onSuccess.
 */
package com.bellelio.mia.controller;

import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.repo.RepoRepository;
import com.bellelio.mia.repo.RepoType;

public class ServiceRequestController {

    /**
     * May be null; in that case both handlers skip the call and results are discarded.
     */
    private Update listener;

    public ServiceRequestController(Update listener) {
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

    public void postServiceRequest(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "ServiceRequest", requestParams).provideRepoResponse();
    }

    /**
     * Requests the "ServiceRequest/ServiceRequestCategory" path; the success object is whatever
     * the repository returns for it.
     */
    public void provideServiceRequestListData(RequestParams requestParams) {
        new RepoRepository(new RepoRepository.RepositoryResponse() {

            @Override
            public void onSuccess(Object object) {
                handleSuccessResponse(object);
            }

            @Override
            public void onFailure(String errorType) {
                handleErrorResponse(errorType);
            }
        }, RepoType.API, "ServiceRequest/ServiceRequestCategory", requestParams).provideRepoResponse();
    }

    public interface Update {
        void onSuccess(Object object);

        void onFailure(String errorType);
    }
}
