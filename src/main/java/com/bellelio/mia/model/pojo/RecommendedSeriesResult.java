/*
 * Carries the titled list of programs inside a recommended-series response, filled by Gson from
 * the title and programs keys.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedSeriesResult {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Stays null when the programs key is missing, so readers should not assume an empty list.
     */
    @SerializedName("programs")
    @Expose
    private List<Program> programs = null;

    public List<Program> getPrograms() {
        return programs;
    }

    public String getTitle() {
        return title;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
