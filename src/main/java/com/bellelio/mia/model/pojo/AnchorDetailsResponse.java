/*
 * Gson envelope for an anchor-details reply, with status and message at top level and the anchor
 * read from the "result" key, exposed through getAnchorDetails and setAnchorDetails.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnchorDetailsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Anchor anchor;

    public Anchor getAnchorDetails() {
        return anchor;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAnchorDetails(Anchor anchor) {
        this.anchor = anchor;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
