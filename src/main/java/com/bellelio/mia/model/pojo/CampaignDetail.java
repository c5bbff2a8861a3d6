/*
 * Holds one campaign detail entry as Gson maps it from JSON keys such as device_id and
 * campaign_image_url, and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel and the Parcel constructor must agree field by field on order and
 * encoding. The three nullable Integers each go as a presence byte, followed by an int only when
 * present, and then five Strings follow in a fixed order. CREATOR is the entry point Android uses
 * to rebuild instances from a Parcel.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignDetail implements Parcelable
{

    /**
     * Integer rather than int, so an absent or null JSON value stays null instead of becoming 0;
     * the parcel code keeps that distinction.
     */
    @SerializedName("device_id")
    @Expose
    private Integer deviceId;
    @SerializedName("slot_id")
    @Expose
    private Integer slotId;
    @SerializedName("campaign_type_id")
    @Expose
    private Integer campaignTypeId;
    @SerializedName("advertisement_text")
    @Expose
    private String advertisementText;
    @SerializedName("advertisement_script")
    @Expose
    private String advertisementScript;
    @SerializedName("msg_dfp_code")
    @Expose
    private String msgDfpCode;
    @SerializedName("campaign_image_url")
    @Expose
    private String campaignImageUrl;
    @SerializedName("advertisement_text_url")
    @Expose
    private String advertisementTextUrl;

    /**
     * Reads in exactly the order writeToParcel writes, and reordering either side makes later
     * fields read the wrong bytes. For example, deviceId 7 and slotId null arrive as byte 1, int
     * 7, byte 0, with no int after the 0 for slotId.
     */
    protected CampaignDetail(Parcel in) {
        if (in.readByte() == 0) {
            deviceId = null;
        } else {
            deviceId = in.readInt();
        }
        if (in.readByte() == 0) {
            slotId = null;
        } else {
            slotId = in.readInt();
        }
        if (in.readByte() == 0) {
            campaignTypeId = null;
        } else {
            campaignTypeId = in.readInt();
        }
        // Strings need no presence byte, because Parcel.readString returns null for a string that
        // was written as null.
        advertisementText = in.readString();
        advertisementScript = in.readString();
        msgDfpCode = in.readString();
        campaignImageUrl = in.readString();
        advertisementTextUrl = in.readString();
    }

    /**
     * Android requires this static field to be named CREATOR for Parcelable types; newArray only
     * allocates an empty typed array of the given size.
     */
    public static final Creator<CampaignDetail> CREATOR = new Creator<CampaignDetail>() {
        @Override
        public CampaignDetail createFromParcel(Parcel in) {
            return new CampaignDetail(in);
        }

        @Override
        public CampaignDetail[] newArray(int size) {
            return new CampaignDetail[size];
        }
    };

    public String getAdvertisementScript() {
        return advertisementScript;
    }

    public String getAdvertisementText() {
        return advertisementText;
    }

    public String getAdvertisementTextUrl() {
        return advertisementTextUrl;
    }

    public String getCampaignImageUrl() {
        return campaignImageUrl;
    }

    public Integer getCampaignTypeId() {
        return campaignTypeId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getMsgDfpCode() {
        return msgDfpCode;
    }

    public Integer getSlotId() {
        return slotId;
    }

    public void setAdvertisementScript(String advertisementScript) {
        this.advertisementScript = advertisementScript;
    }

    public void setAdvertisementText(String advertisementText) {
        this.advertisementText = advertisementText;
    }

    public void setAdvertisementTextUrl(String advertisementTextUrl) {
        this.advertisementTextUrl = advertisementTextUrl;
    }

    public void setCampaignImageUrl(String campaignImageUrl) {
        this.campaignImageUrl = campaignImageUrl;
    }

    public void setCampaignTypeId(Integer campaignTypeId) {
        this.campaignTypeId = campaignTypeId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsgDfpCode(String msgDfpCode) {
        this.msgDfpCode = msgDfpCode;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, so every field is written the same way whatever the
     * caller passes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (deviceId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(deviceId);
        }
        if (slotId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(slotId);
        }
        if (campaignTypeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(campaignTypeId);
        }
        parcel.writeString(advertisementText);
        parcel.writeString(advertisementScript);
        parcel.writeString(msgDfpCode);
        parcel.writeString(campaignImageUrl);
        parcel.writeString(advertisementTextUrl);
    }
}
