/*
 * Shows News items as cards with a title, a date-and-category line and a thumbnail. Items arrive
 * in batches through addAll, which appends to the adapter's own list, and removeAllData empties
 * it; each call refreshes the whole list. A card tap reports its adapter position and the tapped
 * view to the SingleClickListener, so the caller looks up the item itself.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.News;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    Context context;
    SingleClickListener clickListener;
    /**
     * Owned by the adapter and starts empty; addAll copies elements in, so the caller's list
     * itself is not kept.
     */
    List<News> newsList = new ArrayList<>();

    public NewsListAdapter(Context context, SingleClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

    }
    /**
     * Appends rather than replaces, so repeated batches accumulate; call removeAllData first to
     * start over.
     */
    public void addAll(List<News> list) {
        newsList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (newsList == null || newsList.size() == 0)
            return 0;
        else
            return newsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsListAdapter.ViewHolder holder, final int position) {

        News news = newsList.get(position);
        if (news != null) {

            holder.titleView.setText(news.getTitle());

            // Approved dates in the pattern yyyy-MM-dd'T'HH:mm:ss are rewritten as MMM dd yyyy and
            // joined to the category with " | ". A missing date or an empty conversion result
            // shows the category alone.
            if (!TextUtils.isEmpty(news.getApprovedDate())) {
                String formattedDate = CommonFunctions.convertStringToDate(news.getApprovedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd yyyy");
                if(!TextUtils.isEmpty(formattedDate)){
                    String textDate = formattedDate+" | "+news.getCategory();
                    holder.dateCategoryView.setText(textDate);
                }else{
                    holder.dateCategoryView.setText(news.getCategory());
                }
            } else {
                holder.dateCategoryView.setText(news.getCategory());
            }

            // Prefers the small live-programs size; if getting it throws, falls back to the plain
            // image URL. With no image the thumbnail is cleared.
            if (news.getImage() != null) {
                try {
                    holder.thumbnailView.setImageURI(news.getImage().getImageUrl(LocalViewType.LIVE_PROGRAMS_SMALL));
                }catch (Exception e){
                    holder.thumbnailView.setImageURI(news.getImage().getUrl());
                }
            } else {
                holder.thumbnailView.setImageURI((String) null);
            }


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time rather than the item, so the
                    // listener must resolve the item from that index.
                    clickListener.onItemClickListener(position,v);
                }
            });
        }
    }
    @NonNull
    @Override
    public NewsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params
        // apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_news_list_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Clears the owned list and refreshes, leaving getItemCount at zero until the next addAll.
     */
    public void removeAllData() {
        newsList.clear();
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, dateCategoryView;
        SimpleDraweeView thumbnailView;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_news_title);
            dateCategoryView = view.findViewById(R.id.tv_news_date_category);
            cardView = view.findViewById(R.id.cv_news);
            thumbnailView = view.findViewById(R.id.iv_news_thumbnail);
        }
    }
}
