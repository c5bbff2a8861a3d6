/*
 * Models one page of news items for a category request. It holds the server status and message,
 * paging counters, and the news list stored under the JSON key result. It has no logic; Gson sets
 * its fields by reflection.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsCategorywiseResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Paging values are boxed Integers that stay null when the server omits them. The class
     * neither computes nor checks them.
     */
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    /**
     * Maps from the key result and stays null rather than empty when that key is missing, so
     * callers of getNewsList should guard against null.
     */
    @SerializedName("result")
    @Expose
    private List<News> newsList = null;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getMessage() {
        return message;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public Integer getNextPage() {
        return nextPage;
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

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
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
