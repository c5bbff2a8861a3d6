/*
 * Loads service-request categories and submits service requests through ServiceRequestController.
 * It also passes url-keyed cache reads and inserts through to CacheApiRepository. Status-1
 * category responses go to serviceCategoriesMutableLiveData. Status-1 submit responses go to
 * serviceRequestResponseMutableLiveData and then fire an analytics event named by the caller.
 * Transport failures from both calls post to errorResponse. Non-1 statuses and null payloads post
 * nothing.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.controller.ServiceRequestController;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.pojo.ServiceRequestCategoryResponse;
import com.bellelio.mia.model.pojo.ServiceRequestResponse;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class ServiceRequestViewModel extends AndroidViewModel {
    private MutableLiveData<ServiceRequestCategoryResponse> serviceCategoriesMutableLiveData;
    /**
     * Shared by the category load and the submit, so one error observer covers both, and a message
     * does not say which call failed.
     */
    public MutableLiveData<String> errorResponse;
    private MutableLiveData<ServiceRequestResponse> serviceRequestResponseMutableLiveData;

    public ServiceRequestViewModel(@NonNull Application application) {
        super(application);
        serviceCategoriesMutableLiveData = new MutableLiveData<>();
        errorResponse = new MutableLiveData<>();
        serviceRequestResponseMutableLiveData = new MutableLiveData<>();
        cacheApiRepository = new CacheApiRepository(application);
    }
    /**
     * Declared after the constructor but assigned in it, so it is set before any method can use
     * it.
     */
    private CacheApiRepository cacheApiRepository;

    private void handleServiceCategoryResponse(Object data){
        if (data!=null){
            ServiceRequestCategoryResponse response = (ServiceRequestCategoryResponse)data;
            if (response.getStatus()==1){
                getServiceCategoriesMutableLiveData().postValue(response);
            }
        }
    }

    /**
     * The event is logged only after the response is posted and only for status 1. A rejected or
     * empty submit records no analytics event.
     */
    private void handleServiceRequestResponse(Object data,String eventName){
        if (data!=null){
            // The cast assumes a ServiceRequestResponse payload; another type throws
            // ClassCastException in the callback.
            ServiceRequestResponse response = (ServiceRequestResponse)data;
            if (response.getStatus()==1){
                getServiceRequestResponseMutableLiveData().postValue(response);
                triggerServiceRequestEvent(eventName);
            }
        }
    }

    /**
     * The user identifier is the profile's email when a profile exists, otherwise
     * EventCalls.ParameterValues.GUEST_USER. A signed-out user is logged as a guest rather than
     * with a null id.
     */
    private void triggerServiceRequestEvent(String eventName) {
        EventCalls.serveiceRequestEvent(MiaApplication.getInstance().getUserProfile()
                !=null?
                MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,eventName);
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }
    public MutableLiveData<String> getErrorResponse() {
        return errorResponse;
    }

    public MutableLiveData<ServiceRequestCategoryResponse> getServiceCategoriesMutableLiveData() {
        return serviceCategoriesMutableLiveData;
    }

    public MutableLiveData<ServiceRequestResponse> getServiceRequestResponseMutableLiveData() {
        return serviceRequestResponseMutableLiveData;
    }
    /**
     * Each call builds a fresh controller, so repeated loads run independently and each status-1
     * result replaces the previous category list.
     */
    public void getServicesCategoryList(){
        ServiceRequestController serviceRequestController = new ServiceRequestController(new ServiceRequestController.Update() {
            @Override
            public void onFailure(String message) {
                errorResponse.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleServiceCategoryResponse(data);
            }
        });
        serviceRequestController.provideServiceRequestListData(null);
    }
    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }

    /**
     * eventName is captured by this callback, so each submit logs its own event name even when
     * several requests are in flight.
     */
    public void postServiceRequest(RequestParams requestParams,String eventName){
        ServiceRequestController serviceRequestController = new ServiceRequestController(new ServiceRequestController.Update() {
            @Override
            public void onFailure(String message) {
                errorResponse.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleServiceRequestResponse(data,eventName);
            }
        });
        serviceRequestController.postServiceRequest(requestParams);
    }
    /**
     * The handlers post through the getters, so setters redirect future posts; observers of the
     * replaced holder stop receiving.
     */
    public void setErrorResponse(MutableLiveData<String> errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setServiceCategoriesMutableLiveData(MutableLiveData<ServiceRequestCategoryResponse> serviceCategoriesMutableLiveData) {
        this.serviceCategoriesMutableLiveData = serviceCategoriesMutableLiveData;
    }

    public void setServiceRequestResponseMutableLiveData(MutableLiveData<ServiceRequestResponse> serviceRequestResponseMutableLiveData) {
        this.serviceRequestResponseMutableLiveData = serviceRequestResponseMutableLiveData;
    }
}
