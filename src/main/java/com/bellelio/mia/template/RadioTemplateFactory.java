/*
 * Builds the section views of a radio channel screen from a server-supplied list of channel UI
 * structures. makeRightApiCall stores that list, appends a locally made top-slider campaign entry
 * and asks the view model to load each section by its template name. provideTemplateView later
 * turns each loaded BaseResponse into an inflated LinearLayout through a per-template builder.
 * Builders map the response to TemplateModel items, look up view type, URL and local index by the
 * response position, tag the layout with that index for getSortedTemplates, and route clicks to
 * the ClickListener. setView must precede makeRightApiCall, whose list every lookup depends on.
 */
package com.bellelio.mia.template;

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
import com.bellelio.mia.adapter.CarouselPagerRadioAdapter;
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
import com.bellelio.mia.model.view_model.RadioChannelViewModel;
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

public class RadioTemplateFactory {
    private View view;
    /**
     * Substituted for the {pagesize} placeholder in section data URLs.
     */
    private static final String PAGE_SIZE = "10";
    /**
     * Starts empty, so position lookups return their fallbacks (empty URL, null view type, index
     * -1) until makeRightApiCall replaces it.
     */
    private List<ChannelUiStructure> channelUiStructures = new ArrayList<>();
    /**
     * Last structure response passed to makeRightApiCall; shouldChannelStructureToBeRefreshed only
     * inspects the structures once this is set.
     */
    private BaseResponse channelStructureRoot;
    /**
     * The latest gallery and top-slider responses are both kept because one carousel merges them;
     * whichever arrives later rebuilds the carousel with the other's stored data.
     */
    private BaseResponse baseResponseChannelGallery;
    private BaseResponse baseResponseCampaignTopSliderBanner;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the factory; CarouselTimerTask uses it to move carousel pages from the Timer thread.
     */
    final Handler uiHandler = new Handler();
    /**
     * Only one carousel timer runs at a time: startTimer cancels this one before replacing it.
     */
    Timer carouselTimer;
    TimerTask carouselTimerTask;
    /**
     * Package-private so CarouselAdvanceRunnable can refresh it; set through setView.
     */
    TvChannelAdapter adapter;

    private RadioChannelViewModel channelViewModel;
    private Context context;
    private ClickListener listener;
    /**
     * Kept by the gallery and live-programs loaders so the refresh methods can repeat those loads
     * without the structure list.
     */
    private ChannelUiStructure channelGalleryChannelUiStructure;
    private ChannelUiStructure liveProgramsChannelUiStructure;
    private ChannelUiStructure onlinePollChannelUiStructure;
    private ChannelUiStructure contestChannelUiStructure;
    /**
     * Last inflated poll and contest layouts, exposed through getters so callers can reach them
     * after building.
     */
    private LinearLayout onlinePoll;
    private LinearLayout contestLayout;

    private ChannelUiStructure ourCurrentProgramsChannelUiStructure;
    private ChannelUiStructure pollResultsChannelUiStructure;
    private LinearLayout onlinePollResultLinearLayout;

