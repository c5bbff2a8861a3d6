package com.bellelio.mia.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bellelio.mia.room.entities.CacheApiResponse;

/**
 * Reads and writes the cached server answers; one row per call name.
 */
@Dao
public interface CacheApiDao {

    /**
     * REPLACE keeps one row per api_name, so a newer answer overwrites the older one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CacheApiResponse cacheApiResponse);

    /**
     * Emits null until a row exists, and emits again after each insert under that name.
     */
    @Query("SELECT * FROM cache_api_response WHERE api_name = :apiName LIMIT 1")
    LiveData<CacheApiResponse> getResponse(String apiName);
}
