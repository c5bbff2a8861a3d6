/*
 * Holds its own episode list, which starts empty and grows only through addAll and empties through
 * removeAllData. Both calls redraw every row. Rows reuse the layout and the CommonViewHolder of
 * RecommendedSeriesEpisodesAdapter. Each bind fills in the program name, episode name and counts,
 * plus a sized thumbnail with a fallback. A card tap reports the bound position and view to the
 * SingleClickListener, and the host resolves the episode from that position.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.template.LocalViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of episode cards; a tap reports the row position to the host screen. Its rows
 * are the plain rows of RecommendedSeriesEpisodesAdapter, with their view holder.
 */
public class EpisodesAdapter extends RecyclerView.Adapter<RecommendedSeriesEpisodesAdapter.CommonViewHolder> {

    private Activity mContext;
    private List<Episode> episodeList;
    /**
     * Called without a null check, so the constructor must receive a non-null listener.
     */
    private SingleClickListener singleClickListener;

    public EpisodesAdapter(Activity context, SingleClickListener singleClickListener) {
        this.episodeList = new ArrayList<>();
        this.mContext = context;
        this.singleClickListener = singleClickListener;
    }

    /**
     * Appends to the existing items; call removeAllData first to start over.
     */
    public void addAll(List<Episode> episodes) {
        // ArrayList.addAll throws on a null argument, so callers must pass an empty list rather
        // than null.
        episodeList.addAll(episodes);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        this.episodeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedSeriesEpisodesAdapter.CommonViewHolder holder, final int position) {
        Episode episode = episodeList.get(position);
        // A null entry returns early, so that row keeps whatever a recycled holder showed before.
        if (episode == null) return;

        holder.videoTitle.setText(episode.getProgramName());
        holder.episodeNumber.setText(episode.getName());
        // Each count is joined to its localized word with one space; for example, 120 views gives
        // "120 " plus the views string.
        holder.viewsCount.setText(episode.getViews() + " " + mContext.getString(R.string.views));
        holder.likesCount.setText(episode.getLikes() + " " + mContext.getString(R.string.likes));
        holder.commentsCount.setText(episode.getCommentCount() + " " + mContext.getString(R.string.comments));
        // Falls back to the plain image URL when the sized one cannot be produced.
        try {
            // A null image makes getImage() fail here; the catch then sets a null URI, which
            // clears the thumbnail.
            holder.videoThumbnail.setImageURI(episode.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
        } catch (Exception e) {
            if (episode.getImage() != null)
                holder.videoThumbnail.setImageURI(episode.getImage().getUrl());
            else
                holder.videoThumbnail.setImageURI((String) null);
        }
        holder.videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and because every change calls
                // notifyDataSetChanged, all rows are bound again, so it matches the current list.
                singleClickListener.onItemClickListener(position, v);
            }
        });
    }

    @NonNull
    @Override
    public RecommendedSeriesEpisodesAdapter.CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as RecommendedSeriesEpisodesAdapter, so that adapter's
        // CommonViewHolder finds all of its views.
        return new RecommendedSeriesEpisodesAdapter.CommonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_anchor_episode_item, parent, false));
    }
}
