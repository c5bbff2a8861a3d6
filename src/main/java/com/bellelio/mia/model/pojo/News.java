/*
 * Holds one news item that Gson decodes from the keys named in each @SerializedName, and carries
 * it between Android components as a Parcelable. Gson matches fields by key, not by position, so
 * the block of fields declared below the setters behaves like the fields above them. The Parcel
 * constructor and writeToParcel must agree on order: three nullable Integers, each with a presence
 * byte, then eight strings from title to modifiedDate.
 */
package com.bellelio.mia.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The class has no no-argument constructor, so Gson creates instances without running any
 * constructor, and every field starts at its JVM default.
 */
public class News implements Parcelable {

    @SerializedName("news_id")
    @Expose
    private Integer newsId;
    @SerializedName("program_id")
    @Expose
    private Integer programId;
    @SerializedName("news_category_id")
    @Expose
    private Integer newsCategoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("featured_image_url")
    @Expose
    private String featuredImageUrl;
    @SerializedName("approved_date")
    @Expose
    private String approvedDate;
    @SerializedName("description")
    @Expose
    private String description;

    public String getApprovedDate() {
        return approvedDate;
    }

    public String getCategory() {
        return category;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public Image getImage() {
        return image;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public Integer getNewsCategoryId() {
        return newsCategoryId;
    }

    public List<NewsDescription> getNewsDescription() {
        return newsDescription;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public Integer getProgramId() {
        return programId;
    }

    /**
     * The return type is Object because the field is declared as Object, so callers must check the
     * runtime type before casting.
     */
    public Object getProgramName() {
        return programName;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNewsCategoryId(Integer newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public void setNewsDescription(List<NewsDescription> newsDescription) {
        this.newsDescription = newsDescription;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public void setProgramName(Object programName) {
        this.programName = programName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a String for text, a Double
     * for a number, or a map or list for nested JSON.
     */
    @SerializedName("program_name")
    @Expose
    private Object programName;
    /**
     * Decodes into a list of NewsDescription objects. It is null when the key is absent.
     */
    @SerializedName("news_description")
    @Expose
    private List<NewsDescription> newsDescription = null;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_date")
    @Expose
    private String createdDate;
    @SerializedName("modified_date")
    @Expose
    private String modifiedDate;

    /**
     * Clears newsDescription first, then reads the rest in writeToParcel's order. A presence byte
     * of 0 becomes a null Integer, and any other byte means an int follows.
     */
    protected News(Parcel in) {
        newsDescription = null;
        if (in.readByte() == 0) {
            newsId = null;
        } else {
            newsId = in.readInt();
        }
        if (in.readByte() == 0) {
            programId = null;
        } else {
            programId = in.readInt();
        }
        if (in.readByte() == 0) {
            newsCategoryId = null;
        } else {
            newsCategoryId = in.readInt();
        }
        // Strings are read in the sequence they were written, title through modifiedDate. A null
        // string that was written comes back as null.
        title = in.readString();
        category = in.readString();
        featuredImageUrl = in.readString();
        approvedDate = in.readString();
        description = in.readString();
        status = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Parcel-based APIs use this to rebuild News objects and to create typed arrays of them.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newsId, programId and newsCategoryId are each written as a flag byte, plus the int when
     * present. For example, newsId = 42 writes 1 then 42, while a null newsId writes just 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (newsId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(newsId);
        }
        if (programId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(programId);
        }
        if (newsCategoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(newsCategoryId);
        }
        // The eight strings follow the three ids and must keep this order to line up with the
        // constructor's reads.
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(featuredImageUrl);
        dest.writeString(approvedDate);
        dest.writeString(description);
        dest.writeString(status);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }
}
