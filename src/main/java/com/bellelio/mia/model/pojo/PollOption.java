/*
 * A poll choice read from JSON by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: a presence
 * byte and then an int for the id, followed by the option text and the vote percentage.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollOption implements Parcelable{

    @SerializedName("poll_option_id")
    @Expose
    private Integer pollOptionId;
    @SerializedName("poll_option_text")
    @Expose
    private String pollOptionText;
    /**
     * The vote percentage is kept as the server's string, not as a number.
     */
    @SerializedName("vote_percentage")
    @Expose
    private String votePercentage;

    /**
     * Reading mirrors writeToParcel step for step; a leading 0 byte means the id was null, and
     * then no int follows.
     */
    protected PollOption(Parcel in) {
        if (in.readByte() == 0) {
            pollOptionId = null;
        } else {
            pollOptionId = in.readInt();
        }
        pollOptionText = in.readString();
        votePercentage = in.readString();
    }

    /**
     * Android calls this Creator to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    public Integer getPollOptionId() {
        return pollOptionId;
    }

    public String getPollOptionText() {
        return pollOptionText;
    }

    public String getVotePercentage() {
        return votePercentage;
    }

    public void setPollOptionId(Integer pollOptionId) {
        this.pollOptionId = pollOptionId;
    }

    public void setPollOptionText(String pollOptionText) {
        this.pollOptionText = pollOptionText;
    }

    public void setVotePercentage(String votePercentage) {
        this.votePercentage = votePercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Integer cannot go through writeInt, because unboxing it throws, so a flag byte
        // comes first. An id of 7 writes byte 1 and then int 7, while a null id writes only byte
        // 0.
        if (pollOptionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pollOptionId);
        }
        dest.writeString(pollOptionText);
        dest.writeString(votePercentage);
    }
}
