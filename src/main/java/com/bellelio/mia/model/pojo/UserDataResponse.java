/*
 * Gson fills these fields from the JSON keys named in @SerializedName, so a Java field can be
 * renamed without changing the wire format. Callers read the outcome code, the server's message
 * and the user data through the getters.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope of e-mail log-in, sign-up and profile update; its "result" is the UserData.
 */
public class UserDataResponse {

    /**
     * A boxed Integer, so it stays null when the key is absent from the JSON rather than becoming
     * 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the server sends no "result", for example on a failed call.
     */
    @SerializedName("result")
    @Expose
    private UserData result;

    public String getMessage() {
        return message;
    }

    public UserData getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(UserData result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
