/*
 * Describes one campaign as decoded by Gson: identifiers, name, status, start and end dates, two
 * timing integers and a nested list of CampaignDetail entries. Nothing here is validated or
 * computed, so every getter returns just what the JSON held. Unlike CampaignDetail, this class is
 * not Parcelable.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignResult {

    @SerializedName("campaign_id")
    @Expose
    private Integer campaignId;
    @SerializedName("campaign_name")
    @Expose
    private String campaignName;
    /**
     * Start and end dates are kept as raw Strings with no parsing or format check, so any
     * comparison of them must parse them first.
     */
    @SerializedName("campaign_start_date")
    @Expose
    private String campaignStartDate;
    @SerializedName("campaign_end_date")
    @Expose
    private String campaignEndDate;
    @SerializedName("campaign_status")
    @Expose
    private Integer campaignStatus;
    /**
     * Integer boxes keep a missing adv_interval or adv_playtime as null, so unboxing either into
     * an int without a null check throws NullPointerException.
     */
    @SerializedName("adv_interval")
    @Expose
    private Integer advInterval;
    @SerializedName("adv_playtime")
    @Expose
    private Integer advPlaytime;
    /**
     * This JSON key is camelCase, unlike the snake_case keys around it, so it must match the
     * server's spelling exactly; a missing key leaves the list null.
     */
    @SerializedName("campaignDetail")
    @Expose
    private List<CampaignDetail> campaignDetail = null;

    public Integer getAdvInterval() {
        return advInterval;
    }

    public Integer getAdvPlaytime() {
        return advPlaytime;
    }

    public List<CampaignDetail> getCampaignDetail() {
        return campaignDetail;
    }

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public Integer getCampaignStatus() {
        return campaignStatus;
    }

    public void setAdvInterval(Integer advInterval) {
        this.advInterval = advInterval;
    }

    public void setAdvPlaytime(Integer advPlaytime) {
        this.advPlaytime = advPlaytime;
    }

    public void setCampaignDetail(List<CampaignDetail> campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    public void setCampaignEndDate(String campaignEndDate) {
        this.campaignEndDate = campaignEndDate;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setCampaignStartDate(String campaignStartDate) {
        this.campaignStartDate = campaignStartDate;
    }

    public void setCampaignStatus(Integer campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

}
