/*
 * Turns sections into flat RecyclerView rows: each section gives one header row, then its item
 * rows. Every adapter position is mapped back to a section and an offset. Subclasses supply the
 * counts and the header and item holders. The final overrides send creation and binding to those
 * holders through locate.
 */
package com.bellelio.mia.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sectioned adapter: each section is one header row followed by its item rows. Subclasses give the
 * section sizes and the header and item holders; positions are mapped here.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    /**
     * The two row kinds; locate's offset of -1 selects TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With the default of no sections the adapter has no rows, and locate throws for any position.
     */
    public int getSectionCount() {
        return 0;
    }

    public int getSectionItemCount(int section) {
        return 0;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public final int getItemCount() {
        // Each section adds one header row plus its items, so section sizes 2 and 1 give (1+2) +
        // (1+1) = 5 rows.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row kind is already fixed by viewType; subclasses get 0 as the header or item type.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int[] place = locate(position);
        // The casts depend on onCreateViewHolder having built the holder for this position's view
        // type.
        if (place[1] < 0)
            onBindHeaderViewHolder((HeaderViewHolder) holder, place[0]);
        else
            onBindItemViewHolder((ItemViewHolder) holder, place[0], place[1]);
    }

    /**
     * Returns {section, offset}, with offset -1 for the section's header row.
     */
    private int[] locate(int position) {
        // Takes away each header and then each section's items. With sizes 2 and 1, position 3
        // goes 3, then 2 after header 0; 2 is not below 2, so it drops to 0. Section 1 then meets
        // 0 and gives {1, -1}, its header.
        int remaining = position;
        for (int section = 0; section < getSectionCount(); section++) {
            if (remaining == 0)
                return new int[]{section, -1};
            remaining--;
            int items = getSectionItemCount(section);
            if (remaining < items)
                return new int[]{section, remaining};
            remaining -= items;
        }
        // Positions at or past getItemCount, 5 in the example, run out of sections and end here.
        throw new IndexOutOfBoundsException("No row at position " + position);
    }
}
