/*
 * Holds the server's reply to a submitted service request: a status, a message and the saved
 * request record, mapped by Gson.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRequestResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read from the result key. The field is named serviceRequestResult, but its accessors are
     * getResult and setResult.
     */
    @SerializedName("result")
    @Expose
    private ServiceRequestResult serviceRequestResult;

    public String getMessage() {
        return message;
    }

    public ServiceRequestResult getResult() {
        return serviceRequestResult;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ServiceRequestResult serviceRequestResult) {
        this.serviceRequestResult = serviceRequestResult;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
