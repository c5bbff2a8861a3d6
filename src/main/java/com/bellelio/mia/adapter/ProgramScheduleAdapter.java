/*
 * Feeds a sticky-header grid of the program schedule. Each ProgramScheduleResult is one section
 * whose title becomes the header and whose episodes become the items. Items show the program name,
 * episode name, a start time reformatted to a 12-hour clock, a thumbnail, and a live-now badge
 * worked out from the episode's start and end times at bind time. Taps report the section and item
 * indexes to the ProgramScheduleClickListener, not the Episode itself.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.listener.ProgramScheduleClickListener;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.ProgramScheduleResult;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.StickyHeaderGridAdapter;

import java.util.List;

public class ProgramScheduleAdapter extends StickyHeaderGridAdapter {

    /**
     * Held by reference, and the grid reads section and item counts from it, so this list and each
     * section's episode list must be non-null.
     */
    List<ProgramScheduleResult> schedules;
    Activity activity;
    ProgramScheduleClickListener clickListener;

    public ProgramScheduleAdapter(Activity activity, List<ProgramScheduleResult> schedules,ProgramScheduleClickListener clickListener) {
        this.schedules = schedules;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public int getSectionCount() {
        // There is no null check here: schedules has to be set before the grid asks for counts.
        return schedules.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // A section's item count is the size of its episode list; a null episode list throws.
        return schedules.get(section).getEpisodes().size();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, final int section) {
        // The cast holds because onCreateHeaderViewHolder only creates MyHeaderViewHolder.
        MyHeaderViewHolder vh = (MyHeaderViewHolder) viewholder;
        vh.headingView.setText(schedules.get(section).getTitle());
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder itemHolder, final int section, final int item) {

        // The cast holds because onCreateItemViewHolder only creates MyItemViewHolder.
        MyItemViewHolder vh = (MyItemViewHolder) itemHolder;

        // Each access casts the element to Episode; an element of another type would throw
        // ClassCastException.
        vh.programNameView.setText(((Episode) schedules.get(section).getEpisodes().get(item)).getProgramName());



        // isLiveNow takes the episode's start and end strings. When it returns true, the badge is
        // shown and the time gets 5dp of left padding. Otherwise the badge is hidden and 10dp is
        // used. Both branches set both values, so recycled cells are reset either way.
        if(CommonFunctions.isLiveNow(((Episode) schedules.get(section).getEpisodes().get(item)).getStartTime(),((Episode) schedules.get(section).getEpisodes().get(item)).getEndTime()))
        {
            vh.liveNowView.setVisibility(View.VISIBLE);
            vh.timeView.setPadding(CommonFunctions.dpTopx(5), 0, 0, 0);
        }
        else
        {
            vh.liveNowView.setVisibility(View.GONE);
            vh.timeView.setPadding(CommonFunctions.dpTopx(10), 0, 0, 0);
        }


        // If resolving the sized image throws, the raw image URL is used instead. A null image
        // clears the thumbnail in the catch.
        try {
            vh.thumbnailView.setImageURI(((Episode) schedules.get(section).getEpisodes().get(item)).getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
        } catch (Exception e){
            Episode episode = (Episode) schedules.get(section).getEpisodes().get(item);
            vh.thumbnailView.setImageURI(episode.getImage() != null ? episode.getImage().getUrl() : null);
        }

        // section and item are final parameters captured by the listener, which is set again on
        // every bind so a recycled card reports its current position; a null clickListener throws
        // on tap.
        vh.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickListener(section,item,v);
            }
        });

        // The description line shows the episode's name, while programNameView above shows the
        // program it belongs to.
        vh.descriptionView.setText(((Episode) schedules.get(section).getEpisodes().get(item)).getName());
        // The start time is parsed with yyyy-MM-dd'T'HH:mm:ss and printed as hh:mm a. For example,
        // a clock part of 18:30:00 shows as 06:30 PM, with the AM/PM marker following the locale.
        vh.timeView.setText(CommonFunctions.convertStringToDate(((Episode) schedules.get(section).getEpisodes().get(item)).getStartTime(),"yyyy-MM-dd'T'HH:mm:ss", "hh:mm a"));

    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Headers and items use separate layouts. Both are inflated with attachToRoot false so the
        // grid attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_header, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_program_schedules, parent, false);

        return new MyItemViewHolder(view);
    }

    /**
     * Header holder caching only the section title view.
     */
    public static class MyHeaderViewHolder extends HeaderViewHolder {

        TextView headingView;

        MyHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headingView = itemView.findViewById(R.id.tv_heading);
        }
    }

    /**
     * Caches every view onBindItemViewHolder writes, so binding does no view lookups.
     */
    public static class MyItemViewHolder extends ItemViewHolder {

        TextView timeView;
        SimpleDraweeView thumbnailView;
        CardView cardView;
        TextView programNameView;
        TextView liveNowView;
        TextView descriptionView;

        MyItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_episode_time);
            thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.iv_video_thumbnail);
            cardView = (CardView) itemView.findViewById(R.id.cv_video);
            programNameView = (TextView) itemView.findViewById(R.id.tv_program_name);
            liveNowView = (TextView) itemView.findViewById(R.id.tv_live_now);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);


        }
    }
}
