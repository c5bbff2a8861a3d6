/*
 * Turns a channel's server-sent page layout into Android section views for a TV channel screen.
 * makeRightApiCall sorts the channel's UI structures by position and numbers them. It then appends
 * a locally built top-slider campaign entry and, matching each template string, asks
 * ChannelViewModel to load that section's data. As data arrives, the caller hands each response to
 * provideTemplateView, which maps it to TemplateModel items and inflates a LinearLayout tagged
 * with the section's local index, so getSortedTemplates can restore the server order. setView must
 * run before any load is requested, because every request is posted on that view.
 */
package com.bellelio.mia.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellelio.mia.R;
import com.bellelio.mia.adapter.CampaignBigBannerAdapter;
import com.bellelio.mia.adapter.CampaignSmallBannerAdapter;
import com.bellelio.mia.adapter.CarouselPagerTvAdapter;
import com.bellelio.mia.adapter.ContestAdapter;
import com.bellelio.mia.adapter.ContestResultsAdapter;
import com.bellelio.mia.adapter.LatestNewsAdapter;
import com.bellelio.mia.adapter.LiveProgramsAdapter;
import com.bellelio.mia.adapter.MostPopularAdapter;
import com.bellelio.mia.adapter.OnlinePollsAdapter;
import com.bellelio.mia.adapter.OurCurrentProgramsAdapter;
import com.bellelio.mia.adapter.PollResultAdapter;
import com.bellelio.mia.adapter.ProgramHighlightsAdapter;
import com.bellelio.mia.adapter.RecommendedProgramsAdapter;
import com.bellelio.mia.adapter.RecommendedSeriesProgramsAdapter;
import com.bellelio.mia.adapter.TvChannelAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.config.Config;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.BaseResponseResultArray;
import com.bellelio.mia.model.pojo.ChannelUiStructure;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.pojo.News;
import com.bellelio.mia.model.pojo.Program;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.model.view_model.ChannelViewModel;
import com.bellelio.mia.template.Templates.Types;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PageItemClickListener;
import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * Holds per-screen state. This includes the sorted structure list that every position lookup
 * searches, and the structures last passed to the public callApi methods, so refreshes and getters
 * can reuse them. It also keeps the latest gallery and slider responses that feed the one shared
 * carousel, and a single carousel timer. Item taps and see-all taps from every section are
 * forwarded to the one ClickListener given at construction.
 */
public class TvTemplateFactory {
    /**
     * Substituted for the {pagesize} placeholder by getTemplateUrlWrtViewType, so every section
     * requests ten items on its first page.
     */
    private static final String PAGE_SIZE = "10";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the factory. The carousel TimerTask posts its page changes here so the ViewPager is
     * touched on that thread rather than on the Timer's background thread.
     */
    final Handler handler = new Handler();
    /**
     * At most one carousel timer is kept: startTimer cancels and replaces it, and stoptimertask
     * cancels it and clears the field.
     */
    Timer timer;
    /**
     * Rebuilt by initializeTimerTask on each startTimer call, so the page counter inside it starts
     * again from zero for every new carousel.
     */
    TimerTask timerTask;
    TvChannelAdapter channelAdapter;
    private Context context;
    private ClickListener listener;
    /**
     * Host view whose message queue receives every deferred view-model load. setView must assign
     * it before makeRightApiCall or any public callApi method runs, since each of them posts a
     * Runnable on it.
     */
    private View view;
    private ChannelViewModel channelViewModel;
    /**
     * Set only by buildTemplateContest when the contest has items, and exposed through
     * getContestLayout; an empty contest response leaves the previous value in place.
     */
    private LinearLayout contestLayout;
    /**
     * Set through setOnlinePollLayout when an online-poll section is built with items; read back
     * through getOnlinePollLayout.
     */
    private LinearLayout onlinePoll;
    /**
     * Assigned directly by buildTemplatePollResults for a non-empty result and returned by
     * getOnlinePollResultLayout.
     */
    private LinearLayout onlinePollResultLinearLayout;
    /**
     * Recorded by callApiContest even when null, so getContestChannelStructure reflects the latest
     * call.
     */
    private ChannelUiStructure contestChannelUiStructure;
    /**
     * Kept by callApiLivePrograms so callApiLiveProgramsRefresh can repeat the load without the
     * caller passing the structure again.
     */
    private ChannelUiStructure liveProgramsChannelUiStructure;
    /**
     * Recorded by callApiOurCurrentPrograms and returned by its getter.
     */
    private ChannelUiStructure ourCurrentProgramsChannelUiStructure;

    /**
     * Kept by callApiChannelGallery for callApiChannelGalleryRefresh.
     */
    private ChannelUiStructure channelGalleryChannelUiStructure;
    /**
     * Recorded by callApiOnlinePolls, null included, for getOnlinePollChannelStructure.
     */
    private ChannelUiStructure onlinePollChannelUiStructure;
    /**
     * Recorded by callApiPollResults for getPollResultsChannelUiStructure.
     */
    private ChannelUiStructure pollResultsChannelUiStructure;
    /**
     * Whole structure response from the last makeRightApiCall, stored even when null;
     * shouldChannelStructureToBeRefreshed only checks whether it is present.
     */
    private BaseResponse channelStructureRoot;
    /**
     * Sorted and indexed structure list, plus the appended top-slider entry. getApiUrl,
     * getStreamUrl, getViewType and getLayoutIndex all search it by position, and they return
     * their defaults (empty string, null or -1) while it is still null.
     */
    private List<ChannelUiStructure> channelUiStructures;

