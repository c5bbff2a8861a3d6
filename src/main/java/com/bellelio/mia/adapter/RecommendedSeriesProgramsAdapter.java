/*
 * Binds a list of program models to cover cards, showing each program's title and image and
 * reporting taps with the tapped model. The subtitle and the audio icon come from application-wide
 * state read on each bind, not from the program, so every row shows the same channel name and the
 * same icon state.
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

public class RecommendedSeriesProgramsAdapter extends RecyclerView.Adapter<RecommendedSeriesProgramsAdapter.ViewHolder> {

    private List<TemplateModel> programs;
    private Context context;
    private ClickListener listener;

    public RecommendedSeriesProgramsAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
        this.context = context;
        // The caller's list is held by reference, so any change the caller makes to it appears
        // only after this adapter is notified.
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (programs == null) return 0;
        else return programs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TemplateModel program = programs.get(position);
        if (program == null) return;
        holder.txtTitle.setText(program.getTitle());
        // Every row gets the channel name selected at bind time, so rows show a new selection only
        // when they are rebound.
        holder.txtSubtitle.setText(MiaApplication.getInstance().getSelectedChannelName());

        // With an empty URL the image is cleared, so a recycled view keeps no previous cover.
        if (!TextUtils.isEmpty(program.getImageUrl())) {
            holder.imageView.setImageURI(program.getImageUrl());
        } else {
            holder.imageView.setImageURI((String) null);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the model bound to this card rather than a position; with no listener
                    // set, taps do nothing.
                    listener.onClick(program);
                }
            }
        });

        // The audio icon is shown only while the radio tab is selected, and it is explicitly
        // hidden otherwise so recycled cards do not keep it.
        holder.imgAudio.setVisibility(MiaApplication.getInstance().isRadioTabSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(TemplateModel program);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These field initializers run after super(...) in the constructor, so itemView already
         * holds the inflated item layout when the lookups run.
         */
        public TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        public TextView txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
        public TextView description;
        public SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);
        public CardView cardView = (CardView) itemView.findViewById(R.id.cardviewCommentsHolder);
        public ImageView imgAudio = (ImageView) itemView.findViewById(R.id.imgAudio);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_recomended_series, parent, false));
        }
    }
}
