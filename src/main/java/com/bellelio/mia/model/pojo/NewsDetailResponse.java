/*
 * Gson-mapped envelope of a news detail reply: a status code, a message and the JSON "result"
 * object parsed as a single News. Any of the three stays null when its key is absent.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsDetailResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private News result;

    public String getMessage() {
        return message;
    }

    public News getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(News result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
