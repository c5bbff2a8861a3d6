package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of the program category list; only its status is read.
 */
public class ProgramCategoryResponse {

    /**
     * No result field is mapped, so Gson skips any result in the JSON. Only status and message are
     * kept.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
