/*
 * Shows a list of episodes in a RecyclerView where the first episode is drawn as a large header
 * card and every later one as a smaller card. getItemViewType maps position 0 to type 1 and every
 * other position to type 2, onCreateViewHolder inflates the matching layout for each type, and
 * onBindViewHolder casts the holder by the same position test, so those three checks must stay in
 * step. The list is filled only through addAll and emptied through removeAllData, and each of them
 * redraws the whole list. Taps on either kind of card go to the SingleClickListener with the bound
 * position and the tapped view.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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

public class RecommendedSeriesEpisodesAdapter extends RecyclerView.Adapter {

    /**
     * Kept as an Activity rather than a plain Context because setWidthAndHeight reads the display
     * size through its window manager; it also supplies the views, likes and comments labels.
     */
    private Activity mContext;
    /**
     * Created empty in the constructor and never replaced, so it is never null inside this class;
     * it changes only through addAll and removeAllData.
     */
    private List<Episode> episodeList;
    private SingleClickListener singleClickListener;

    public RecommendedSeriesEpisodesAdapter(Activity context, SingleClickListener singleClickListener) {
        this.episodeList = new ArrayList<>();
        this.mContext = context;
        this.singleClickListener = singleClickListener;
    }

    /**
     * Appends after any episodes already shown rather than replacing them, so a refresh needs
     * removeAllData first; a null argument makes ArrayList.addAll throw.
     */
    public void addAll(List<Episode> episodes) {
        episodeList.addAll(episodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (episodeList == null || episodeList.size() == 0) return 0;
        return episodeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Episode episode = episodeList.get(position);

        // A null entry returns before anything is set, so the holder keeps whatever it showed when
        // it was last bound.
        if (episode == null) return;

        // Tests the position rather than the holder type; this works only because getItemViewType
        // uses the same rule, so position 0 always arrives with a FirstItemViewHolder.
        if (position == 0) {
            FirstItemViewHolder firstItemViewHolder = (FirstItemViewHolder) holder;

            // If the sized image URL for the big header cannot be produced, the plain image URL is
            // used instead, or none when the episode has no image.
            try {
                firstItemViewHolder.firstEpisodeImage.setImageURI(episode.getImage().getImageUrl(LocalViewType.RECOMMENDED_SERIES_EPISODE_BIG));
            } catch (Exception e) {
                firstItemViewHolder.firstEpisodeImage.setImageURI(episode.getImage() != null ? episode.getImage().getUrl() : null);
            }
            firstItemViewHolder.programName.setText(episode.getProgramName());
            // Each counter reads as the number, a space, then the localized label, so 12 views
            // becomes "12" followed by the views string; the small cards use the same pattern.
            firstItemViewHolder.viewsCount.setText(episode.getViews() + " " + mContext.getString(R.string.views));
            firstItemViewHolder.likesCount.setText(episode.getLikes() + " " + mContext.getString(R.string.likes));
            firstItemViewHolder.commentsCount.setText(episode.getCommentCount() + " " + mContext.getString(R.string.comments));
            firstItemViewHolder.episodeName.setText(episode.getName());
            // The whole header layout is the tap target, not only the image, and it reports the
            // position captured at bind time together with the tapped view.
            firstItemViewHolder.firstEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (episode != null)
                        singleClickListener.onItemClickListener(position, v);
                }
            });

            setWidthAndHeight(mContext, firstItemViewHolder.firstEpisodeImage);

        } else {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            commonViewHolder.videoTitle.setText(episode.getProgramName());
            commonViewHolder.viewsCount.setText(episode.getViews() + " " + mContext.getString(R.string.views));
            commonViewHolder.likesCount.setText(episode.getLikes() + " " + mContext.getString(R.string.likes));
            commonViewHolder.commentsCount.setText(episode.getCommentCount() + " " + mContext.getString(R.string.comments));
            // Small cards ask for the LIVE_PROGRAMS_SMALL size and fall back the same way as the
            // header when the sized URL cannot be built.
            try {
                ((CommonViewHolder) holder).videoThumbnail.setImageURI(episode.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
            } catch (Exception e) {
                commonViewHolder.videoThumbnail.setImageURI(episode.getImage() != null ? episode.getImage().getUrl() : null);
            }
            commonViewHolder.episodeNumber.setText(episode.getName());
            // On small cards only the CardView takes the tap, and it forwards the same position
            // and view arguments as the header does.
            commonViewHolder.videoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleClickListener.onItemClickListener(position, v);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cases 1 and 2 must match the values returned by getItemViewType, with the header layout
        // for type 1 and the shared episode card layout for type 2.
        switch (viewType) {
            case 1:
                return new FirstItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recommended_series_first, parent, false));
            case 2:
                return new CommonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_anchor_episode_item, parent, false));
            default:
                return null;
        }
    }

    /**
     * Holds the header card's views, looked up once when the holder is created so that binding
     * does no view searches.
     */
    public static class FirstItemViewHolder extends RecyclerView.ViewHolder {

        TextView episodeName;
        TextView programName;
        TextView viewsCount;
        TextView likesCount;
        TextView commentsCount;
        SimpleDraweeView firstEpisodeImage;
        RelativeLayout firstEpisodeLayout;

        public FirstItemViewHolder(View v) {
            super(v);
            programName = v.findViewById(R.id.tv_program_name);
            episodeName = v.findViewById(R.id.tv_episode_name);
            commentsCount = v.findViewById(R.id.tv_comments_count);
            viewsCount = v.findViewById(R.id.tv_views_count);
            likesCount = v.findViewById(R.id.tv_likes_count);
            firstEpisodeImage = v.findViewById(R.id.iv_first_episode_image);
            firstEpisodeLayout = v.findViewById(R.id.rl_first_episode);
        }
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {

        TextView episodeNumber;
        TextView videoTitle;
        TextView viewsCount;
        TextView likesCount;
        TextView commentsCount;
        SimpleDraweeView videoThumbnail;
        CardView videoCard;

        public CommonViewHolder(View itemView) {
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

    public void removeAllData() {
        this.episodeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives the view the full parent width and a height of the screen width divided by 1.77, a
     * roughly 16:9 frame; on a screen 1080 pixels wide that is 1080 / 1.77 = 610.2, which the int
     * cast cuts to 610 pixels.
     */
    public void setWidthAndHeight(Activity contex, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        contex.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double aspectRatio = 1.77;
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        double height = displayMetrics.widthPixels / aspectRatio;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) height);
        view.setLayoutParams(layoutParams);
    }
}
