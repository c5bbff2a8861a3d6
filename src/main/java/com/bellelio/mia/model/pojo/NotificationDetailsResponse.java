/*
 * Gson-mapped envelope of a single notification reply: status, message and the "result" object
 * parsed as one Notification.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDetailsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson binds this field by the "result" key, so its name matters only to Java code, which
     * reaches it through getNotificationDetails and setNotificationDetails.
     */
    @SerializedName("result")
    @Expose
    private Notification notificationDetailsResponse;

    public String getMessage() {
        return message;
    }

    public Notification getNotificationDetails() {
        return notificationDetailsResponse;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotificationDetails(Notification notificationDetailsResponse) {
        this.notificationDetailsResponse = notificationDetailsResponse;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
