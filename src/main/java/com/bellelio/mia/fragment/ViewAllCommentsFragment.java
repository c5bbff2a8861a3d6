/*
 * Shows an episode's comments as a paged list and lets the user report a comment. The episode id
 * comes from the arguments bundle. onCreateView sets up the list, scroll listener and toolbar,
 * gets the CommentsViewModel, requests page pageNo and subscribes to four LiveData streams. The
 * paging state pageNo, isLoading and isLastPage is shared between the scroll listener, which
 * requests pages and sets isLoading, and the observers, which clear isLoading. handleApidata
 * advances pageNo and sets isLastPage. Report results and errors appear as snackbars.
 */
package com.bellelio.mia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.ViewAllCommentsAdapter;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Comment;
import com.bellelio.mia.model.pojo.CommentsResponse;
import com.bellelio.mia.model.pojo.ReportCommentRequest;
import com.bellelio.mia.model.pojo.ReportCommentResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.CommentsViewModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class ViewAllCommentsFragment extends BaseFragment {
    Toolbar toolbar;
    RecyclerView recyclerComments;
    TextView noCommentsText;
    CommentsViewModel commentsViewModel;
    ViewAllCommentsAdapter commentsAdapter;
    AlertDialog reportDialog;
    ProgressBar progressBar;
    /**
     * Mirrors every comment added to the adapter; it is created in initViewModel.
     */
    private List<Comment> commentList;
    /**
     * Next page to request, starting at 1. It advances only after a non-empty successful page, so
     * a failed or empty request is repeated with the same number.
     */
    private int pageNo = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Once true, neither scroll trigger requests more pages.
     */
    private boolean isLastPage = false;
    /**
     * Blocks overlapping requests. It is set by the scroll listener and cleared by both the
     * comments and error observers.
     */
    private boolean isLoading = false;

    /**
     * Stores the episode id under KEY_EPISODE_ID. If it is missing or empty, loadData never
     * requests anything.
     */
    public static ViewAllCommentsFragment newInstance(String str) {

        ViewAllCommentsFragment fragment = new ViewAllCommentsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_EPISODE_ID, str);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * A non-empty page shows the list, appends its rows and advances pageNo. A nextPage of -1
     * marks the last page, but its rows are still added. An empty but non-null page marks the last
     * page. Beyond page 1 it keeps the rows already shown; for example an empty page 3 returns
     * with the list unchanged. On page 1, or for a null response, the empty-state text is shown
     * instead.
     */
    private void handleApidata(CommentsResponse commentsResponse) {

        if (commentsResponse != null && commentsResponse.getResult() != null && commentsResponse.getResult().size() > 0) {
            recyclerComments.setVisibility(View.VISIBLE);
            noCommentsText.setVisibility(View.GONE);
            if (commentsResponse.getNextPage() == -1) {
                isLastPage = true;
            }
            pageNo++;
            commentList.addAll(commentsResponse.getResult());
            commentsAdapter.addAll(commentsResponse.getResult());
        } else {
            if (commentsResponse != null) {
                isLastPage = true;
                if (pageNo != 1) return;
            }
            recyclerComments.setVisibility(View.GONE);
            noCommentsText.setVisibility(View.VISIBLE);
        }

    }

    private void loadData() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(Constants.KEY_EPISODE_ID))) {
            String episodeID = getArguments().getString(Constants.KEY_EPISODE_ID);
            // PAGE_SIZE is stored as text and parsed to an int on each request.
            commentsViewModel.loadComments(episodeID, pageNo, Integer.parseInt(Constants.PAGE_SIZE));
        }
    }

    /**
     * Pages are requested by two triggers. The first is a downward scroll that reaches the end:
     * with the first visible position at 12, 8 children visible and 20 items, 12 + 8 >= 20 loads.
     * The second is the start of any drag, even far from the end. Both check isLoading and
     * isLastPage first.
     */
    private void manageRecyclerView() {
        recyclerComments.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                if (dy > 0) {
                    if (!isLoading && (pastVisibleItems + visibleItemCount) >= totalItemCount) {
                        if (!isLastPage) {
                            loadData();
                            isLoading = true;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!isLoading && !isLastPage) {
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Inflates a custom bar with a back button and the comments title and adds it to the given
     * toolbar. A missing toolbar view leaves the screen without one.
     */
    private void setUpToolbar(Toolbar toolbar) {

        if (toolbar == null)
            return;

        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        view.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().onBackPressed();
            }
        });

        TextView toolbarTitle = view.findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(R.string.comments_title);

        toolbar.addView(view);
    }

    @Override
    public void cacheApiResponse(Object responseObject) {

    }

    @Override
    public void initView(View view) {
        noCommentsText = view.findViewById(R.id.tv_no_comments);
        progressBar = view.findViewById(R.id.progress_bar);

        // Kept in a field because the scroll listener reads child count, item count and first
        // visible position from it.
        mLayoutManager = new LinearLayoutManager(getLifecycleActivity());

        recyclerComments = view.findViewById(R.id.recyclerComments);
        recyclerComments.setLayoutManager(mLayoutManager);

        // The adapter starts with a null list, and rows arrive only through addAll in
        // handleApidata. Tapping a row opens the report dialog for that comment.
        commentsAdapter = new ViewAllCommentsAdapter(getLifecycleActivity(), null, new ViewAllCommentsAdapter.ClickListener() {
            @Override
            public void onClick(Comment comment) {
                showReportDialog(comment);
            }
        });

        recyclerComments.setAdapter(commentsAdapter);
        manageRecyclerView();
        // Hides MainActivity's own toolbar, because this screen inflates its own.
        if (getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);

        }
        toolbar = view.findViewById(R.id.toolbar);
        setUpToolbar(toolbar);

    }

    @Override
    public void initViewModel() {
        commentList = new ArrayList<>();
        commentsViewModel = new ViewModelProvider(this).get(CommentsViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_view_all_comments, viewGroup, false);
        initView(view);
        initViewModel();
        // Order matters here. initViewModel must run before loadData, which calls
        // commentsViewModel, and initView must run before the observers, which use the views.
        loadData();
        subscribeLiveData();
        return view;
    }

    /**
     * Builds a report dialog with a text field. Cancel closes it. Submit is handled in the show
     * listener: valid text shows the progress bar, sends a ReportCommentRequest with the comment
     * id and the untrimmed text, and dismisses the dialog. A null comment shows nothing.
     */
    public void showReportDialog(Comment comment) {

        if (comment == null) return;

        LayoutInflater li = LayoutInflater.from(getLifecycleActivity());
        View promptsView = li.inflate(R.layout.layout_report_dialog, null);

        CommonFunctions.hideKeyboardFrom(getContext(), promptsView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());

        builder.setView(promptsView);

        final EditText text = promptsView.findViewById(R.id.editTextDialogUserInput);

        builder.setCancelable(false).setPositiveButton(getString(R.string.submit), null).setNegativeButton(getString(R.string.cancel_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        reportDialog = builder.create();
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                reportDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.secondary_text_color));
                reportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getLifecycleActivity(), R.color.primary_red_color));
                // The positive button gets its own listener so that the dialog stays open on empty input
                reportDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String trimmedText = text.getText().toString().trim();
                        // Input of only spaces trims to "", so an error is shown, the field is
                        // cleared and the dialog stays open. For valid input the text sent keeps
                        // its surrounding spaces.
                        if (!TextUtils.isEmpty(text.getText().toString()) && !trimmedText.matches("")) {
                            progressBar.setVisibility(View.VISIBLE);
                            if (commentsViewModel != null) {
                                RequestParams requestParams = new RequestParams();
                                ReportCommentRequest reportCommentRequest = new ReportCommentRequest(comment.getCommentId(), text.getText().toString());
                                requestParams.setReportCommentRequest(reportCommentRequest);
                                commentsViewModel.reportComment(requestParams);
                            }
                            reportDialog.dismiss();
                        } else {
                            text.setError(getString(R.string.type));
                            text.setText("");
                        }
                    }
                });
            }
        });
        reportDialog.show();
    }

    @Override
    public void subscribeLiveData() {

        if (commentsViewModel != null) {

            // Every response clears isLoading and hides the progress bar. Status 1 goes to
            // handleApidata. Any other status hides the list and shows the empty text, even when
            // earlier pages were already loaded.
            commentsViewModel.getComments().observe(getViewLifecycleOwner(), new Observer<CommentsResponse>() {
                @Override
                public void onChanged(@Nullable CommentsResponse commentsResponse) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    if (commentsResponse.getStatus() != null && commentsResponse.getStatus() == 1) {
                        handleApidata(commentsResponse);
                    } else {
                        recyclerComments.setVisibility(View.GONE);
                        noCommentsText.setVisibility(View.VISIBLE);
                    }
                }
            });

            commentsViewModel.errorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    // Errors after the first page keep the loaded rows visible; only the empty
                    // text changes. isLoading is cleared here, so scrolling can ask for the same
                    // page again.
                    if (pageNo == 1) {
                        recyclerComments.setVisibility(View.GONE);
                        noCommentsText.setVisibility(View.VISIBLE);
                    }

                    // The message depends on connectivity: the generic API error when connected,
                    // the network prompt otherwise. It is set even when the text itself is not
                    // visible.
                    if (CommonFunctions.checkInternetConnected(getContext())) {
                        noCommentsText.setText(getString(R.string.api_error_message));
                    } else {
                        noCommentsText.setText(getString(R.string.check_network));
                    }
                }
            });

            // Status 1 shows the standard reported message; any other status shows the server's
            // message. The snackbar is anchored on the empty-state view.
            commentsViewModel.getReportCommentResponseData().observe(getViewLifecycleOwner(), new Observer<ReportCommentResponse>() {
                @Override
                public void onChanged(@Nullable ReportCommentResponse reportCommentResponse) {
                    progressBar.setVisibility(View.GONE);
                    if (reportCommentResponse != null) {

                        if (reportCommentResponse.getStatus() == 1) {
                            CommonFunctions.showSnackBar(noCommentsText, getString(R.string.reported));
                        } else {
                            CommonFunctions.showSnackBar(noCommentsText, reportCommentResponse.getMessage());
                        }
                    }
                }
            });

            // The progress bar is hidden for every error, but a snackbar appears only for a
            // non-empty message.
            commentsViewModel.reportCommentErrorResponse.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    progressBar.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(s)) {
                        CommonFunctions.showSnackBar(noCommentsText, s);
                    }
                }
            });

        }
    }
}
