/*
 * Names the kinds of card view and maps each to a string in getValue through identity checks. Six
 * return a capitalized word, while LOCAL_BANNER_IMAGE and SCHEDULE return their constant names
 * exactly; null returns the empty string.
 */
package com.bellelio.mia.template;

import androidx.annotation.NonNull;

public enum ViewType {
    EPISODE,
    PROGRAM,
    NEWS,
    POLL,
    CONTEST,
    SCHEDULE,
    CAMPAIGN,
    LOCAL_BANNER_IMAGE;

    @NonNull
    public static String getValue(@NonNull ViewType viewType) {
        if (viewType == null) {
            return "";
        } else if (viewType == EPISODE) {
            return "Episode";
        } else if (viewType == PROGRAM) {
            return "Program";
        } else if (viewType == NEWS) {
            return "News";
        } else if (viewType == POLL) {
            return "Poll";
        } else if (viewType == CONTEST) {
            return "Contest";
        } else if (viewType == CAMPAIGN) {
            return "Campaign";
        } else if (viewType == LOCAL_BANNER_IMAGE) {
            return "LOCAL_BANNER_IMAGE";
        } else if (viewType == SCHEDULE) {
            return "SCHEDULE";
        }
        // Reached only by a constant without a branch; each of the eight current ones has one.
        return "";
    }

}
