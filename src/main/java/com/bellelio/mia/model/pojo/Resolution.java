/*
 * Maps one size entry of an image from Gson and parcels it as two strings, name then url, which
 * the Parcel constructor reads back in the same order; either one may be null.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One named size of an Image, such as "1920_1080", with its url; parcelled as name then url.
 */
public class Resolution implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    protected Resolution(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * Rebuilds an entry, or an array of them, from a Parcel.
     */
    public static final Creator<Resolution> CREATOR = new Creator<Resolution>() {
        @Override
        public Resolution createFromParcel(Parcel in) {
            return new Resolution(in);
        }

        @Override
        public Resolution[] newArray(int size) {
            return new Resolution[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order must stay matched with the Parcel constructor, or name and url would swap
     * on reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}
