/*
 * Models one answer option of a channel contest, decoded by Gson and also Parcelable so it can
 * travel between Android components. The Parcel constructor and writeToParcel share a fixed
 * sequence: optionId and channelContestId each as a presence byte plus an int, then option, then a
 * single byte for isAnswer.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelContestOption implements Parcelable {

    @SerializedName("option_id")
    @Expose
    private Integer optionId;
    @SerializedName("channel_contest_id")
    @Expose
    private Integer channelContestId;
    @SerializedName("option")
    @Expose
    private String option;
    /**
     * Boolean rather than boolean, so there are three states: true, false, and null when the key
     * is absent.
     */
    @SerializedName("is_answer")
    @Expose
    private Boolean isAnswer;
    @SerializedName("image")
    @Expose
    private Image image;

    protected ChannelContestOption(Parcel in) {
        if (in.readByte() == 0) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        if (in.readByte() == 0) {
            channelContestId = null;
        } else {
            channelContestId = in.readInt();
        }
        option = in.readString();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, including
        // the 2 written for false, gives false.
        byte tmpIsAnswer = in.readByte();
        isAnswer = tmpIsAnswer == 0 ? null : tmpIsAnswer == 1;
    }

    /**
     * Named CREATOR as Android requires; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<ChannelContestOption> CREATOR = new Creator<ChannelContestOption>() {
        @Override
        public ChannelContestOption createFromParcel(Parcel in) {
            return new ChannelContestOption(in);
        }

        @Override
        public ChannelContestOption[] newArray(int size) {
            return new ChannelContestOption[size];
        }
    };

    public Integer getChannelContestId() {
        return channelContestId;
    }

    public Image getImage() {
        return image;
    }

    public Boolean getIsAnswer() {
        return isAnswer;
    }

    public String getOption() {
        return option;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setChannelContestId(Integer channelContestId) {
        this.channelContestId = channelContestId;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setIsAnswer(Boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (optionId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(optionId);
        }
        if (channelContestId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(channelContestId);
        }
        parcel.writeString(option);
        // Encodes isAnswer in one byte as 0 for null, 1 for true and 2 for false; false cannot use
        // 0, because the reader turns 0 into null.
        parcel.writeByte((byte) (isAnswer == null ? 0 : isAnswer ? 1 : 2));
    }
}
