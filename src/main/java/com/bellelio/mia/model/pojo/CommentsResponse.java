/*
 * Wraps one page of comments from the server: a status and message, the paging counters
 * total_records, next_page, current_page and page_size, and the list of Comment entries for that
 * page. Nothing here computes paging; the values are exactly what the JSON carried.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    /**
     * Integer, so a missing next_page stays null rather than 0; any loop that fetches further
     * pages must check it for null before unboxing.
     */
    @SerializedName("next_page")
    @Expose
    private Integer nextPage;
    @SerializedName("current_page")
    @Expose
    private Integer currentPage;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    /**
     * Null when the result key is absent and empty when the JSON array is empty, so callers should
     * treat both as no comments.
     */
    @SerializedName("result")
    @Expose
    private List<Comment> result = null;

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

    public List<Comment> getResult() {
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

    public void setResult(List<Comment> result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }

}
