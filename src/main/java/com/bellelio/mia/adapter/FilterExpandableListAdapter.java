/*
 * Backs an expandable filter list in which each header title keys its list of components in the
 * child map. Each child row is a checkbox drawn from the component's own checked flag. A click
 * updates that flag and the id list of the row's group, which is found by comparing the header
 * title with the localized group names. The three id lists can be seeded through the setters and
 * are read back through the getters, which return the live lists. As a result, a caller holding
 * one sees later clicks.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.FilterComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filter groups (anchors, channels, categories) with one checkbox per component; the checked ids
 * of each group are kept as strings for the search request.
 */
public class FilterExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headerTitle;
    /**
     * Keyed by the exact header strings, so every title in headerTitle needs a matching key, or
     * the group shows no children.
     */
    private HashMap<String, List<FilterComponent>> childList;
    /**
     * These lists start empty, and each holds each id at most once, because the click handler
     * checks before adding.
     */
    private List<String> categoryIds = new ArrayList<>();
    private List<String> anchorIds = new ArrayList<>();
    private List<String> channelIds = new ArrayList<>();
    private LayoutInflater inflater;

    public FilterExpandableListAdapter(Context context, List<String> headerTitle, HashMap<String, List<FilterComponent>> childList) {
        this.context = context;
        this.headerTitle = headerTitle;
        this.childList = childList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy, so it keeps changing with later clicks.
     */
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public List<String> getAnchorIds() {
        return anchorIds;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    /**
     * The setters copy the list, because callers pass fixed-size Arrays.asList lists.
     */
    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    public void setAnchorIds(List<String> anchorIds) {
        this.anchorIds = new ArrayList<>(anchorIds);
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = new ArrayList<>(channelIds);
    }

    /**
     * Maps a group title back to its id list by the same localized strings the fragment used.
     */
    private List<String> getIdsForGroup(int groupPosition) {
        String title = headerTitle.get(groupPosition);
        if (title.equals(context.getString(R.string.anchors)))
            return anchorIds;
        if (title.equals(context.getString(R.string.channels)))
            return channelIds;
        // Any title that is neither the anchors string nor the channels string maps to the
        // category ids.
        return categoryIds;
    }

    @Override
    public int getGroupCount() {
        // A null title list shows no groups, while getChildrenCount and the view methods assume it
        // is non-null.
        return headerTitle == null ? 0 : headerTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry in the map shows as an empty group instead of failing.
        List<FilterComponent> children = childList.get(headerTitle.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headerTitle.get(groupPosition);
    }

    @Override
    public FilterComponent getChild(int groupPosition, int childPosition) {
        // Has no null guard; it is only safe for positions that getChildrenCount reported for a
        // mapped title.
        return childList.get(headerTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are not stable across changes to the data.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row view is rebound in full below, so no text or check state from another
        // child remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_filter_group, parent, false);
        TextView title = convertView.findViewById(R.id.tv_filter_group);
        title.setText(headerTitle.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_filter_child, parent, false);
        final FilterComponent component = getChild(groupPosition, childPosition);
        final CheckBox checkBox = convertView.findViewById(R.id.cb_filter_child);
        checkBox.setText(component.getName());
        // The checked state comes from the component, not the id lists, so seeded id lists and
        // component flags must agree for the rows to match the request.
        checkBox.setChecked(component.isChecked());
        // A click listener, unlike a checked-change listener, does not fire for the setChecked
        // call above, so binding never alters the id lists.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are stored as decimal strings; for example, component id 42 is kept as "42".
                String id = String.valueOf(component.getId());
                List<String> ids = getIdsForGroup(groupPosition);
                // Saving the state on the component lets a recycled or redrawn row show the same
                // check.
                component.setChecked(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    // The contains check stops a duplicate entry if the same id was already seeded
                    // through a setter.
                    if (!ids.contains(id))
                        ids.add(id);
                } else {
                    // remove(Object) deletes the first equal string, which is the only one given
                    // the guard above.
                    ids.remove(id);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
