/*
 * Gson model for one anchor's profile, with text details, an episode count, a social link and an
 * image, each mapped from the snake_case JSON key named in its @SerializedName. @Expose marks
 * every field for Gson instances set to include only exposed fields. It holds plain data behind
 * getters and setters, and any key missing from the JSON leaves its field null.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Anchor {

    @SerializedName("anchor_id")
    @Expose
    private Integer anchorId;
    @SerializedName("anchor_name")
    @Expose
    private String anchorName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("experience")
    @Expose
    private String experience;
    /**
     * A boxed Integer, so a missing count is null rather than 0, and unboxing it without a check
     * throws.
     */
    @SerializedName("program_episode_count")
    @Expose
    private Integer programEpisodeCount;
    @SerializedName("instagram_link")
    @Expose
    private String instagramLink;
    /**
     * A nested object that Gson builds from the "image" JSON object; image_key arrives as a
     * separate plain string.
     */
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("image_key")
    @Expose
    private String imageKey;

    public Integer getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getDescription() {
        return description;
    }

    public String getExperience() {
        return experience;
    }

    public Image getImage() {
        return image;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public Integer getProgramEpisodeCount() {
        return programEpisodeCount;
    }

    public void setAnchorId(Integer anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setInstagramLink(String instagramLink) {
        this.instagramLink = instagramLink;
    }

    public void setProgramEpisodeCount(Integer programEpisodeCount) {
        this.programEpisodeCount = programEpisodeCount;
    }
}
