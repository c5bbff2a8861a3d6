package com.bellelio.mia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.template.LocalViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a paged list of episode cards; a tap reports the row position to the host screen.
 */
public class EpisodesAdapter extends RecyclerView.Adapter<EpisodesAdapter.ViewHolder> {

    private Activity mContext;
    private List<Episode> episodeList;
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
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Episode episode = episodeList.get(position);
        if (episode == null) return;

        holder.videoTitle.setText(episode.getProgramName());
        holder.episodeNumber.setText(episode.getName());
        // Counts are joined to the localized label with a single space, e.g. 120 views.
        holder.viewsCount.setText(episode.getViews() + " " + mContext.getString(R.string.views));
        holder.likesCount.setText(episode.getLikes() + " " + mContext.getString(R.string.likes));
        holder.commentsCount.setText(episode.getCommentCount() + " " + mContext.getString(R.string.comments));
        // Falls back to the plain image URL when the sized one cannot be produced.
        try {
            holder.videoThumbnail.setImageURI(episode.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
        } catch (Exception e) {
            if (episode.getImage() != null)
                holder.videoThumbnail.setImageURI(episode.getImage().getUrl());
        }
        holder.videoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClickListener.onItemClickListener(position, v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_anchor_episode_item, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView episodeNumber;
        TextView videoTitle;
        TextView viewsCount;
        TextView likesCount;
        TextView commentsCount;
        SimpleDraweeView videoThumbnail;
        CardView videoCard;

        public ViewHolder(View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.tv_video_title);
            videoThumbnail = itemView.findViewById(R.id.iv_video_thumbnail);
            videoCard = itemView.findViewById(R.id.cv_video);
            episodeNumber = itemView.findViewById(R.id.tv_episode_number);
            commentsCount = itemView.findViewById(R.id.tv_comments_count);
            likesCount = itemView.findViewById(R.id.tv_likes_count);
            viewsCount = itemView.findViewById(R.id.tv_views_count);
        }
    }
}
