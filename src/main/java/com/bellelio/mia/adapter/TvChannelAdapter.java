/*
 * Places prebuilt LinearLayout views, one per position, into the card containers of a
 * RecyclerView. The adapter does not inflate row content itself; it moves each supplied view into
 * the bound card and first detaches it from wherever it was shown before.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;

import java.util.List;

public class TvChannelAdapter extends RecyclerView.Adapter<TvChannelAdapter.ViewHolder> {

    private List<LinearLayout> programs;
    private Context context;
    private ClickListener listener;

    public TvChannelAdapter(Context context, List<LinearLayout> programs, ClickListener listener) {
        this.context = context;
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
        final LinearLayout program = programs.get(position);
        if (program == null) return;

        // An Android view can have only one parent, and addView throws if the child still has one,
        // so the layout is removed from the card it was last in. This happens when the same layout
        // is rebound to a different holder.
        ViewGroup viewGroup = (ViewGroup) program.getParent();

        if (viewGroup != null) {
            viewGroup.removeView(program);
        }
        // Clearing the card first keeps a recycled holder from showing the previous channel next
        // to the new one.
        holder.rlytParent.removeAllViews();
        holder.rlytParent.addView(program);
        holder.rlytParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(LinearLayout program);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView rlytParent = (CardView) itemView.findViewById(R.id.rlytParent);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_tv_channel, parent, false));
        }
    }
}
