/*
 * Wraps the list of service request categories returned by the server, along with a status code
 * and a message, all named for Gson.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceRequestCategoryResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the result key is missing, so callers iterating it must check
     * for null.
     */
    @SerializedName("result")
    @Expose
    private List<ServiceRequestCategory> result = null;

    public String getMessage() {
        return message;
    }

    public List<ServiceRequestCategory> getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<ServiceRequestCategory> result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
