/*
 * Supplies a fixed array of strings to a spinner, one row per string, with the first row bold and
 * the rest in the primary text color.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellelio.mia.R;

public class SpinnerAdapter extends BaseAdapter {
    Context context;
    String[] items;
    LayoutInflater inflater;

    public SpinnerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array gives an empty spinner rather than an exception.
        if (items == null) return 0;
        else return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call, so the bold face of row 0 and the color of the
        // other rows are never carried onto a different row.
        convertView = inflater.inflate(R.layout.custom_spinner_item, null);
        TextView names = convertView.findViewById(R.id.tv_spinner_item);
        names.setText(items[position]);
        if (position == 0) {
            names.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            names.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color));

        }
        return convertView;
    }

}
