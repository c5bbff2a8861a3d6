/*
 * Shows a row of date chips for the schedule. Each chip pairs a date string with the day name at
 * the same index of the days string array, and at most one position is highlighted. The selection
 * lives in the checked array, which is sized to the date list in the constructor and starts at
 * index 0. A tap or refreshDateView moves the selection and redraws every chip; a tap also reports
 * its position to the SingleClickListener.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.listener.SingleClickListener;

import java.util.List;

public class ProgramScheduleDateAdapter extends RecyclerView.Adapter<ProgramScheduleDateAdapter.ViewHolder> {

    List<String> dates;
    Activity activity;
    /**
     * The constructor replaces this 7-slot array with the resource array. Binding indexes it by
     * position, so a dates list longer than that array throws.
     */
    String[] days = new String[7];
    /**
     * One flag per date, sized once in the constructor, so it does not follow later changes to the
     * size of the dates list.
     */
    boolean[] checked;
    private SingleClickListener singleClickListener;

    public ProgramScheduleDateAdapter(Activity activity, List<String> dates, SingleClickListener singleClickListener) {
        this.dates = dates;
        this.activity = activity;
        this.days = activity.getResources().getStringArray(R.array.days);
        this.singleClickListener = singleClickListener;
        // dates must be non-null here, even though getItemCount tolerates null.
        checked = new boolean[dates.size()];
        // Preselects the first date; with an empty list no flag is set.
        setIsChecked(0);

    }


    /**
     * Marks only the flag at position as true. Example: position 2 of 4 gives false, false, true,
     * false. An index outside the list leaves nothing selected.
     */
    private void setIsChecked(int position) {
        for (int i = 0; i < dates.size(); i++)
            checked[i] = i == position;
    }

    @Override
    public int getItemCount() {
        if (dates == null)
            return 0;

        return dates.size();
    }

    /**
     * Returns the adapter's own list object, so changes made through it affect what the adapter
     * shows.
     */
    public List<String> getmValues() {
        return dates;
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramScheduleDateAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.textView.setText(dates.get(position));
        viewHolder.tvDay.setText(days[position]);

        // Both branches set the background and both text colors, so a recycled chip never keeps
        // colors from the other state.
        if (checked[position]) {
            viewHolder.dayDateLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.dark_red_color));
            viewHolder.textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            viewHolder.tvDay.setTextColor(ContextCompat.getColor(activity, R.color.white));

        } else {
            viewHolder.dayDateLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            viewHolder.textView.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color));
            viewHolder.tvDay.setTextColor(ContextCompat.getColor(activity, R.color.primary_text_color));
        }

        viewHolder.dayDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every chip, because the previously selected one may
                // be at any position.
                setIsChecked(position);
                notifyDataSetChanged();
                // Reports the position captured at bind time after the redraw is requested; the
                // listener must be non-null.
                singleClickListener.onItemClickListener(position, v);


            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        // Inflated from the activity's context rather than the parent's, and attached later by the
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_dates, viewGroup, false);
        return new ProgramScheduleDateAdapter.ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvDay;
        LinearLayout dayDateLayout;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_date);
            tvDay = view.findViewById(R.id.tv_day);
            dayDateLayout = view.findViewById(R.id.ll_day_date);
        }
    }

    /**
     * Moves the highlight without a tap and without calling the SingleClickListener.
     */
    public void refreshDateView(int position)
    {
        setIsChecked(position);
        notifyDataSetChanged();
    }

}
