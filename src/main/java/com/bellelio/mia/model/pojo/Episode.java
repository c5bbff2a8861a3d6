/*
 * Holds one episode record that Gson decodes from JSON using the @SerializedName keys, and lets it
 * pass between Android components as a Parcelable. Gson builds the object through the public
 * no-arg constructor and then fills the fields by reflection. The CREATOR rebuilds an instance
 * through the protected Parcel constructor, which must read values in exactly the order
 * writeToParcel writes them. Nullable numbers carry a presence byte and the two Boolean flags use
 * a three-state byte, so a null value survives a round trip.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode implements Parcelable {

    @SerializedName("episode_id")
    @Expose
    private Integer episodeId;
    @SerializedName("program_id")
    @Expose
    private Integer programId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_uri")
    @Expose
    private String imageUri;
    @SerializedName("promo_uri")
    @Expose
    private String promoUri;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sort_order")
    @Expose
    private Integer sortOrder;
    /**
     * The JSON key is is_Active with a capital A. It must match the payload exactly, because Gson
     * compares names case-sensitively.
     */
    @SerializedName("is_Active")
    @Expose
    private Boolean isActive;
    @SerializedName("likes")
    @Expose
    private Integer likes;
    @SerializedName("dislikes")
    @Expose
    private Integer dislikes;
    /**
     * Boxed Integer and Boolean fields stay null when their key is missing or null. rating is a
     * primitive float, so in that case Gson leaves it at 0.
     */
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("is_archived")
    @Expose
    private Boolean isArchived;
    @SerializedName("archive_url")
    @Expose
    private String archiveUrl;
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("anchor_name")
    @Expose
    private String anchorName;

    @SerializedName("image")
    @Expose
    private Image image;

    /**
     * Gson calls this no-arg constructor before setting fields, so any field whose key is absent
     * keeps its default.
     */
    public Episode() {}

    public String getAnchorName() {
        return anchorName;
    }

    public String getArchiveUrl() {
        return archiveUrl;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDislikes() {
        return dislikes;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getEpisodeId() {
        return episodeId;
    }

    public Image getImage() {
        return image;
    }

    public String getImageUri() {
        return imageUri;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public Integer getLikes() {
        return likes;
    }

    public String getName() {
        return name;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getPromoUri() {
        return promoUri;
    }

    public float getRating() {
        return rating;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getViews() {
        return views;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setArchiveUrl(String archiveUrl) {
        this.archiveUrl = archiveUrl;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDislikes(Integer dislikes) {
        this.dislikes = dislikes;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEpisodeId(Integer episodeId) {
        this.episodeId = episodeId;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setPromoUri(String promoUri) {
        this.promoUri = promoUri;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Parcel data carries no field
     * names, so reordering one side alone shifts every later read onto the wrong value.
     */
    protected Episode(Parcel in) {
        // A leading byte of 0 marks a null Integer, and any other byte means an int follows. The
        // same pattern is used for programId, sortOrder, likes, dislikes, views and commentCount.
        if (in.readByte() == 0) {
            episodeId = null;
        } else {
            episodeId = in.readInt();
        }
        if (in.readByte() == 0) {
            programId = null;
        } else {
            programId = in.readInt();
        }
        name = in.readString();
        imageUri = in.readString();
        promoUri = in.readString();
        description = in.readString();
        if (in.readByte() == 0) {
            sortOrder = null;
        } else {
            sortOrder = in.readInt();
        }
        // Three-state decode: 0 gives null, 1 gives true, and any other value gives false,
        // including the 2 that is written for false.
        byte tmpIsActive = in.readByte();
        isActive = tmpIsActive == 0 ? null : tmpIsActive == 1;
        if (in.readByte() == 0) {
            likes = null;
        } else {
            likes = in.readInt();
        }
        if (in.readByte() == 0) {
            dislikes = null;
        } else {
            dislikes = in.readInt();
        }
        // rating is a primitive, so it is read directly with no presence byte.
        rating = in.readFloat();
        if (in.readByte() == 0) {
            views = null;
        } else {
            views = in.readInt();
        }
        byte tmpIsArchived = in.readByte();
        isArchived = tmpIsArchived == 0 ? null : tmpIsArchived == 1;
        archiveUrl = in.readString();
        programName = in.readString();
        if (in.readByte() == 0) {
            commentCount = null;
        } else {
            commentCount = in.readInt();
        }
        startTime = in.readString();
        endTime = in.readString();
        anchorName = in.readString();
    }

    /**
     * Parcel-based APIs use this to recreate Episode objects one at a time, and use newArray to
     * build typed arrays.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. Each nullable Integer is
     * written as a flag byte, 0 for null or 1 for present, followed by the int only when present.
     * For example, likes = 7 writes 1 then 7, while a null likes writes only 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (episodeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(episodeId);
        }
        if (programId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(programId);
        }
        dest.writeString(name);
        dest.writeString(imageUri);
        dest.writeString(promoUri);
        dest.writeString(description);
        if (sortOrder == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sortOrder);
        }
        // Encodes the Boolean as 0 for null, 1 for true and 2 for false. For example, isActive =
        // false writes 2, and the reader turns that back into false because 2 is not 0 and not 1.
        dest.writeByte((byte) (isActive == null ? 0 : isActive ? 1 : 2));
        if (likes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(likes);
        }
        if (dislikes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dislikes);
        }
        // Written as a plain float with no flag, matching the direct read in the constructor.
        dest.writeFloat(rating);
        if (views == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(views);
        }
        // Uses the same 0/1/2 encoding as isActive and sits at the matching position in the read
        // sequence.
        dest.writeByte((byte) (isArchived == null ? 0 : isArchived ? 1 : 2));
        dest.writeString(archiveUrl);
        dest.writeString(programName);
        if (commentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentCount);
        }
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(anchorName);
    }
}
