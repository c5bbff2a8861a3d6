/*
 * Shows prebuilt template layouts in a RecyclerView by moving each LinearLayout into the container
 * of the bound row and hiding that row's progress bar. The template views belong to the caller's
 * list and move between rows as holders are recycled, so a template view is in one row at a time.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class TvTemplateAdapter extends RecyclerView.Adapter<TvTemplateAdapter.ViewHolder> {

    private List<LinearLayout> linearLayouts;
    private Context context;
    private ClickListener listener;

    public TvTemplateAdapter(Context context, List<LinearLayout> linearLayouts, ClickListener listener) {
        this.context = context;
        this.linearLayouts = linearLayouts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (linearLayouts == null) return 0;
        else return linearLayouts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LinearLayout linearLayout = linearLayouts.get(position);
        if (linearLayout == null) return;

        // The view must leave its old parent first because addView throws while the child still
        // has a parent, which happens when a template is rebound to a different holder.
        ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();

        if (viewGroup != null) {
            viewGroup.removeView(linearLayout);
        }
        // Once a template view is attached there is nothing left to load for this row, so its
        // progress indicator is hidden.
        holder.progressBar.setVisibility(View.GONE);
        // lytParent is cleared first, so a recycled holder only ever contains one template.
        holder.lytParent.removeAllViews();
        holder.lytParent.addView(linearLayout);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(TemplateModel template);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up by field initializers that run after super(...), when itemView is already the
         * inflated template row.
         */
        private LinearLayout lytParent = (LinearLayout) itemView.findViewById(R.id.lytParent);
        private ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_tv_template, parent, false));
        }
    }
}
