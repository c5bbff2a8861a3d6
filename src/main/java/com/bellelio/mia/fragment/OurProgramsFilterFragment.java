/*
 * Lets the user pick anchors, channels and categories to filter a program list, and returns the
 * picks as comma-joined id strings to the fragment that opened it. onCreateView sets cacheKey and
 * asks for the cached filter response, requests fresh data for the page id in the arguments, then
 * observes three streams: fresh data, the cached copy and errors. Fresh data with status 1 is
 * stored in the cache as JSON and shown, and a cached copy is shown at once. Either way, updateUi
 * rebuilds the expandable list and re-applies the ids passed in the arguments. Results go back
 * through the target fragment's onActivityResult before the back stack is popped.
 */
package com.bellelio.mia.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.FilterExpandableListAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.FilterComponent;
import com.bellelio.mia.model.pojo.FilterData;
import com.bellelio.mia.model.pojo.FilterResponse;
import com.bellelio.mia.model.view_model.FilterViewModel;
import com.bellelio.mia.room.entities.CacheApiResponse;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OurProgramsFilterFragment extends BaseFragment {
    ExpandableListView filterList;
    Button applyButton;
    TextView emptyFilterText;
    FilterViewModel filterViewModel;
    Toolbar toolbar;
    FilterExpandableListAdapter filterAdapter;
    ProgressBar progressBar;
    ImageButton backButton;
    /**
     * Set once a cached copy arrives; the error observer uses it to decide whether to hide the
     * list.
     */
    CacheApiResponse cachedResponse;
    RelativeLayout parentLayout;
    /**
     * Comma-separated ids preselected by the caller, read from the arguments in updateUi; an empty
     * string means none.
     */
    String categoryIds = "", anchorIds = "", channelIds = "";
    /**
     * Built in loadCachedData and used both to read the cache and, in cacheApiResponse, to write
     * it, so it must be set before either.
     */
    String cacheKey = "";

    /**
     * Offline, a snackbar is shown and the screen stays open. Otherwise the three id strings
     * travel in an Intent to the target fragment's onActivityResult with RESULT_OK, and the back
     * stack is popped; empty strings tell the caller no filter is set. Nothing happens before
     * updateUi has built the adapter. Any exception thrown while returning is printed, and the
     * screen stays open.
     */
    private void goBackToResults(String selectedCategoryIds, String selectedAnchorIds, String selectedChannelIds) {
        if (!CommonFunctions.checkInternetConnected(getContext())) {
            CommonFunctions.showSnackBar(parentLayout, getResources().getString(R.string.check_network));
            return;
        }

        if (filterAdapter != null) {
            try {
                Intent in = new Intent(getContext(), OurProgramsFilterFragment.class);
                in.putExtra(Constants.KEY_CATEGORY_IDS, selectedCategoryIds);
                in.putExtra(Constants.KEY_ANCHOR_IDS, selectedAnchorIds);
                in.putExtra(Constants.KEY_CHANNEL_IDS, selectedChannelIds);

                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, in);
                getFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a non-null response is cached. The subscriber calls this only for status 1, so
     * responses with any other status never overwrite the cache.
     */
    private void handleResponse(FilterResponse networkResponse) {
        if (networkResponse != null) {
            cacheApiResponse(networkResponse);
        }
    }

    private void loadCachedData() {
        if (filterViewModel != null) {
            // The key combines a fixed prefix with Constants.OUR_PROGRAMS_PAGE_ID, not with the
            // page id from the arguments, so every use of this screen reads and writes one cache
            // entry.
            cacheKey = "Programs/Filters/" + Constants.OUR_PROGRAMS_PAGE_ID;
            filterViewModel.getCachedApiResponse(cacheKey);
        }
    }

    private void loadData(String pageId) {
        if (filterViewModel != null) {
            // pageId is null when the arguments lack it; it is passed to the view model unchanged.
            filterViewModel.getFilterData(pageId);
        }
    }

    private void setupToolBar(Toolbar toolbar) {

        if (toolbar == null)
            return;

        // Clear asks for confirmation before returning empty filters. Back leaves straight away
        // when nothing is selected in any group, and otherwise asks whether to apply the
        // selection.
        View view = getLayoutInflater().inflate(R.layout.layout_filter_toolbar, null);

        backButton = view.findViewById(R.id.ib_back);
        TextView textViewTitle = view.findViewById(R.id.tv_toolbar_title);
        TextView textViewClear = view.findViewById(R.id.tv_clear);
        textViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilterPopup();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the adapter is not built yet, or its category or anchor list is null, back
                // leaves without asking.
                if (filterAdapter != null && filterAdapter.getCategoryIds() != null && filterAdapter.getAnchorIds() != null) {
                    if (filterAdapter.getCategoryIds().size() > 0 || filterAdapter.getAnchorIds().size() > 0 || filterAdapter.getChannelIds().size() > 0) {
                        showApplyFilterPopup(filterAdapter.getCategoryIds(), filterAdapter.getAnchorIds(), filterAdapter.getChannelIds());
                    } else {
                        getLifecycleActivity().onBackPressed();
                    }
                } else {
                    getLifecycleActivity().onBackPressed();
                }
            }
        });
        toolbar.addView(view);
    }

    /**
     * Lists are joined with commas, so ["3","7"] becomes "3,7". Apply returns the selection, while
     * clear returns three empty strings so the caller drops all filters. Either choice leaves this
     * screen through goBackToResults.
     */
    private void showApplyFilterPopup(final List<String> categories, final List<String> anchors, final List<String> channels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.apply_popup);

        builder.setPositiveButton(getResources().getString(R.string.apply),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedCategoryIds = TextUtils.join(",", categories);
                        String selectedAnchorIds = TextUtils.join(",", anchors);
                        String selectedChannelIds = TextUtils.join(",", channels);

                        goBackToResults(selectedCategoryIds, selectedAnchorIds, selectedChannelIds);
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.clear),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goBackToResults("", "", "");
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds groups only for non-empty lists, in the order anchors, channels, category, each keyed
     * by its localized title, and marks the items whose ids appear in the argument strings. Runs
     * once for the cached copy and again for fresh data. Each run replaces the adapter and takes
     * the preselection again from the arguments.
     */
    private void updateUi(FilterData filterData) {
        Bundle data = getArguments();
        if (data != null) {
            categoryIds = data.getString(Constants.KEY_CATEGORY_IDS);
            channelIds = data.getString(Constants.KEY_CHANNEL_IDS);
            anchorIds = data.getString(Constants.KEY_ANCHOR_IDS);
        }

        List<String> headerTitle = new ArrayList<>();
        HashMap<String, List<FilterComponent>> childList = new HashMap<String, List<FilterComponent>>();

        if (filterData.getAnchors() != null && filterData.getAnchors().size() > 0) {
            headerTitle.add(getString(R.string.anchors));
            childList.put(getString(R.string.anchors), setFilterDataCheckedValue(filterData.getAnchors(), anchorIds));
        }
        if (filterData.getChannels() != null && filterData.getChannels().size() > 0) {
            headerTitle.add(getString(R.string.channels));
            childList.put(getString(R.string.channels), setFilterDataCheckedValue(filterData.getChannels(), channelIds));
        }
        if (filterData.getCategories() != null && filterData.getCategories().size() > 0) {
            headerTitle.add(getString(R.string.category));
            childList.put(getString(R.string.category), setFilterDataCheckedValue(filterData.getCategories(), categoryIds));
        }

        filterAdapter = new FilterExpandableListAdapter(getContext(), headerTitle, childList);

        // The adapter's selected-id lists are seeded with the same preselection. The regex splits
        // on commas with any spaces around them, so "3, 7" gives ["3", "7"].
        if (!TextUtils.isEmpty(categoryIds)) {
            List<String> cat = Arrays.asList(categoryIds.split("\\s*,\\s*"));
            filterAdapter.setCategoryIds(cat);
        }
        if (!TextUtils.isEmpty(anchorIds)) {
            List<String> cat = Arrays.asList(anchorIds.split("\\s*,\\s*"));
            filterAdapter.setAnchorIds(cat);
        }
        if (!TextUtils.isEmpty(channelIds)) {
            List<String> cat = Arrays.asList(channelIds.split("\\s*,\\s*"));
            filterAdapter.setChannelIds(cat);
        }

        filterList.setAdapter(filterAdapter);
        filterList.setChildDivider(getResources().getDrawable(android.R.color.transparent));

        // Returning false from these listeners leaves group expand, collapse and child clicks to
        // the list's default handling.
        filterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return false;
            }
        });
        filterList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
            }
        });
        filterList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
            }
        });
        filterList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return false;
            }
        });
    }

    @Override
    public void cacheApiResponse(Object networkResponse) {
        // The cast assumes a FilterResponse. The whole response, not just its result, is stored as
        // JSON so the cache observer can parse it back with the same class.
        FilterResponse filterResponse = (FilterResponse) networkResponse;
        CacheApiResponse cacheApiResponse = new CacheApiResponse();
        cacheApiResponse.setApiName(cacheKey);
        cacheApiResponse.setResponse(new Gson().toJson(filterResponse));
        filterViewModel.insert(cacheApiResponse);
    }

    /**
     * Confirming returns empty strings for all three groups; cancelling only closes the dialog.
     */
    public void clearFilterPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.clear_filter_popup);

        builder.setPositiveButton(getResources().getString(R.string.clear),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        goBackToResults("", "", "");
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void initView(View view) {
        filterList = view.findViewById(R.id.expandable_filter_list);
        applyButton = view.findViewById(R.id.btn_apply);
        emptyFilterText = view.findViewById(R.id.tv_no_filter_data);
        toolbar = view.findViewById(R.id.toolbar);
        parentLayout = view.findViewById(R.id.rl_filter_parent);
        progressBar = view.findViewById(R.id.progress_bar);
        setupToolBar(toolbar);

        // Sends the adapter's current selection, comma-joined. Before updateUi has run there is no
        // adapter, so the tap is ignored.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterAdapter == null) return;
                goBackToResults(TextUtils.join(",", filterAdapter.getCategoryIds()), TextUtils.join(",", filterAdapter.getAnchorIds()), TextUtils.join(",", filterAdapter.getChannelIds()));
            }
        });
    }

    @Override
    public void initViewModel() {
        filterViewModel = new ViewModelProvider(this).get(FilterViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadCachedData must run before subscribeLiveData because it sets cacheKey, which the
        // cache observer is registered with. initViewModel must come before both, since they do
        // nothing without the view model.
        View view = inflater.inflate(R.layout.fragment_our_programs_filter, container, false);
        initView(view);
        initViewModel();
        loadCachedData();
        Bundle bundle = getArguments();
        if (bundle != null)
            loadData(bundle.getString(Constants.PAGE_ID));

        subscribeLiveData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so it receives key events. A back-key release is routed
        // through the toolbar back button, so the hardware key gets the same apply prompt, and it
        // is consumed even when that button is absent. The key-down event returns false.
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (backButton != null) {
                        backButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An item ends checked exactly when its id, as a string, equals one of the comma-separated
     * ids. With ids "3,7", item 7 is unchecked for "3", then checked for "7", and the loop stops;
     * item 5 ends unchecked. An empty or null ids string unchecks every item. The list passed in
     * is changed in place and returned.
     */
    public List<FilterComponent> setFilterDataCheckedValue(List<FilterComponent> filterComponent, String ids) {
        if (!TextUtils.isEmpty(ids)) {
            List<String> cat = Arrays.asList(ids.split("\\s*,\\s*"));
            for (int j = 0; j < filterComponent.size(); j++) {
                for (int i = 0; i < cat.size(); i++) {
                    if (String.valueOf(filterComponent.get(j).getId()).equals(cat.get(i))) {
                        filterComponent.get(j).setChecked(true);
                        break;
                    }
                    filterComponent.get(j).setChecked(false);
                }
            }
        } else {
            for (int j = 0; j < filterComponent.size(); j++) {
                filterComponent.get(j).setChecked(false);
            }
        }
        return filterComponent;
    }

    @Override
    public void subscribeLiveData() {
        if (filterViewModel != null) {
            filterViewModel.getFilterDataLiveData().observe(getViewLifecycleOwner(), new Observer<FilterResponse>() {
                @Override
                public void onChanged(@Nullable FilterResponse networkResponse) {
                    // Only status 1 counts as success; any other status just hides the spinner and
                    // keeps what is shown.
                    progressBar.setVisibility(View.GONE);
                    if (networkResponse != null && networkResponse.getStatus() != null && networkResponse.getStatus() == 1) {
                        handleResponse(networkResponse);
                        if (networkResponse.getResult() != null) {
                            updateUi(networkResponse.getResult());
                        }
                    }
                }
            });

            // A null cache entry means nothing is stored yet, so the spinner shows until fresh
            // data or an error arrives. A stored entry is parsed back into a FilterResponse and
            // shown right away.
            filterViewModel.getCachedApiResponse(cacheKey).observe(getViewLifecycleOwner(), new Observer<CacheApiResponse>() {
                @Override
                public void onChanged(@Nullable CacheApiResponse cacheApiResponse) {
                    if (cacheApiResponse != null) {
                        cachedResponse = cacheApiResponse;
                        FilterResponse networkResponse = new Gson().fromJson(cachedResponse.getResponse(), FilterResponse.class);

                        if (networkResponse.getResult() != null) {
                            updateUi(networkResponse.getResult());
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            filterViewModel.errorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String strError) {
                    // The list is replaced by the message only when no cached copy has arrived.
                    // The message text is updated either way, naming an API error when online and
                    // a network problem when offline.
                    progressBar.setVisibility(View.GONE);
                    if (cachedResponse == null) {
                        filterList.setVisibility(View.GONE);
                        emptyFilterText.setVisibility(View.VISIBLE);
                    }

                    if (CommonFunctions.checkInternetConnected(getContext()))
                        emptyFilterText.setText(getString(R.string.api_error_message));
                    else
                        emptyFilterText.setText(getString(R.string.check_network));
                }
            });
        }
    }

}
