/*
 * Gson-mapped model of one notification. It is used both as an element of NotificationResponse's
 * list and as the single result of NotificationDetailsResponse. It holds a title and description,
 * its own id, a type code, the id of a related entity, and creation and viewing times.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    /**
     * Both dates are kept as the server's raw strings; no parsing or format check happens here.
     */
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("entity_id")
    @Expose
    private Integer entityId;
    /**
     * The notification id is a String while entityId is an Integer; NotificationListRequest also
     * sends its last-read notification id as a String.
     */
    @SerializedName("notification_id")
    @Expose
    private String notificationId;
    @SerializedName("notification_type")
    @Expose
    private Integer notificationType;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * This key is camelCase, unlike the snake_case keys above, and must match the server's
     * spelling exactly or the field stays null.
     */
    @SerializedName("viewedOn")
    @Expose
    private String viewedOn;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Integer getNotificationType() {
        return notificationType;
    }

    public String getTitle() {
        return title;
    }

    public String getViewedOn() {
        return viewedOn;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewedOn(String viewedOn) {
        this.viewedOn = viewedOn;
    }
}
