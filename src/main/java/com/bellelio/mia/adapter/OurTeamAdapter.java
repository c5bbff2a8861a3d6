/*
 * Shows team members in a grid of square photos with names, and reports a tapped member through
 * ItemListener. The adapter owns its list, which addAll extends and removeAllData empties, each
 * followed by a full refresh. Every bind stores the anchor in the holder, sizes the photo to a
 * square column width, and loads a sized image URL, falling back to the plain URL if that lookup
 * throws.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Anchor;
import com.bellelio.mia.template.LocalViewType;

import java.util.ArrayList;
import java.util.List;

public class OurTeamAdapter extends RecyclerView.Adapter<OurTeamAdapter.ViewHolder> {

    List<Anchor> anchors = new ArrayList<>();
    Activity activity;

    protected ItemListener itemListener;

    public OurTeamAdapter(Activity activity, ItemListener itemListener) {
        this.activity = activity;
        this.itemListener = itemListener;
    }

    public void addAll(List<Anchor> anchors) {
        this.anchors.addAll(anchors);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OurTeamAdapter.ViewHolder holder, int position) {
        holder.setData(anchors.get(position));
    }

    @NonNull
    @Override
    public OurTeamAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_anchor_item, parent, false);

        return new ViewHolder(view);
    }

    public void removeAllData() {
        anchors.clear();
        notifyDataSetChanged();
    }

    /**
     * Width is the screen width in pixels divided by the column count using integer division, and
     * it is used for both sides: 1080 across 3 columns gives 360 by 360, and 1081 across 2 gives
     * 540 by 540. The params are RelativeLayout params, to match a RelativeLayout parent.
     */
    public void setWidthAndHeight(Activity activity, View view, int numberOfColumns) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (displayMetrics.widthPixels / numberOfColumns);

        view.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
    }

    public interface ItemListener {
        void onItemClick(Anchor anchor);
    }

    /**
     * The holder itself is the row's click listener, registered once at creation, and it reads the
     * anchor stored by the latest setData, so a recycled row reports the member it now shows; the
     * anchor is null until the first bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public SimpleDraweeView imageView;
        Anchor anchor;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            textView = (TextView) view.findViewById(R.id.tv_anchor_name);
            imageView = (SimpleDraweeView) view.findViewById(R.id.iv_anchor_photo);
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) itemListener.onItemClick(this.anchor);
        }

        public void setData(Anchor anchor) {
            this.anchor = anchor;

            // Either tablet resource flag gives three columns; all other devices get two.
            if (activity.getResources().getBoolean(R.bool.is_tablet) || activity.getResources().getBoolean(R.bool.is_seven_inch_tablet))
                setWidthAndHeight(activity, this.imageView, 3);
            else
                setWidthAndHeight(activity, this.imageView, 2);

            textView.setText(anchor.getAnchorName());

            // With no image the photo from the last bind is cleared.
            if (anchor.getImage() != null) {
                try {
                    imageView.setImageURI(anchor.getImage().getImageUrl(LocalViewType.OUR_TEAM_SMALL));
                } catch (Exception e) {
                    imageView.setImageURI(anchor.getImage().getUrl());
                }
            } else {
                imageView.setImageURI((String) null);
            }


        }
    }
}
