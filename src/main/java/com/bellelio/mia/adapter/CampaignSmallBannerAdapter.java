/*
 * Binds campaign templates to small-banner cards, choosing per item between a campaign image, an
 * Ad Manager banner and an AdMob banner from the first campaign detail's type id. Each bind starts
 * by resetting the holder: CampaignBigBannerAdapter.clearAds removes earlier ad views and cancels
 * pending AdMob work, and the image is made visible again. Only then is the item's content
 * applied. AdMob banners are added from the SDK initialization callback only if the token set on
 * the container for that call is still in place.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.CampaignDetail;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class CampaignSmallBannerAdapter extends RecyclerView.Adapter<CampaignSmallBannerAdapter.ViewHolder> {
    /**
     * Used to build ad views and to initialize the ads SDK.
     */
    private Context context;
    /**
     * A null list is treated as empty.
     */
    private List<TemplateModel> programs;
    /**
     * Told which template was tapped; may be null.
     */
    private CampaignSmallBannerAdapter.ClickListener listener;

    public CampaignSmallBannerAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    /**
     * Adds a medium-rectangle Ad Manager banner using the detail's DFP code as its ad unit id.
     * Nothing is added when the detail is null or the code is null or empty.
     */
    private void showDFPAd(final CampaignDetail campaignDetail, final LinearLayout lytDfp) {
        if (campaignDetail != null && !TextUtils.isEmpty(campaignDetail.getMsgDfpCode())) {
            // DFP
            AdManagerAdView adView = new AdManagerAdView(context);
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(campaignDetail.getMsgDfpCode());
            // Initiate a generic request to load it with an ad
            adView.loadAd(new AdManagerAdRequest.Builder().build());
            // Earlier ad views in a recycled container are cleared when the holder is bound.
            lytDfp.addView(adView);
        }
    }

    /**
     * Builds a large AdMob banner whose ad unit id is the detail's advertisement script, once the
     * SDK has finished initializing.
     */
    private void showScriptAdd(final CampaignDetail campaignDetail, final LinearLayout lytDfp) {
        if (campaignDetail != null && TextUtils.isEmpty(campaignDetail.getAdvertisementScript())) return;
        // AdMob
        if (TextUtils.isEmpty(campaignDetail.getAdvertisementScript())) return;
        // The banner is built in the SDK initialization callback; it is skipped if the holder
        // was rebound meanwhile.
        final Object bindToken = new Object();
        // A fresh token for each call, so a callback from an earlier call on this container no
        // longer matches.
        lytDfp.setTag(R.id.lytDfp, bindToken);
        // The callback may arrive after the holder has been rebound or cleared.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                // Identity check against the token; clearAds sets the tag to null and a later call
                // replaces it, and either makes this callback return without adding a banner.
                if (lytDfp.getTag(R.id.lytDfp) != bindToken) return;
                // AdMob
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.LARGE_BANNER);
                adView.setAdUnitId(campaignDetail.getAdvertisementScript());
                // Initiate a generic request to load it with an ad
                adView.loadAd(new AdRequest.Builder().build());
                lytDfp.addView(adView);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return programs == null ? 0 : programs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TemplateModel template = programs.get(position);
        // Runs before the null check, so even a null template removes the previous item's ads and
        // cancels its pending AdMob banner.
        CampaignBigBannerAdapter.clearAds(holder.lytDfp);
        // Undoes the hiding done by an earlier ad bind on this recycled holder.
        holder.imageView.setVisibility(View.VISIBLE);
        if (template != null) {
            // Replaced on each bind, so a tap reports the template now at this position.
            holder.lytParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(template);
                    }
                }
            });
            if (template.getCampaignDetail() != null && template.getCampaignDetail().size() > 0) {
                CampaignDetail detail = template.getCampaignDetail().get(0);
                if (detail != null) {
                    int campaignTypeId = detail.getCampaignTypeId();
                    // Type 3 shows the image, 1 an AdMob banner and 2 an Ad Manager banner, while
                    // other ids leave the reset holder as it is. Only the ad cases hide the image.
                    switch (campaignTypeId) {
                        case 3: // campaign image
                            // A failure while setting the image is printed and the binding goes
                            // on; an empty URL leaves the image view's earlier content.
                            try {
                                String campaignImageUrl = detail.getCampaignImageUrl();
                                if (!TextUtils.isEmpty(campaignImageUrl)) {
                                    holder.imageView.setImageURI(campaignImageUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1: // ad script
                            // The image is hidden here and shown again on the next bind.
                            holder.imageView.setVisibility(View.GONE);
                            showScriptAdd(detail, holder.lytDfp);
                            break;
                        case 2: // DFP code
                            holder.imageView.setVisibility(View.GONE);
                            showDFPAd(detail, holder.lytDfp);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public CampaignSmallBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The holder inflates its own item layout.
        return new CampaignSmallBannerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(TemplateModel template);
    }

    /**
     * Finds its views in field initializers, which run after the superclass constructor has set
     * itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView = itemView.findViewById(R.id.imgCover);
        private CardView cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
        /**
         * Container for banner ad views; its R.id.lytDfp tag also holds the pending AdMob token.
         */
        private LinearLayout lytDfp = itemView.findViewById(R.id.lytDfp);
        private LinearLayout lytParent = itemView.findViewById(R.id.lytParent);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_campaign_small_banner, parent, false));
        }
    }


}
