/*
 * Request body, serialized by Gson, asking for a page of notifications. It sends the last
 * notification read, whether only unread ones are wanted, and the page number and size. The
 * constructor sets all four at once; the setters can change them before the request is sent.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationListRequest {

    /**
     * This has the same String type as Notification's notificationId.
     */
    @SerializedName("last_read_notification")
    @Expose
    private String lastReadNotification;
    @SerializedName("unread_only")
    @Expose
    private Boolean unreadOnly;
    @SerializedName("page_no")
    @Expose
    private Integer pageNo;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;

    /**
     * Any argument may be null; with Gson's default settings, null fields are left out of the JSON
     * instead of being sent as null.
     */
    public NotificationListRequest(String lastReadNotification, Boolean unreadOnly, Integer pageNo, Integer pageSize) {
        this.lastReadNotification = lastReadNotification;
        this.unreadOnly = unreadOnly;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String getLastReadNotification() {
        return lastReadNotification;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Boolean getUnreadOnly() {
        return unreadOnly;
    }

    public void setLastReadNotification(String lastReadNotification) {
        this.lastReadNotification = lastReadNotification;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setUnreadOnly(Boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }
}
