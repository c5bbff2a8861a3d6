/*
 * Gson target for the object under a news list reply's "result" key, holding a heading title and
 * the News items read from the "newslist" array.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsListResult {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * This stays null, not empty, when the JSON lacks "newslist", so callers must check it before
     * iterating.
     */
    @SerializedName("newslist")
    @Expose
    private List<News> newslist = null;

    public  List<News> getNewslist() {
        return newslist;
    }

    public String getTitle() {
        return title;
    }


    public void setNewslist(List<News> newslist) {
        this.newslist = newslist;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
