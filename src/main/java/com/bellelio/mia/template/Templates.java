/*
 * Lists the home screen template kinds as the nested Types enum and turns each into its string
 * name through the static Types.getValue. The mapping is a chain of identity comparisons, so it
 * depends neither on declaration order nor on constant names. A null argument returns the empty
 * string despite the annotation, as would any constant without a branch.
 */
package com.bellelio.mia.template;

import androidx.annotation.NonNull;

/**
 * Holds the template types of the home screen
 */
public class Templates {
    //------------------------- Enum -----------------------------------------
    /**
     * Home screen template types possibilities
     */
    public enum Types {
        /**
         * Declaration order differs from the order getValue tests in, and the mapping is by
         * identity, so reordering constants changes their ordinal() values but not their strings.
         */
        TEMPLATE_CHANNEL_GALLERY,
        TEMPLATE_RADIO_GALLERY,
        TEMPLATE_LIVE_PROGRAMS,
        TEMPLATE_OUR_CURRENT_PROGRAMS,
        TEMPLATE_PROGRAM_HIGHLIGHTS,
        TEMPLATE_ONLINE_POLL,
        TEMPLATE_CONTEST,
        TEMPLATE_LATEST_NEWS,
        TEMPLATE_WE_CHOSE_FOR_YOU,
        TEMPLATE_CAMPAIGN_BIG_BANNER,
        TEMPLATE_SMALL_BANNER,
        TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER,
        TEMPLATE_RECOMMENDED_PROGRAMS,
        TEMPLATE_MOST_POPULAR,
        TEMPLATE_POLL_RESULTS,
        TEMPLATE_RECOMMENDED_SERIES,
        TEMPLATE_CONTEST_RESULTS;

        /**
         * get string value from enum type
         *
         * @param templateType template type to convert
         */
        @NonNull
        public static String getValue(@NonNull Types templateType) {
            if (templateType == null) {
                return "";
            } else if (templateType == TEMPLATE_CHANNEL_GALLERY) {
                return "ChannelGallery";
            } else if (templateType == TEMPLATE_LIVE_PROGRAMS) {
                return "LivePrograms";
            } else if (templateType == TEMPLATE_OUR_CURRENT_PROGRAMS) {
                return "OurCurrentPrograms";
            } else if (templateType == TEMPLATE_PROGRAM_HIGHLIGHTS) {
                return "Programhighlights";
            } else if (templateType == TEMPLATE_ONLINE_POLL) {
                return "OnlinePoll";
            } else if (templateType == TEMPLATE_CONTEST) {
                return "Contest";
            } else if (templateType == TEMPLATE_LATEST_NEWS) {
                return "LatestNews";
            } else if (templateType == TEMPLATE_WE_CHOSE_FOR_YOU) {
                return "WeChoseForYou";
            } else if (templateType == TEMPLATE_CAMPAIGN_BIG_BANNER) {
                return "CampaignBigBanner";
            } else if (templateType == TEMPLATE_SMALL_BANNER) {
                // The string adds a Campaign prefix that the constant name lacks.
                return "CampaignSmallBanner";
            }  else if (templateType == TEMPLATE_RECOMMENDED_PROGRAMS) {
                return "RecommendedPrograms";
            } else if (templateType == TEMPLATE_MOST_POPULAR) {
                return "MostPopular";
            } else if (templateType == TEMPLATE_POLL_RESULTS) {
                return "PollResults";
            } else if (templateType == TEMPLATE_RECOMMENDED_SERIES) {
                return "RecommendedSeries";
            } else if (templateType == TEMPLATE_RADIO_GALLERY) {
                return "RadioGallery";
            } else if (templateType == TEMPLATE_CONTEST_RESULTS) {
                return "ContestResults";
            } else if (templateType == TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER) {
                // Word order differs from the constant name: TopSlider comes before Banner.
                return "CampaignTopSliderBanner";
            }
            // Reached only by a constant without a branch; each of the current seventeen has one.
            return "";
        }

    }
}
