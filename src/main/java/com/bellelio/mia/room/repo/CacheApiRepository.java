package com.bellelio.mia.room.repo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.room.dao.CacheApiDao;
import com.bellelio.mia.room.db.MiaDatabase;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache of server answers: reads as LiveData, writes off the main thread.
 */
public class CacheApiRepository {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private final CacheApiDao cacheApiDao;

    /**
     * The running app's context opens the database: callers may pass an Application that was never
     * attached (SplashActivity passes new MiaApplication()).
     */
    public CacheApiRepository(Application application) {
        cacheApiDao = MiaDatabase.getInstance(MiaApplication.getContext() != null ? MiaApplication.getContext() : application).cacheApiDao();
    }

    public LiveData<CacheApiResponse> getResponse(String apiName) {
        return cacheApiDao.getResponse(apiName);
    }

    public void insert(final CacheApiResponse cacheApiResponse) {
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                cacheApiDao.insert(cacheApiResponse);
            }
        });
    }
}
