/*
 * Lists strings as tappable labels and keeps one of them selected, drawn larger and in the primary
 * red while the rest use the secondary text color at a smaller size. The selected index starts
 * from the value passed to the constructor and moves on each tap. A tap redraws every row and then
 * reports the position and its string to OnItemSelection.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.listener.OnItemSelection;

import java.util.List;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.ProductViewHolder> {


    private Context mCtx;
    private List<String> productList;
    /**
     * Index of the highlighted row; a value outside 0 to size-1, such as -1, leaves every row
     * plain.
     */
    private int row_index;

    private OnItemSelection onItemSelection;

    public YearAdapter(Context mCtx, List<String> productList,int row_index, OnItemSelection onItemSelection) {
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
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        holder.monthLabel.setText(productList.get(position));

        holder.monthLabel.setOnClickListener(v -> {
            // The index is stored before notifyDataSetChanged, so the rebind that follows paints
            // the tapped row as selected and returns the old one to the plain style; the callback
            // runs only after that.
            row_index=position;
            notifyDataSetChanged();
            onItemSelection.onSelection(position,productList.get(position));

        });

        // The selected row is highlighted with a larger, red label
        if(row_index==position){
            holder.monthLabel.setTextColor(mCtx.getResources().getColor(R.color.primary_red_color));
            holder.monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,mCtx.getResources().getDimension(R.dimen.dimen_24));

        }
        else
        {
            holder.monthLabel.setTextColor(mCtx.getResources().getColor(R.color.secondary_text_color));

            holder.monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,mCtx.getResources().getDimension(R.dimen.dimen_21));
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with no parent, so layout params on the root of year_item are not
        // built from the RecyclerView.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.year_item, null);

        return new ProductViewHolder(view);

    }

    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView monthLabel;


        public ProductViewHolder(View itemView) {

            super(itemView);

            monthLabel = itemView.findViewById(R.id.tv_month);

        }
    }


}
