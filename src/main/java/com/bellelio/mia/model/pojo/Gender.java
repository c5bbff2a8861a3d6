/*
 * Plain value holder for one gender option with an id, an English label and an Arabic label,
 * created through its three-argument constructor.
 */
package com.bellelio.mia.model.pojo;

public class Gender {
    /**
     * These fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    String id;
    String engName;
    String arName;


    public Gender(String id, String engName, String arName) {
        this.id = id;
        this.engName = engName;
        this.arName = arName;
    }

    public String getArName() {
        return arName;
    }

    public String getEngName() {
        return engName;
    }

    public String getId() {
        return id;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
