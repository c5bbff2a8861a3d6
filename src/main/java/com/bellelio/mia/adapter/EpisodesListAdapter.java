/*
 * Shows episodes as grid cards, each with its title, program name, cover image and an audio icon
 * that appears only while the radio tab is selected. On every bind, setCoverSize reads the screen
 * width and fits the row, card and cover to one column. It uses 3 columns when the tablet flag is
 * set and 2 otherwise. A card tap hands the bound episode to the optional ClickListener. The list
 * passed in is kept and added to directly, so the caller's list grows with addAll.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of episode cards (2 columns, 3 on tablets) whose cover height follows the column width.
 */
public class EpisodesListAdapter extends RecyclerView.Adapter<EpisodesListAdapter.ViewHolder> {

    private Activity context;
    private ClickListener listener;
    private List<Episode> episodes;

    public interface ClickListener {
        void onClick(Episode episode);
    }

    public EpisodesListAdapter(Activity context, List<Episode> episodes, ClickListener listener) {
        this.context = context;
        // A null list becomes a private empty list, so getItemCount and addAll never meet null.
        this.episodes = episodes != null ? episodes : new ArrayList<Episode>();
        this.listener = listener;
    }

    /**
     * Appends and redraws all rows; a null argument makes ArrayList.addAll throw.
     */
    public void addAll(List<Episode> episodes) {
        this.episodes.addAll(episodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Episode episode = episodes.get(position);
        if (episode != null) {
            holder.txtTitle.setText(episode.getName());
            holder.txtSubtitle.setText(episode.getProgramName());
            // Falls back to the plain image URL when the sized one cannot be produced.
            try {
                holder.imageView.setImageURI(episode.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
            } catch (Exception e) {
                if (episode.getImage() != null)
                    holder.imageView.setImageURI(episode.getImage().getUrl());
                else
                    holder.imageView.setImageURI((String) null);
            }
            // Called on every bind, so the sizes follow the current screen width after a rotation.
            setCoverSize(holder);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(episode);
                    }
                }
            });
            // Reads the application-wide flag at bind time, so rows drawn before the tab changes
            // keep their old visibility until they are bound again.
            holder.imgAudio.setVisibility(MiaApplication.getInstance().isRadioTabSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The row and card fill their column and the cover keeps a 1.77 ratio of the column width, read from
     * the current screen so a rotation resizes the rows on the next bind.
     */
    private void setCoverSize(ViewHolder holder) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The column count must match the grid's span, or the computed cover height will not fit
        // the actual column width.
        int columns = context.getResources().getBoolean(R.bool.is_tablet) ? 3 : 2;
        // Integer division comes first; for example, 1080 pixels on a phone gives 540, and with
        // dpTopx(10) at, say, 30 px, the width is 510.
        double width = (displayMetrics.widthPixels / columns) - CommonFunctions.dpTopx(10);
        // Both views were inflated with a parent, so getLayoutParams returns non-null params that
        // can be edited in place.
        for (View view : new View[]{holder.itemView, holder.cardView}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
        }
        ViewGroup.LayoutParams imageParams = holder.imageView.getLayoutParams();
        imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast truncates: a width of 510 gives 510 / 1.77 ≈ 288.1, so the height is 288 px.
        imageParams.height = (int) (width / 1.77);
        holder.imageView.setLayoutParams(imageParams);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Views are looked up once per inflation and reused on every later bind of this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtSubtitle;
        public ImageView imgAudio;
        public SimpleDraweeView imageView;
        public CardView cardView;

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            super(layoutInflater.inflate(R.layout.item_most_popular, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
            imageView = itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
            imgAudio = itemView.findViewById(R.id.imgAudio);
        }
    }
}
