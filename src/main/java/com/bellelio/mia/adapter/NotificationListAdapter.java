/*
 * Feeds a RecyclerView with notification rows that can be swiped open to show a delete pane,
 * keeping its own list that add and addAll grow and remove, clear, removeAllData and
 * removeLoadingFooter shrink. Each bind keys the row's swipe state by notification id in one
 * shared ViewBinderHelper, so a recycled view opens or closes to match the item it now shows. Taps
 * on the front pane and on the delete pane both go to one SingleClickListener with the row
 * position, and the view passed lets the listener tell them apart. A red divider marks items whose
 * viewed-on value is null, and modifyItem fills that value so the divider turns white.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.listener.SingleClickListener;
import com.bellelio.mia.model.pojo.Notification;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
    List<Notification> notifications = new ArrayList<>();
    Context context;
    /**
     * Tracks the open or closed state of each swipe row by id; with openOnlyOne set in the
     * constructor, opening one row closes any other open row.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    SingleClickListener clickListener;
    private boolean isLoadingAdded = false;

    public NotificationListAdapter(Context context, SingleClickListener singleClickListener) {
        this.context = context;
        this.clickListener = singleClickListener;
        binderHelper.setOpenOnlyOne(true);
    }

    public void add(Notification mc) {
        notifications.add(mc);
        notifyItemInserted(notifications.size() - 1);
    }

    public void addAll(List<Notification> mcList) {
        notifications.addAll(mcList);
    }

    /**
     * Removes items one at a time from the head through remove, so each removal triggers its own
     * notifyDataSetChanged; the loop stops once getItemCount reaches 0.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public Notification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * bind treats any non-null viewed-on value as read, so setting "Read" turns this row's divider
     * from red to white on the full refresh that follows.
     */
    public void modifyItem(int position) {
        notifications.get(position).setViewedOn("Read");
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationListAdapter.ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        if (notification != null) {
            binderHelper.bind(holder.swipeLayout, notification.getNotificationId());
            holder.bind(notification, position);
        }
    }

    @NonNull
    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_swipe_row, parent, false);
        return new NotificationListAdapter.ViewHolder(view);
    }

    /**
     * indexOf finds the first element equal to the argument, so only that one is removed, and an
     * item that is not in the list leaves the list unchanged.
     */
    public void remove(Notification c) {
        int position = notifications.indexOf(c);
        if (position > -1) {
            notifications.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAllData() {
        notifications.clear();
        notifyDataSetChanged();
    }

    /**
     * Needs at least one item, since it reads index size - 1; that last element is removed only
     * when it is non-null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = notifications.size() - 1;
        Notification item = getItem(position);
        if (item != null) {
            notifications.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SwipeRevealLayout swipeLayout;
        FrameLayout deleteLayout;
        FrameLayout frontLayout;
        TextView titleView;
        TextView detailView;
        TextView timeView;
        View dividerView;

        public ViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            titleView = (TextView) view.findViewById(R.id.tvNotificationTitle);
            detailView = (TextView) view.findViewById(R.id.tvNotificationDetail);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            dividerView = view.findViewById(R.id.view3);
            deleteLayout = (FrameLayout) view.findViewById(R.id.delete_layout);
            frontLayout = (FrameLayout) view.findViewById(R.id.front_layout);
        }

        public void bind(Notification notification, int position) {
            if (notification == null) {
                return;
            }

            titleView.setText(notification.getTitle());
            detailView.setText(notification.getDescription());
            timeView.setText(CommonFunctions.getTimeAgoExcludedZone(context, notification.getCreatedDate()));

            // Both colors are set on every bind, so a recycled row never keeps the divider color
            // of the item it showed before.
            if (notification.getViewedOn() == null)
                dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_color));
            else dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            // The listener gets the position passed to this bind and the tapped delete view; the
            // row then slides shut with animation after the callback.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClickListener(position, v);
                    swipeLayout.close(true);

                }
            });

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClickListener(position, v);
                }
            });

            // The drag edge is set on every bind, so each row follows the language selected at the
            // moment it is bound: left for Arabic, right for any other language.
            if (MiaApplication.getInstance().getSelectedLanguage().equals(Constants.LANGUAGE_AR))
                swipeLayout.setDragEdge(SwipeRevealLayout.DRAG_EDGE_LEFT);
            else
                swipeLayout.setDragEdge(SwipeRevealLayout.DRAG_EDGE_RIGHT);
        }
    }
}
