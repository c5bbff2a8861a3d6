/*
 * Gson-mapped envelope of a paged team list reply: status, message, paging data and the "result"
 * array read as a List of Anchor. Its layout matches OurProgramsResponse, with Anchor as the
 * element type.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OurTeamResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The list is reached through getResult and setResult. It stays null when "result" is absent
     * and becomes an empty list when the array is empty.
     */
    @SerializedName("result")
    @Expose
    private List<Anchor> anchorList = null;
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
     * The paging fields are kept as the server sends them; none is computed from another here.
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

    public Integer getNextPage() {
        return nextPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public List<Anchor> getResult() {
        return anchorList;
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

    public void setResult(List<Anchor> anchorList) {
        this.anchorList = anchorList;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
