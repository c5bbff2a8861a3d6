/*
 * Room maps this class to the cache_api_response table, keyed by api_name. The DAO inserts with
 * REPLACE, so saving an answer under an existing call name overwrites that row.
 */
package com.bellelio.mia.room.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached server answer, as JSON, under the name of the call that gave it.
 */
@Entity(tableName = "cache_api_response")
public class CacheApiResponse {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "api_name")
    private String apiName = "";

    /**
     * Nullable column holding the stored JSON text.
     */
    @ColumnInfo(name = "response")
    private String response;

    @NonNull
    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName == null ? "" : apiName;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
