/*
 * Gson container that splits channels into tv and radio lists under JSON keys of those names; a
 * missing key leaves its list null, so callers must check before iterating.
 */
package com.bellelio.mia.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channels
{

    @SerializedName("tv")
    @Expose
    private List<Tv> tv = null;
    @SerializedName("radio")
    @Expose
    private List<Radio> radio = null;

    public List<Radio> getRadio() {
        return radio;
    }

    public List<Tv> getTv() {
        return tv;
    }

    public void setRadio(List<Radio> radio) {
        this.radio = radio;
    }

    public void setTv(List<Tv> tv) {
        this.tv = tv;
    }

}
