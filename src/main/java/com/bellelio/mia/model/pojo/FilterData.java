/*
 * Groups three lists of FilterComponent items decoded from the channels, categories and anchors
 * JSON keys. This object is what FilterResponse carries as its result.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterData {

    /**
     * Each list starts as null and stays null when its key is missing from the JSON, so readers
     * must check before iterating.
     */
    @SerializedName("channels")
    @Expose
    private List<FilterComponent> channels = null;
    @SerializedName("categories")
    @Expose
    private List<FilterComponent> categories = null;
    @SerializedName("anchors")
    @Expose
    private List<FilterComponent> anchors = null;

    public List<FilterComponent> getAnchors() {
        return anchors;
    }

    public List<FilterComponent> getCategories() {
        return categories;
    }

    public List<FilterComponent> getChannels() {
        return channels;
    }

    public void setAnchors(List<FilterComponent> anchors) {
        this.anchors = anchors;
    }

    public void setCategories(List<FilterComponent> categories) {
        this.categories = categories;
    }

    public void setChannels(List<FilterComponent> channels) {
        this.channels = channels;
    }

}
