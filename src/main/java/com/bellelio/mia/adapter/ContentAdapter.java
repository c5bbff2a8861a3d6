/*
 * Every holder inflates item_tile and onBindViewHolder writes nothing, so all 18 positions look
 * identical and recycled holders need no reset.
 */
package com.bellelio.mia.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;

/**
 * Shows a fixed number of tile items that carry no data.
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The item count is fixed here; changing it is the only way to change how many tiles appear.
     */
    private static final int LENGTH = 18;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public int getItemCount() {
        return LENGTH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_tile, parent, false));
        }
    }

}
