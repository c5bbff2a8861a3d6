package com.bellelio.mia.model.view_model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds to the Application and holds the cache observers of the channel loaders, one per loader,
 * until the loader runs again or the ViewModel is cleared.
 */
public class ParentChannelViewModel extends AndroidViewModel {

    private final Map<String, LiveData<CacheApiResponse>> cachedSources = new HashMap<>();
    private final Map<String, Observer<CacheApiResponse>> cachedObservers = new HashMap<>();

    public ParentChannelViewModel(@NonNull Application application) {
        super(application);
    }

    protected void observeCachedForever(String key, LiveData<CacheApiResponse> source, Observer<CacheApiResponse> observer) {
        removeCachedObserver(key);
        cachedSources.put(key, source);
        cachedObservers.put(key, observer);
        source.observeForever(observer);
    }

    private void removeCachedObserver(String key) {
        LiveData<CacheApiResponse> source = cachedSources.remove(key);
        Observer<CacheApiResponse> observer = cachedObservers.remove(key);
        if (source != null && observer != null) {
            source.removeObserver(observer);
        }
    }

    @Override
    protected void onCleared() {
        for (Map.Entry<String, LiveData<CacheApiResponse>> entry : cachedSources.entrySet()) {
            entry.getValue().removeObserver(cachedObservers.get(entry.getKey()));
        }
        cachedSources.clear();
        cachedObservers.clear();
        super.onCleared();
    }
}
