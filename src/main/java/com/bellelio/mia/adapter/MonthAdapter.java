/*
 * Shows month labels as a single-choice row: one position is highlighted with a circle background
 * and white text, and the rest are transparent with black text. The highlighted index starts from
 * the constructor and changes on tap. After each tap the OnItemSelection callback receives the new
 * index and its label.
 */
package com.bellelio.mia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.listener.OnItemSelection;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<String> productList;
    private OnItemSelection onItemSelection;
    /**
     * Index of the highlighted row; a value matching no position, such as -1, highlights nothing.
     */
    private int row_index = -1;

    public MonthAdapter(Context mCtx, List<String> productList, int row_index, OnItemSelection onItemSelection) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.onItemSelection = onItemSelection;
        this.row_index = row_index;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int i) {
        holder.monthText.setText(productList.get(i));
        holder.monthText.setOnClickListener(v -> {
            // Stores the tapped index, then notifyDataSetChanged rebinds every row so the old
            // highlight is reset before the callback runs.
            row_index = i;
            notifyDataSetChanged();
            onItemSelection.onSelection(i, productList.get(i));
        });
        // Both branches set background and text color, so recycled views never carry a stale
        // highlight.
        if (row_index == i) {
            holder.monthText.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.circle));
            holder.monthText.setTextColor(mCtx.getResources().getColor(R.color.white));
        } else {
            holder.monthText.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.transparent));
            holder.monthText.setTextColor(mCtx.getResources().getColor(R.color.black));
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mCtx).inflate(R.layout.month_item, null);
        return new ProductViewHolder(view);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView monthText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
        }
    }
}
