/*
 * Holds layout settings for a channel as Gson decodes them: template, title, view type, data URL
 * and position, plus a localIndex that only code sets. The class is Parcelable, and its Parcel
 * order is template, title, dataUrl, position, localIndex, viewType, which differs from the
 * declaration order. The constructor and writeToParcel must both keep to that same sequence.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelUiStructure implements Parcelable {
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("view_type")
    @Expose
    private String viewType;
    @SerializedName("data_url")
    @Expose
    private String dataUrl;
    @SerializedName("position")
    @Expose
    private Integer position;
    private Integer localIndex;

    /**
     * This public no-argument constructor lets code build an instance and fill it through setters,
     * and Gson can also use it.
     */
    public ChannelUiStructure() {
    }

    protected ChannelUiStructure(Parcel in) {
        template = in.readString();
        title = in.readString();
        dataUrl = in.readString();
        // Presence byte then int: position 3 arrives as byte 1 followed by int 3, while null
        // arrives as byte 0 alone.
        if (in.readByte() == 0) {
            position = null;
        } else {
            position = in.readInt();
        }
        if (in.readByte() == 0) {
            localIndex = null;
        } else {
            localIndex = in.readInt();
        }
        // viewType is read last because writeToParcel writes it last, after localIndex.
        viewType = in.readString();
    }

    public static final Creator<ChannelUiStructure> CREATOR = new Creator<ChannelUiStructure>() {
        @Override
        public ChannelUiStructure createFromParcel(Parcel in) {
            return new ChannelUiStructure(in);
        }

        @Override
        public ChannelUiStructure[] newArray(int size) {
            return new ChannelUiStructure[size];
        }
    };

    public String getDataUrl() {
        return dataUrl;
    }

    public Integer getLocalIndex() {
        return localIndex;
    }

    public Integer getPosition() {
        return position;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getViewType() {
        return viewType;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public void setLocalIndex(Integer localIndex) {
        this.localIndex = localIndex;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Stores the given value as template; the parameter name differs from the field, but nothing
     * is converted.
     */
    public void setTemplate(String templateId) {
        this.template = templateId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(template);
        parcel.writeString(title);
        parcel.writeString(dataUrl);
        if (position == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(position);
        }
        if (localIndex == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(localIndex);
        }
        parcel.writeString(viewType);
    }
}
