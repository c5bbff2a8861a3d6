/*
 * The constructor reads three resource arrays, but binding writes only "List: " plus the position
 * into each of the 10 item_list rows, so the row count does not depend on how many places the
 * resources hold.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;

/**
 * Shows a fixed number of list items labelled with their position; place data is
 * loaded from resources.
 */
public class ContentAdapterList extends RecyclerView.Adapter<ContentAdapterList.ViewHolder> {

    private static final int LENGTH = 10;
    private final String[] mPlaces;
    private final String[] mPlaceDesc;

    private final Drawable[] mPlaceAvators;

    public ContentAdapterList(Context context) {
        Resources resources = context.getResources();
        mPlaces = resources.getStringArray(R.array.places);
        mPlaceDesc = resources.getStringArray(R.array.place_desc);
        // The drawables are copied out before recycle, because a TypedArray may not be read once
        // recycle has returned it to the system's pool.
        TypedArray array = resources.obtainTypedArray(R.array.place_avator);
        mPlaceAvators = new Drawable[array.length()];
        for (int i = 0; i < mPlaceAvators.length; i++) {
            mPlaceAvators[i] = array.getDrawable(i);
        }
        array.recycle();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public int getItemCount() {
        return LENGTH;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 shows "List: 0" and position 9 shows "List: 9".
        holder.list_text.setText("List: " + position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public ImageView avator;
        public TextView list_text;

        /**
         * Inflates item_list against the parent without attaching, letting RecyclerView attach it
         * with the parent's layout params.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_list, parent, false));
            list_text = itemView.findViewById(R.id.list_text);

        }
    }
}
