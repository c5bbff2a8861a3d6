/*
 * Gson target for the schedule reply: status, message and one ProgramScheduleResult under
 * "result", whose title and episode list the schedule screen reads. A reply without "result"
 * leaves getResult null. The setters allow code to build or change a response by hand.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of a channel's schedule for one day; its "result" holds the episodes.
 */
public class ProgramScheduleResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ProgramScheduleResult result;

    public String getMessage() {
        return message;
    }

    public ProgramScheduleResult getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ProgramScheduleResult result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
