/*
 * Holds one page of recommended-series data as Gson maps it from JSON. The paging counters and
 * status sit beside a nested result object that carries the title and the program list. Gson fills
 * each field through its serialized name, and the getters and setters only read or replace that
 * one field.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendedSeriesResponse {
    /**
     * The paging fields are Integer rather than int, so a key missing from the JSON leaves them
     * null instead of 0. Callers comparing currentPage with nextPage must check for null first.
     */
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    /**
     * The result key maps to a single object holding the title and programs, not to a list.
     */
    @SerializedName("result")
    @Expose
    private RecommendedSeriesResult result;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNextPage() {
        return nextPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public RecommendedSeriesResult getResult() {
        return result;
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

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(RecommendedSeriesResult result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
