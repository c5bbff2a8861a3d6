/*
 * Describes one sort choice: an int code, a title to show and a selected flag. The constructor
 * sets all three, and each has its own setter.
 */
package com.bellelio.mia.model.pojo;

public class SortOption {
    private boolean isSelected;
    private String sortOptionTitle;
    private int sortOptionCode;

    public SortOption(int sortOptionCode, String sortOptionTitle, boolean isSelected) {
        this.sortOptionCode = sortOptionCode;
        this.sortOptionTitle = sortOptionTitle;
        this.isSelected = isSelected;
    }

    public int getSortOptionCode() {
        return sortOptionCode;
    }

    public String getSortOptionTitle() {
        return sortOptionTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this option's flag; clearing the flag on other options in the same list is left
     * to the caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSortOptionCode(int sortOptionCode) {
        this.sortOptionCode = sortOptionCode;
    }

    public void setSortOptionTitle(String sortOptionTitle) {
        this.sortOptionTitle = sortOptionTitle;
    }
}
