/*
 * Describes one stored comment report as Gson reads it from the server: who made it and when, the
 * feedback text, an active flag, and the ids of the report and of the reported comment.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportCommentResult {
    @SerializedName("created_by")
    @Expose
    private String createdBy;

    /**
     * Kept as the raw string from the JSON. Nothing here parses it into a date, so any format
     * handling belongs to the caller.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;

    @SerializedName("feedback")
    @Expose
    private String feedback;

    /**
     * This is Boolean, not boolean, so a missing is_active key yields null, and unboxing that in a
     * condition throws a NullPointerException.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;

    /**
     * The id of the report record itself, separate from userCommentId, which holds the id of the
     * comment being reported.
     */
    @SerializedName("user_comment_feedback_id")
    @Expose
    private Integer userCommentFeedbackId;

    @SerializedName("user_comment_id")
    @Expose
    private Integer userCommentId;

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getFeedback() {
        return feedback;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Integer getUserCommentFeedbackId() {
        return userCommentFeedbackId;
    }

    public Integer getUserCommentId() {
        return userCommentId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setUserCommentFeedbackId(Integer userCommentFeedbackId) {
        this.userCommentFeedbackId = userCommentFeedbackId;
    }

    public void setUserCommentId(Integer userCommentId) {
        this.userCommentId = userCommentId;
    }
}
