/*
 * Holds the fields that TV and radio channels share; Gson fills them from the channel list JSON.
 * Subclasses parcel through the protected Parcel constructor and writeToParcel. Both must keep one
 * order: a presence byte for id, then name, stream url and banner image.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a TV and a radio channel of the channel list share: id, name, live stream url and banner
 * image, and their parcelling.
 */
public abstract class ChannelItem implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("stream_url")
    @Expose
    private String streamUrl;
    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    protected ChannelItem(Parcel in) {
        // A 0 byte marks a null id, since writeInt cannot carry null; a 1 byte is followed by the
        // int.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        streamUrl = in.readString();
        bannerImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must mirror the Parcel constructor, and any new field needs a
        // matching read at the same spot.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        dest.writeString(streamUrl);
        dest.writeString(bannerImage);
    }
}
