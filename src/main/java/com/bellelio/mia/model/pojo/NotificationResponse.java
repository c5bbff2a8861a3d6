/*
 * Gson-mapped envelope of a paged notification list reply: status, message, paging data and the
 * "result" array read as a List of Notification. Unlike NewsListResponse, the result here is the
 * array itself, with no wrapping object.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * This stays null when "result" is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("result")
    @Expose
    private List<Notification> notifications = null;
    /**
     * Page values are copied as sent; nothing here checks that they agree, for example that
     * nextPage is currentPage plus one or that the list size matches pageSize.
     */
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

}
