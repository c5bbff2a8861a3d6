/*
 * Describes an image with a default url and a list of named resolutions. Gson decodes it from
 * JSON, and it passes between components as a Parcelable. For a given LocalViewType, getImageUrl
 * returns the url of the resolution whose name equals the Constants value linked to that view
 * type, and falls back to the default url otherwise. The Parcel constructor and writeToParcel
 * share one order: url first, then the resolution list.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.template.LocalViewType;

import java.util.List;

public class Image implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("resolutions")
    @Expose
    private List<Resolution> resolutions = null;

    public List<Resolution> getResolutions() {
        return resolutions;
    }

    public String getUrl() {
        return url;
    }

    public void setResolutions(List<Resolution> resolutions) {
        this.resolutions = resolutions;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts from url and replaces it only when a name matches. A null list, a view type with no
     * branch, or no resolution with the wanted name all return url unchanged. The loop stops at
     * the first match. Example: for SMALL_IMAGE with resolutions named Constants._500_500 and then
     * Constants._144_81, the first entry is skipped and the second entry's url is returned.
     */
    public String getImageUrl(LocalViewType localViewType) {
        String imageUrl = url;

        List<Resolution> resolutions = getResolutions();
        if (resolutions != null) {
            for (Resolution resolution : resolutions) {
                // Several view types look for the same name. OUR_TEAM_SMALL and
                // OUR_PROGRAM_SQUARE_IMAGE want Constants._500_500. The six view types from
                // OUR_CURRENT_PROGRAMS_SMALL to LIVE_PROGRAMS_SMALL want Constants._334_188.
                // RECOMMENDED_SERIES_EPISODE_BIG and LATEST_NEWS_BIG want Constants._700_394.
                if (localViewType == LocalViewType.OUR_TEAM_BIG) {
                    // The comparison uses String.equals on the resolution name, so the match is
                    // exact and case-sensitive.
                    if (resolution.getName().equals(Constants._1920_1080)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.OUR_TEAM_SMALL) {
                    if (resolution.getName().equals(Constants._500_500)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.CHANNEL_GALLERY_SMALL) {
                    if (resolution.getName().equals(Constants._650_366)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.OUR_CURRENT_PROGRAMS_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.PROGRAM_HIGHLIGHTS_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.LATEST_NEWS_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.WE_CHOSE_FOR_YOU_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.RECOMMENDED_PROGRAMS_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.LIVE_PROGRAMS_SMALL) {
                    if (resolution.getName().equals(Constants._334_188)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.RECOMMENDED_SERIES_EPISODE_BIG) {
                    if (resolution.getName().equals(Constants._700_394)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.OUR_PROGRAM_SQUARE_IMAGE) {
                    if (resolution.getName().equals(Constants._500_500)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.LATEST_NEWS_BIG) {
                    if (resolution.getName().equals(Constants._700_394)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.LATEST_NEWS_BIG) {
                    if (resolution.getName().equals(Constants._700_394)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                } else if (localViewType == LocalViewType.SMALL_IMAGE) {
                    if (resolution.getName().equals(Constants._144_81)) {
                        imageUrl = resolution.getUrl();
                        break;
                    }
                }


            }
        }
        return imageUrl;
    }

    /**
     * Reads url, then rebuilds the resolution list with Resolution.CREATOR, in the order
     * writeToParcel used. createTypedArrayList returns null when a null list was written, so a
     * null resolutions value survives the round trip.
     */
    protected Image(Parcel in) {
        url = in.readString();
        resolutions = in.createTypedArrayList(Resolution.CREATOR);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string comes first and the typed list second. The constructor reads in the same
        // order.
        dest.writeString(url);
        dest.writeTypedList(resolutions);
    }
}