    /**
     * Only stores its collaborators; no host view exists yet, so setView has to follow before any
     * data is requested.
     */
    public TvTemplateFactory(ChannelViewModel channelViewModel, Context context, ClickListener listener) {
        this.channelViewModel = channelViewModel;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a vertical list of campaign banners from an array result. It inflates the same layout
     * as the small-banner builder and differs only in using CampaignBigBannerAdapter. Both header
     * views are hidden, so the see-all listener is wired but has nothing visible to tap. With no
     * array or no usable models, it returns an empty LinearLayout that carries only the tag, so
     * the caller can still place it in order.
     */
    private LinearLayout buildTemplateCampaignBigBanner(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            // View type and data URL are looked up once from the structure at this response's
            // position, so the header callback can capture them as finals.
            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            // The list comes back empty when the structure's view type is not CAMPAIGN or the
            // array has no entries, and that sends control to the empty fallback below.
            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_campaign_small_banner, null, false);

                // The tag is the structure's local index, or -1 when no structure has this
                // position; getSortedTemplates orders the sections by this value.
                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                txtSeeAll.setVisibility(View.GONE); // see all will not be shown
                txtTemplateName.setVisibility(View.GONE);

                // A fixed campaign string rather than a server title, since this section has no
                // single result object carrying one.
                final String title = context.getString(R.string.campaign);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerRecommended);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                // Each banner tap reaches the outer ClickListener labelled with this section's
                // Types value through handleClick.
                recyclerView.setAdapter(new CampaignBigBannerAdapter(context, templateModels, new CampaignBigBannerAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(types, templateModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        // Placeholder layout: it shows nothing but keeps the section's tag, so sorting treats it
        // like any other section.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Same flow as the big-banner builder, but with CampaignSmallBannerAdapter. Models come from
     * the CAMPAIGN branch of getTemplateModelWrtViewType, with images at the
     * CAMPAIGN_BIG_BANNER_SMALL size, and the header stays hidden.
     */
    private LinearLayout buildTemplateCampaignSmallBanner(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            // Nothing is inflated unless at least one campaign model was produced; an array whose
            // structure maps to another view type yields zero models.
            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_campaign_small_banner, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                txtSeeAll.setVisibility(View.GONE); // see all will not be shown
                txtTemplateName.setVisibility(View.GONE);

                final String title = context.getString(R.string.campaign);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerRecommended);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new CampaignSmallBannerAdapter(context, templateModels, new CampaignSmallBannerAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(types, templateModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Latest responses for the two halves of the shared carousel. Each build stores both, so
     * whichever half arrives second is merged with the half already held.
     */
    private BaseResponse baseResponseChannelGallery, baseResponseCampaignTopSliderBanner;

    /**
     * Builds the carousel from the channel gallery response and the campaign top slider banner response.
     */
    @SuppressLint("RestrictedApi")
    private @Nullable
    LinearLayout buildTemplateChannelGallery(BaseResponse baseResponseChannelGallery, BaseResponse baseResponseCampaignTopSliderBanner, final Types types) {

        // Stored before any check, so a later call for the other half finds this response even if
        // this call ends in the fallback.
        this.baseResponseChannelGallery = baseResponseChannelGallery;
        this.baseResponseCampaignTopSliderBanner = baseResponseCampaignTopSliderBanner;

        // Proceeds when either half is present. The selected channel's own banner image, if any,
        // comes first, followed by gallery episodes interleaved with campaign banners.
        if (baseResponseChannelGallery != null || baseResponseCampaignTopSliderBanner != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            TemplateModel templateModel = getGalleryFirstTemplateModel();
            if (templateModel != null) {
                templateModels.add(templateModel);
            }

            List<TemplateModel> moreModels = getGallerySecondItemOnwards(baseResponseCampaignTopSliderBanner, baseResponseChannelGallery);
            if (moreModels != null) {
                templateModels.addAll(moreModels);
            }

            // The first item alone is enough to build the carousel, so a channel banner with no
            // gallery or slider items still produces a one-page pager.
            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_carousel, null, false);


                // Only the gallery response fixes the carousel's tag. When only the slider has
                // arrived the tag is 0, which sorts the carousel together with the first indexed
                // section.
                if (baseResponseChannelGallery != null) {
                    linearLayout.setTag(getLayoutIndex(baseResponseChannelGallery.getPosition()));
                } else {
                    Log.e("RF Template : ", types.toString() + " tag: ############### " + linearLayout.getTag());
                    linearLayout.setTag(0);
                }

                PagerContainer pagerContainer = linearLayout.findViewById(R.id.pager_container);
                ViewPager viewPager = pagerContainer.getViewPager();

                // For the Arabic language the pager is rotated 180 degrees around its vertical
                // axis, which mirrors it so pages run in the opposite horizontal direction.
                if (MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR))
                    viewPager.setRotationY(180);

                // Taps handled by the adapter are the ones forwarded to the outer listener,
                // labelled with whichever carousel type triggered this build.
                CarouselPagerTvAdapter pagerAdapter = new CarouselPagerTvAdapter(context, templateModels, new CarouselPagerTvAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(types, templateModel);
                    }
                });
                viewPager.setAdapter(pagerAdapter);
                // Clipping is turned off so the scaled neighbouring pages drawn by the cover-flow
                // effect stay visible outside the current page's bounds.
                viewPager.setClipChildren(false);
                // Keeps up to 15 pages on each side of the current one attached, so neighbours are
                // not torn down and rebuilt while the carousel advances.
                viewPager.setOffscreenPageLimit(15);

                // Taps on the container itself only show a short toast with the tapped position;
                // listener clicks come from the adapter callback above.
                pagerContainer.setPageItemClickListener(new PageItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Toast.makeText(context, "position: " + position, Toast.LENGTH_SHORT).show();
                    }
                });

                // A single item still gets a one-second timer. With two or more items, the first
                // advance waits 7000 ms and later ones follow every 7000 ms; for example, four
                // items give delay 7000 and period 7000.
                long delayDuration = 1000;
                long periodDuration = 1000;

                if (templateModels.size() > 1) {
                    delayDuration = 7000L;
                    periodDuration = 7000L;
                }

                // Replaces any earlier carousel timer, so rebuilding the carousel when its second
                // half arrives leaves only one auto-advance running.
                startTimer(viewPager, templateModels, delayDuration, periodDuration);

                // Applies the cover-flow look: side pages are scaled by 0.3 and spaced by the
                // pager_margin dimension, with no extra space size.
                new CoverFlow.Builder().with(viewPager).scale(0.3f).pagerMargin(context.getResources().getDimensionPixelSize(R.dimen.pager_margin)).spaceSize(0).build();

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        // Fallback when neither half yields items. It is tagged from the gallery position if a
        // gallery response is held, otherwise from the slider position.
        LinearLayout linearLayout = new LinearLayout(context);
        if (baseResponseChannelGallery != null) {
            linearLayout.setTag(getLayoutIndex(baseResponseChannelGallery.getPosition()));
            Log.e("RF Template : ", types.toString() + " tag: @@@@@@@@@@@" + linearLayout.getTag());
        } else if (baseResponseCampaignTopSliderBanner != null) {
            linearLayout.setTag(getLayoutIndex(baseResponseCampaignTopSliderBanner.getPosition()));
            Log.e("RF Template : ", types.toString() + " tag: &&&&&&&&&&&&" + linearLayout.getTag());
        }

        return linearLayout;
    }

