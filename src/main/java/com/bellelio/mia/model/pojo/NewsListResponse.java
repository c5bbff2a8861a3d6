/*
 * Gson-mapped envelope of a paged news list reply. Besides status and message it carries paging
 * data: the current page, page size, total record count and next page. Its "result" key holds an
 * object rather than an array, so it maps to NewsListResult, which wraps a title and the News
 * list.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson binds this field by the "result" key, so renaming the field is harmless, but changing
     * the key string breaks parsing.
     */
    @SerializedName("result")
    @Expose
    private NewsListResult newsListResult;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    /**
     * The paging fields are kept exactly as sent; nothing here derives one from another, and each
     * is null when its key is missing.
     */
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getMessage() {
        return message;
    }

    public NewsListResult getNewsListResult() {
        return newsListResult;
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

    public void setNewsListResult(NewsListResult newsListResult) {
        this.newsListResult = newsListResult;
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
