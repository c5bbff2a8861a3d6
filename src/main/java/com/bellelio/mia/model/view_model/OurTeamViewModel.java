/*
 * Loads team data, a single anchor's details and pages of episodes over AppController, and exposes
 * each result as LiveData for the screen to observe. Every request creates a new AppController
 * with an anonymous Update callback whose onSuccess passes the untyped result to a private handler
 * that casts it and checks its status. Team and anchor results are posted only when the status is
 * 1, while the episodes path posts null on every miss, so an episodes observer gets one value per
 * request. A CacheApiRepository built from the Application stores and reads cached responses by
 * API name.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellelio.mia.controller.AppController;
import com.bellelio.mia.model.pojo.AnchorDetailsResponse;
import com.bellelio.mia.model.pojo.EpisodesResponse;
import com.bellelio.mia.model.pojo.OurTeamResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class OurTeamViewModel extends AndroidViewModel {
    private MutableLiveData<OurTeamResponse> ourTeamData;
    /**
     * Receives failure messages from ourTeamData only; anchor and episode failures are not posted
     * here.
     */
    public MutableLiveData<String> errorOurTeam;
    private MutableLiveData<AnchorDetailsResponse> anchorDetailsLiveData;
    private MutableLiveData<EpisodesResponse> episodesLiveData;
    private CacheApiRepository cacheApiRepository;

    public OurTeamViewModel(@NonNull Application application) {
        super(application);
        ourTeamData = new MutableLiveData<>();
        errorOurTeam = new MutableLiveData<>();
        anchorDetailsLiveData= new MutableLiveData<>();
        episodesLiveData= new MutableLiveData<>();
        cacheApiRepository= new CacheApiRepository(application);
    }

    /**
     * Posts only a status-1 reply; null or any other status leaves anchorDetailsLiveData
     * unchanged, and a result of another type throws ClassCastException at the cast.
     */
    private void handleAnchorDetailsResponse(Object object){
        if(object!=null){
            AnchorDetailsResponse anchorDetailsResponse = (AnchorDetailsResponse ) object;
            if(anchorDetailsResponse.getStatus()==1){
                getAnchorDetails().postValue(anchorDetailsResponse);
            }
        }
    }

    /**
     * Unlike the other handlers, every path posts: status 1 posts the response and returns early,
     * while a null result or, for example, status 0 falls through to post null, matching the
     * failure callback.
     */
    private void handleEpisodesResponse(Object object){
        if(object!=null){
            EpisodesResponse episodesResponse = (EpisodesResponse ) object;
            if(episodesResponse.getStatus()==1){
                getEpisodes().postValue(episodesResponse);
                return;
            }
        }
        getEpisodes().postValue(null);
    }

    private void handleErrorResponse(Object object){
        if(object!=null){
            OurTeamResponse ourTeamResponse = (OurTeamResponse ) object;
            if(ourTeamResponse.getStatus()==1){
                getOurTeamData().postValue(ourTeamResponse);
            }
        }
    }

    private void  handleOurTeamResponse(Object object){
        if(object!=null){
            OurTeamResponse ourTeamResponse = (OurTeamResponse ) object;
            if(ourTeamResponse.getStatus()==1){
                getOurTeamData().postValue(ourTeamResponse);
            }
        }
    }

    /**
     * Failures post nothing, so an anchor observer sees only successful replies and gets no error
     * signal.
     */
    public void anchorDetails(String anchorId){
        new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMesage) {

            }

            @Override
            public void onSuccess(Object object) {
                handleAnchorDetailsResponse(object);
            }
        }).provideAnchorDetails(anchorId);
    }

    public MutableLiveData<AnchorDetailsResponse> getAnchorDetails() {
        return anchorDetailsLiveData;
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String apiName){
        return cacheApiRepository.getResponse(apiName);
    }

    public MutableLiveData<EpisodesResponse> getEpisodes() {
        return episodesLiveData;
    }

    /**
     * A failure posts null, so the observer can ask for the page again.
     */
    public void getEpisodesData(RequestParams params){
        new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMesage) {
                getEpisodes().postValue(null);
            }

            @Override
            public void onSuccess(Object object) {
                handleEpisodesResponse(object);
            }
        }).provideEpisodes(params);
    }

    public MutableLiveData<String> getErrorOurTeam() {
        return errorOurTeam;
    }

    public MutableLiveData<OurTeamResponse> getOurTeamData() {
        return ourTeamData;
    }

    public void insert(CacheApiResponse response){
        cacheApiRepository.insert(response);
    }


    /**
     * A reply with a status other than 1 is dropped without any post, while a failure callback
     * sends its message to errorOurTeam.
     */
    public void ourTeamData(RequestParams params){
        new AppController(new AppController.Update() {
            @Override
            public void onFailure(String errorMesage) {
                errorOurTeam.postValue(errorMesage);
            }

            @Override
            public void onSuccess(Object object) {
                handleOurTeamResponse(object);
            }
        }).provideOurTeamData(params);
    }

    /**
     * Swaps the LiveData instance; observers of the previous one get no further values, so these
     * setters have to run before observers attach.
     */
    public void setAnchorDetailsLiveData(MutableLiveData<AnchorDetailsResponse> anchorDetailsLiveData) {
        this.anchorDetailsLiveData = anchorDetailsLiveData;
    }

    public void setEpisodesLiveData(MutableLiveData<EpisodesResponse> episodesLiveData) {
        this.episodesLiveData = episodesLiveData;
    }

    public void setErrorOurTeam(MutableLiveData<String> errorOurTeam) {
        this.errorOurTeam = errorOurTeam;
    }

    public void setOurTeamData(MutableLiveData<OurTeamResponse> ourTeamData) {
        this.ourTeamData = ourTeamData;
    }
}
