/*
 * Holds the comment id and feedback text sent when reporting a comment; the constructor takes the
 * id first, then the feedback.
 */
package com.bellelio.mia.model.pojo;

public class ReportCommentRequest {
    private String feedback;
    /**
     * Serializers that read fields directly, such as Gson, would use the key user_comment_id,
     * whatever the accessor names say.
     */
    private Integer user_comment_id;

    public ReportCommentRequest(Integer user_comment_id, String feedback) {
        this.user_comment_id = user_comment_id;
        this.feedback = feedback;
    }

    public String getFeedback() {
        return feedback;
    }

    public Integer getUserCommentId() {
        return user_comment_id;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setUserCommentId(Integer user_comment_id) {
        this.user_comment_id = user_comment_id;
    }
}
