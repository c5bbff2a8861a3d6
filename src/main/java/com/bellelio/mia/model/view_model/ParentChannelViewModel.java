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

    /** Per loader, what removes its cache observer. */
    private final Map<String, Runnable> cachedObserverRemovals = new HashMap<>();

    public ParentChannelViewModel(@NonNull Application application) {
        super(application);
    }

    protected void observeCachedForever(String key, LiveData<CacheApiResponse> source, Observer<CacheApiResponse> observer) {
        Runnable earlier = cachedObserverRemovals.put(key, () -> source.removeObserver(observer));
        if (earlier != null) {
            earlier.run();
        }
        source.observeForever(observer);
    }

    @Override
    protected void onCleared() {
        for (Runnable removal : cachedObserverRemovals.values()) {
            removal.run();
        }
        cachedObserverRemovals.clear();
        super.onCleared();
    }
}
