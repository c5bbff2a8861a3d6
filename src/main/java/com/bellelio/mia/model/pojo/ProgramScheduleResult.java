package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of episodes: the "result" of the schedule response, and one time-of-day section
 * of the schedule screen.
 */
public class ProgramScheduleResult {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Starts empty, so a section made with the title constructor has a list to add episodes to.
     */
    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = new ArrayList<>();

    public ProgramScheduleResult() {}

    public ProgramScheduleResult(String title) {
        this.title = title;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getTitle() {
        return title;
    }
}
