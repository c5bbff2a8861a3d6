/*
 * Holds the server's reply to a comment report: a status code, a message and the stored report
 * record, all mapped by Gson from their JSON keys.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCommentResponse{
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key is result, though the field and its accessors use the name reportCommentResult.
     */
    @SerializedName("result")
    @Expose
    private ReportCommentResult reportCommentResult;

    public String getMessage() {
        return message;
    }

    public ReportCommentResult getReportCommentResult() {
        return reportCommentResult;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReportCommentResult(ReportCommentResult reportCommentResult) {
        this.reportCommentResult = reportCommentResult;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
