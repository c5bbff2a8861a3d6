package com.bellelio.mia.room.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bellelio.mia.room.dao.CacheApiDao;
import com.bellelio.mia.room.entities.CacheApiResponse;

import java.util.concurrent.Executors;

/**
 * The app's Room database, one instance for the running application. Its queries and the
 * repository's writes share one thread, so a read started after a write sees it.
 */
@Database(entities = {CacheApiResponse.class}, version = 1, exportSchema = false)
public abstract class MiaDatabase extends RoomDatabase {

    private static MiaDatabase instance;
    private static Context instanceContext;

    public abstract CacheApiDao cacheApiDao();

    public static synchronized MiaDatabase getInstance(Context context) {
        // A different application context gets a new instance, so each running application has its
        // own.
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            // Changing CacheApiResponse's columns needs the version raised and a migration, or
            // Room fails on open.
            instance = Room.databaseBuilder(instanceContext, MiaDatabase.class, "mia_database")
                    .setQueryExecutor(Executors.newSingleThreadExecutor()).build();
        }
        return instance;
    }
}
