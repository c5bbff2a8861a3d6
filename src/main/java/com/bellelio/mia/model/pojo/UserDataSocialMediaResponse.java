/*
 * Gson fills this envelope from the JSON keys named in @SerializedName, and callers take the
 * social-media user from getResult. It mirrors UserDataResponse except for the type of its result.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of social-media log-in; its "result" is a UserDataSocialMedia.
 */
public class UserDataSocialMediaResponse {

    /**
     * A boxed Integer, so a missing "status" key leaves it null instead of 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Typed as the subclass so Gson builds a UserDataSocialMedia for this call's "result"; null
     * when absent.
     */
    @SerializedName("result")
    @Expose
    private UserDataSocialMedia result;

    public String getMessage() {
        return message;
    }

    public UserDataSocialMedia getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(UserDataSocialMedia result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
