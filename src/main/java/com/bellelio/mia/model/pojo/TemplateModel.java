/*
 * Plain holder with no JSON or parcel support: a factory sets the fields a card needs, and the
 * reader chooses how to draw the card from viewType. Every field starts null and has a getter. All
 * fields except episode also have a setter, so getEpisode always returns null. One class serves
 * many card kinds, so a field's meaning depends on viewType. Each setter changes only its own
 * field, with no checks across fields.
 */
package com.bellelio.mia.model.pojo;

import com.bellelio.mia.template.ViewType;

import java.util.List;

/**
 * In-memory card model that the template factories build for the home adapters; id and episodeId
 * carry different ids depending on viewType.
 */
public class TemplateModel {

    private Integer id;
    /**
     * The episode id, or the chosen poll or contest option, question type, channel id or news
     * category id, depending on viewType.
     */
    private Integer episodeId;
    private String title;
    private String subTitle;
    private String description;
    private String imageUrl;
    private String imageUrlThumb;
    private String streamUrl;
    private String apiUrl;
    private String startDate;
    private String endDate;
    private Integer status;
    private Integer count;
    /**
     * Null until setViewType is called, like every other field, so a card must be given its type
     * before it is drawn by type.
     */
    private ViewType viewType;
    private List<CampaignDetail> campaignDetail;
    private List<PollOption> pollOptions;
    private List<ChannelContestOption> channelContestOptions;
    /**
     * Never set by the factories.
     */
    private String episode;

    public String getApiUrl() {
        return apiUrl;
    }

    public List<CampaignDetail> getCampaignDetail() {
        return campaignDetail;
    }

    public List<ChannelContestOption> getChannelContestOptions() {
        return channelContestOptions;
    }

    public Integer getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEpisode() {
        return episode;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlThumb() {
        return imageUrlThumb;
    }

    public List<PollOption> getPollOptions() {
        return pollOptions;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Stores the caller's own list rather than a copy, so later edits to that list show through
     * getCampaignDetail.
     */
    public void setCampaignDetail(List<CampaignDetail> campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    /**
     * Same as the other list setters: the reference is kept, not copied.
     */
    public void setChannelContestOptions(List<ChannelContestOption> channelContestOptions) {
        this.channelContestOptions = channelContestOptions;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Set it together with setViewType, since the meaning of this number depends on the view type.
     */
    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlThumb(String imageUrlThumb) {
        this.imageUrlThumb = imageUrlThumb;
    }

    /**
     * The poll option list is kept by reference, and a chosen option itself travels in episodeId.
     */
    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }
}
