/*
 * Wraps a CacheApiRepository built from the Application and offers two pass-through calls. One
 * reads a cached API response by url as LiveData, and insert stores one; no network requests start
 * here.
 */
package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.room.repo.CacheApiRepository;

public class RadioRootViewModel extends AndroidViewModel {
    private CacheApiRepository cacheApiRepository;
    private LiveData<CacheApiResponse> cacheApiResponseLiveData;
    public RadioRootViewModel(@NonNull Application application) {
        super(application);
        cacheApiRepository = new CacheApiRepository(application);
    }

    public LiveData<CacheApiResponse> getCachedApiResponse(@NonNull String url) {
        // The returned LiveData comes straight from the repository, so the url is the only lookup
        // key.
        return cacheApiRepository.getResponse(url);
    }
    public void insert(CacheApiResponse cacheApiResponse){
        cacheApiRepository.insert(cacheApiResponse);
    }
}
