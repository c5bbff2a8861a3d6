/*
 * Shows a list of Result items as cards titled with each item's name, and reports a tap on a card
 * to the ClickListener given at construction. RecyclerView asks getItemCount for the size,
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder fills the title and
 * sets the card's click handler for the item at that position.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Result;

import java.util.List;

public class WatchOtherEpisodesAdapter extends RecyclerView.Adapter<WatchOtherEpisodesAdapter.ViewHolder> {
    private List<Result> programs;
    private Context context;
    private ClickListener listener;

    public WatchOtherEpisodesAdapter(Context context, List<Result> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of calling size() on
        // null.
        if (programs == null)
            return 0;
        return programs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Result result = programs.get(position);
        // A null entry skips binding, so the holder keeps whatever title and click handler it last
        // had.
        if (result != null) {
            holder.txtTitle.setText(result.getName());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, and then taps do nothing.
                    if (listener != null) {
                        listener.onClick(result);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(inflater, viewGroup);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public SimpleDraweeView imageView;
        private CardView cardView;

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            // Inflating with attachToRoot false lets RecyclerView attach the card itself while
            // still using the parent to build its layout params.
            super(inflater.inflate(R.layout.item_watch_other_episodes_new, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);

        }
    }
    public interface ClickListener {
        void onClick(Result result);
    }
}
