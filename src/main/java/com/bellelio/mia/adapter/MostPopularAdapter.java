/*
 * Binds TemplateModel items to cards with title, subtitle and cover image, and forwards a card tap
 * with its item to the ClickListener. An audio icon on each card follows app-wide state read from
 * MiaApplication. The icon is shown while the radio tab is selected and gone otherwise.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class MostPopularAdapter extends RecyclerView.Adapter<MostPopularAdapter.ViewHolder> {

    private Context context;
    private ClickListener listener;
    /**
     * May be null, which getItemCount reports as zero items.
     */
    private List<TemplateModel> programs;

    public interface ClickListener {
        void onClick(TemplateModel templateModel);
    }

    public MostPopularAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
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
        // Null entries are skipped, and their holder is left as it was last bound.
        final TemplateModel program = programs.get(position);
        if (program != null) {
            holder.txtTitle.setText(program.getTitle());
            holder.txtSubtitle.setText(program.getSubTitle());
            // The cover is cleared when the URL is empty, so a recycled view keeps no earlier
            // image.
            if (!TextUtils.isEmpty(program.getImageUrl()))
                holder.imageView.setImageURI(program.getImageUrl());
            else
                holder.imageView.setImageURI((String) null);
            // Rebound each time so the captured item matches this position; with no listener the
            // tap is ignored.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(program);
                    }
                }
            });

            // Read at bind time, so a tab switch changes the icon only for rows bound afterwards
            // or after the list is refreshed.
            holder.imgAudio.setVisibility(MiaApplication.getInstance().isRadioTabSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtSubtitle;
        public TextView description;
        public ImageView imgAudio;
        public SimpleDraweeView imageView;
        public CardView cardView;

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // attaches item views itself.
            super(layoutInflater.inflate(R.layout.item_most_popular, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
            imageView = itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
            imgAudio = itemView.findViewById(R.id.imgAudio);
        }
    }
}
