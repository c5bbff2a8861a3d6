/*
 * Models one page of episodes returned by the server. It holds a status, a message and paging
 * counters alongside the episode list, which is stored under the JSON key result. Gson fills it by
 * reflection, and the class only carries data.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EpisodesResponse {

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
     * The list maps from the key result, not episodes. It stays null rather than empty when the
     * key is absent, so callers of getEpisode need a null check.
     */
    @SerializedName("result")

    @Expose
    private List<Episode> episodes = null;

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * The name is singular, but it returns the whole list held in episodes.
     */
    public List<Episode> getEpisode() {
        return episodes;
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

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setEpisode(List<Episode> episodes) {
        this.episodes = episodes;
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
