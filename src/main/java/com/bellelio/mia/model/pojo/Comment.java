/*
 * Holds one user comment as Gson decodes it from a comments response. It carries the text, status,
 * author, dates, episode, user name, an image and a flag telling whether the comment is the
 * current user's. It has no logic beyond getters and setters.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("comment_id")
    @Expose
    private Integer commentId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives, such as a String, a
     * number, a map, a list or null; callers must check its runtime type before use.
     */
    @SerializedName("approved_date")
    @Expose
    private Object approvedDate;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    /**
     * Primitive boolean initialised to false, so an absent is_own_comment key reads as false
     * rather than null; Gson keeps this initializer because the class has an implicit no-argument
     * constructor.
     */
    @SerializedName("is_own_comment")
    @Expose
    private boolean IsOwnComment = false;

    @SerializedName("episode_id")
    @Expose
    private Integer episodeId;
    @SerializedName("user_name")
    @Expose
    private String userName;

    public Image getImage() {
        return image;
    }

    @SerializedName("image")
    @Expose
    private Image image;



    public Object getApprovedDate() {
        return approvedDate;
    }

    public String getComment() {
        return comment;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setApprovedDate(Object approvedDate) {
        this.approvedDate = approvedDate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }



    /**
     * The accessor names drop the Is prefix of the field. Gson reads the field directly, so
     * renaming these methods does not change the JSON mapping.
     */
    public boolean isOwnComment() {
        return IsOwnComment;
    }

    public void setOwnComment(boolean ownComment) {
        IsOwnComment = ownComment;
    }
}
