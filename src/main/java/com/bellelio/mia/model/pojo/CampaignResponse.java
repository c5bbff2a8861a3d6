/*
 * Top-level wrapper that Gson fills from a campaign response carrying a status code, a message and
 * a list of campaign results; it holds data only.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignResponse
{

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Mapped from the JSON key result and left null when that key is missing, so callers of
     * getResult must handle null as well as an empty list.
     */
    @SerializedName("result")
    @Expose
    private List<CampaignResult> campaignResults = null;

    public String getMessage() {
        return message;
    }

    public List<CampaignResult> getResult() {
        return campaignResults;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<CampaignResult> campaignResults) {
        this.campaignResults = campaignResults;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
