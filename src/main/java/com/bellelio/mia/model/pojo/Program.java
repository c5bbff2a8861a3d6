/*
 * Maps one program from JSON through Gson, with each field naming its snake_case key, and parcels
 * it so it can move between fragments. Only subscribed and subscriberCount have setters, so they
 * are the only values that change after loading. Every Integer is parcelled as a presence byte (0
 * for null, 1 followed by the int), strings are written as they are, and the nested Image goes
 * through its own Parcelable. The constructor and writeToParcel must therefore keep the same
 * order.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one program, passed between fragments as a Parcelable that carries every field,
 * the image included.
 */
public class Program implements Parcelable {

    @SerializedName("program_id")
    @Expose
    private Integer programId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("episode_count")
    @Expose
    private Integer episodeCount;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("subscriber_count")
    @Expose
    private Integer subscriberCount;
    @SerializedName("subscribed")
    @Expose
    private Integer subscribed;
    @SerializedName("producer")
    @Expose
    private String producer;
    @SerializedName("actors")
    @Expose
    private String actors;
    @SerializedName("director")
    @Expose
    private String director;
    @SerializedName("views")
    @Expose
    private Integer views;

    /**
     * The public no-argument constructor lets Gson create instances, since the Parcel constructor
     * is protected.
     */
    public Program() {}

    public String getActors() {
        return actors;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getEpisodeCount() {
        return episodeCount;
    }

    public Image getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getProducer() {
        return producer;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getSubscribed() {
        return subscribed;
    }

    public Integer getSubscriberCount() {
        return subscriberCount;
    }

    public Integer getViews() {
        return views;
    }

    public void setSubscribed(Integer subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscriberCount(Integer subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Program(Parcel in) {
        // For example, a null programId travels as the single byte 0 and reads back as null, not
        // as 0.
        if (in.readByte() == 0) {
            programId = null;
        } else {
            programId = in.readInt();
        }
        name = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readInt();
        }
        startDate = in.readString();
        endDate = in.readString();
        if (in.readByte() == 0) {
            episodeCount = null;
        } else {
            episodeCount = in.readInt();
        }
        // Image's class loader is needed to find its CREATOR; a null image written by
        // writeParcelable reads back as null.
        image = in.readParcelable(Image.class.getClassLoader());
        if (in.readByte() == 0) {
            subscriberCount = null;
        } else {
            subscriberCount = in.readInt();
        }
        if (in.readByte() == 0) {
            subscribed = null;
        } else {
            subscribed = in.readInt();
        }
        producer = in.readString();
        actors = in.readString();
        director = in.readString();
        if (in.readByte() == 0) {
            views = null;
        } else {
            views = in.readInt();
        }
    }

    /**
     * Android uses this to rebuild a Program, or an array of them, from a Parcel.
     */
    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, matched field by field in the constructor: programId, name, description,
        // channelId, startDate, endDate, episodeCount, image, subscriberCount, subscribed,
        // producer, actors, director, views.
        if (programId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(programId);
        }
        dest.writeString(name);
        dest.writeString(description);
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        dest.writeString(startDate);
        dest.writeString(endDate);
        if (episodeCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(episodeCount);
        }
        // flags are handed on to the nested Image's own writeToParcel.
        dest.writeParcelable(image, flags);
        if (subscriberCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subscriberCount);
        }
        if (subscribed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subscribed);
        }
        dest.writeString(producer);
        dest.writeString(actors);
        dest.writeString(director);
        // views comes last, and a new field must go in at the same position in both this method
        // and the constructor.
        if (views == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(views);
        }
    }
}
