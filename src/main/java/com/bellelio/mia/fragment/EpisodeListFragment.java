/*
 * Shows a paged grid of episodes loaded from a URL template that is passed in the fragment
 * arguments. onCreateView builds the views, gets the view model, records the response the LiveData
 * already holds, requests page one and then starts observing. Each accepted response that has
 * episodes is appended to both the list and the adapter, and pageNo moves forward. The scroll
 * listener asks for the next page, with the isLoading and isLastPage flags shared between it and
 * the observer so that one request runs at a time. Tapping an episode hands a detail fragment to
 * MainActivity.
 */
package com.bellelio.mia.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.EpisodesListAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.BaseResponse;
import com.bellelio.mia.model.pojo.Episode;
import com.bellelio.mia.model.view_model.EpisodesListViewModel;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListFragment extends BaseFragment {

    /**
     * Key for the URL template, which holds {pageno} and {pagesize} placeholders that are filled
     * in before each request.
     */
    private static final String ARG_URL = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String apiUrl;
    private String mParam2;
    private Toolbar toolbar;
    private OnFragmentInteractionListener mListener;
    private EpisodesListViewModel episodesListViewModel;
    private RecyclerView recyclerEpisodes;
    private List<Episode> episodeList;
    ProgressBar progressBar;
    TextView errorText;

    EpisodesListAdapter episodesAdapter;

    LinearLayoutManager layoutManager;

    /**
     * The page number the next request will use. It starts at 1 and goes up only after a non-empty
     * page is appended, so after the first page arrives the next URL carries "2".
     */
    private int pageNo = 1;
    /**
     * isLastPage is set when the server reports no next page or returns an empty page. isLoading
     * is true from the time a request is sent until the observer handles its answer.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * The value the view model already held when this view was created. The view model is scoped
     * to the fragment and can outlive the view, and LiveData redelivers its held value to a new
     * observer.
     */
    private BaseResponse staleResponse;

    public EpisodeListFragment() {
        // Required empty public constructor

    }


    public static EpisodeListFragment newInstance(String apiUrl, String param2) {
        EpisodeListFragment fragment = new EpisodeListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, apiUrl);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            apiUrl = getArguments().getString(ARG_URL);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode_list, container, false);
        initView(view);
        initViewModel();
        // Captured before requesting and before observing, so the value redelivered by observe()
        // is recognised and not appended a second time to the fresh, empty episodeList.
        staleResponse = episodesListViewModel.weChoseForYou.getValue();
        callApiMostPopular(apiUrl);
        // Set after the call. Both run on the main thread, so no scroll callback can run between
        // them.
        isLoading = true;
        subscribeLiveData();
        return view;
    }

    @Override
    public void initViewModel() {
        episodesListViewModel = new ViewModelProvider(this).get(EpisodesListViewModel.class);
    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    /**
     * Fills the placeholders. For example, with pageNo 3 the text "page={pageno}" becomes
     * "page=3". A null or empty URL sends no request and does not show the progress bar.
     */
    private void callApiMostPopular(String url) {
        if(!TextUtils.isEmpty(url)) {
            url = url.replace("{pageno}", String.valueOf(pageNo));
            url = url.replace("{pagesize}", Constants.PAGE_SIZE);
            progressBar.setVisibility(View.VISIBLE);
            episodesListViewModel.loadWeChoseForYou(url, 1);
        }
    }

    @Override
    public void subscribeLiveData() {
        episodesListViewModel.weChoseForYou.observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse baseResponse) {
                // Compared by identity. Only the exact object captured in onCreateView is skipped,
                // while newer responses pass.
                if (baseResponse != null && baseResponse == staleResponse) {
                    return;
                }
                // A response with no result or no episode list only clears the spinner and the
                // loading flag. It does not mark the last page, so a later scroll retries the same
                // pageNo.
                if(baseResponse!=null && baseResponse.getResult()!=null && baseResponse.getResult().getEpisodes()!=null){
                    setEpisodesData(baseResponse);
                } else {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        episodeList = new ArrayList<>();
        // Paging state is reset here because the view can be rebuilt while this fragment instance,
        // and its fields, survive.
        pageNo = 1;
        isLastPage = false;
        isLoading = false;
        recyclerEpisodes = (RecyclerView) view.findViewById(R.id.recyclerEpisodes);
        errorText = (TextView) view.findViewById(R.id.tv_error);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if(getLifecycleActivity() instanceof MainActivity)
            ((MainActivity)getLifecycleActivity()).setToolBarVisibility(false);
        setUpToolbar(toolbar);
        // Three columns on tablets and two otherwise. GridLayoutManager extends
        // LinearLayoutManager, so the field type still allows findFirstVisibleItemPosition in the
        // scroll listener.
        layoutManager = getResources().getBoolean(R.bool.is_tablet) ? new GridLayoutManager(getContext(), 3) : new GridLayoutManager(getContext(), 2);
        recyclerEpisodes.setLayoutManager(layoutManager);
        // No data is given at construction. Items arrive later through addAll in handleApidata.
        episodesAdapter = new EpisodesListAdapter(getLifecycleActivity(), null, new EpisodesListAdapter.ClickListener() {
            @Override
            public void onClick(Episode episode) {
                // The numeric ids are turned into strings by concatenation with an empty string.
                ProgramDetailFragment fragment = ProgramDetailFragment.newInstance(episode.getEpisodeId()+"", episode.getProgramId()+"", false);
                if (getLifecycleActivity() instanceof MainActivity) {
                    ((MainActivity)getLifecycleActivity()).addFragment(fragment);
                }
            }
        });
        recyclerEpisodes.setAdapter(episodesAdapter);
        manageRecyclerView();
    }

    public void setTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Attaching to any other context fails at once with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (episodesAdapter != null) {
            // Only rebinds the existing items. The column count chosen in initView is not
            // recomputed here.
            episodesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void setEpisodesData(BaseResponse baseResponse){
        progressBar.setVisibility(View.GONE);
        isLoading  = false;
        // Only status 1 is handled as data. Any other or missing status hides the list and leaves
        // the error text as it was.
        if(baseResponse.getStatus()!= null && baseResponse.getStatus().intValue() == 1) {
            handleApidata(baseResponse);
        } else {
            recyclerEpisodes.setVisibility(View.GONE);
        }
    }

    private void handleApidata(BaseResponse baseResponse){
        //Checks for paging.
        if(baseResponse!=null) {
            // A non-empty page is always appended, even when it is the last one. For example, a
            // page with nextPage -1 still adds its episodes, then blocks any further requests.
            if(baseResponse.getResult().getEpisodes()!=null && baseResponse.getResult().getEpisodes().size()>0){
                recyclerEpisodes.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                if(baseResponse.getNextPage()==null || baseResponse.getNextPage() == -1){
                    isLastPage  =true;
                }
                pageNo++;
                episodeList.addAll(baseResponse.getResult().getEpisodes());
                episodesAdapter.addAll(baseResponse.getResult().getEpisodes());
            } else {
                isLastPage  =true;
                // An empty page shows the error text only on the first page. Later empty pages
                // keep the episodes already shown.
                if(pageNo == 1) {
                    recyclerEpisodes.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        } else{
            recyclerEpisodes.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    private void manageRecyclerView(){
        recyclerEpisodes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag requests the next page whatever the scroll position, as long as
                // nothing is loading and the last page has not been reached.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isLoading && !isLastPage) {
                        callApiMostPopular(apiUrl);
                        isLoading = true;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount  = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (dy > 0) {
                    if (!isLoading) {
                        // Triggers when the last item is on screen. For example, with 6 visible
                        // children, first visible position 14 and 20 items, 6 + 14 = 20 >= 20.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && !isLastPage) {
                            callApiMostPopular(apiUrl);
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void setUpToolbar(Toolbar toolbar){
        if(toolbar ==null)
            return;
        // Custom content is inflated and added to the toolbar. Its back button delegates to the
        // activity's back handling.
        View view = (View) getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ImageButton ibHome = view.findViewById(R.id.ib_back);
        TextView tvTitle = view.findViewById(R.id.tv_toolbar_title);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLifecycleActivity().onBackPressed();
            }
        });
        tvTitle.setText(getResources().getString(R.string.episodes));
        toolbar.addView(view);
    }
}
