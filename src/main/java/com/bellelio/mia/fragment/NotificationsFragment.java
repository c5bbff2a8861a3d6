package com.bellelio.mia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.MainActivity;
import com.bellelio.mia.R;
import com.bellelio.mia.adapter.NotificationListAdapter;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.BaseStringResponse;
import com.bellelio.mia.model.pojo.Notification;
import com.bellelio.mia.model.pojo.NotificationListRequest;
import com.bellelio.mia.model.pojo.NotificationResponse;
import com.bellelio.mia.model.pojo.RequestParams;
import com.bellelio.mia.model.view_model.NotificationViewModel;
import com.bellelio.mia.util.CommonFunctions;
import com.bellelio.mia.util.PaginationScrollListener;

import java.util.List;

/**
 * The user's notification inbox: a paged swipe-to-delete list where a tap marks a row read and
 * shows its details; opened with a notification id it shows that one once the list has loaded.
 */
public class NotificationsFragment extends BaseFragment implements SingleClickListener {
    private NotificationViewModel viewModel, unreadViewModel;
    private NotificationListAdapter adapter;
    private RecyclerView rvNotifications;
    private ProgressBar progressBar;
    private TextView tvNoData;
    private int pageNo = 1;
    private boolean isLoading = false, isLastPage = false;
    private int readPosition = -1;
    private Notification deletedItem;
    private String pendingNotificationId;

    public static NotificationsFragment newInstance(String notificationId) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_NOTIFICATION_ID, notificationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        if (getArguments() != null) {
            pendingNotificationId = getArguments().getString(Constants.KEY_NOTIFICATION_ID);
            getArguments().remove(Constants.KEY_NOTIFICATION_ID);
        }
        initView(view);
        initViewModel();
        subscribeLiveData();
        pageNo = 1;
        isLastPage = false;
        loadData();
        return view;
    }

    @Override
    public void initView(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rvNotifications = view.findViewById(R.id.rv_notifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvNotifications.setLayoutManager(layoutManager);
        adapter = new NotificationListAdapter(getLifecycleActivity(), this);
        rvNotifications.setAdapter(adapter);
        rvNotifications.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                loadData();
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        if (getLifecycleActivity() instanceof MainActivity)
            ((MainActivity) getLifecycleActivity()).setToolBarVisibility(false);
        setUpToolbar(view.findViewById(R.id.toolbar));
    }

    private void setUpToolbar(Toolbar toolbar) {
        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(R.string.notifications_title);
        ImageButton back = view.findViewById(R.id.ib_back);
        back.setOnClickListener(v -> getLifecycleActivity().onBackPressed());
        toolbar.addView(view);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        // A second instance, so the unread-count query does not feed the list.
        unreadViewModel = new ViewModelProvider(this).get("unread", NotificationViewModel.class);
    }

    @Override
    public void subscribeLiveData() {
        viewModel.getNotificationResponseMutableLiveData().observe(getViewLifecycleOwner(), this::handleList);
        viewModel.getErrorResponse().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                progressBar.setVisibility(View.GONE);
                isLoading = false;
                if (adapter.isEmpty()) {
                    tvNoData.setVisibility(View.VISIBLE);
                    tvNoData.setText(errorText(null));
                }
                openPendingNotification();
            }
        });
        viewModel.getMarkReadResponse().observe(getViewLifecycleOwner(), new Observer<BaseStringResponse>() {
            @Override
            public void onChanged(@Nullable BaseStringResponse response) {
                if (readPosition >= 0 && readPosition < adapter.getItemCount())
                    adapter.modifyItem(readPosition);
                refreshUnreadCount();
            }
        });
        viewModel.getDeleteNotificationResponse().observe(getViewLifecycleOwner(), new Observer<BaseStringResponse>() {
            @Override
            public void onChanged(@Nullable BaseStringResponse response) {
                adapter.remove(deletedItem);
                tvNoData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                refreshUnreadCount();
            }
        });
        viewModel.getNotificationDetailsMutableLiveData().observe(getViewLifecycleOwner(), response -> {
            if (response.getNotificationDetails() != null)
                showDialog(response.getNotificationDetails().getTitle(), response.getNotificationDetails().getDescription());
        });
        viewModel.getUpdateNotificationError().observe(getViewLifecycleOwner(),
                error -> Toast.makeText(getContext(), errorText(error), Toast.LENGTH_SHORT).show());
        unreadViewModel.getNotificationResponseMutableLiveData().observe(getViewLifecycleOwner(), response -> {
            Integer unread = response.getTotalRecords();
            MiaApplication.getInstance().setNotificationUnreadCount(String.valueOf(unread != null ? unread : 0));
            getLifecycleActivity().invalidateOptionsMenu();
        });
    }

    @Override
    public void cacheApiResponse(Object object) {
    }

    private void loadData() {
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.setNotificationListRequest(new NotificationListRequest(null, false, pageNo, Integer.parseInt(Constants.PAGE_SIZE)));
        viewModel.getNotificationList(params);
    }

    private void handleList(NotificationResponse response) {
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        int page = response.getCurrentPage() != null ? response.getCurrentPage() : pageNo;
        if (page <= 1)
            adapter.removeAllData();
        List<Notification> list = response.getNotifications();
        if (list != null) {
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
        isLastPage = list == null || list.size() < Integer.parseInt(Constants.PAGE_SIZE)
                || response.getNextPage() == null || response.getNextPage() <= 0;
        pageNo = page + 1;
        tvNoData.setText(R.string.no_notifications);
        tvNoData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        openPendingNotification();
    }

    private void openPendingNotification() {
        if (pendingNotificationId == null)
            return;
        String id = pendingNotificationId;
        pendingNotificationId = null;
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (id.equals(adapter.getItem(i).getNotificationId()))
                position = i;
        }
        openNotification(id, position);
    }

    @Override
    public void onItemClickListener(int position, View view) {
        if (position < 0 || position >= adapter.getItemCount())
            return;
        Notification notification = adapter.getItem(position);
        if (view.getId() == R.id.delete_layout) {
            deletedItem = notification;
            viewModel.updateNotification(notificationParams(notification.getNotificationId(), true));
        } else {
            openNotification(notification.getNotificationId(), position);
        }
    }

    /**
     * Marks the notification read and loads its details; position is its row, or -1 if not listed.
     */
    private void openNotification(String notificationId, int position) {
        readPosition = position;
        viewModel.updateNotification(notificationParams(notificationId, false));
        viewModel.getNotificationDetails(notificationParams(notificationId, false));
    }

    private RequestParams notificationParams(String notificationId, boolean delete) {
        RequestParams params = new RequestParams();
        params.setNotificationId(notificationId);
        params.setDeleteNotification(delete);
        return params;
    }

    private void refreshUnreadCount() {
        RequestParams params = new RequestParams();
        params.setNotificationListRequest(new NotificationListRequest(null, true, 1, 1));
        unreadViewModel.getNotificationList(params);
    }

    private void showDialog(String title, String message) {
        if (!isAdded())
            return;
        new AlertDialog.Builder(getLifecycleActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    private String errorText(String message) {
        if (!CommonFunctions.checkInternetConnected(getContext()))
            return getString(R.string.no_internet);
        return TextUtils.isEmpty(message) ? getString(R.string.api_error_message) : message;
    }
}
