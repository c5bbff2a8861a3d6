/*
 * Feeds service request categories to a spinner, showing each category's request type name in a
 * shared spinner row layout. The first entry is drawn bold and every other entry in the primary
 * text color.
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
import com.bellelio.mia.model.pojo.ServiceRequestCategory;

import java.util.List;

public class ServiceRequestCategoryAdapter extends BaseAdapter {
    Context context;
    List<ServiceRequestCategory> categories;
    LayoutInflater inflater;

    public ServiceRequestCategoryAdapter(Context context, List<ServiceRequestCategory> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (categories == null) return 0;
        else return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are simply list positions, so they do not follow a category when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so the bold face of
        // row 0 and the color of the other rows never end up on the same view.
        convertView = inflater.inflate(R.layout.custom_spinner_item, null);
        TextView names = convertView.findViewById(R.id.tv_spinner_item);
        names.setText(categories.get(position).getRequestTypeName());
        if (position == 0) {
            names.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            names.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color));

        }
        return convertView;
    }
}
