package com.bellelio.mia.room.repo;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.room.dao.CacheApiDao;
import com.bellelio.mia.room.db.MiaDatabase;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.concurrent.Executor;

/**
 * Cache of server answers: reads as LiveData, writes off the main thread on the database's query
 * thread, in order with the reads.
 */
public class CacheApiRepository {

    private final CacheApiDao cacheApiDao;
    private final Executor writer;

    /**
     * The running app's context opens the database, whatever Application the caller passes.
     */
    public CacheApiRepository(Application application) {
        MiaDatabase database = MiaDatabase.getInstance(MiaApplication.getContext() != null ? MiaApplication.getContext() : application);
        cacheApiDao = database.cacheApiDao();
        // Writes go to the query executor, so an insert runs before any query queued after it.
        writer = database.getQueryExecutor();
    }

    public LiveData<CacheApiResponse> getResponse(String apiName) {
        // Room runs this query off the main thread and delivers results to active observers.
        return cacheApiDao.getResponse(apiName);
    }

    /**
     * Returns at once; observers of getResponse see the row after it is written.
     */
    public void insert(final CacheApiResponse cacheApiResponse) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                cacheApiDao.insert(cacheApiResponse);
            }
        });
    }
}
