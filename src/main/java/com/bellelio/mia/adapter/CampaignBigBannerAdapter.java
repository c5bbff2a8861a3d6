/*
 * Binds a list of campaign templates to big-banner cards, each showing a campaign image, an Ad
 * Manager banner or an AdMob banner depending on the first campaign detail's type id. Ad views go
 * into the holder's lytDfp container. clearAds, which the small-banner adapter also uses, destroys
 * and removes them before a holder shows new content. AdMob banners are built only in the
 * asynchronous SDK initialization callback. A per-bind token stored as a view tag lets a late
 * callback see that the container has been cleared or rebound, and skip adding its banner.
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
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.CampaignDetail;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

/**
 * The Campaign big-banner adapter, showing a campaign image, a DFP ad or an AdMob ad.
 */
public class CampaignBigBannerAdapter extends RecyclerView.Adapter<CampaignBigBannerAdapter.ViewHolder> {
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
    private CampaignBigBannerAdapter.ClickListener listener;

    public CampaignBigBannerAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    /**
     * Adds a medium-rectangle Ad Manager banner whose ad unit id is the detail's DFP code. Nothing
     * is added when the detail is null or the code is null or empty.
     */
    private void showDFPAd(final CampaignDetail campaignDetail, final LinearLayout lytDfp) {
        if (campaignDetail != null && !TextUtils.isEmpty(campaignDetail.getMsgDfpCode())) {
            // DFP
            AdManagerAdView adView = new AdManagerAdView(context);
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(campaignDetail.getMsgDfpCode());
            // Initiate a generic request to load it with an ad
            adView.loadAd(new AdManagerAdRequest.Builder().build());
            // Earlier ads are removed by clearAds when the holder is rebound.
            lytDfp.addView(adView);
        }
    }

    /** Destroys and removes the banner views of a rebound container, and drops its pending banner. */
    static void clearAds(final LinearLayout lytDfp) {
        // Clearing the tag first invalidates the token of any AdMob initialization still pending
        // for this container, so that callback adds nothing.
        lytDfp.setTag(R.id.lytDfp, null);
        // Walks from the last child down so removeViewAt does not shift indexes still to visit.
        // With children [ad, text, ad] it removes index 2, then index 0, and keeps the text view.
        for (int i = lytDfp.getChildCount() - 1; i >= 0; i--) {
            View child = lytDfp.getChildAt(i);
            // Only ad views are destroyed, to release their resources, and removed; other children
            // stay.
            if (child instanceof BaseAdView) {
                ((BaseAdView) child).destroy();
                lytDfp.removeViewAt(i);
            }
        }
    }

    /**
     * Builds a large AdMob banner whose ad unit id is the detail's advertisement script, once the
     * SDK reports that initialization is complete.
     */
    private void showScriptAdd(final CampaignDetail campaignDetail, final LinearLayout lytDfp) {
        if (campaignDetail != null && TextUtils.isEmpty(campaignDetail.getAdvertisementScript())) return;
        // AdMob
        if (TextUtils.isEmpty(campaignDetail.getAdvertisementScript())) return;
        // The banner is created only after the Mobile Ads SDK reports initialization complete, and
        // is skipped if the holder has been rebound to another item meanwhile.
        final Object token = new Object();
        // A new token for each call means only the callback from the latest call on this container
        // can match.
        lytDfp.setTag(R.id.lytDfp, token);
        // The listener may run after this method has returned, when the holder may already show
        // another item.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                // Identity check: the tag still holds this call's token only if neither clearAds
                // nor a later call has replaced it.
                if (lytDfp.getTag(R.id.lytDfp) != token) return;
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
        // A null template leaves the holder's views as they were.
        final TemplateModel template = programs.get(position);

        if (template != null) {
            // Each bind replaces the listener, so a tap reports the template now bound at this
            // position.
            holder.lytParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(template);
                    }
                }
            });
            // Only the first campaign detail decides what the card shows.
            if (template.getCampaignDetail() != null && template.getCampaignDetail().size() > 0) {
                CampaignDetail detail = template.getCampaignDetail().get(0);
                if (detail != null) {
                    int campaignTypeId = detail.getCampaignTypeId();
                    // Type 3 shows the image, 1 an AdMob banner and 2 an Ad Manager banner, while
                    // any other id changes nothing. Each handled case first calls clearAds so ad
                    // views from a previous item are removed.
                    switch (campaignTypeId) {
                        case 3: // campaign image
                            clearAds(holder.lytDfp);
                            holder.imageView.setVisibility(View.VISIBLE);
                            // A failure while setting the image is printed, and the binding goes
                            // on; an empty URL keeps whatever image the view already had.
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
                            // Hidden for ad types; image campaigns make it visible again.
                            clearAds(holder.lytDfp);
                            holder.imageView.setVisibility(View.GONE);
                            showScriptAdd(detail, holder.lytDfp);
                            break;
                        case 2: // DFP code
                            clearAds(holder.lytDfp);
                            holder.imageView.setVisibility(View.GONE);
                            showDFPAd(detail, holder.lytDfp);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public CampaignBigBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The holder inflates its own item layout.
        return new CampaignBigBannerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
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
            super(inflater.inflate(R.layout.item_campaign_big_banner, parent, false));
        }
    }


}
