/*
 * Shows a list of TemplateModel items as news cards, each with a title, a relative time from the
 * item's start date and a cover image loaded through Fresco's SimpleDraweeView. RecyclerView asks
 * getItemCount for the size, and onCreateViewHolder inflates item_news into a ViewHolder that
 * caches its child views. onBindViewHolder then fills those views for a position. A tap on a card
 * hands the bound item to the ClickListener given at construction.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.List;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    private Context context;
    private ClickListener listener;
    /**
     * Held as given by the constructor; null is allowed and reads as zero items.
     */
    private List<TemplateModel> programs;

    public interface ClickListener {
        void onClick(TemplateModel templateModel);
    }

    public LatestNewsAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (programs == null)
            return 0;
        return programs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Null entries are skipped, so nothing in the holder is rebound for them.
        final TemplateModel program = programs.get(position);
        if (program != null) {
            holder.txtTitle.setText(program.getTitle());
            holder.txtHoursAgo.setText(CommonFunctions.getTimeAgoExcludedZone(context, program.getStartDate()));
            // The image is set when a URL is present and cleared otherwise, so a recycled holder
            // does not keep the previous item's picture.
            if (!TextUtils.isEmpty(program.getImageUrl()))
                holder.imageView.setImageURI(program.getImageUrl());
            else
                holder.imageView.setImageURI((String) null);
            // A new listener is attached on every bind so it captures this position's item; with a
            // null ClickListener, taps do nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(program);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtHoursAgo;
        public TextView txtCategory;
        public SimpleDraweeView imageView;
        private CardView cardView;

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            // Inflated with the parent but not attached, so the card gets the RecyclerView's
            // layout params while RecyclerView adds the view itself.
            super(layoutInflater.inflate(R.layout.item_news, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtHoursAgo = itemView.findViewById(R.id.txtHoursAgo);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            imageView = itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
        }
    }
}
