/*
 * Envelope for a filter request: a server status code and message, plus the FilterData under the
 * key result. Gson leaves that FilterData null when the key is absent.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("result")
    @Expose
    private FilterData result;

    public String getMessage() {
        return message;
    }

    public FilterData getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(FilterData result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
