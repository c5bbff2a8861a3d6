/*
 * Turns each TemplateModel of a list into one ViewPager page inflated from item_cover. A page is
 * either a content card (title, episode, subtitle, live badge, cover image) or, for
 * ViewType.CAMPAIGN models, a campaign banner chosen by campaign type id that may load a Google
 * Mobile Ads view. instantiateItem looks up the page's views into shared fields, then fills them
 * itself or hands off to handleCampaignBanner, which reads those same fields. Each page is keyed
 * by its own root view, which destroyItem removes again.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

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
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.CampaignDetail;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.template.ViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.List;

public class CarouselPagerRadioAdapter extends PagerAdapter {
    private Context context;
    private List<TemplateModel> templateModelList;
    private ClickListener listener;
    /**
     * These hold the views of the page most recently built by instantiateItem; each call
     * overwrites them, and handleCampaignBanner and its ad helpers act on whatever they hold, so
     * the lookups must run before those helpers.
     */
    private SimpleDraweeView imageView;
    private ImageView imgPlay;
    private TextView txtTitle, txtEpisode, txtSubtitle, txtLive;
    private LinearLayout lytDft;
    private CardView cardviewCommentsHolder;

    public CarouselPagerRadioAdapter(Context context, List<TemplateModel> templateModelList, ClickListener listner) {
        this.context = context;
        this.templateModelList = templateModelList;
        listener = listner;
    }

    public interface ClickListener {
        void onClick(TemplateModel model);
    }

    @Override
    public int getCount() {
        return templateModelList == null ? 0 : templateModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough to match a child view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating without a parent drops the layout's root layout params; the view is attached
        // later by container.addView in whichever branch accepts the model.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cover, null);
        TemplateModel model = templateModelList.get(position);
        // A null model yields the bare inflated layout, returned without being added to the
        // container.
        if (model != null) {
            imageView = (SimpleDraweeView) view.findViewById(R.id.image_cover);
            imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtEpisode = (TextView) view.findViewById(R.id.txtEpisode);
            txtSubtitle = (TextView) view.findViewById(R.id.txtSubtitle);
            txtLive = (TextView) view.findViewById(R.id.txtLive);
            lytDft = (LinearLayout) view.findViewById(R.id.lytDft);
            cardviewCommentsHolder = (CardView) view.findViewById(R.id.cardviewCommentsHolder);

            // Campaign models leave adding the view to handleCampaignBanner, which decides by
            // campaign type whether the page is attached at all.
            if (model.getViewType() != null && model.getViewType() == ViewType.CAMPAIGN) {
                handleCampaignBanner(container, view, model);
            } else {
                if (model.getViewType() != null && model.getViewType() == ViewType.LOCAL_BANNER_IMAGE) {
                    imgPlay.setVisibility(View.INVISIBLE);
                } else {
                    imgPlay.setVisibility(View.VISIBLE);
                }
                txtTitle.setText(model.getTitle());
                // A page without an episode or subtitle (the channel banner, gallery episodes)
                // leaves those lines empty.
                txtEpisode.setText(model.getEpisode());
                txtSubtitle.setText(model.getSubTitle());
                // The live badge is shown only while CommonFunctions.isLiveNow accepts the model's
                // start and end dates, and is removed from layout otherwise.
                txtLive.setVisibility(CommonFunctions.isLiveNow(model.getStartDate(), model.getEndDate()) ? View.VISIBLE : View.GONE);
                imageView.setImageURI(model.getImageUrl());
                container.addView(view);
            }
            // Set after either branch, so campaign pages are clickable too; the listener receives
            // the model captured for this page, not anything read from the shared fields.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick(model);
                }
            });
            // Rotating 180 degrees around the Y axis mirrors the page horizontally when the
            // selected language equals Constants.LANGUAGE_AR.
            if (MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR)) {
                view.setRotationY(180);
            }
        }
        return view;
    }

    /**
     * Lays out a campaign page from the first CampaignDetail only and attaches it for type ids 0
     * to 3. Example: type 2 removes the comments card, puts an ad into lytDft and attaches the
     * page; type 0 attaches it untouched; type 7 leaves it detached. A null detail list or null
     * first entry also leaves it detached.
     */
    private void handleCampaignBanner(ViewGroup container, View view, TemplateModel model) {
        if (model != null && model.getCampaignDetail() != null && model != null) {
            imgPlay.setVisibility(View.INVISIBLE);
            CampaignDetail campaignDetail = model.getCampaignDetail().get(0);
            if (campaignDetail != null) {
                int campaignTypeId = campaignDetail.getCampaignTypeId();
                switch (campaignTypeId) {
                    case 1:
                        // Types 1 and 2 remove the comments card from layout and place an ad into
                        // lytDft instead.
                        cardviewCommentsHolder.setVisibility(View.GONE);
                        showScriptAdd(campaignDetail, lytDft);
                        container.addView(view);
                        break;
                    case 2:
                        cardviewCommentsHolder.setVisibility(View.GONE);
                        showDFPAd(campaignDetail, lytDft);
                        container.addView(view);
                        break;
                    case 3:
                        // Type 3 shows the card and image, replacing the image only for a
                        // non-empty campaign URL; an exception here is logged and the page is
                        // still attached.
                        cardviewCommentsHolder.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        try {
                            String imageUrl = campaignDetail.getCampaignImageUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                imageView.setImageURI(imageUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        container.addView(view);
                        break;
                    case 0:
                        container.addView(view);
                        break;
                    default:
                        // Unknown campaign types are not added to the pager
                        break;
                }
            }
        }
    }

    /**
     * Builds a MEDIUM_RECTANGLE ad-manager view with getMsgDfpCode as ad unit id, starts loading
     * and appends it at once; an empty code adds nothing.
     */
    private void showDFPAd(CampaignDetail campaignDetail, LinearLayout lytDft) {
        if (campaignDetail != null) {
            if (!TextUtils.isEmpty(campaignDetail.getMsgDfpCode())) {
                AdManagerAdView mAdView = new AdManagerAdView(context);
                mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(campaignDetail.getMsgDfpCode());
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                lytDft.addView(mAdView);
            }
        }
    }

    /**
     * The LARGE_BANNER view is built only in the MobileAds.initialize callback, so it joins the
     * page after the page is attached; the callback captures the lytDft parameter, not the field,
     * so it lands in this page even if later pages reassign the field.
     */
    private void showScriptAdd(CampaignDetail campaignDetail, LinearLayout lytDft) {
        if (campaignDetail != null) {
            if (!TextUtils.isEmpty(campaignDetail.getAdvertisementScript())) {
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                        AdView mAdView = new AdView(context);
                        mAdView.setAdSize(AdSize.LARGE_BANNER);
                        mAdView.setAdUnitId(campaignDetail.getAdvertisementScript());
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                        lytDft.addView(mAdView);
                    }
                });
            }
        }
    }
}
