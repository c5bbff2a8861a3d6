/*
 * Carries search filters, a sort code and paging for a search request, with field names set for
 * JSON by Gson. The two constructors differ only in whether channel_ids is set, and the getters
 * and setters read or replace single fields.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchData {

    /**
     * Category, anchor and channel ids are each carried as one string rather than a list, so any
     * grouping of several ids must already be encoded in that string.
     */
    @SerializedName("category_ids")
    @Expose
    private String categoryIds;
    @SerializedName("anchor_ids")
    @Expose
    private String anchorIds;
    @SerializedName("search_text")
    @Expose
    private String searchText;
    /**
     * The sort option is an Integer code here, matching the int code in SortOption, while
     * RequestParams holds its sortOption as a String.
     */
    @SerializedName("sort_option")
    @Expose
    private Integer sortOption;
    @SerializedName("page_no")
    @Expose
    private Integer pageNo;
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;
    @SerializedName("channel_ids")
    @Expose
    private String channel_ids;

    /**
     * Leaves channel_ids null. Under Gson's default settings null fields are left out of the JSON,
     * so no channel_ids key is sent.
     */
    public SearchData(String categoryIds, String anchorIds, String searchText, Integer sortOption, Integer pageNo, Integer pageSize) {
        this.categoryIds = categoryIds;
        this.anchorIds = anchorIds;
        this.searchText = searchText;
        this.sortOption = sortOption;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * Takes channel_ids first, then the same six values in the same order as the shorter
     * constructor.
     */
    public SearchData(String channel_ids, String categoryIds, String anchorIds, String searchText, Integer sortOption, Integer pageNo, Integer pageSize) {
        this.channel_ids = channel_ids;
        this.categoryIds = categoryIds;
        this.anchorIds = anchorIds;
        this.searchText = searchText;
        this.sortOption = sortOption;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String getAnchorIds() {
        return anchorIds;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getChannel_ids() {
        return channel_ids;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSearchText() {
        return searchText;
    }

    public Integer getSortOption() {
        return sortOption;
    }

    public void setAnchorIds(String anchorIds) {
        this.anchorIds = anchorIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setChannel_ids(String channel_ids) {
        this.channel_ids = channel_ids;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSortOption(Integer sortOption) {
        this.sortOption = sortOption;
    }


}
