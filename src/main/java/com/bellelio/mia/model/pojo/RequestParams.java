/*
 * Gathers the inputs for many different server calls into one mutable object. A caller builds it
 * with one of the paging constructors or the empty one, sets only the fields its call needs, and
 * the sending code reads them back through the getters. Nothing links the fields, so unset ones
 * keep their defaults: null for objects and strings, 0 for ints and false for booleans. Fields
 * without a private modifier can also be read and written directly by other classes in this
 * package.
 */
package com.bellelio.mia.model.pojo;

import android.net.Uri;

public class RequestParams {
    String token;
    String programId;
    String lastCachedTimeStamp;
    String url;
    // Notifications
    NotificationListRequest notificationListRequest;
    private String notificationId;
    /**
     * Starts false, so a request meant to delete must call setDeleteNotification(true) explicitly.
     */
    boolean deleteNotification = false;
    // Pagination Params
    String pageNo;
    /**
     * Page number and size are strings here, while SearchData carries them as Integer, so moving
     * values between the two needs a conversion.
     */
    String pageSize;
    String searchText;
    String anchorId;
    String existingKey;
    String channelId;
    String newsCategoryId;
    boolean categorisedNews = false;
    /**
     * Year and month are kept as separate strings beside requestedDate, and none of them is
     * checked against the others.
     */
    String requestedDate;
    String year;
    String month;
    private String comment;

    ReportCommentRequest reportCommentRequest;
    /**
     * These int ids and values default to 0, so a field never set cannot be told apart from one
     * set to 0.
     */
    private int poll_option_id;
    private int channel_contest_id;
    private int episode_id;
    private int rating;
    private int poll_id;
    private int is_favourite;
    /**
     * program_id is a separate int field from the String programId. Setting one leaves the other
     * unchanged, so the caller must fill whichever one its request reads.
     */
    private int program_id;
    private int answer_option_id ;
    private int position ;
    String sortOption;
    String newPassword;
    /**
     * The Android Uri of the chosen profile image, held only as a reference and not read or copied
     * here.
     */
    Uri profileUri;
    String channelTypeId;
    /**
     * SearchData, ReportCommentRequest, NotificationListRequest and PostServiceRequest let one
     * RequestParams carry a nested request object beside the flat fields.
     */
    SearchData searchData;
    String campaignSlotId ;
    PostServiceRequest postServiceRequest;


    public RequestParams() {
    }

    /**
     * The constructors fill only the paging and search fields. For example, new RequestParams("1",
     * "20") gives page "1" of size "20", with searchText and channelTypeId left null.
     */
    public RequestParams(String pageNo, String pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public RequestParams(String pageNo, String pageSize, String searchText) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.searchText = searchText;
    }

    /**
     * Adds a channel type id to the paged search; it goes into the same field that
     * getChannelTypeID and setChannelTypeID use.
     */
    public RequestParams(String pageNo, String pageSize, String searchText, String channelTypeId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.searchText = searchText;
        this.channelTypeId = channelTypeId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnswer_option_id() {
        return answer_option_id;
    }

    public String getCampaignSlotId() {
        return campaignSlotId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Spelled with a capital ID, unlike the field name channelTypeId, so callers must use this
     * exact name.
     */
    public String getChannelTypeID() {
        return channelTypeId;
    }

    public int getChannel_contest_id() {
        return channel_contest_id;
    }

    public String getComment() {
        return comment;
    }

    public int getEpisode_id() {
        return episode_id;
    }

    public String getExistingKey() {
        return existingKey;
    }

    public int getIs_favourite() {
        return is_favourite;
    }

    public String getLastCachedTimeStamp() {
        return lastCachedTimeStamp;
    }

    public String getMonth() {
        return month;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getNewsCategoryId() {
        return newsCategoryId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public NotificationListRequest getNotificationListRequest() {
        return notificationListRequest;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public int getPoll_id() {
        return poll_id;
    }

    public int getPoll_option_id() {
        return poll_option_id;
    }

    /**
     * Returns 0 when setPosition was never called.
     */
    public int getPosition() {
        return position;
    }


    public PostServiceRequest getPostServiceRequest() {
        return postServiceRequest;
    }




    public Uri getProfileUri() {
        return profileUri;
    }

    public String getProgramId() {
        return programId;
    }

    public int getProgram_id() {
        return program_id;
    }

    public int getRating() {
        return rating;
    }

    public ReportCommentRequest getReportCommentRequest() {
        return reportCommentRequest;
    }

    public String getRequestedDate() {
        return requestedDate;
    }



    public SearchData getSearchData() {
        return searchData;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getSortOption() {
        return sortOption;
    }



    public String getToken() {
        return token;
    }


    public String getUrl() {
        return url;
    }

    public String getYear() {
        return year;
    }

    public boolean isCategorisedNews() {
        return categorisedNews;
    }

    public boolean isDeleteNotification() {
        return deleteNotification;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnswer_option_id(int answer_option_id) {
        this.answer_option_id = answer_option_id;
    }

    public void setCampaignSlotId(String campaignSlotId) {
        this.campaignSlotId = campaignSlotId;
    }

    public void setCategorisedNews(boolean categorisedNews) {
        this.categorisedNews = categorisedNews;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTypeID(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }




    public void setChannel_contest_id(int channel_contest_id) {
        this.channel_contest_id = channel_contest_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Passing true marks the request as a deletion; nothing else in the object changes.
     */
    public void setDeleteNotification(boolean deleteNotification) {
        this.deleteNotification = deleteNotification;
    }

    public void setEpisode_id(int episode_id) {
        this.episode_id = episode_id;
    }

    public void setExistingKey(String existingKey) {
        this.existingKey = existingKey;
    }

    public void setIs_favourite(int is_favourite) {
        this.is_favourite = is_favourite;
    }

    public void setLastCachedTimeStamp(String lastCachedTimeStamp) {
        this.lastCachedTimeStamp = lastCachedTimeStamp;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNewsCategoryId(String newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationListRequest(NotificationListRequest notificationListRequest) {
        this.notificationListRequest = notificationListRequest;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPoll_id(int poll_id) {
        this.poll_id = poll_id;
    }

    public void setPoll_option_id(int poll_option_id) {
        this.poll_option_id = poll_option_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPostServiceRequest(PostServiceRequest postServiceRequest) {
        this.postServiceRequest = postServiceRequest;
    }

    /**
     * Stores the given Uri reference as it is, replacing any earlier one; passing null clears it.
     */
    public void setProfileUri(Uri profileUri) {
        this.profileUri = profileUri;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProgram_id(int program_id) {
        this.program_id = program_id;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReportCommentRequest(ReportCommentRequest reportCommentRequest) {
        this.reportCommentRequest = reportCommentRequest;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }



    /**
     * Replaces the whole SearchData object. Only the reference is kept, so later changes to the
     * passed object stay visible here.
     */
    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }



    /**
     * Replaces the token used by the request; the object never derives it from other fields.
     */
    public void setToken(String token) {
        this.token = token;
    }



    public void setUrl(String url) {
        this.url = url;
    }



    public void setYear(String year) {
        this.year = year;
    }



}
