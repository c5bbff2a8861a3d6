/*
 * Picks a card image URL by resolution name. Only LocalViewType.OUR_TEAM_BIG selects anything,
 * returning the URL of the first resolution named 1920_1080; any other view type, a null list or
 * no match gives the empty string.
 */
package com.bellelio.mia.template;

import androidx.annotation.NonNull;

import com.bellelio.mia.model.pojo.Image;
import com.bellelio.mia.model.pojo.Resolution;

import java.util.List;

/**
 * Factory that picks image urls for card views
 */
public class ImageFactory {
    //------------------------- Members ---------------------------------------------
    private String _1920_1080 = "1920_1080";

    //------------------------- Public Methods --------------------------------------
    public String getImageUrl(@NonNull Image image, LocalViewType localViewType) {
        List<Resolution> resolutionList = image.getResolutions();
        if (resolutionList != null) {
            for (Resolution resolution : resolutionList) {
                if (localViewType == LocalViewType.OUR_TEAM_BIG) {
                    // Each resolution's name must be non-null, since equals is called on it.
                    if (resolution.getName().equals(_1920_1080)) {
                        return resolution.getUrl();
                    }

                } else if (localViewType == LocalViewType.OUR_TEAM_SMALL) {

                }
            }
        }
        return "";
    }
}
