/*
 * Gson-mapped model for one block of a news item's body: a text description, an optional image,
 * the block's own id and a style id whose values the constants below name. Gson fills each field
 * from its serialized key and leaves it null when that key is absent.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsDescription {

    /**
     * These are the possible values of newsDescriptionStyleId: 1 is text only, 4 is image only, 2
     * puts the image left of the text and 3 puts it right.
     */
    public static final int IMAGE_LEFT_TEXT_RIGHT=2;
    public static final int IMAGE_RIGHT_TEXT_LEFT=3;
    public static final int TEXT_TYPE=1;
    public static final int IMAGE_TYPE=4;

    /**
     * This is compared against the style constants above, so a missing key gives null rather than
     * any of them.
     */
    @SerializedName("news_description_style_id")
    @Expose
    private Integer newsDescriptionStyleId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("news_description_id")
    @Expose
    private Integer newsDescriptionId;

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public Integer getNewsDescriptionId() {
        return newsDescriptionId;
    }

    public Integer getNewsDescriptionStyleId() {
        return newsDescriptionStyleId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setNewsDescriptionId(Integer newsDescriptionId) {
        this.newsDescriptionId = newsDescriptionId;
    }

    public void setNewsDescriptionStyleId(Integer newsDescriptionStyleId) {
        this.newsDescriptionStyleId = newsDescriptionStyleId;
    }

}