    /**
     * Builds the contest section as a vertical list with nested scrolling turned off, so the
     * surrounding scroll container moves it as a whole. The title is the fixed contest string and
     * see-all is hidden. A built layout is also stored through setContestLayout for callers that
     * need to reach it later.
     */
    private LinearLayout buildTemplateContest(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_contest, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                // Hidden unconditionally, unlike the horizontal rows, which use hideSeeAll's
                // item-count rule.
                txtSeeAll.setVisibility(View.GONE);

                final String title = context.getString(R.string.contest);
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                // Plain LinearLayoutManager means vertical orientation; contest items stack under
                // one another.
                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerOnlinePoll);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new ContestAdapter(context, templateModels, new ContestAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel onlinePollModel) {
                        handleClick(types, onlinePollModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                // Recorded only for a non-empty contest; the empty fallback below leaves the
                // previously stored layout unchanged.
                setContestLayout(linearLayout);
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Same shape as the contest builder, but with ContestResultsAdapter and the contest_result
     * title. The built layout is not retained in a field.
     */
    private LinearLayout buildTemplateContestResults(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            // Models come from the CONTEST branch; for this template they carry winner name,
            // winner image and a contest thumbnail instead of options.
            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_contest_result, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                txtSeeAll.setVisibility(View.GONE);

                final String title = context.getString(R.string.contest_result);
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                // Vertical list with nested scrolling off, matching the other stacked sections.
                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerContestResults);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new ContestResultsAdapter(context, templateModels, new ContestResultsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel contestResultModel) {
                        handleClick(types, contestResultModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Builds a horizontal row of news items. It checks getResult instead of the result array
     * because news arrives as one result holding a news list, and the section title comes from
     * that result.
     */
    private LinearLayout buildTemplateLatestNews(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_latest_news, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                // With three or more models the see-all link shows; with one or two it is gone.
                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header passes the structure's data URL exactly as stored,
                        // placeholders included, because getApiUrl does no substitution.
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerRecommended);
                // Horizontal orientation with no reversal; the RTL carousel mirroring above does
                // not apply to these rows.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new LatestNewsAdapter(context, templateModels, new LatestNewsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel latestNewsModel) {
                        handleClick(types, latestNewsModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Builds the live-programs row. If no episode is live now, getTemplateModelWrtViewType puts a
     * placeholder live-stream item first, so a non-null episode list still produces at least one
     * card. The adapter is told it is showing TV content.
     */
    private LinearLayout buildTemplateLivePrograms(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            // Fixed rather than looked up, so see-all from this section always reports a schedule
            // view whatever the structure says.
            final ViewType viewType = ViewType.SCHEDULE;
            final String apiUrl = getApiUrl(baseResponse.getPosition());


            // Uses the structure's own view type for the mapping; only an EPISODE structure takes
            // the path that adds the live placeholder.
            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_recommended, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerRecommended);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new LiveProgramsAdapter(context, "TV", templateModels, new LiveProgramsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel programModel) {
                        handleClick(types, programModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Reuses the recommended-series layout and RecyclerView id, but with MostPopularAdapter.
     * Program models for this template skip the per-template overrides, so their episodeId holds
     * the channel id and their image is at the WE_CHOSE_FOR_YOU size.
     */
    private LinearLayout buildTemplateMostPopular(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_recommended_series, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                // Same three-item threshold as the other horizontal rows.
                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerRecommendedSeries);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new MostPopularAdapter(context, templateModels, new MostPopularAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel recommendedSeriesModel) {
                        handleClick(types, recommendedSeriesModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Vertical poll list with nested scrolling off, under the fixed online_poll title. A built
     * layout is handed to setOnlinePollLayout so the screen can reach it later.
     */
    private LinearLayout buildTemplateOnlinePolls(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            // Models come from the POLL branch, carrying poll options, question type and
            // advertisement text for this template.
            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_online_poll, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                txtSeeAll.setVisibility(View.GONE);

                final String title = context.getString(R.string.online_poll);
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerOnlinePoll);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new OnlinePollsAdapter(context, templateModels, new OnlinePollsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel onlinePollModel) {
                        handleClick(types, onlinePollModel);
                    }
                }));

                // Stored before logging and only on the non-empty path; an empty poll response
                // leaves the previous layout in place.
                setOnlinePollLayout(linearLayout);
                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Adds one more gate to the usual flow: the result's program list must be non-null before any
     * mapping starts, on top of the result check.
     */
    private LinearLayout buildTemplateOurCurrentPrograms(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<Program> programs = baseResponse.getResult().getPrograms();
            List<TemplateModel> templateModels = new ArrayList<>();

            if (programs != null) {
                final ViewType viewType = getViewType(baseResponse.getPosition());
                final String apiUrl = getApiUrl(baseResponse.getPosition());

                // For this template the PROGRAM branch puts the program id in episodeId and
                // exposes subscriber count and subscription status.
                templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

                if (templateModels.size() > 0) {
                    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_our_current_programs, null, false);

                    linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                    final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                    final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                    hideSeeAll(txtSeeAll, templateModels.size());

                    final String title = baseResponse.getResult().getTitle();
                    txtTemplateName.setText(title);

                    txtSeeAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleHeaderClick(types, viewType, apiUrl, title);
                        }
                    });

                    RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerRecommended);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(new OurCurrentProgramsAdapter(context, templateModels, new OurCurrentProgramsAdapter.ClickListener() {
                        @Override
                        public void onClick(TemplateModel ourCurrentProgramModel) {
                            handleClick(types, ourCurrentProgramModel);
                        }
                    }));

                    Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                    return linearLayout;
                }
            }
        }

        // Reached when the result, its program list or the mapped models are missing; it keeps
        // only the tag.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Vertical poll-results list with a fixed title. The layout is kept in
     * onlinePollResultLinearLayout only when it has items.
     */
    private LinearLayout buildTemplatePollResults(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResultArray() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_poll_result, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                txtSeeAll.setVisibility(View.GONE);

                final String title = context.getString(R.string.online_poll_result);
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerPollResults);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new PollResultAdapter(context, templateModels, new PollResultAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel pollResult) {
                        handleClick(types, pollResult);
                    }
                }));

                // Assigned directly rather than through a setter; read back by
                // getOnlinePollResultLayout.
                onlinePollResultLinearLayout = linearLayout;

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Horizontal highlights row. With an EPISODE structure, models get images at the
     * PROGRAM_HIGHLIGHTS_SMALL size.
     */
    private LinearLayout buildTemplateProgramHighlights(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_highlights, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerRecommended);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new ProgramHighlightsAdapter(context, templateModels, new ProgramHighlightsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel highlightModel) {
                        handleClick(types, highlightModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Horizontal row using the shared recommended layout. Program models for this template carry
     * the program id in episodeId and a RECOMMENDED_PROGRAMS_SMALL image.
     */
    private LinearLayout buildTemplateRecommendedPrograms(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_recommended, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerRecommended);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new RecommendedProgramsAdapter(context, templateModels, new RecommendedProgramsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel recommendedProgramModel) {
                        handleClick(types, recommendedProgramModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Same layout as most popular, with RecommendedSeriesProgramsAdapter. Program models keep the
     * base mapping, with the channel id in episodeId.
     */
    private LinearLayout buildTemplateRecommendedSeries(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_recommended_series, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerRecommendedSeries);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new RecommendedSeriesProgramsAdapter(context, templateModels, new RecommendedSeriesProgramsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel recommendedSeriesModel) {
                        handleClick(types, recommendedSeriesModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Has its own layout but reuses RecommendedProgramsAdapter. Models use the WE_CHOSE_FOR_YOU
     * image size in both the program and the episode mapping.
     */
    private LinearLayout buildTemplateWeChoseForYou(final BaseResponse baseResponse, final Types types) {

        if (baseResponse != null && baseResponse.getResult() != null) {
            List<TemplateModel> templateModels = new ArrayList<>();

            final ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            templateModels.addAll(getTemplateModelWrtViewType(baseResponse, types));

            if (templateModels.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.template_we_choose_for_you, null, false);

                linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

                final TextView txtTemplateName = (TextView) linearLayout.findViewById(R.id.txtTemplateName);
                final TextView txtSeeAll = (TextView) linearLayout.findViewById(R.id.txtSeeAll);

                hideSeeAll(txtSeeAll, templateModels.size());

                final String title = baseResponse.getResult().getTitle();
                txtTemplateName.setText(title);

                txtSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleHeaderClick(types, viewType, apiUrl, title);
                    }
                });

                RecyclerView recyclerView = linearLayout.findViewById(R.id.recyclerRecommended);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new RecommendedProgramsAdapter(context, templateModels, new RecommendedProgramsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel recommendedProgramModel) {
                        handleClick(types, recommendedProgramModel);
                    }
                }));

                Log.e("RF Template : ", types.toString() + " tag: " + linearLayout.getTag());
                return linearLayout;
            }
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
        return linearLayout;
    }

    /**
     * Fills the URL placeholders now and posts the load with zero delay on the host view, so the
     * request starts after the current makeRightApiCall pass returns. A null structure requests
     * nothing.
     */
    private void callApiCampaignBigBanner(ChannelUiStructure campaignChannelUiStructure) {
        if (campaignChannelUiStructure != null) {
            // Position travels with the request so the response can be matched back to its
            // structure for view type and tag lookups.
            final String url = getTemplateUrlWrtViewType(campaignChannelUiStructure);
            final int position = campaignChannelUiStructure.getPosition();

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadCampaignBigBanner(url, position);
                }
            }, 0);
        }
    }

    /**
     * Same deferred load as the big banner, routed to loadCampaignSmallBanner.
     */
    private void callApiCampaignSmallBanner(ChannelUiStructure campaignChannelUiStructure) {
        if (campaignChannelUiStructure != null) {
            final String url = getTemplateUrlWrtViewType(campaignChannelUiStructure);
            final int position = campaignChannelUiStructure.getPosition();

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadCampaignSmallBanner(url, position);
                }
            }, 0);
        }
    }

    /**
     * Loads the locally built top-slider structure at position -10; its response later feeds the
     * carousel through provideTemplateView.
     */
    private void callApiCampaignTopSliderBanner(ChannelUiStructure bannerTopSliderChannelUiStructure) {
        if (bannerTopSliderChannelUiStructure != null) {
            final String url = getTemplateUrlWrtViewType(bannerTopSliderChannelUiStructure);
            final int position = bannerTopSliderChannelUiStructure.getPosition();

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadCampaignTopSliderBanner(url, position);
                }
            }, 0);
        }
    }

    /**
     * Records the structure before the null check, so a null argument also clears what
     * callApiChannelGalleryRefresh will reuse.
     */
    private void callApiChannelGallery(ChannelUiStructure channelGalleryChannelUiStructure) {
        setChannelGalleryChannelUiStructure(channelGalleryChannelUiStructure); // kept for callApiChannelGalleryRefresh
        if (channelGalleryChannelUiStructure != null) {
            channelGalleryChannelUiStructure.getDataUrl().replace("{lastCachedTimeStamp}", "0");

            // Placeholders, including the cached-timestamp one, are filled by
            // getTemplateUrlWrtViewType.
            final String url = getTemplateUrlWrtViewType(channelGalleryChannelUiStructure);
            final int position = channelGalleryChannelUiStructure.getPosition();

            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadChannelGallery(url, position);
                }
            }, 0);
        }
    }

    /**
     * Deferred load of contest results; unlike the public contest call, it does not record the
     * structure.
     */
    private void callApiContestResults(ChannelUiStructure contestResultsChannelUiStructure) {
        if (contestResultsChannelUiStructure != null) {

            final String url = getTemplateUrlWrtViewType(contestResultsChannelUiStructure);
            final int position = contestResultsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadContestResults(url, position);
                }
            }, 0);
        }
    }

    /**
     * The network load is posted, but loadCachedLatestNews runs immediately with the same URL and
     * position, so cached content is requested before the fresh load starts.
     */
    private void callApiLatestNews(ChannelUiStructure latestNewsChannelUiStructure) {
        if (latestNewsChannelUiStructure != null) {
            String dataUrl = latestNewsChannelUiStructure.getDataUrl().replace("{pageno}", "0").replace("{pagesize}", PAGE_SIZE);
            int year = Calendar.getInstance().get(Calendar.YEAR);

            dataUrl = dataUrl.replace("{year}", 0 + "").replace("{month}", 0 + "");

            // The requested URL is the one from getTemplateUrlWrtViewType, where {pageno} becomes
            // 1.
            final String url = getTemplateUrlWrtViewType(latestNewsChannelUiStructure);
            final int position = latestNewsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadLatestNews(url, position);
                }
            }, 0);

            // Runs synchronously inside the dispatch loop, ahead of the posted network call.
            channelViewModel.loadCachedLatestNews(url, position);
        }
    }

    /**
     * Stores the structure first, null included, so callApiLiveProgramsRefresh repeats exactly
     * this request.
     */
    private void callApiLivePrograms(ChannelUiStructure livProgramsChannelUiStructure) {
        setLiveProgramsChannelUiStructure(livProgramsChannelUiStructure);
        if (livProgramsChannelUiStructure != null) {
            livProgramsChannelUiStructure.getDataUrl().replace("{lastCachedTimeStamp}", "0");

            final String url = getTemplateUrlWrtViewType(livProgramsChannelUiStructure);
            final int position = livProgramsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadLivePrograms(url, position);
                }
            }, 0);
        }
    }

    /**
     * Posts the fresh load and immediately asks for the cached copy under the same URL and
     * position.
     */
    private void callApiMostPopular(ChannelUiStructure mostPopularChannelUiStructure) {
        if (mostPopularChannelUiStructure != null) {
            String dataUrl = mostPopularChannelUiStructure.getDataUrl().replace("{pageno}", "0");

            final String url = getTemplateUrlWrtViewType(mostPopularChannelUiStructure);
            final int position = mostPopularChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadMostPopular(url, position);
                }
            }, 0);

            channelViewModel.loadCachedMostPopular(url, position);
        }
    }

    /**
     * Same cached-then-posted pattern as the other program rows, for highlights.
     */
    private void callApiProgramHighlights(ChannelUiStructure programHighlightsChannelUiStructure) {
        if (programHighlightsChannelUiStructure != null) {
            String dataUrl = programHighlightsChannelUiStructure.getDataUrl().replace("{pageno}", "0");

            final String url = getTemplateUrlWrtViewType(programHighlightsChannelUiStructure);
            final int position = programHighlightsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadProgramHighlights(url, position);
                }
            }, 0);

            channelViewModel.loadCachedProgramHighlights(url, position);
        }
    }

    /**
     * Cached load runs now, the network load after the current message finishes.
     */
    private void callApiRecommendedPrograms(ChannelUiStructure recommendedProgramsChannelUiStructure) {
        if (recommendedProgramsChannelUiStructure != null) {
            String dataUrl = recommendedProgramsChannelUiStructure.getDataUrl().replace("{pageno}", "0");


            final String url = getTemplateUrlWrtViewType(recommendedProgramsChannelUiStructure);
            final int position = recommendedProgramsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadRecommendedPrograms(url, position);
                }
            }, 0);

            channelViewModel.loadCachedRecommendedPrograms(url, position);
        }
    }

    /**
     * Same pattern for recommended series.
     */
    private void callApiRecommendedSeries(ChannelUiStructure recommendedSeriesChannelUiStructure) {
        if (recommendedSeriesChannelUiStructure != null) {
            String dataUrl = recommendedSeriesChannelUiStructure.getDataUrl().replace("{pageno}", "0");


            final String url = getTemplateUrlWrtViewType(recommendedSeriesChannelUiStructure);
            final int position = recommendedSeriesChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadRecommendedSeries(url, position);
                }
            }, 0);

            channelViewModel.loadCachedRecommendedSeries(url, position);
        }
    }

    /**
     * Same pattern for the we-chose-for-you section.
     */
    private void callApiWeChoseForYou(ChannelUiStructure weChoseForYouChannelUiStructure) {
        if (weChoseForYouChannelUiStructure != null) {
            String dataUrl = weChoseForYouChannelUiStructure.getDataUrl().replace("{pageno}", "0");

            final String url = getTemplateUrlWrtViewType(weChoseForYouChannelUiStructure);
            final int position = weChoseForYouChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadWeChoseForYou(url, position);
                }
            }, 0);

            channelViewModel.loadCachedWeChoseForYou(url, position);
        }
    }

    /**
     * Builds a structure locally for the channel's first campaign page. It uses the fixed position
     * -10, which getViewType maps to CAMPAIGN, and the top-slider template, so makeRightApiCall
     * routes it to callApiCampaignTopSliderBanner.
     */
    private ChannelUiStructure createChannelUiStructureForTopSliderBanner() {
        // For channel id 7 this becomes the configured base URL followed by Channel/7/Campaigns/1.
        String dataUrl = Config.getBaseUrl() + "Channel/" + MiaApplication.getInstance().getChannelId() + "/Campaigns/1";
        ChannelUiStructure headerChannelUiStructure = new ChannelUiStructure();

        headerChannelUiStructure.setDataUrl(dataUrl);
        headerChannelUiStructure.setPosition(-10);     // fixed position of the top slider banner
        headerChannelUiStructure.setTemplate(Types.getValue(Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER));
        return headerChannelUiStructure;
    }

    /**
     * Returns the raw data URL of the first structure at this position, placeholders unresolved;
     * an empty string when none matches or the list is unset.
     */
    private String getApiUrl(int position) {

        if (channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                if (channelUiStructure.getPosition() == position) {
                    return channelUiStructure.getDataUrl();
                }
            }
        }

        return "";
    }

    /**
     * First carousel item: the selected TV channel's banner image as a LOCAL_BANNER_IMAGE model.
     * It returns null when that URL is null or empty, and the carousel then starts with the merged
     * items.
     */
    private TemplateModel getGalleryFirstTemplateModel() {
        String bannerImageUrl = MiaApplication.getContext().getSelectedTvChannel().getBannerImage();

        if (TextUtils.isEmpty(bannerImageUrl)) {
            return null;
        } else {
            TemplateModel headerBannerModel = new TemplateModel();
            headerBannerModel.setImageUrl(bannerImageUrl);
            headerBannerModel.setViewType(ViewType.LOCAL_BANNER_IMAGE);
            return headerBannerModel;
        }
    }

    /**
     * Merges gallery episodes and slider campaigns by index: for each i it adds episode i, then
     * banner i, whichever exist. Five episodes and three banners give E0 B0 E1 B1 E2 B2 E3 E4. It
     * returns null, not an empty list, when both sources are empty.
     */
    private List<TemplateModel> getGallerySecondItemOnwards(BaseResponse baseResponseCampaignTopSliderBanner, BaseResponse baseResponseChannelGallery) {
        List<TemplateModel> moreGalleryModels = new ArrayList<>();

        int size = getIterationSize(baseResponseCampaignTopSliderBanner, baseResponseChannelGallery);

        // Zero means neither list has entries; the caller checks for null before adding.
        if (size < 1) {
            return null;
        }

        List<Result> headerBanners = null;
        if (baseResponseCampaignTopSliderBanner != null)
            headerBanners = baseResponseCampaignTopSliderBanner.getResultArray();

        List<Episode> channelGalleryModels = null;
        // Every level is checked, so a gallery response without a result or episodes contributes
        // nothing instead of throwing.
        if (baseResponseChannelGallery != null && baseResponseChannelGallery.getResult() != null && baseResponseChannelGallery.getResult().getEpisodes() != null) {
            channelGalleryModels = baseResponseChannelGallery.getResult().getEpisodes();
        }

        // gallery episodes and campaign banners are interleaved
        for (int i = 0; i < size; i++) {

            if (channelGalleryModels != null && channelGalleryModels.size() > i) {

                // Looked up per item from the gallery structure's position; every gallery item
                // shares the same view type and URL.
                final ViewType viewType = getViewType(baseResponseChannelGallery.getPosition());
                final String apiUrl = getApiUrl(baseResponseChannelGallery.getPosition());

                TemplateModel galViewModel = new TemplateModel();
                // Gallery items carry the program id as id and keep the episode id, start and end
                // times for playback or scheduling.
                galViewModel.setId(channelGalleryModels.get(i).getProgramId());
                galViewModel.setDescription(channelGalleryModels.get(i).getDescription());
                galViewModel.setEpisodeId(channelGalleryModels.get(i).getEpisodeId());
                galViewModel.setStartDate(channelGalleryModels.get(i).getStartTime());
                galViewModel.setEndDate(channelGalleryModels.get(i).getEndTime());

                try {
                    // A failed image lookup only leaves this item without an image URL; the item
                    // is still added.
                    galViewModel.setImageUrl(channelGalleryModels.get(i).getImage().getImageUrl(LocalViewType.CHANNEL_GALLERY_SMALL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                galViewModel.setTitle(channelGalleryModels.get(i).getProgramName());
                // Stream URL and API URL both resolve to the gallery structure's raw data URL.
                galViewModel.setStreamUrl(getStreamUrl(baseResponseChannelGallery.getPosition()));
                galViewModel.setViewType(viewType);
                galViewModel.setApiUrl(apiUrl);
                moreGalleryModels.add(galViewModel);
            }

            if (headerBanners != null && headerBanners.size() > i) {
                // Slider items take their view type from position -10, so they come out as
                // CAMPAIGN.
                final ViewType viewType = getViewType(baseResponseCampaignTopSliderBanner.getPosition());
                final String apiUrl = getApiUrl(baseResponseCampaignTopSliderBanner.getPosition());

                TemplateModel galViewModel = new TemplateModel();
                // Campaign items keep status and campaign detail, which gallery episodes do not
                // carry.
                galViewModel.setId(headerBanners.get(i).getCampaignId());
                galViewModel.setStartDate(headerBanners.get(i).getCampaignStartDate());
                galViewModel.setEndDate(headerBanners.get(i).getCampaignEndDate());
                galViewModel.setStatus(headerBanners.get(i).getCampaignStatus());
                galViewModel.setCampaignDetail(headerBanners.get(i).getCampaignDetail());

                try {
                    // Same failure rule as for episodes: a missing image leaves the URL unset and
                    // the banner is kept.
                    galViewModel.setImageUrl(headerBanners.get(i).getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                galViewModel.setTitle(headerBanners.get(i).getCampaignName());
                galViewModel.setStreamUrl(getStreamUrl(baseResponseCampaignTopSliderBanner.getPosition()));
                galViewModel.setViewType(viewType);
                galViewModel.setApiUrl(apiUrl);
                moreGalleryModels.add(galViewModel);
            }
        }

        return moreGalleryModels;
    }


    /**
     * Larger of the two list sizes, counting an absent list as zero. Three banners and five
     * episodes give 5; no lists at all give 0.
     */
    private int getIterationSize(BaseResponse baseResponseCampaignTopSliderBanner, BaseResponse baseResponseChannelGallery) {
        int sliderBannerSize = 0;
        int channelGallerySize = 0;

        if (baseResponseCampaignTopSliderBanner != null && baseResponseCampaignTopSliderBanner.getResultArray() != null) {
            sliderBannerSize = baseResponseCampaignTopSliderBanner.getResultArray().size();
        }

        if (baseResponseChannelGallery != null && baseResponseChannelGallery.getResult() != null && baseResponseChannelGallery.getResult().getEpisodes() != null) {
            channelGallerySize = baseResponseChannelGallery.getResult().getEpisodes().size();
        }

        int size = sliderBannerSize;
        if (sliderBannerSize < channelGallerySize) {
            size = channelGallerySize;
        }
        return size;
    }

    /**
     * Maps a server position to the local index assigned by getSortedIndexedUiStructure, or -1 if
     * no structure has that position. Structures whose position is null are skipped.
     */
    private Integer getLayoutIndex(int position) {
        if (channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                if (channelUiStructure.getPosition() != null && channelUiStructure.getPosition() == position) {
                    return channelUiStructure.getLocalIndex();
                }
            }
        }

        return -1;
    }


    /**
     * Returns the input untouched when some episode is live now. Otherwise it inserts a
     * placeholder at the front of that same list, or of a new one for null, so the response's own
     * episode list gains the entry too.
     */
    private List<Episode> getLivePrograms(List<Episode> episodesIn) {

        if (isAnyLiveEpisode(episodesIn)) {
            return episodesIn;
        }

        // no live episode found, add dummy episode
        Episode liveEpisode = new Episode();
        // The placeholder takes -102 as both program and episode id, empty start and end times,
        // the selected channel's name and the live_streaming text.
        liveEpisode.setProgramId(-102);
        liveEpisode.setEpisodeId(-102);
        liveEpisode.setName(MiaApplication.getInstance().getSelectedChannelName());
        liveEpisode.setStartTime("");
        liveEpisode.setEndTime("");
        liveEpisode.setDescription(context.getResources().getString(R.string.live_streaming));
        // Uses the radio channel's banner when the radio tab is selected, otherwise the TV
        // channel's banner.
        liveEpisode.setImageUri(MiaApplication.getInstance().isRadioTabSelected() ?
                MiaApplication.getInstance().getSelectedRadioChannel().getBannerImage() : MiaApplication.getInstance().getSelectedTvChannel().getBannerImage());

        if (episodesIn == null) {
            episodesIn = new ArrayList<>();
        }
        episodesIn.add(0, liveEpisode);

        return episodesIn;
    }

    /**
     * Same lookup as getApiUrl; its result becomes each model's stream URL, so stream and API URL
     * end up identical.
     */
    private @Nullable
    String getStreamUrl(int position) {

        if (channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                if (channelUiStructure.getPosition() == position) {
                    return channelUiStructure.getDataUrl();
                }
            }
        }
        return "";
    }

    /**
     * Converts one response into adapter models, choosing the field mapping from the view type of
     * the structure at the response's position and refining it by template. It returns an empty
     * list for null input, an unknown position, or a view type with no case here, such as
     * LOCAL_BANNER_IMAGE or SCHEDULE.
     */
    private List<TemplateModel> getTemplateModelWrtViewType(BaseResponse baseResponse, Types types) {
        List<TemplateModel> templateModels = new ArrayList<>();

        if (baseResponse != null && types != null) {

            ViewType viewType = getViewType(baseResponse.getPosition());
            final String apiUrl = getApiUrl(baseResponse.getPosition());

            if (viewType != null) {

                switch (viewType) {

                    // Campaigns come from the result array; every model gets campaign id, dates,
                    // status and detail.
                    case CAMPAIGN:

                        if (baseResponse.getResultArray() != null) {

                            for (Result result : baseResponse.getResultArray()) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(result.getCampaignId());
                                templateModel.setStartDate(result.getCampaignStartDate());
                                templateModel.setEndDate(result.getCampaignEndDate());
                                templateModel.setStatus(result.getCampaignStatus());
                                templateModel.setCampaignDetail(result.getCampaignDetail());

                                try {
                                    // An image failure leaves the URL unset; the campaign is still
                                    // listed.
                                    templateModel.setImageUrl(result.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                templateModel.setTitle(result.getCampaignName());
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);
                                templateModels.add(templateModel);
                            }
                        }

                        break;
                    // Base mapping shared by every program template: episodeId holds the channel
                    // id, the image uses the WE_CHOSE_FOR_YOU size and the subtitle names the
                    // selected channel. Most popular and recommended series keep this mapping,
                    // while recommended programs and our current programs override parts of it
                    // below.
                    case PROGRAM:

                        if (baseResponse.getResult() != null && baseResponse.getResult().getPrograms() != null) {

                            for (Program program : baseResponse.getResult().getPrograms()) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(program.getProgramId());
                                templateModel.setDescription(program.getDescription());
                                templateModel.setEpisodeId(program.getChannelId());
                                templateModel.setStartDate(program.getStartDate());
                                templateModel.setEndDate(program.getEndDate());
                                // Count starts as the episode count; our current programs replace
                                // it with the subscriber count.
                                templateModel.setCount(program.getEpisodeCount());

                                try {
                                    templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.WE_CHOSE_FOR_YOU_SMALL));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                templateModel.setTitle(program.getName());
                                templateModel.setSubTitle(MiaApplication.getInstance().getSelectedChannelName());//owner of program
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);

                                if (types != Types.TEMPLATE_MOST_POPULAR && types != Types.TEMPLATE_RECOMMENDED_SERIES) {
                                    if (types == Types.TEMPLATE_RECOMMENDED_PROGRAMS) {
                                        templateModel.setEpisodeId(program.getProgramId()); // episodeId carries the program id

                                        try {
                                            // Replaces the base image with the
                                            // recommended-programs size; if this lookup fails, the
                                            // earlier image URL remains.
                                            templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.RECOMMENDED_PROGRAMS_SMALL));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (types == Types.TEMPLATE_OUR_CURRENT_PROGRAMS) {
                                        // For our current programs, the subtitle shows the
                                        // subscriber count as text and status holds the
                                        // subscription flag. The "" + concatenation turns a null
                                        // description, name or count into the text null.
                                        templateModel.setDescription("" + program.getDescription());
                                        templateModel.setEpisodeId(program.getProgramId());
                                        try {
                                            templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.OUR_CURRENT_PROGRAMS_SMALL));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        templateModel.setTitle("" + program.getName());
                                        templateModel.setSubTitle("" + program.getSubscriberCount());
                                        templateModel.setStatus(program.getSubscribed());
                                        templateModel.setCount(program.getSubscriberCount());
                                    }
                                }

                                templateModels.add(templateModel);
                            }
                        }
                        break;
                    // Polls come from the result array. Options, question and dates are mapped for
                    // every poll template.
                    case POLL:
                        if (baseResponse.getResultArray() != null) {

                            for (Result result : baseResponse.getResultArray()) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(result.getPollId());
                                templateModel.setEpisodeId(result.getQuestionType()); // episodeId carries the question type
                                templateModel.setPollOptions(result.getPollOptions());
                                templateModel.setStartDate(result.getStartDate());
                                templateModel.setEndDate(result.getEndDate());

                                templateModel.setTitle(result.getQuestion());
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);

                                try {
                                    // Poll results always read the image, so a null image throws
                                    // here and the item is added without one. Online polls check
                                    // for null first and also take the advertisement text as their
                                    // description.
                                    if (types == Types.TEMPLATE_POLL_RESULTS) {
                                        templateModel.setImageUrl(result.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));

                                    } else if (types == Types.TEMPLATE_ONLINE_POLL) {
                                        templateModel.setDescription(result.getAdvertisementText());

                                        if (result.getImage() != null) {
                                            templateModel.setImageUrl(result.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                templateModels.add(templateModel);
                            }
                        }
                        break;

                    // Copies episodes into a new list. For live programs the source first passes
                    // through getLivePrograms, which may prepend the live placeholder.
                    case EPISODE:

                        if (baseResponse.getResult() != null && baseResponse.getResult().getEpisodes() != null) {
                            List<Episode> episodes = new ArrayList<>();
                            episodes.addAll(types == Types.TEMPLATE_LIVE_PROGRAMS ? getLivePrograms(baseResponse.getResult().getEpisodes()) : baseResponse.getResult().getEpisodes());

                            for (Episode episode : episodes) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(episode.getProgramId());
                                templateModel.setDescription(episode.getDescription());
                                templateModel.setEpisodeId(episode.getEpisodeId());

                                templateModel.setTitle(episode.getName());
                                templateModel.setSubTitle(MiaApplication.getInstance().getSelectedChannelName());
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);

                                try {
                                    // The image size depends on the template. Live-program items
                                    // get no image here, but carry start and end times so the
                                    // adapter can show the schedule.
                                    if (types == Types.TEMPLATE_WE_CHOSE_FOR_YOU) {
                                        templateModel.setImageUrl(episode.getImage().getImageUrl(LocalViewType.WE_CHOSE_FOR_YOU_SMALL));

                                    } else if (types == Types.TEMPLATE_PROGRAM_HIGHLIGHTS) {
                                        templateModel.setImageUrl(episode.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));

                                    } else if (types == Types.TEMPLATE_LIVE_PROGRAMS) {
                                        templateModel.setStartDate(episode.getStartTime());
                                        templateModel.setEndDate(episode.getEndTime());
                                        viewType = ViewType.SCHEDULE;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                templateModels.add(templateModel);
                            }
                        }

                        break;
                    // Contests come from the result array; the question serves as both title and
                    // description, and the contest options travel with each model.
                    case CONTEST:
                        if (baseResponse.getResultArray() != null) {

                            for (Result result : baseResponse.getResultArray()) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(result.getContestId());

                                templateModel.setDescription(result.getQuestion());
                                templateModel.setChannelContestOptions(result.getChannelContestOptions());

                                templateModel.setTitle(result.getQuestion());
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);

                                try {
                                    // Contest images are read only when present, so contests
                                    // without an image still list normally.
                                    if (types == Types.TEMPLATE_CONTEST) {
                                        if (result.getImage() != null) {
                                            templateModel.setImageUrl(result.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                        }

                                    } else if (types == Types.TEMPLATE_CONTEST_RESULTS) {
                                        // Results reuse fields: episodeId holds the question type,
                                        // subtitle the winner, imageUrl the winner's picture and
                                        // the thumbnail the contest image. A null contest image
                                        // throws at the last step, after the other fields are set.
                                        templateModel.setEpisodeId(result.getQuestionType());
                                        templateModel.setSubTitle(result.getWinnerName());
                                        templateModel.setImageUrl(result.getWinnerProfileImage());
                                        templateModel.setImageUrlThumb(result.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                templateModels.add(templateModel);
                            }
                        }
                        break;
                    // News comes from the single result's news list. episodeId holds the news
                    // category and startDate the approval date.
                    case NEWS:
                        if (baseResponse.getResult() != null && baseResponse.getResult().getNewslist() != null) {

                            for (News news : baseResponse.getResult().getNewslist()) {
                                TemplateModel templateModel = new TemplateModel();

                                templateModel.setId(news.getNewsId());
                                templateModel.setDescription(news.getDescription());
                                templateModel.setEpisodeId(news.getNewsCategoryId());
                                try {
                                    templateModel.setImageUrl(news.getImage().getImageUrl(LocalViewType.LATEST_NEWS_SMALL));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                templateModel.setTitle(news.getTitle());
                                templateModel.setStartDate(news.getApprovedDate());
                                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                                templateModel.setViewType(viewType);
                                templateModel.setApiUrl(apiUrl);

                                templateModels.add(templateModel);
                            }
                        }
                        break;
                }
            }
        }

        return templateModels;
    }

    /**
     * Fills every known placeholder: timestamp, date, year and month become 0, the page number 1,
     * the page size PAGE_SIZE, and search text an encoded space. For example,
     * .../News/{pageno}/{pagesize} becomes .../News/1/10. It returns an empty string for a null
     * structure.
     */
    private String getTemplateUrlWrtViewType(ChannelUiStructure channelUiStructure) {
        String url = "";
        if (channelUiStructure != null) {
            int year = Calendar.getInstance().get(Calendar.YEAR);

            url = channelUiStructure.getDataUrl()
                    .replace("{lastCachedTimeStamp}", "0")
                    .replace("{requestedDate}", "0")
                    .replace("{pageno}", 1 + "")
                    .replace("{pagesize}", PAGE_SIZE)
                    .replace("{year}", "" + 0)
                    .replace("{month}", "" + 0)
                    .replace("{searchText}", "%20");
        }
        return url;
    }

    /**
     * Positions -10 and -11 answer CAMPAIGN without a search, but only once the structure list
     * exists. Otherwise the first structure at the position decides, by comparing its view-type
     * string with each ViewType's value. It returns null for no match, empty text or an unlisted
     * value.
     */
    private @Nullable
    ViewType getViewType(int position) {

        if (channelUiStructures != null) {

            // fixed positions of locally created campaign structures
            if (position == -10) {
                return ViewType.CAMPAIGN;
            } else if (position == -11) {
                return ViewType.CAMPAIGN;
            }

            for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                if (channelUiStructure.getPosition() == position) {

                    if (!TextUtils.isEmpty(channelUiStructure.getViewType())) {

                        if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.EPISODE))) {
                            return ViewType.EPISODE;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.PROGRAM))) {
                            return ViewType.PROGRAM;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.NEWS))) {
                            return ViewType.NEWS;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.POLL))) {
                            return ViewType.POLL;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.CONTEST))) {
                            return ViewType.CONTEST;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.CAMPAIGN))) {
                            return ViewType.CAMPAIGN;

                        } else if (channelUiStructure.getViewType().equals(ViewType.getValue(ViewType.LOCAL_BANNER_IMAGE))) {
                            return ViewType.LOCAL_BANNER_IMAGE;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Forwards an item tap with its section type. With no listener the tap is dropped.
     */
    private void handleClick(Types types, TemplateModel templateModel) {
        if (listener != null) {
            listener.onClick(types, templateModel);
        }
    }

    /**
     * Forwards a see-all request. With no listener it does nothing.
     */
    private void handleHeaderClick(Types types, ViewType viewType, String apiUrl, String title) {
        if (listener != null) {
            listener.onHeaderClick(types, viewType, apiUrl, title);
        }
    }

    /**
     * Shows the link only above two items: three shows it, two hides it. A null view is ignored.
     */
    private void hideSeeAll(View view, int templateItems) {
        if (view != null)
            view.setVisibility(templateItems > 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true at the first episode that CommonFunctions.isLiveNow reports as live. It returns
     * false for null or empty lists, or when none is live.
     */
    private boolean isAnyLiveEpisode(List<Episode> episodes) {

        boolean isLiveAny = false;
        if (episodes != null && episodes.size() >= 1) {

            for (Episode episode : episodes) {
                isLiveAny = CommonFunctions.isLiveNow(episode.getStartTime(), episode.getEndTime());
                if (isLiveAny) {
                    return true;
                }
            }

        }

        return isLiveAny;
    }

    private void setChannelGalleryChannelUiStructure(ChannelUiStructure channelGalleryChannelUiStructure) {
        this.channelGalleryChannelUiStructure = channelGalleryChannelUiStructure;
    }

    /**
     * Kept even when null, which makes shouldChannelStructureToBeRefreshed return true.
     */
    private void setChannelStructureRoot(BaseResponse baseResponse) {
        channelStructureRoot = baseResponse;
    }

    private void setLiveProgramsChannelUiStructure(ChannelUiStructure livProgramsChannelUiStructure) {
        this.liveProgramsChannelUiStructure = livProgramsChannelUiStructure;
    }

    /**
     * Reloads the gallery from the structure kept by the last callApiChannelGallery; if that was
     * null, nothing is requested.
     */
    public void callApiChannelGalleryRefresh() {
        callApiChannelGallery(channelGalleryChannelUiStructure);
    }

    /**
     * Records the structure, null included, for getContestChannelStructure, then posts the contest
     * load on the host view. There is no cached load for contests.
     */
    public void callApiContest(ChannelUiStructure contestChannelUiStructure) {
        this.contestChannelUiStructure = contestChannelUiStructure;
        if (contestChannelUiStructure != null) {

            final String url = getTemplateUrlWrtViewType(contestChannelUiStructure);
            final int position = contestChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadContest(url, position);
                }
            }, 0);
        }
    }

    /**
     * Repeats the live-programs request with the kept structure; nothing happens if none was
     * stored.
     */
    public void callApiLiveProgramsRefresh() {
        callApiLivePrograms(liveProgramsChannelUiStructure);
    }

    /**
     * Records the poll structure for later lookup, then posts the poll load; a null structure just
     * clears the record.
     */
    public void callApiOnlinePolls(ChannelUiStructure onlinePollChannelUiStructure) {
        this.onlinePollChannelUiStructure = onlinePollChannelUiStructure;
        if (onlinePollChannelUiStructure != null) {

            final String url = getTemplateUrlWrtViewType(onlinePollChannelUiStructure);
            final int position = onlinePollChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadOnlinePolls(url, position);
                }
            }, 0);
        }
    }

    /**
     * Records the structure, asks for the cached copy synchronously, and posts the network load to
     * run afterwards.
     */
    public void callApiOurCurrentPrograms(ChannelUiStructure ourCurrentProgramsChannelUiStructure) {
        this.ourCurrentProgramsChannelUiStructure = ourCurrentProgramsChannelUiStructure;
        if (ourCurrentProgramsChannelUiStructure != null) {
            String dataUrl = ourCurrentProgramsChannelUiStructure.getDataUrl().replace("{pageno}", "0");

            final String url = getTemplateUrlWrtViewType(ourCurrentProgramsChannelUiStructure);
            final int position = ourCurrentProgramsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadOurCurrentPrograms(url, position);
                }
            }, 0);

            channelViewModel.loadCachedOurCurrentPrograms(url, position);
        }
    }

    /**
     * Records the structure and posts the poll-results load; there is no cached step.
     */
    public void callApiPollResults(ChannelUiStructure pollResultsChannelUiStructure) {
        this.pollResultsChannelUiStructure = pollResultsChannelUiStructure;
        if (pollResultsChannelUiStructure != null) {

            final String url = getTemplateUrlWrtViewType(pollResultsChannelUiStructure);
            final int position = pollResultsChannelUiStructure.getPosition();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadPollResults(url, position);
                }
            }, 0);
        }
    }

    /**
     * Adapts an array-result response to BaseResponse by copying position, message and status, and
     * moving the array into resultArray, where the array-based builders look for it. A null input
     * gives a response whose message is empty and whose other fields are left unset.
     */
    public BaseResponse getBaseResponse(BaseResponseResultArray baseResponseResultArray) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setMessage("");

        if (baseResponseResultArray != null) {
            baseResponse.setPosition(baseResponseResultArray.getPosition());
            baseResponse.setMessage(baseResponseResultArray.getMessage());
            baseResponse.setStatus(baseResponseResultArray.getStatus());
            baseResponse.setResultArray(baseResponseResultArray.getResult());
        }

        return baseResponse;
    }

    public ChannelUiStructure getContestChannelStructure() {
        return contestChannelUiStructure;
    }

    public LinearLayout getContestLayout() {
        return contestLayout;
    }

    public LinearLayout getOnlinePollLayout() {
        return onlinePoll;
    }

    public ChannelUiStructure getOnlinePollChannelStructure() {
        return onlinePollChannelUiStructure;
    }

    public LinearLayout getOnlinePollResultLayout() {
        return onlinePollResultLinearLayout;
    }

    public ChannelUiStructure getOurCurrentProgramsChannelUiStructure() {
        return ourCurrentProgramsChannelUiStructure;
    }

    public ChannelUiStructure getPollResultsChannelUiStructure() {
        return pollResultsChannelUiStructure;
    }

    /**
     * Sorts in place by position, then numbers the entries 0 to n-1 in that order as their local
     * index. For example, positions 5, 1, 3 become the order 1, 3, 5 with indices 0, 1, 2.
     */
    public List<ChannelUiStructure> getSortedIndexedUiStructure(@NonNull List<ChannelUiStructure> channelUiStructures) {
        List<ChannelUiStructure> sortedUiStructures = getSortedUiStructure(channelUiStructures);
        for (int i = 0; i < sortedUiStructures.size(); i++) {
            sortedUiStructures.get(i).setLocalIndex(i);
        }
        return sortedUiStructures;
    }

    /**
     * Sorts the given list in place by Integer tag, ascending, so sections appear in local-index
     * order. Every layout must carry an Integer tag for the cast in the comparator.
     */
    public List<LinearLayout> getSortedTemplates(List<LinearLayout> viewTemplates) {
        Collections.sort(viewTemplates, new Comparator<LinearLayout>() {
            @Override
            public int compare(LinearLayout o1, LinearLayout o2) {
                return Integer.valueOf((Integer) o1.getTag()).compareTo((Integer) o2.getTag());
            }
        });

        return viewTemplates;
    }

    /**
     * sorts the ui structures by their position
     */
    public @NonNull
    List<ChannelUiStructure> getSortedUiStructure(@NonNull List<ChannelUiStructure> channelUiStructures) {
        // Reorders the caller's own list and returns it; every position must be non-null for
        // compareTo.
        Collections.sort(channelUiStructures, new Comparator<ChannelUiStructure>() {
            @Override
            public int compare(ChannelUiStructure o1, ChannelUiStructure o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });

        return channelUiStructures;
    }

    /**
     * Each tick posts to the handler so the pager changes page on the handler's thread. The
     * counter rises by one per tick and resets once it reaches the model count, so with three
     * models the pages set are 1, 2, 3, 0, 1, and so on. Exceptions from the pager are swallowed.
     */
    public void initializeTimerTask(ViewPager viewPager, List<TemplateModel> templateModels, final long delayDuration, final long periodDuration) {

        timerTask = new TimerTask() {
            int i = 0;

            @Override
            public void run() {
                // post a runnable to the handler
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (i >= templateModels.size()) {
                                i = 0;
                            } else {
                                i++;
                            }

                            viewPager.setCurrentItem(i);

                        } catch (Exception e) {
                            // ignored
                        }
                    }
                });
            }
        };
    }

    /**
     * Entry point once the channel structure is loaded. It stores the response, even null, and,
     * when the view model and structure list exist, sorts and indexes the list, appends the
     * top-slider structure and dispatches each entry by template string. Unknown or empty
     * templates are skipped. Network loads are posted and start after this loop; cached loads run
     * inside it.
     */
    public void makeRightApiCall(@Nullable BaseResponse baseResponse) {
        setChannelStructureRoot(baseResponse);
        if (channelViewModel != null && baseResponse != null && baseResponse.getResult() != null && baseResponse.getResult().getChannelUiStructure() != null) {
            Log.e("******Tv******", "***********************");
            // Indexing happens before the append, so local indices cover only the server's own
            // structures.
            channelUiStructures = getSortedIndexedUiStructure(baseResponse.getResult().getChannelUiStructure());

            if (channelUiStructures != null) {

                // Appended after indexing, so this entry gets no local index from
                // getSortedIndexedUiStructure, and being last, it is dispatched last.
                channelUiStructures.add(createChannelUiStructureForTopSliderBanner());

                for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                    String template = channelUiStructure.getTemplate();
                    String viewType = channelUiStructure.getViewType();

                    if (!TextUtils.isEmpty(template)) {

                        if (template.equals(Types.getValue(Types.TEMPLATE_CHANNEL_GALLERY))) {

                            callApiChannelGallery(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_LIVE_PROGRAMS))) {

                            callApiLivePrograms(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_OUR_CURRENT_PROGRAMS))) {

                            callApiOurCurrentPrograms(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_PROGRAM_HIGHLIGHTS))) {

                            callApiProgramHighlights(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_ONLINE_POLL))) {

                            callApiOnlinePolls(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_CONTEST))) {

                            callApiContest(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_LATEST_NEWS))) {

                            callApiLatestNews(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_WE_CHOSE_FOR_YOU))) {

                            callApiWeChoseForYou(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_CAMPAIGN_BIG_BANNER))) {

                            callApiCampaignBigBanner(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_RECOMMENDED_PROGRAMS))) {

                            callApiRecommendedPrograms(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_MOST_POPULAR))) {

                            callApiMostPopular(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_SMALL_BANNER))) {

                            callApiCampaignSmallBanner(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_RECOMMENDED_SERIES))) {

                            callApiRecommendedSeries(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_CONTEST_RESULTS))) {

                            callApiContestResults(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_POLL_RESULTS))) {

                            callApiPollResults(channelUiStructure);

                        } else if (template.equals(Types.getValue(Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER))) {

                            callApiCampaignTopSliderBanner(channelUiStructure);

                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a loaded response to its section view by template type; it returns null for null input
     * or for a type with no branch. Gallery and top-slider responses both lead to
     * buildTemplateChannelGallery, each paired with the other half last seen, so the carousel is
     * rebuilt as each half arrives.
     */
    public LinearLayout provideTemplateView(@Nullable BaseResponse baseResponse, Types type) {

        if (baseResponse != null && type != null) {

            LinearLayout linearLayout = null;

            if (type == Types.TEMPLATE_CHANNEL_GALLERY) {

                // Pairs the new gallery response with the slider response stored by an earlier
                // build, which is null if the slider has not arrived yet.
                linearLayout = buildTemplateChannelGallery(baseResponse, baseResponseCampaignTopSliderBanner, type);

            } else if (type == Types.TEMPLATE_LIVE_PROGRAMS) {

                linearLayout = buildTemplateLivePrograms(baseResponse, type);

            } else if (type == Types.TEMPLATE_OUR_CURRENT_PROGRAMS) {

                linearLayout = buildTemplateOurCurrentPrograms(baseResponse, type);

            } else if (type == Types.TEMPLATE_RECOMMENDED_PROGRAMS) {

                linearLayout = buildTemplateRecommendedPrograms(baseResponse, type);

            } else if (type == Types.TEMPLATE_PROGRAM_HIGHLIGHTS) {

                linearLayout = buildTemplateProgramHighlights(baseResponse, type);

            } else if (type == Types.TEMPLATE_WE_CHOSE_FOR_YOU) {

                linearLayout = buildTemplateWeChoseForYou(baseResponse, type);

            } else if (type == Types.TEMPLATE_LATEST_NEWS) {

                linearLayout = buildTemplateLatestNews(baseResponse, type);

            } else if (type == Types.TEMPLATE_CAMPAIGN_BIG_BANNER) {

                linearLayout = buildTemplateCampaignBigBanner(baseResponse, type);

            } else if (type == Types.TEMPLATE_SMALL_BANNER) {

                linearLayout = buildTemplateCampaignSmallBanner(baseResponse, type);

            } else if (type == Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER) {

                // The slider arriving alone still builds the carousel, with the held gallery
                // response if there is one.
                linearLayout = buildTemplateChannelGallery(baseResponseChannelGallery, baseResponse, type);

            } else if (type == Types.TEMPLATE_ONLINE_POLL) {

                linearLayout = buildTemplateOnlinePolls(baseResponse, type);

            } else if (type == Types.TEMPLATE_CONTEST) {

                linearLayout = buildTemplateContest(baseResponse, type);

            } else if (type == Types.TEMPLATE_RECOMMENDED_SERIES) {

                linearLayout = buildTemplateRecommendedSeries(baseResponse, type);

            } else if (type == Types.TEMPLATE_MOST_POPULAR) {

                linearLayout = buildTemplateMostPopular(baseResponse, type);

            } else if (type == Types.TEMPLATE_CONTEST_RESULTS) {

                linearLayout = buildTemplateContestResults(baseResponse, type);

            } else if (type == Types.TEMPLATE_POLL_RESULTS) {

                linearLayout = buildTemplatePollResults(baseResponse, type);
            }

            return linearLayout;
        } else return null;
    }

    public void setContestLayout(LinearLayout contestLayout) {
        this.contestLayout = contestLayout;
    }

    public void setOnlinePollLayout(LinearLayout onlinePollLayout) {
        onlinePoll = onlinePollLayout;
    }

    /**
     * Must run before makeRightApiCall; the view becomes the queue for every posted load.
     */
    public void setView(View view, TvChannelAdapter channelAdapter) {
        this.view = view;
        this.channelAdapter = channelAdapter;
    }

    /**
     * Returns false as soon as the stored list has a gallery or live-programs section. It returns
     * true otherwise, including before any structure has been stored.
     */
    public boolean shouldChannelStructureToBeRefreshed() {

        if (channelStructureRoot != null && channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : channelUiStructures) {
                String template = channelUiStructure.getTemplate();
                String viewType = channelUiStructure.getViewType();

                if (!TextUtils.isEmpty(template)) {
                    if (template.equals(Types.getValue(Types.TEMPLATE_CHANNEL_GALLERY))) {

                        return false;

                    } else if (template.equals(Types.getValue(Types.TEMPLATE_LIVE_PROGRAMS))) {

                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A new Timer replaces the field each time, and any earlier carousel timer is cancelled
     * first.
     */
    public void startTimer(ViewPager pagerContainer, List<TemplateModel> programModels, long delay, long duration) {
        // Cancelling the old Timer stops future ticks, but a page change already posted to the
        // handler still runs.
        stoptimertask(null);
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask(pagerContainer, programModels, delay, duration);

        // Timer.schedule with a period runs in fixed-delay mode, so a late tick pushes later ones
        // back instead of catching up.
        timer.schedule(timerTask, delay, duration);
    }

    /**
     * Does nothing when no timer is running. A cancelled Timer cannot be rescheduled, so the field
     * is cleared for the next startTimer.
     */
    public void stoptimertask(View v) {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Implemented by the screen. onClick receives a tapped item with its section's Types value;
     * onHeaderClick receives a see-all request with the view type, the structure's raw data URL
     * and the section title.
     */
    public interface ClickListener {
        void onClick(Types types, TemplateModel templateModel);

        void onHeaderClick(Types types, ViewType viewType, String apiUrl, String title);
    }

}
