/*
 * Renders a news article body as a sequence of NewsDescription blocks, each laid out according to
 * its style id. getItemViewType maps the style id to a view type, and onCreateViewHolder turns
 * that view type into a text-only, image-with-text or image-only holder. onBindViewHolder switches
 * on the same style id again and casts the holder to the matching class. Styles 2 and 3 share one
 * layout and holder class. Both switches must keep the same mapping, since a holder created for
 * one style and bound as another would fail its cast.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.NewsDescription;
import com.bellelio.mia.template.LocalViewType;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter because it creates several holder classes; onBindViewHolder
 * casts each holder to its concrete type.
 */
public class NewsTemplateAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held by reference; null is allowed and reads as zero items.
     */
    private List<NewsDescription> newsTemplateList;

    public NewsTemplateAdapter(Context context, List<NewsDescription> newsTemplateList) {
        this.newsTemplateList = newsTemplateList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (newsTemplateList == null)
            return 0;
        return newsTemplateList.size();
    }

    /**
     * Style ids 1 to 4 pass through unchanged as view types; any other id becomes -1. For example,
     * a style id of 7 yields -1 and so gets the empty placeholder holder.
     */
    @Override
    public int getItemViewType(int position) {
        NewsDescription description = newsTemplateList.get(position);

        int templateId = description.getNewsDescriptionStyleId();

        switch (templateId) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final NewsDescription description = newsTemplateList.get(position);
        // A null block leaves the holder unbound. An unknown style id matches no case, leaving the
        // empty placeholder with nothing to bind.
        if (description != null) {

            int templateId = description.getNewsDescriptionStyleId();
            switch (templateId) {
                case 1:
                    //Text Only
                    TextTypeViewHolder textTypeViewHolder = (TextTypeViewHolder) holder;
                    // Text-only blocks set just the description; their layout has no image to
                    // clear.
                    textTypeViewHolder.textView.setText(description.getDescription());
                    break;

                case 2:
                    ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) holder;
                    imageTextViewHolder.textView.setText(description.getDescription());

                    // With no image a recycled holder's earlier picture is cleared before returning.
                    if ((description.getImage() == null)) {
                        imageTextViewHolder.imageView.setImageURI((String) null);
                        return;
                    }

                    // Tries the big latest-news size first; if getImageUrl throws, the image's
                    // plain URL is used instead.
                    try {
                        imageTextViewHolder.imageView.setImageURI(description.getImage().getImageUrl(LocalViewType.LATEST_NEWS_BIG));
                    } catch (Exception e) {
                        imageTextViewHolder.imageView.setImageURI(description.getImage().getUrl());
                    }
                    break;

                case 3:
                    ImageTextViewHolder imageTextViewHolder1 = (ImageTextViewHolder) holder;
                    imageTextViewHolder1.textView.setText(description.getDescription());

                    if ((description.getImage() == null)) {
                        imageTextViewHolder1.imageView.setImageURI((String) null);
                        return;
                    }
                    // Same order as style 2: the sized URL first, then the plain URL if that
                    // throws.
                    try {
                        imageTextViewHolder1.imageView.setImageURI(description.getImage().getImageUrl(LocalViewType.LATEST_NEWS_BIG));
                    } catch (Exception e) {
                        imageTextViewHolder1.imageView.setImageURI(description.getImage().getUrl());
                    }
                    break;

                // Image-only blocks clear the picture when there is no image.
                case 4:
                    //IMAGE ONLY

                    if ((description.getImage() == null)) {
                        ((ImageOnlyViewHolder) holder).imageView.setImageURI((String) null);
                        return;
                    }
                    ImageOnlyViewHolder imageOnlyViewHolder = (ImageOnlyViewHolder) holder;

                    // Image-only blocks use the same big size and plain-URL fallback as styles 2
                    // and 3.
                    try {
                        imageOnlyViewHolder.imageView.setImageURI(description.getImage().getImageUrl(LocalViewType.LATEST_NEWS_BIG));
                    } catch (Exception e) {
                        imageOnlyViewHolder.imageView.setImageURI(description.getImage().getUrl());
                    }

                    break;
            }
            
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // View types 1 to 4 create a templated holder; any other value gets an empty holder.
        switch (viewType) {
            case 1:
                // Each case inflates against the parent without attaching, so RecyclerView's
                // layout params apply.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_only_news_description, parent, false);
                viewHolder = new TextTypeViewHolder(v);
                break;
            case 2:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_image_news_description, parent, false);
                viewHolder = new ImageTextViewHolder(v1);
                break;
            // Style 3 inflates the same layout and holder as style 2, so the two render
            // identically here.
            case 3:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_image_news_description, parent, false);
                viewHolder = new ImageTextViewHolder(v2);
                break;
            case 4:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_only_news_description, parent, false);
                viewHolder = new ImageOnlyViewHolder(v3);
                break;
            default:
                // A plain View with no content; the anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return viewHolder;
    }

    public static class ImageOnlyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;

        public ImageOnlyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_news_image);
        }
    }

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TextTypeViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_news_description);
        }
    }

    /**
     * Shared by styles 2 and 3; both fields come from the same layout.
     */
    public static class ImageTextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        SimpleDraweeView imageView;

        public ImageTextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_news_description);
            imageView = view.findViewById(R.id.iv_news_image);
        }
    }

}
