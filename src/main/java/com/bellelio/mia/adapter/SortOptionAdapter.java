/*
 * Lists sort options inside an AlertDialog, each row a title with a radio button that mirrors the
 * option's selected flag. Tapping a radio makes that option the only selected one, redraws the
 * list, closes the dialog and then tells the DialogListItemClick listener which position was
 * picked.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.listener.DialogListItemClick;
import com.bellelio.mia.model.pojo.SortOption;

import java.util.List;

public class SortOptionAdapter extends RecyclerView.Adapter<SortOptionAdapter.ViewHolder> {

    List<SortOption> sortOptions;
    Context context;
    AlertDialog dialog;
    DialogListItemClick dialogListener;

    public SortOptionAdapter(Context context, List<SortOption> sortOptions, AlertDialog dialog, DialogListItemClick dialogListener) {
        this.context = context;
        this.sortOptions = sortOptions;
        this.dialog = dialog;
        this.dialogListener = dialogListener;
    }

    @Override
    public int getItemCount() {
        if (sortOptions == null) return 0;
        else return sortOptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.titleText.setText(sortOptions.get(position).getSortOptionTitle());

        // Both branches set the check state, so a recycled row never keeps the radio mark of an
        // option it showed before.
        if (sortOptions.get(position).isSelected())
            holder.optionRadio.setChecked(true);
        else
            holder.optionRadio.setChecked(false);

        holder.optionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly one option selected after
                // a tap, even if several were flagged in the list that was passed in.
                for (int i = 0; i < sortOptions.size(); i++)
                    sortOptions.get(i).setSelected(false);
                sortOptions.get(position).setSelected(true);
                notifyDataSetChanged();
                // The dialog is closed and the flags are already updated before the listener is
                // told which position was chosen.
                dialog.dismiss();
                dialogListener.onDialogListItemClick(position, v);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_option, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RadioButton optionRadio;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_sort_option);
            optionRadio = itemView.findViewById(R.id.rb_sort_option);
        }
    }

}
