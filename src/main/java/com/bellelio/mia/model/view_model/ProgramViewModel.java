/*
 * Fetches program categories, program details, episodes, program lists, search results and
 * subscription updates, and exposes a url-keyed API-response cache. Each public fetch builds a
 * fresh AppController with an anonymous callback. On success the callback hands the payload to a
 * private handle method, which casts it and posts it to the matching LiveData only when its status
 * is 1. Episode errors go to errorProgramListApi; failures from ourPrograms and searchPrograms go
 * to errorProgramResponse. Those two calls both post into ourProgramsLiveData, so observers see
 * whichever result arrives last.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.OurProgramsResponse;
import com.bellelio.mia.model.pojo.ProgramCategoryResponse;
import com.bellelio.mia.model.pojo.ProgramDetailsResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class ProgramViewModel extends AndroidViewModel {
    /**
     * Written only through getEpisodes(), so after setEpisodesLiveData swaps the instance, later
     * episode results reach the new one and observers of the old one hear nothing more.
     */
    private MutableLiveData<EpisodesResponse> episodesLiveData;
    private CacheApiRepository cacheApiRepository;

    /**
     * Shared by ourPrograms and searchPrograms. With postValue, if both results land before the
     * main thread runs, observers get only the later one.
     */
    public MutableLiveData<OurProgramsResponse> getOurProgramsLiveData() {
        return ourProgramsLiveData;
    }

    /**
     * Carries episode transport failures, non-1 episode messages and an empty string for a null
     * episode payload, so one observer sees all three cases.
     */
    public MutableLiveData<String> errorProgramListApi;
    private MutableLiveData<OurProgramsResponse> ourProgramsLiveData;
    private MutableLiveData<ProgramCategoryResponse> programCategories;
    private MutableLiveData<ProgramDetailsResponse> programDetailsLiveData;
    /**
     * Only transport failures from ourPrograms and searchPrograms land here. A success whose
     * status is not 1 posts nothing on any channel.
     */
    public MutableLiveData<String> errorProgramResponse;
    public MutableLiveData<BaseStringResponse> subscribeResponse;

    /**
     * Every LiveData is created here, before any request, so views can observe them right after
     * the ViewModel is built and never get a null holder.
     */
    public ProgramViewModel(@NonNull Application application) {

        super(application);
        ourProgramsLiveData = new MutableLiveData<>();
        programDetailsLiveData = new MutableLiveData<>();
        episodesLiveData = new MutableLiveData<>();
        errorProgramListApi = new MutableLiveData<>();
        programCategories = new MutableLiveData<>();
        errorProgramResponse = new MutableLiveData<>();
        subscribeResponse = new MutableLiveData<>();
        cacheApiRepository = new CacheApiRepository(application);
    }

    /**
     * A null payload posts an empty string, not a message, so observers of errorProgramListApi see
     * an empty string for that case. A response whose status is not 1 posts its message.
     */
    private void handleEpisodesResponse(Object data){
        if (data!=null){
            // The cast assumes the controller delivers an EpisodesResponse to this callback; any
            // other payload type throws ClassCastException inside the callback.
            EpisodesResponse response = (EpisodesResponse) data;
            if (response.getStatus()==1){
                // Posts through the getter rather than the field, so a LiveData installed by the
                // setter is the one that receives the value.
                getEpisodes().postValue(response);
            } else {
                errorProgramListApi.postValue(response.getMessage());
            }
        }else {
            errorProgramListApi.postValue("");
        }
    }

    /**
     * A null payload or a status other than 1 posts nothing and raises no error, so the view
     * simply keeps its previous list.
     */
    private void handleOurProgramsResponse(Object data){
        if (data!=null){
            OurProgramsResponse response = (OurProgramsResponse) data;
            if (response.getStatus()==1){
                getOurProgramsLiveData().postValue(response);
            }
        }
    }

    /**
     * Same status-1 filter as the other handlers. A rejected category response leaves
     * programCategories unchanged.
     */
    private void handleProgramCategoryResponse(Object data){
        if (data!=null){
            ProgramCategoryResponse response = (ProgramCategoryResponse) data;
            if (response.getStatus()==1){
                getProgramCategoryLiveData().postValue(response);
            }
        }
    }

    /**
     * Only status 1 reaches programDetailsLiveData; other statuses and null payloads are dropped
     * without a message.
     */
    private void handleProgramDetailsResponse(Object data){
        if (data!=null){
            ProgramDetailsResponse response = (ProgramDetailsResponse) data;
            if (response.getStatus()==1){
                getProgramDetailsLiveData().postValue(response);
            }
        }
    }
    /**
     * A subscription change that the server answers with a status other than 1 gives the observer
     * no signal at all.
     */
    private void handleSubscribe(Object data){
        if (data!=null){
            BaseStringResponse response = (BaseStringResponse) data;
            if (response.getStatus()==1){
                subscribeResponse.postValue(response);
            }
        }
    }

    /**
     * Each call returns a new LiveData from the repository for that url. An entry stored with
     * insert is read back through the same url key.
     */
    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        return cacheApiRepository.getResponse(url);
    }

    public MutableLiveData<EpisodesResponse> getEpisodes() {
        return episodesLiveData;
    }

    public MutableLiveData<String> getErrorProgramListApi() {
        return errorProgramListApi;
    }

    public MutableLiveData<String> getErrorProgramResponse() {
        return errorProgramResponse;
    }

    /**
     * A new controller per call means concurrent calls do not share state; results are merged only
     * by the shared LiveData.
     */
    public void getProgramCategory(){
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(Object data) {
                handleProgramCategoryResponse(data);
            }
        });
        appController.provideProgramCategory();
    }

    public MutableLiveData<ProgramCategoryResponse> getProgramCategoryLiveData() {
        return programCategories;
    }

    /**
     * channelId is passed to the controller as given. Only a status-1 details response reaches
     * observers.
     */
    public void getProgramDetails(String channelId){
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(Object data) {
                handleProgramDetailsResponse(data);
            }
        });
        appController.provideProgramDetails(channelId);
    }

    public MutableLiveData<ProgramDetailsResponse> getProgramDetailsLiveData() {
        return programDetailsLiveData;
    }

    /**
     * A transport failure posts its message and a non-1 response posts the server message, both to
     * errorProgramListApi. The observer cannot tell which path produced the string.
     */
    public void getProgramEpisodesData( RequestParams requestParams) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {
                errorProgramListApi.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleEpisodesResponse(data);
            }
        });
        appController.provideProgramEpisodes(requestParams);
    }
    public MutableLiveData<BaseStringResponse> getSubscribeResponse() {
        return subscribeResponse;
    }

    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }

    /**
     * Shares its result and error LiveData with searchPrograms. Issuing both at once leaves the
     * screen showing whichever callback posts last.
     */
    public void ourPrograms( RequestParams requestParams) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {
                errorProgramResponse.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleOurProgramsResponse(data);
            }
        });
        appController.provideOurPrograms(requestParams);
    }
    /**
     * Same routing as ourPrograms, so search results replace the program list in
     * ourProgramsLiveData rather than living in a separate holder.
     */
    public void searchPrograms( RequestParams requestParams) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {
                errorProgramResponse.postValue(message);
            }

            @Override
            public void onSuccess(Object data) {
                handleOurProgramsResponse(data);
            }
        });
        appController.searchPrograms(requestParams);
    }


    /**
     * Swapping a holder after observers have attached leaves them on the old instance. They must
     * re-observe to see later posts.
     */
    public void setEpisodesLiveData(MutableLiveData<EpisodesResponse> episodesLiveData) {
        this.episodesLiveData = episodesLiveData;
    }

    public void setErrorProgramListApi(MutableLiveData<String> errorProgramListApi) {
        this.errorProgramListApi = errorProgramListApi;
    }

    public void setErrorProgramResponse(MutableLiveData<String> errorProgramResponse) {
        this.errorProgramResponse = errorProgramResponse;
    }

    public void setOurProgramsLiveData(MutableLiveData<OurProgramsResponse> ourProgramsLiveData) {
        this.ourProgramsLiveData = ourProgramsLiveData;
    }

    public void setProgramCategoryLiveData(MutableLiveData<ProgramCategoryResponse> programCategories) {
        this.programCategories = programCategories;
    }

    public void setProgramDetailsLiveData(MutableLiveData<ProgramDetailsResponse> programDetailsLiveData) {
        this.programDetailsLiveData = programDetailsLiveData;
    }
    public void setSubscribeResponse(MutableLiveData<BaseStringResponse> subscribeResponse) {
        this.subscribeResponse = subscribeResponse;
    }
    /**
     * channelId and userStatus go to the controller unchanged. subscribeResponse is set only when
     * the reply has status 1.
     */
    public void subscribe(int channelId, int userStatus) {
        AppController appController = new AppController(new AppController.Update() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(Object data) {
                handleSubscribe(data);
            }
        });
        appController.provideSubscribeUpdate(channelId,userStatus);
    }

}
