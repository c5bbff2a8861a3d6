/*
 * Lays out program cards in a grid, sizing each card from the screen width so that two fit across
 * on phones and three on tablets. In episode mode the count line shows the episode count;
 * otherwise it shows the subscriber count and subscription state, which modifyItem overwrites for
 * one row. The adapter owns its list unless setProgramList swaps in a caller's list, and
 * getProgramList hands out that same list, so changes made outside show on the next refresh. Taps
 * go to a SingleClickListener with the bound position.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class OurProgramsAdapter extends RecyclerView.Adapter<OurProgramsAdapter.ViewHolder> {
    private Activity mContext;
    private List<Program> programList = new ArrayList<>();
    private SingleClickListener singleClickListener;
    boolean episodeMode = false;

    public OurProgramsAdapter(Activity context, SingleClickListener singleClickListener, boolean episodeMode) {
        this.mContext = context;
        this.singleClickListener = singleClickListener;
        this.episodeMode = episodeMode;
    }

    public void addAll(List<Program> programList) {
        this.programList.addAll(programList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both the null check and the empty check yield 0, so for any non-null list this equals
        // its size.
        return (programList == null || programList.size() == 0) ? 0 : programList.size();
    }

    public List<Program> getProgramList() {
        return programList;
    }

    /**
     * A position of -1 is ignored; any other position outside the list throws from List.get.
     */
    public void modifyItem(int position, int mode, int count) {
        if (position != -1) {
            programList.get(position).setSubscriberCount(count);
            programList.get(position).setSubscribed(mode);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OurProgramsAdapter.ViewHolder holder, int position) {
        Program item = programList.get(position);
        if (item != null) {
            holder.nameView.setText(item.getName());
            Resources res = mContext.getResources();
            String countString = null;
            // Outside episode mode, subscribed 0 gives the gray subscribe text and any other value
            // the red subscribed text, each formatted with the subscriber count.
            if (!episodeMode) {
                if (item.getSubscribed() == 0) {
                    countString = String.format(res.getString(R.string.subscribe), item.getSubscriberCount());
                    holder.subscriberCountView.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text_color));
                } else {
                    countString = String.format(res.getString(R.string.subscribed), item.getSubscriberCount());
                    holder.subscriberCountView.setTextColor(ContextCompat.getColor(mContext, R.color.primary_red_color));
                }
            } else {
                countString = String.format(mContext.getString(R.string.episode_count), item.getEpisodeCount());
            }
            holder.subscriberCountView.setText(countString);
            // Falls back to the plain image URL if getting the sized URL throws; a null image
            // clears the thumbnail in the fallback.
            try {
                holder.thumbnailView.setImageURI(item.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
            } catch (Exception e) {
                holder.thumbnailView.setImageURI(item.getImage() != null ? item.getImage().getUrl() : null);
            }


            // The is_tablet resource gives cards a third of the screen width, otherwise half; the
            // size is set again on every bind.
            if (mContext.getResources().getBoolean(R.bool.is_tablet))
                setWidthAndHeightFor3Column(mContext, holder.cardView);
            else
                setWidthAndHeightFor2Column(mContext, holder.cardView);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position given to this bind, not a live adapter position.
                    singleClickListener.onItemClickListener(position, v);
                }
            });
        }
    }

    @NonNull
    @Override
    public OurProgramsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_our_program_item, parent, false);

        return new OurProgramsAdapter.ViewHolder(view);
    }

    public void removeAllData() {
        this.programList.clear();
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException; on success the whole list is
     * redrawn.
     */
    public void removeItem(int position) {
        programList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without any notify call, so the view refreshes only on a later
     * notify; after this, addAll and removeItem change the caller's list.
     */
    public void setProgramList(List<Program> programList) {
        this.programList = programList;
    }

    /**
     * Only the height comes from the width: the card stays match-parent wide (-1) with a dpTopx(5)
     * margin on every side. Example: on a 1080-pixel-wide screen, if dpTopx(10) gives 30 and
     * dpTopx(28) gives 84, width is 540 - 30 = 510 and height is 510 / 1.77 + 84 ≈ 372.1, cast
     * down to 372.
     */
    public void setWidthAndHeightFor2Column(Activity activity, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double width = ((displayMetrics.widthPixels / 2) - CommonFunctions.dpTopx(10));
        double height = (width / 1.77) + CommonFunctions.dpTopx(28);
        int margin = CommonFunctions.dpTopx(5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) height);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    /**
     * Same as the two-column sizing but using a third of the width; with 1080 pixels and the same
     * dpTopx values, 360 - 30 = 330 and 330 / 1.77 + 84 ≈ 270.4, giving 270.
     */
    public void setWidthAndHeightFor3Column(Activity activity, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double width = ((displayMetrics.widthPixels / 3) - CommonFunctions.dpTopx(10));
        double height = (width / 1.77) + CommonFunctions.dpTopx(28);
        int margin = CommonFunctions.dpTopx(5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) height);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView subscriberCountView;
        SimpleDraweeView thumbnailView;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_program_name);
            thumbnailView = (SimpleDraweeView) view.findViewById(R.id.iv_program_thumbnail);
            cardView = (CardView) view.findViewById(R.id.cv_our_program);
            subscriberCountView = (TextView) view.findViewById(R.id.tv_subscriber_count);
        }
    }
}