    /**
     * The listener may be null, in which case handleClick and handleHeaderClick drop clicks. The
     * view model must be non-null for makeRightApiCall to load anything.
     */
    public RadioTemplateFactory(RadioChannelViewModel channelViewModel, Context context, ClickListener listener) {
        this.channelViewModel = channelViewModel;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Dispatches a loaded response to the builder for its template, returning null for a null
     * response, a null type or an unhandled type. Gallery and top-slider responses both go to the
     * carousel builder: each passes itself in its own slot and the last stored response in the
     * other, so whichever arrives second yields a carousel holding both.
     */
    public LinearLayout provideTemplateView(@Nullable BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null) {
            return null;
        }
        if (templateType == null) {
            return null;
        }
        if (templateType == Templates.Types.TEMPLATE_CHANNEL_GALLERY) {
            return buildTemplateChannelGallery(baseResponse, baseResponseCampaignTopSliderBanner, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_LIVE_PROGRAMS) {
            return buildTemplateLivePrograms(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_OUR_CURRENT_PROGRAMS) {
            return buildTemplateOurCurrentPrograms(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_RECOMMENDED_PROGRAMS) {
            return buildTemplateRecommendedPrograms(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_PROGRAM_HIGHLIGHTS) {
            return buildTemplateProgramHighlights(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_WE_CHOSE_FOR_YOU) {
            return buildTemplateWeChoseForYou(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_LATEST_NEWS) {
            return buildTemplateLatestNews(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_CAMPAIGN_BIG_BANNER) {
            return buildTemplateCampaignBigBanner(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_SMALL_BANNER) {
            return buildTemplateCampaignSmallBanner(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER) {
            return buildTemplateChannelGallery(baseResponseChannelGallery, baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_ONLINE_POLL) {
            return buildTemplateOnlinePolls(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_CONTEST) {
            return buildTemplateContest(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_RECOMMENDED_SERIES) {
            return buildTemplateRecommendedSeries(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_MOST_POPULAR) {
            return buildTemplateMostPopular(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_CONTEST_RESULTS) {
            return buildTemplateContestResults(baseResponse, templateType);
        } else if (templateType == Templates.Types.TEMPLATE_POLL_RESULTS) {
            return buildTemplatePollResults(baseResponse, templateType);
        } else {
            return null;
        }
    }

    /**
     * Builds the contest-results section as a vertical list with a title from resources.
     * provideTemplateView already returns on a null response, so this first branch is reached when
     * the result array is missing; the empty layout still carries the section's local index so
     * sorting keeps its slot.
     */
    private LinearLayout buildTemplateContestResults(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        // View type and URL are captured now for the See-all header click, which runs later.
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        // An empty mapping, for example when the position has no known view type, also yields an
        // empty tagged layout rather than null.
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        // Inflated with no parent, so the caller attaches it; without a root, layout attributes on
        // the XML root are not turned into LayoutParams here.
        LinearLayout contestResultLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_contest_result, null, false);
        contestResultLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = contestResultLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = contestResultLinearLayout.findViewById(R.id.txtSeeAll);
        // See-all is hidden here regardless of the item count.
        txtSeeAll.setVisibility(View.GONE);

        String templateName = context.getString(R.string.contest_result);
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = contestResultLinearLayout.findViewById(R.id.recyclerContestResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Item clicks carry the template type so the listener can tell sections apart.
        ContestResultsAdapter adapterRecommendedPrograms = new ContestResultsAdapter(context, list,
                new ContestResultsAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(templateType, templateModel);
                    }
                });
        recyclerView.setAdapter(adapterRecommendedPrograms);
        Log.e("RF Template : ", templateType.toString() + " tag: " + contestResultLinearLayout.getTag());
        return contestResultLinearLayout;
    }

    /**
     * Builds the poll-results section; apart from its layout, resource title and adapter it
     * follows the same steps as the contest-results builder, and it also remembers the inflated
     * layout.
     */
    private LinearLayout buildTemplatePollResults(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout pollResultLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_poll_result, null, false);
        pollResultLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = pollResultLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = pollResultLinearLayout.findViewById(R.id.txtSeeAll);
        txtSeeAll.setVisibility(View.GONE);

        String templateName = context.getString(R.string.online_poll_result);
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = pollResultLinearLayout.findViewById(R.id.recyclerPollResults);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        PollResultAdapter adapter = new PollResultAdapter(context, list,
                new PollResultAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(templateType, templateModel);
                    }
                });
        recyclerView.setAdapter(adapter);
        // Kept for getOnlinePollResultLayout; each rebuild replaces the previous reference.
        this.onlinePollResultLinearLayout = pollResultLinearLayout;
        Log.e("RF Template : ", templateType.toString() + " tag: " + pollResultLinearLayout.getTag());
        return pollResultLinearLayout;
    }

    /**
     * Builds the contest section as a list inside the inflated template, hiding See-all and
     * remembering the layout for getContestLayout.
     */
    private LinearLayout buildTemplateContest(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout contestLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_contest, null, false);
        contestLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = contestLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = contestLinearLayout.findViewById(R.id.txtSeeAll);
        txtSeeAll.setVisibility(View.GONE);
        String templateName = context.getString(R.string.contest);
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = contestLinearLayout.findViewById(R.id.recyclerOnlinePoll);
        // With nested scrolling off, the list moves with its scrolling parent instead of consuming
        // scroll gestures itself.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ContestAdapter adapterRecommendedPrograms = new ContestAdapter(context, list, new ContestAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedPrograms);
        // Replaces any earlier contest layout, so callers reach only the most recent one.
        this.setContestLayout(contestLinearLayout);
        Log.e("RF Template : ", templateType.toString() + " tag: " + contestLinearLayout.getTag());
        return contestLinearLayout;
    }

    /**
     * Builds the online-poll section; poll models carry options, dates, advertisement text and an
     * optional image, and the layout is remembered for getOnlinePollLayout.
     */
    private LinearLayout buildTemplateOnlinePolls(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout onlinePollsLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_online_poll, null, false);
        onlinePollsLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = onlinePollsLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = onlinePollsLinearLayout.findViewById(R.id.txtSeeAll);
        txtSeeAll.setVisibility(View.GONE);
        String templateName = context.getString(R.string.online_poll);
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = onlinePollsLinearLayout.findViewById(R.id.recyclerOnlinePoll);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        OnlinePollsAdapter adapterRecommendedPrograms = new OnlinePollsAdapter(context, list, new OnlinePollsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedPrograms);
        // Stored in the onlinePoll field, which getOnlinePollLayout returns.
        this.setOnlinePollLayout(onlinePollsLinearLayout);
        Log.e("RF Template : ", templateType.toString() + " tag: " + onlinePollsLinearLayout.getTag());
        return onlinePollsLinearLayout;
    }


    /**
     * Builds the small campaign banner section from campaign results as a vertical list without a
     * visible header.
     */
    private LinearLayout buildTemplateCampaignSmallBanner(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_campaign_small_banner, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        // Overrides the count-based visibility just set, so in this section both See-all and the
        // title stay hidden whatever the item count.
        txtSeeAll.setVisibility(View.GONE);
        txtTemplateName.setVisibility(View.GONE);
        // The title is still captured for the header click callback even though it is not shown.
        String templateName = context.getString(R.string.campaign);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CampaignSmallBannerAdapter adapterRecommendedPrograms = new CampaignSmallBannerAdapter(context, list,
                new CampaignSmallBannerAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(templateType, templateModel);
                    }
                });
        recyclerView.setAdapter(adapterRecommendedPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }


    /**
     * Builds the big campaign banner section; it inflates the same small-banner layout and list id
     * but shows a resource title and a count-based See-all, with CampaignBigBannerAdapter drawing
     * the items.
     */
    private LinearLayout buildTemplateCampaignBigBanner(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResultArray() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_campaign_small_banner, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        // With 3 campaigns See-all shows; with 2 or fewer it is gone.
        hideSeeAll(txtSeeAll, list.size());

        String templateName = context.getString(R.string.campaign);
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        CampaignBigBannerAdapter adapterRecommendedPrograms = new CampaignBigBannerAdapter(context, list,
                new CampaignBigBannerAdapter.ClickListener() {
                    @Override
                    public void onClick(TemplateModel templateModel) {
                        handleClick(templateType, templateModel);
                    }
                });
        recyclerView.setAdapter(adapterRecommendedPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the latest-news section as a horizontal list titled from the response. Its guard
     * checks the single result object, not the result array, because news arrive as a list inside
     * that result.
     */
    private LinearLayout buildTemplateLatestNews(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_latest_news, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        // The title comes from the response, not from a string resource.
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        // Horizontal layout, so the news items form one sideways-scrolling row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        LatestNewsAdapter adapterRecommendedPrograms = new LatestNewsAdapter(context, list, new LatestNewsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the we-chose-for-you section: a horizontal list drawn by RecommendedProgramsAdapter
     * from episodes or programs, depending on the position's view type.
     */
    private LinearLayout buildTemplateWeChoseForYou(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_we_choose_for_you, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());

        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        RecommendedProgramsAdapter adapterRecommendedPrograms = new RecommendedProgramsAdapter(context, list, new RecommendedProgramsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the recommended-series section as a horizontal list in its own layout; program models
     * for this template keep the generic fields with no template-specific overrides.
     */
    private LinearLayout buildTemplateRecommendedSeries(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedSeriesLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_recommended_series, null, false);
        recommendedSeriesLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedSeriesLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedSeriesLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedSeriesLinearLayout.findViewById(R.id.recyclerRecommendedSeries);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        RecommendedSeriesProgramsAdapter adapterRecommendedSeries = new RecommendedSeriesProgramsAdapter(context, list, new RecommendedSeriesProgramsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedSeries);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedSeriesLinearLayout.getTag());
        return recommendedSeriesLinearLayout;
    }


    /**
     * Builds the most-popular section by inflating the recommended-series layout and list id; it
     * differs from that builder only in using MostPopularAdapter.
     */
    private LinearLayout buildTemplateMostPopular(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedSeriesLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_recommended_series, null, false);
        recommendedSeriesLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedSeriesLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedSeriesLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedSeriesLinearLayout.findViewById(R.id.recyclerRecommendedSeries);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        MostPopularAdapter mostPopularAdapter = new MostPopularAdapter(context, list, new MostPopularAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(mostPopularAdapter);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedSeriesLinearLayout.getTag());
        return recommendedSeriesLinearLayout;
    }

    /**
     * Builds the recommended-programs section; its program models carry the program id as episode
     * id and a recommended-programs image size, both set in getTemplateModelWrtViewType.
     */
    private LinearLayout buildTemplateRecommendedPrograms(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_recommended, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        RecommendedProgramsAdapter adapterRecommendedPrograms = new RecommendedProgramsAdapter(context, list, new RecommendedProgramsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterRecommendedPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the program-highlights section as a horizontal list; episode models for this template
     * use the highlights image size.
     */
    private LinearLayout buildTemplateProgramHighlights(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_highlights, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ProgramHighlightsAdapter adapterProgramHighlights = new ProgramHighlightsAdapter(context, list, new ProgramHighlightsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterProgramHighlights);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the live-programs section in the recommended layout, using LiveProgramsAdapter with a
     * Radio label.
     */
    private LinearLayout buildTemplateLivePrograms(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        // The header click always reports SCHEDULE here instead of the view type looked up by
        // position.
        ViewType viewType = ViewType.SCHEDULE;
        String apiUrl = getApiUrl(baseResponse.getPosition());

        // For this template the episode mapping inserts a live-stream placeholder first when no
        // episode is live now, so the list is not empty whenever the position maps to EPISODE.
        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_recommended, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        LiveProgramsAdapter adapterLivePrograms = new LiveProgramsAdapter(context, "Radio", list, new LiveProgramsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterLivePrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the our-current-programs section; its program models carry the subscriber count as
     * subtitle and count, and the subscribed flag as status.
     */
    private LinearLayout buildTemplateOurCurrentPrograms(BaseResponse baseResponse, Templates.Types templateType) {
        if (baseResponse == null || baseResponse.getResult() == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        ViewType viewType = getViewType(baseResponse.getPosition());
        String apiUrl = getApiUrl(baseResponse.getPosition());

        list.addAll(getTemplateModelWrtViewType(baseResponse, templateType));
        if (list == null || list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));
            return linearLayout;
        }
        LinearLayout recommendedLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_our_current_programs, null, false);
        recommendedLinearLayout.setTag(getLayoutIndex(baseResponse.getPosition()));

        TextView txtTemplateName = recommendedLinearLayout.findViewById(R.id.txtTemplateName);
        TextView txtSeeAll = recommendedLinearLayout.findViewById(R.id.txtSeeAll);
        hideSeeAll(txtSeeAll, list.size());
        String templateName = baseResponse.getResult().getTitle();
        txtTemplateName.setText(templateName);

        txtSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleHeaderClick(templateType, viewType, apiUrl, templateName);
            }
        });
        RecyclerView recyclerView = recommendedLinearLayout.findViewById(R.id.recyclerRecommended);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        OurCurrentProgramsAdapter adapterOurCurrentPrograms = new OurCurrentProgramsAdapter(context, list, new OurCurrentProgramsAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        recyclerView.setAdapter(adapterOurCurrentPrograms);

        Log.e("RF Template : ", templateType.toString() + " tag: " + recommendedLinearLayout.getTag());
        return recommendedLinearLayout;
    }

    /**
     * Builds the channel carousel from up to three sources: the selected radio channel's banner
     * image first, then gallery episodes interleaved with top-slider campaigns. Both responses are
     * stored before any check, so the next call for either template merges with them. It starts
     * the page timer and applies a cover-flow transform, and returns null when a gallery response
     * is present but its position has no local index.
     */
    @Nullable
    private LinearLayout buildTemplateChannelGallery(BaseResponse baseResponse, BaseResponse baseResponseTopSliderBanner, Templates.Types templateType) {
        this.baseResponseChannelGallery = baseResponse;
        this.baseResponseCampaignTopSliderBanner = baseResponseTopSliderBanner;
        // Only when both sources are null does it return an untagged empty layout.
        if (baseResponse == null && baseResponseTopSliderBanner == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            return linearLayout;
        }
        List<TemplateModel> list = new ArrayList<>();
        // The local banner goes first when the selected channel has a non-empty banner image URL.
        TemplateModel templateModelGallery = getGalleryFirstTemplateModel();
        if (templateModelGallery != null) {
            list.add(templateModelGallery);
        }
        List<TemplateModel> listGallery = getGallerySecondItemOnwards(baseResponseTopSliderBanner, baseResponse);
        if (listGallery != null) {
            list.addAll(listGallery);
        }
        // Empty only when there is no banner image, no episode and no campaign; the layout is then
        // tagged with the raw position of whichever response exists, the gallery one first, not
        // with a local index.
        if (list != null && list.size() <= 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setTag(baseResponse != null ? baseResponse.getPosition() : baseResponseTopSliderBanner.getPosition());
            return linearLayout;
        }
        LinearLayout carouselLinearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.template_carousel, null, false);
        // Without a gallery response the carousel is tagged 0, the local index of the
        // lowest-position section.
        carouselLinearLayout.setTag(baseResponse != null ? getLayoutIndex(baseResponse.getPosition()) : 0);

        PagerContainer pagerContainer = carouselLinearLayout.findViewById(R.id.pager_container);
        ViewPager pager = pagerContainer.getViewPager();

        String language = MiaApplication.getInstance().getSelectedLanguage();
        // For Arabic the pager is mirrored about its vertical axis so the page order appears
        // right-to-left.
        if (language.equals(Constants.LANGUAGE_AR)) {
            pager.setRotationY(180);
        }

        CarouselPagerRadioAdapter carouselPagerAdapter = new CarouselPagerRadioAdapter(context, list, new CarouselPagerRadioAdapter.ClickListener() {
            @Override
            public void onClick(TemplateModel templateModel) {
                handleClick(templateType, templateModel);
            }
        });
        pager.setAdapter(carouselPagerAdapter);
        // Neighbouring pages are drawn outside the pager bounds, and up to 15 pages on each side
        // stay attached, so the cover-flow effect can show the pages beside the current one.
        pager.setClipChildren(false);
        pager.setOffscreenPageLimit(15);

        pagerContainer.setPageItemClickListener(new PageItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(context, "position: " + position, Toast.LENGTH_SHORT).show();
            }
        });

        // One item gets a 1 s timer and more items get 7 s; on 1 s ticks the runnable also
        // refreshes the TvChannelAdapter.
        long delay = 1000;
        long period = 1000;
        if (list.size() > 1) {
            delay = 7000;
            period = 7000;
        }
        // A new Timer is started on each build; startTimer cancels the previous carousel timer
        // first.
        startTimer(pager, list, delay, period);

        // Configures the coverflow library on this pager: side pages scaled with factor 0.3,
        // margin from the pager_margin dimension and no extra spacing.
        new CoverFlow.Builder()
                .with(pager)
                .scale(.3f)
                .pagerMargin(context.getResources().getDimensionPixelSize(R.dimen.pager_margin))
                .spaceSize(0f)
                .build();

        Log.e("RF Template : ", templateType.toString() + " tag: " + carouselLinearLayout.getTag());
        // A tag of -1 means getLayoutIndex found no structure with a local index for the gallery
        // position, so no carousel is returned.
        if (carouselLinearLayout.getTag().toString().equals("-1")) {
            return null;
        }

        return carouselLinearLayout;
    }


    /**
     * Builds the carousel's leading item from the selected radio channel's banner, marked
     * LOCAL_BANNER_IMAGE; an empty or null URL gives null, so the carousel starts with server
     * items.
     */
    private TemplateModel getGalleryFirstTemplateModel() {
        TemplateModel templateModel = null;
        String imageUrl = MiaApplication.getContext().getSelectedRadioChannel().getBannerImage();
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        templateModel = new TemplateModel();
        templateModel.setImageUrl(imageUrl);
        templateModel.setViewType(ViewType.LOCAL_BANNER_IMAGE);
        return templateModel;
    }


    /**
     * Merges gallery episodes and top-slider campaigns by alternating on a shared index. Example:
     * 5 episodes and 3 banners give E0, B0, E1, B1, E2, B2, E3, E4. Returns null when both are
     * empty or missing, which the caller treats as nothing to add.
     */
    private List<TemplateModel> getGallerySecondItemOnwards(BaseResponse baseResponseTopSliderBanner, BaseResponse baseResponse) {
        List<TemplateModel> list = new ArrayList<>();
        int maxSize = getIterationSize(baseResponseTopSliderBanner, baseResponse);
        if (maxSize < 1) {
            return null;
        }
        List<Result> banners = null;
        List<Episode> episodes = null;
        if (baseResponseTopSliderBanner != null) {
            banners = baseResponseTopSliderBanner.getResultArray();
        }
        if (baseResponse != null && baseResponse.getResult() != null &&
                baseResponse.getResult().getEpisodes() != null) {
            episodes = baseResponse.getResult().getEpisodes();
        }
        // Interleave gallery episodes with top slider banners
        for (int i = 0; i < maxSize; i++) {
            if (episodes != null && episodes.size() > i) {
                TemplateModel templateModel = null;
                // View type and URL come from the gallery position; for campaigns below they come
                // from the top-slider position, which getViewType maps to CAMPAIGN.
                ViewType viewType = getViewType(baseResponse.getPosition());
                String apiUrl = getApiUrl(baseResponse.getPosition());
                templateModel = new TemplateModel();
                templateModel.setId(episodes.get(i).getProgramId());
                templateModel.setDescription(episodes.get(i).getDescription());
                templateModel.setEpisodeId(episodes.get(i).getEpisodeId());
                templateModel.setStartDate(episodes.get(i).getStartTime());
                templateModel.setEndDate(episodes.get(i).getEndTime());
                // A missing image leaves the URL unset but the item is still added.
                try {
                    templateModel.setImageUrl(episodes.get(i).getImage().getImageUrl(LocalViewType.CHANNEL_GALLERY_SMALL));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                templateModel.setTitle(episodes.get(i).getProgramName());
                templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                templateModel.setViewType(viewType);
                templateModel.setApiUrl(apiUrl);
                list.add(templateModel);
            }

            if (banners != null && banners.size() > i) {
                TemplateModel templateModel = null;
                ViewType viewType = getViewType(baseResponseTopSliderBanner.getPosition());
                String apiUrl = getApiUrl(baseResponseTopSliderBanner.getPosition());
                templateModel = new TemplateModel();
                templateModel.setId(banners.get(i).getCampaignId());
                templateModel.setStartDate(banners.get(i).getCampaignStartDate());
                templateModel.setEndDate(banners.get(i).getCampaignEndDate());
                templateModel.setStatus(banners.get(i).getCampaignStatus());
                templateModel.setCampaignDetail(banners.get(i).getCampaignDetail());
                try {
                    templateModel.setImageUrl(banners.get(i).getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                templateModel.setTitle(banners.get(i).getCampaignName());
                templateModel.setStreamUrl(getStreamUrl(baseResponseTopSliderBanner.getPosition()));
                templateModel.setViewType(viewType);
                templateModel.setApiUrl(apiUrl);
                list.add(templateModel);
            }
        }

        return list;
    }

    /**
     * Returns the larger of the campaign count and the episode count, treating missing lists as 0;
     * 3 banners and 5 episodes give 5, and equal counts give that count.
     */
    private int getIterationSize(BaseResponse baseResponseTopSliderBanner, BaseResponse baseResponse) {
        int bannerCount = 0;
        if (baseResponseTopSliderBanner != null && baseResponseTopSliderBanner.getResultArray() != null) {
            bannerCount = baseResponseTopSliderBanner.getResultArray().size();
        }

        int episodeCount = 0;
        if (baseResponse != null && baseResponse.getResult() != null &&
                baseResponse.getResult().getEpisodes() != null) {
            episodeCount = baseResponse.getResult().getEpisodes().size();
        }

        int c = 0;
        if (bannerCount < episodeCount) {
            c = episodeCount;
        } else {
            c = bannerCount;
        }

        return c;
    }

    /**
     * Creates a fresh task whose page counter starts at 0 each time, so a restarted carousel
     * begins from the first page.
     */
    public void initializeTimerTask(ViewPager pager, List<TemplateModel> list, long delay, long period) {
        final int[] index = {0};
        carouselTimerTask = new CarouselTimerTask(this, index, list, pager, delay, period);
    }

    /**
     * Cancels any running carousel timer before creating a new Timer, so only the latest carousel
     * advances. Timer.schedule waits delay ms, then repeats every period ms. Example with 7000 and
     * 3 pages: the tick at 7 s sets item 0, already showing, and moves the counter to 1, so the
     * first visible move comes at 14 s, and the pages then cycle 1, 2, 0.
     */
    public void startTimer(ViewPager pager, List<TemplateModel> list, long delay, long period) {
        stoptimertask(null);
        carouselTimer = new Timer();
        initializeTimerTask(pager, list, delay, period);
        carouselTimer.schedule(carouselTimerTask, delay, period);
    }

    /**
     * Timer.cancel discards scheduled tasks without stopping one already running, and a page move
     * already posted to the handler can still run; clearing the field makes a repeated call a
     * no-op.
     */
    public void stoptimertask(View v) {
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer = null;
        }
    }


    /**
     * Returns the raw data URL of the first structure at this position, with placeholders not
     * substituted, or an empty string when none matches; getApiUrl returns the same value.
     */
    @Nullable
    private String getStreamUrl(int position) {
        if (this.channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                // Comparing an Integer position with an int unboxes it, so structures scanned
                // before a match need a non-null position.
                if (channelUiStructure.getPosition() == position) {
                    return channelUiStructure.getDataUrl();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getStreamUrl; builders pass this value into items and header clicks as their
     * API URL.
     */
    private String getApiUrl(int position) {
        if (this.channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                if (channelUiStructure.getPosition() == position) {
                    return channelUiStructure.getDataUrl();
                }
            }
        }
        return "";
    }

    /**
     * Returns the local index that getSortedIndexedUiStructure gave the first structure at this
     * position, skipping entries with a null position or index, or -1 when none qualifies. The
     * result becomes each section layout's tag and so its sort key.
     */
    private Integer getLayoutIndex(int position) {
        if (this.channelUiStructures != null) {
            for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                if ((channelUiStructure.getPosition() != null) && (channelUiStructure.getPosition() == position &&
                        channelUiStructure.getLocalIndex() != null)) {
                    return channelUiStructure.getLocalIndex();
                }
            }
        }
        return -1;
    }

    /**
     * Shows See-all only for more than two records: 3 shows it, while 2, 1 or 0 hide it. A null
     * view is ignored.
     */
    private void hideSeeAll(View txtSeeAll, int records) {
        if (txtSeeAll != null) {
            txtSeeAll.setVisibility(records > 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards item clicks only when a listener was given.
     */
    private void handleClick(Templates.Types type, TemplateModel templateModel) {
        if (this.listener != null) {
            this.listener.onClick(type, templateModel);
        }
    }

    /**
     * Forwards See-all clicks with the view type, raw URL and title the builder captured.
     */
    private void handleHeaderClick(Templates.Types templateType, ViewType viewType, String apiUrl, String title) {
        if (this.listener != null) {
            this.listener.onHeaderClick(templateType, viewType, apiUrl, title);
        }
    }


    /**
     * Entry point once the channel structure arrives. It records the response, then, if the view
     * model and structure list exist, numbers the structures by position, appends a top-slider
     * campaign entry and starts one load per recognised template. Templates are matched by exact
     * string against Templates.Types.getValue; unknown or empty names are skipped.
     */
    public void makeRightApiCall(@Nullable BaseResponse baseResponse) {
        // Stored before the checks, so shouldChannelStructureToBeRefreshed sees this response even
        // when nothing is loaded.
        setChannelStructureRoot(baseResponse);
        if (channelViewModel != null && baseResponse != null &&
                baseResponse.getResult() != null &&
                baseResponse.getResult().getChannelUiStructure() != null) {
            Log.e("******Radio***", "***********************");
            // Sorts the structure list by position and stamps each with its sorted slot: positions
            // 4, 1, 9 get local indexes 1, 0, 2.
            this.channelUiStructures = getSortedIndexedUiStructure(baseResponse.getResult().getChannelUiStructure());
            this.channelUiStructures = baseResponse.getResult().getChannelUiStructure();
            // The appended entry has position -10 and the top-slider template, so the loop below
            // dispatches it to callApiCampaignTopSliderBanner like any server section.
            this.channelUiStructures.add(createChannelUiStructureForTopSliderBanner());
            if (this.channelUiStructures != null) {
                for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                    String template = channelUiStructure.getTemplate();
                    if (!TextUtils.isEmpty(template)) {
                        Log.e("RF Template : ", template + " pos:" + channelUiStructure.getPosition() + " loc: " + channelUiStructure.getLocalIndex());
                        if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CHANNEL_GALLERY))) {
                            callApiChannelGallery(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_LIVE_PROGRAMS))) {
                            callApiLivePrograms(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_OUR_CURRENT_PROGRAMS))) {
                            callApiOurCurrentPrograms(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_PROGRAM_HIGHLIGHTS))) {
                            callApiProgramHighlights(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_ONLINE_POLL))) {
                            callApiOnlinePolls(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CONTEST))) {
                            callApiContest(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_LATEST_NEWS))) {
                            callApiLatestNews(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_WE_CHOSE_FOR_YOU))) {
                            callApiWeChoseForYou(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CAMPAIGN_BIG_BANNER))) {
                            callApiCampaignBigBanner(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_RECOMMENDED_PROGRAMS))) {
                            callApiRecommendedPrograms(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_MOST_POPULAR))) {
                            callApiMostPopular(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_SMALL_BANNER))) {
                            callApiCampaignSmallBanner(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_RECOMMENDED_SERIES))) {
                            callApiRecommendedSeries(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CONTEST_RESULTS))) {
                            callApiContestResults(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_POLL_RESULTS))) {
                            callApiPollResults(channelUiStructure);
                        } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER))) {
                            callApiCampaignTopSliderBanner(channelUiStructure);
                        }
                    }
                }
            }
        }
    }


    /**
     * Requests a fresh load and then the cached copy with the same substituted URL and position,
     * and keeps the structure for getOurCurrentProgramsChannelUiStructure. Builders later look up
     * view type, URL and index by the response's position.
     */
    public void callApiOurCurrentPrograms(ChannelUiStructure channelUiStructure) {
        this.ourCurrentProgramsChannelUiStructure = channelUiStructure;
        if (ourCurrentProgramsChannelUiStructure != null) {
            String url = ourCurrentProgramsChannelUiStructure.getDataUrl().replace("{pageno}", "1");

            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF OurCurrentPrograms", templateUrl);
            channelViewModel.loadOurCurrentPrograms(templateUrl, position);
            channelViewModel.loadCachedOurCurrentPrograms(templateUrl, position);
        }
    }

    /**
     * Same fresh-then-cached pair of loads as the other program sections, keyed by this
     * structure's position.
     */
    private void callApiRecommendedPrograms(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF RecommendedPrograms", templateUrl);
            channelViewModel.loadRecommendedPrograms(templateUrl, position);
            channelViewModel.loadCachedRecommendedPrograms(templateUrl, position);
        }
    }

    /**
     * Fresh and cached series loads share one substituted URL and position.
     */
    private void callApiRecommendedSeries(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF RecommendedSeries", templateUrl);
            channelViewModel.loadRecommendedSeries(templateUrl, position);
            channelViewModel.loadCachedRecommendedSeries(templateUrl, position);
        }
    }

    /**
     * Fresh and cached most-popular loads share one substituted URL and position.
     */
    private void callApiMostPopular(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF MostPopular", templateUrl);
            channelViewModel.loadMostPopular(templateUrl, position);
            channelViewModel.loadCachedMostPopular(templateUrl, position);
        }
    }

    /**
     * The request URL comes from getTemplateUrlWrtViewType, which sets {year} and {month} to 0,
     * the page to 1 and the page size to 10.
     */
    private void callApiLatestNews(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1").replace("{pagesize}", PAGE_SIZE)
                    .replace("{year}", "" + Calendar.getInstance().get(Calendar.YEAR))
                    .replace("{month}", 0 + "");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF LatestNews", templateUrl);
            channelViewModel.loadLatestNews(templateUrl, position);
            channelViewModel.loadCachedLatestNews(templateUrl, position);
        }
    }

    private void callApiWeChoseForYou(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF WeChoseForYou", templateUrl);
            channelViewModel.loadWeChoseForYou(templateUrl, position);
            channelViewModel.loadCachedWeChoseForYou(templateUrl, position);
        }
    }

    /**
     * Remembers the structure for callApiLiveProgramsRefresh, then posts the load on the view's
     * message queue with no delay so it runs after the current UI work; setView must have been
     * called first. No cached load is requested for this section.
     */
    private void callApiLivePrograms(ChannelUiStructure channelUiStructure) {
        setLiveProgramsChannelUiStructure(channelUiStructure);
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{lastCachedTimeStamp}", "0");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF callApiLivePrograms", templateUrl);
            // The lambda captures the substituted URL and position at call time.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadLivePrograms(templateUrl, position);
                }
            }, 0);
        }
    }

    private void callApiProgramHighlights(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{pageno}", "1");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF ProgramHighlights", templateUrl);
            channelViewModel.loadProgramHighlights(templateUrl, position);
            channelViewModel.loadCachedProgramHighlights(templateUrl, position);
        }
    }

    /**
     * Campaign sections load once, with no cached variant.
     */
    private void callApiCampaignSmallBanner(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF CampaignSmallBanner", templateUrl);
            channelViewModel.loadCampaignSmallBanner(templateUrl, position);
        }
    }

    private void callApiCampaignBigBanner(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF CampaignBigBanner", templateUrl);
            channelViewModel.loadCampaignBigBanner(templateUrl, position);
        }
    }

    /**
     * Handles the locally created top-slider entry, whose data URL is built in
     * createChannelUiStructureForTopSliderBanner.
     */
    private void callApiCampaignTopSliderBanner(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF CampaignTopSlider", templateUrl);
            channelViewModel.loadCampaignTopSliderBanner(templateUrl, position);
        }
    }

    /**
     * Like the live-programs loader: it remembers the structure for its refresh method and defers
     * the load through the view.
     */
    private void callApiChannelGallery(ChannelUiStructure channelUiStructure) {
        setChannelGalleryChannelUiStructure(channelUiStructure);
        if (channelUiStructure != null) {
            String url = channelUiStructure.getDataUrl().replace("{lastCachedTimeStamp}", "0");
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF ChannelGallery", templateUrl);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelViewModel.loadChannelGallery(templateUrl, position);
                }
            }, 0);
        }
    }

    /**
     * Poll, contest and poll-result loaders keep their structure for the matching getters and load
     * without a cached variant.
     */
    public void callApiOnlinePolls(ChannelUiStructure channelUiStructure) {
        this.onlinePollChannelUiStructure = channelUiStructure;
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF callApiOnlinePolls", templateUrl);
            channelViewModel.loadOnlinePolls(templateUrl, position);
        }
    }

    public void callApiContest(ChannelUiStructure channelUiStructure) {
        this.contestChannelUiStructure = channelUiStructure;
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF callApiContest", templateUrl);
            channelViewModel.loadContest(templateUrl, position);
        }
    }


    /**
     * The stored structure is returned by getPollResults.
     */
    public void callApiPollResults(ChannelUiStructure channelUiStructure) {
        this.pollResultsChannelUiStructure = channelUiStructure;
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF callApiPollResults", templateUrl);
            channelViewModel.loadPollResults(templateUrl, position);
        }
    }

    /**
     * Contest results are loaded once, without storing the structure.
     */
    private void callApiContestResults(ChannelUiStructure channelUiStructure) {
        if (channelUiStructure != null) {
            String templateUrl = getTemplateUrlWrtViewType(channelUiStructure);
            int position = channelUiStructure.getPosition();

            Log.e("RF ContestResults", templateUrl);
            channelViewModel.loadContestResults(templateUrl, position);
        }
    }


    /**
     * Repeats the last gallery load; if makeRightApiCall has not dispatched a gallery section the
     * stored structure is null and nothing is loaded.
     */
    public void callApiChannelGalleryRefresh() {
        callApiChannelGallery(channelGalleryChannelUiStructure);
    }

    /**
     * Repeats the last live-programs load; a null stored structure loads nothing.
     */
    public void callApiLiveProgramsRefresh() {
        callApiLivePrograms(liveProgramsChannelUiStructure);
    }


    /**
     * Maps a response to TemplateModel items by the view type configured for its position, then
     * applies per-template tweaks. Returns an empty list for a null response or type, an unknown
     * view type, a missing payload, or LOCAL_BANNER_IMAGE, which has no case here.
     */
    private List<TemplateModel> getTemplateModelWrtViewType(BaseResponse baseResponse, Templates.Types templateType) {
        List<TemplateModel> list = new ArrayList<>();
        if (baseResponse != null && templateType != null) {
            ViewType viewType = getViewType(baseResponse.getPosition());
            String apiUrl = getApiUrl(baseResponse.getPosition());

            TemplateModel templateModel = null;

            if (viewType == null) {
                return list;
            }
            switch (viewType) {
                // Campaigns come from the result array, and every campaign image uses the
                // big-banner small size.
                case CAMPAIGN:
                    if (baseResponse.getResultArray() != null) {
                        for (Result campaign : baseResponse.getResultArray()) {
                            templateModel = new TemplateModel();
                            templateModel.setId(campaign.getCampaignId());
                            templateModel.setStartDate(campaign.getCampaignStartDate());
                            templateModel.setEndDate(campaign.getCampaignEndDate());
                            templateModel.setStatus(campaign.getCampaignStatus());
                            templateModel.setCampaignDetail(campaign.getCampaignDetail());
                            try {
                                templateModel.setImageUrl(campaign.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            templateModel.setTitle(campaign.getCampaignName());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);
                            if (templateType == Templates.Types.TEMPLATE_CAMPAIGN_BIG_BANNER) {
                            } else if (templateType == Templates.Types.TEMPLATE_SMALL_BANNER) {

                            }
                            list.add(templateModel);
                        }
                    }
                    break;
                // Programs come from the result object. The generic pass puts the channel id in
                // episodeId and the selected channel name in the subtitle; recommended and
                // our-current programs then overwrite episodeId with the program id and pick their
                // own image size.
                case PROGRAM:
                    if (baseResponse.getResult() != null && baseResponse.getResult().getPrograms() != null) {
                        for (Program program : baseResponse.getResult().getPrograms()) {
                            templateModel = new TemplateModel();
                            templateModel.setId(program.getProgramId());
                            templateModel.setDescription(program.getDescription());
                            templateModel.setEpisodeId(program.getChannelId());
                            templateModel.setStartDate(program.getStartDate());
                            templateModel.setEndDate(program.getEndDate());
                            templateModel.setCount(program.getEpisodeCount());
                            try {
                                templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.WE_CHOSE_FOR_YOU_SMALL));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            templateModel.setTitle(program.getName());
                            templateModel.setSubTitle(MiaApplication.getInstance().getSelectedChannelName());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);

                            if (templateType == Templates.Types.TEMPLATE_MOST_POPULAR ||
                                    templateType == Templates.Types.TEMPLATE_RECOMMENDED_SERIES) {

                            } else if (templateType == Templates.Types.TEMPLATE_RECOMMENDED_PROGRAMS) {
                                templateModel.setEpisodeId(program.getProgramId());
                                try {
                                    templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.RECOMMENDED_PROGRAMS_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (templateType == Templates.Types.TEMPLATE_OUR_CURRENT_PROGRAMS) {
                                // Prefixing with an empty string turns the values into strings, so
                                // a null description or name becomes the text null.
                                templateModel.setDescription("" + program.getDescription());
                                templateModel.setEpisodeId(program.getProgramId());
                                try {
                                    templateModel.setImageUrl(program.getImage().getImageUrl(LocalViewType.OUR_CURRENT_PROGRAMS_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                templateModel.setTitle("" + program.getName());
                                // The subscriber count fills both the subtitle text and the
                                // numeric count; the subscribed flag goes into status.
                                templateModel.setSubTitle("" + program.getSubscriberCount());
                                templateModel.setStatus(program.getSubscribed());
                                templateModel.setCount(program.getSubscriberCount());
                            }
                            list.add(templateModel);
                        }
                    }
                    break;
                // Polls keep the question type in episodeId and their options for voting; poll
                // results read the image inside the catch with no null check, while online polls
                // check for an image first.
                case POLL:
                    if (baseResponse.getResultArray() != null) {
                        for (Result poll : baseResponse.getResultArray()) {
                            templateModel = new TemplateModel();
                            templateModel.setId(poll.getPollId());
                            templateModel.setEpisodeId(poll.getQuestionType());
                            templateModel.setPollOptions(poll.getPollOptions());
                            templateModel.setStartDate(poll.getStartDate());
                            templateModel.setEndDate(poll.getEndDate());
                            templateModel.setTitle(poll.getQuestion());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);
                            if (templateType == Templates.Types.TEMPLATE_POLL_RESULTS) {
                                try {
                                    templateModel.setImageUrl(poll.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (templateType == Templates.Types.TEMPLATE_ONLINE_POLL) {
                                templateModel.setDescription(poll.getAdvertisementText());
                                try {
                                    if (poll.getImage() != null) {
                                        templateModel.setImageUrl(poll.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            list.add(templateModel);
                        }
                    }
                    break;
                // Episodes are copied into a new list, and for live programs getLivePrograms may
                // first insert a placeholder. Only we-chose-for-you and highlights set images
                // here; live items get start and end times instead.
                case EPISODE:
                    if (baseResponse.getResult() != null && baseResponse.getResult().getEpisodes() != null) {
                        List<Episode> episodes = new ArrayList<>();
                        episodes.addAll(templateType == Templates.Types.TEMPLATE_LIVE_PROGRAMS ? getLivePrograms(baseResponse.getResult().getEpisodes()) : baseResponse.getResult().getEpisodes());
                        for (Episode episode : episodes) {
                            templateModel = new TemplateModel();
                            templateModel.setId(episode.getProgramId());
                            templateModel.setDescription(episode.getDescription());
                            templateModel.setEpisodeId(episode.getEpisodeId());
                            templateModel.setTitle(episode.getName());
                            templateModel.setSubTitle(MiaApplication.getInstance().getSelectedChannelName());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);
                            if (templateType == Templates.Types.TEMPLATE_WE_CHOSE_FOR_YOU) {
                                try {
                                    templateModel.setImageUrl(episode.getImage().getImageUrl(LocalViewType.WE_CHOSE_FOR_YOU_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (templateType == Templates.Types.TEMPLATE_PROGRAM_HIGHLIGHTS) {
                                try {
                                    templateModel.setImageUrl(episode.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (templateType == Templates.Types.TEMPLATE_LIVE_PROGRAMS) {
                                viewType = ViewType.SCHEDULE;
                                templateModel.setStartDate(episode.getStartTime());
                                templateModel.setEndDate(episode.getEndTime());
                            }
                            list.add(templateModel);
                        }
                    }
                    break;
                // Contests put the question in both title and description. Contest results also
                // store the question type, the winner name, the winner profile image as the main
                // image and the contest image as thumbnail.
                case CONTEST:
                    if (baseResponse.getResultArray() != null) {
                        for (Result result : baseResponse.getResultArray()) {
                            templateModel = new TemplateModel();
                            templateModel.setId(result.getContestId());
                            templateModel.setDescription(result.getQuestion());
                            templateModel.setChannelContestOptions(result.getChannelContestOptions());
                            templateModel.setTitle(result.getQuestion());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);

                            if (templateType == Templates.Types.TEMPLATE_CONTEST) {
                                try {
                                    if (result.getImage() != null) {
                                        templateModel.setImageUrl(result.getImage().getImageUrl(LocalViewType.CAMPAIGN_BIG_BANNER_SMALL));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (templateType == Templates.Types.TEMPLATE_CONTEST_RESULTS) {
                                templateModel.setEpisodeId(result.getQuestionType());
                                templateModel.setSubTitle(result.getWinnerName());
                                try {
                                    templateModel.setImageUrl(result.getWinnerProfileImage());
                                    templateModel.setImageUrlThumb(result.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            list.add(templateModel);
                        }
                    }
                    break;
                // News items use the category id as episodeId and the approval date as start date.
                case NEWS:
                    if (baseResponse.getResult() != null && baseResponse.getResult().getNewslist() != null) {
                        for (News news : baseResponse.getResult().getNewslist()) {
                            templateModel = new TemplateModel();
                            templateModel.setId(news.getNewsId());
                            templateModel.setDescription(news.getDescription());
                            templateModel.setEpisodeId(news.getNewsCategoryId());
                            try {
                                templateModel.setImageUrl(news.getImage().getImageUrl(LocalViewType.LATEST_NEWS_SMALL));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            templateModel.setTitle(news.getTitle());
                            templateModel.setStartDate(news.getApprovedDate());
                            templateModel.setStreamUrl(getStreamUrl(baseResponse.getPosition()));
                            templateModel.setViewType(viewType);
                            templateModel.setApiUrl(apiUrl);

                            list.add(templateModel);
                        }
                    }
                    break;
            }
        }
        return list;
    }

    /**
     * Returns the list unchanged when some episode is live now. Otherwise it inserts a placeholder
     * at index 0 named after the selected channel, described with the live_streaming string, with
     * empty times, creating a list when given null; the given list itself receives the insertion.
     */
    private List<Episode> getLivePrograms(List<Episode> episodes) {
        if (isAnyLiveEpisode(episodes)) {
            return episodes;
        }
        // No episode is live: prepend a placeholder for the channel's live stream
        Episode episode = new Episode();
        episode.setProgramId(-102);
        episode.setDescription("");
        episode.setEpisodeId(-102);

        episode.setName(MiaApplication.getInstance().getSelectedChannelName());
        episode.setDescription(context.getResources().getString(R.string.live_streaming));
        episode.setStartTime("");
        episode.setEndTime("");
        // Picks the radio or TV channel banner depending on which tab is selected.
        episode.setImageUri(MiaApplication.getInstance().isRadioTabSelected() ?
                MiaApplication.getInstance().getSelectedRadioChannel().getBannerImage() :
                MiaApplication.getInstance().getSelectedTvChannel().getBannerImage());
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        // Index 0 places the placeholder before all real episodes.
        episodes.add(0, episode);
        return episodes;
    }

    /**
     * Returns true at the first episode that CommonFunctions.isLiveNow reports live for its start
     * and end time; null or empty lists give false.
     */
    private boolean isAnyLiveEpisode(List<Episode> episodes) {
        boolean isAnyLive = false;
        if (episodes == null || episodes.size() < 1) {
            return isAnyLive;
        }
        for (Episode episode : episodes) {
            isAnyLive = CommonFunctions.isLiveNow(episode.getStartTime(), episode.getEndTime());
            if (isAnyLive) {
                return isAnyLive;
            }
        }
        return isAnyLive;
    }

    /**
     * Resolves the view type string of the first structure at this position whose string matches a
     * known ViewType value. Positions -10 and -11 map to CAMPAIGN before the scan; -10 is the
     * top-slider entry, which sets no view type itself. Returns null with no structures, no match,
     * or only unrecognised strings.
     */
    @Nullable
    private ViewType getViewType(int position) {
        if (this.channelUiStructures != null) {
            // Positions of locally created campaign structures
            if (position == -10) {
                return ViewType.CAMPAIGN;
            }
            if (position == -11) {
                return ViewType.CAMPAIGN;
            }
            for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                if (channelUiStructure.getPosition() == position && !TextUtils.isEmpty(channelUiStructure.getViewType())) {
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
        return null;
    }

    /**
     * Fills every known placeholder in the data URL: time stamp, requested date, year and month
     * become 0, page number 1, page size 10 and search text an encoded space. Example:
     * .../{pageno}/{pagesize} becomes .../1/10. A null structure yields an empty string.
     */
    private String getTemplateUrlWrtViewType(ChannelUiStructure channelUiStructure) {
        String templateUrl = "";
        if (channelUiStructure != null) {
            templateUrl = channelUiStructure.getDataUrl();

            int year = Calendar.getInstance().get(Calendar.YEAR);
            templateUrl = templateUrl.replace("{lastCachedTimeStamp}", "" + 0)
                    .replace("{requestedDate}", "" + 0)
                    .replace("{pageno}", "" + 1)
                    .replace("{pagesize}", PAGE_SIZE)
                    .replace("{year}", 0 + "")
                    .replace("{month}", 0 + "")
                    .replace("{searchText}", "%20");
        }
        return templateUrl;
    }

    /**
     * Builds the extra structure for the top-slider campaigns: a Campaigns URL for the current
     * channel id under the configured base URL, position -10, which getViewType maps to CAMPAIGN,
     * and the top-slider template name. No local index is set here.
     */
    private ChannelUiStructure createChannelUiStructureForTopSliderBanner() {
        String dataUrl = Config.getBaseUrl() + "Channel/" + MiaApplication.getInstance().getChannelId() + "/Campaigns/1";

        ChannelUiStructure channelUiStructure = new ChannelUiStructure();
        channelUiStructure.setDataUrl(dataUrl);
        channelUiStructure.setPosition(-10);
        channelUiStructure.setTemplate(Templates.Types.getValue(Templates.Types.TEMPLATE_CAMPAIGN_BANNER_TOP_SLIDER));
        return channelUiStructure;
    }

    /**
     * Wraps a result-array response in a BaseResponse so it can go through provideTemplateView; a
     * null input gives a response with an empty message and nothing else set.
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

    /**
     * Sorts the given list in place by ascending position and returns it; every position must be
     * non-null, since Integer.compareTo is called on it.
     */
    @NonNull
    public List<ChannelUiStructure> getSortedUiStructure(@NonNull List<ChannelUiStructure> uiStructure) {
        Collections.sort(uiStructure, new Comparator<ChannelUiStructure>() {
            @Override
            public int compare(ChannelUiStructure s1, ChannelUiStructure s2) {
                return s1.getPosition().compareTo(s2.getPosition());
            }
        });
        return uiStructure;
    }

    /**
     * Sorts in place, then sets each element's local index to its sorted slot, which
     * getLayoutIndex later reads.
     */
    public List<ChannelUiStructure> getSortedIndexedUiStructure(List<ChannelUiStructure> uiStructure) {
        uiStructure = getSortedUiStructure(uiStructure);
        for (int i = 0; i < uiStructure.size(); i++) {
            uiStructure.get(i).setLocalIndex(i);
        }
        return uiStructure;
    }

    /**
     * Sorts section layouts in place by their Integer tags, the local indexes the builders set, so
     * the screen follows the server's position order; sections tagged -1 sort before index 0.
     */
    public List<LinearLayout> getSortedTemplates(List<LinearLayout> linearLayoutList) {
        Collections.sort(linearLayoutList, new Comparator<LinearLayout>() {
            @Override
            public int compare(LinearLayout e1, LinearLayout e2) {
                return ((Integer) e1.getTag()).compareTo(((Integer) e2.getTag()));
            }
        });
        return linearLayoutList;
    }

    /**
     * Receives item clicks and See-all header clicks; the header callback gets the view type, raw
     * data URL and title captured when the section was built.
     */
    public interface ClickListener {
        void onClick(Templates.Types type, TemplateModel templateModel);

        void onHeaderClick(Templates.Types type, ViewType viewType, String apiUrl, String title);
    }

    /**
     * Must be called before makeRightApiCall: the view queues gallery and live-program loads, and
     * the adapter is refreshed by single-item carousel ticks.
     */
    public void setView(View view, TvChannelAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    /**
     * Returns false once a structure response has been stored and any structure uses the gallery
     * or live-programs template; returns true before any response, or when neither template is
     * present.
     */
    public boolean shouldChannelStructureToBeRefreshed() {
        if (this.channelStructureRoot != null) {
            for (ChannelUiStructure channelUiStructure : this.channelUiStructures) {
                String template = channelUiStructure.getTemplate();
                String viewType = channelUiStructure.getViewType();
                if (!TextUtils.isEmpty(template)) {
                    if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_CHANNEL_GALLERY))) {
                        return false;
                    } else if (template.equals(Templates.Types.getValue(Templates.Types.TEMPLATE_LIVE_PROGRAMS))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Structure stored by callApiPollResults, null until a poll-results section is dispatched.
     */
    public ChannelUiStructure getPollResults() {
        return pollResultsChannelUiStructure;
    }

    public void setContestLayout(LinearLayout contestLayout) {
        this.contestLayout = contestLayout;
    }

    /**
     * The contest layout from the most recent contest build, or null before one.
     */
    public LinearLayout getContestLayout() {
        return this.contestLayout;
    }

    public LinearLayout getOnlinePollResultLayout() {
        return this.onlinePollResultLinearLayout;
    }

    /**
     * Returns the layout stored by setOnlinePollLayout, which buildTemplateOnlinePolls calls.
     */
    public LinearLayout getOnlinePollLayout() {
        return this.onlinePoll;
    }

    public void setOnlinePollLayout(LinearLayout linearLayout) {
        this.onlinePoll = linearLayout;
    }


    private void setChannelGalleryChannelUiStructure(ChannelUiStructure channelUiStructure) {
        this.channelGalleryChannelUiStructure = channelUiStructure;
    }


    private void setChannelStructureRoot(BaseResponse baseResponse) {
        this.channelStructureRoot = baseResponse;
    }

    private void setLiveProgramsChannelUiStructure(ChannelUiStructure channelUiStructure) {
        this.liveProgramsChannelUiStructure = channelUiStructure;
    }

    /**
     * Null until callApiOnlinePolls runs; the contest getter below likewise stays null until
     * callApiContest runs.
     */
    public ChannelUiStructure getOnlinePollChannelStructure() {
        return this.onlinePollChannelUiStructure;
    }

    public ChannelUiStructure getContestChannelStructure() {
        return this.contestChannelUiStructure;
    }

    public ChannelUiStructure getOurCurrentProgramsChannelUiStructure() {
        return this.ourCurrentProgramsChannelUiStructure;
    }
}
