/*
 * Shows a program's details inside a larger screen: description, producer, actors, director, view
 * count, subscriber count and episode count. newInstance stores the Program in the fragment
 * arguments, and onViewCreated reads it back to fill the views. While the fragment is resumed, a
 * local broadcast receiver listens for subscriber-count changes and rewrites that one line. A
 * "read more" link switches the description between four ellipsized lines and full length, using
 * the expanded flag as its state.
 */
package com.bellelio.mia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bellelio.mia.R;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.Program;

public class ProgramAboutFragment extends Fragment {

    TextView actorsView;
    TextView videoCountView;
    TextView descriptionView;
    TextView directorView;
    TextView readMoreView;
    TextView subscriberCountView;
    TextView viewsCountView;
    TextView preparedByView;
    /**
     * True while the description shows in full. It starts false and is changed only by the
     * read-more click handler.
     */
    boolean expanded = false;

    /**
     * The Program goes into the arguments Bundle, not a field, so it is still there when the
     * system recreates the fragment.
     */
    public static ProgramAboutFragment newInstance(Program program) {
        ProgramAboutFragment fragmentFirst = new ProgramAboutFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.KEY_PROGRAM, program);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Updates only the subscriber line. Other program details are not refreshed by broadcasts.
     */
    private BroadcastReceiver mRefreshMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                // Bundle.getInt returns 0 when the key is absent, so a broadcast without a count
                // shows zero subscribers.
                int subscriberCount = b.getInt(Constants.KEY_SUBSCRIBE_COUNT);
                setCount(subscriberCount);
            }
        }
    };

    private void setCount(final int subscriberCount) {
        // The receiver can run before or after the view exists, so the count is written only when
        // the view is bound.
        if (null != subscriberCountView) {
            subscriberCountView.setText(String.format(getString(R.string.subscriber_count), subscriberCount));
        }
    }

    /**
     * Hides the view only when the text is empty and the number is zero. Every caller here passes
     * 0, so the text alone decides.
     */
    public void handleTextviewVisibility(String text, int num, TextView textView){
        if (TextUtils.isEmpty(text) && num == 0){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_about, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with the registration in onResume, so updates arrive only
        // while the fragment is in the foreground.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshMessageReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action string must match the one the sender broadcasts; otherwise no count updates
        // arrive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshMessageReceiver,
                new IntentFilter("KEY_SUBSCRIBE_DATA_CHANGE_ABOUT"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actorsView = view.findViewById(R.id.tv_actors);
        videoCountView = view.findViewById(R.id.tv_video_count);
        descriptionView = view.findViewById(R.id.tv_description);
        directorView = view.findViewById(R.id.tv_director);
        readMoreView = view.findViewById(R.id.tv_read_more);
        subscriberCountView = view.findViewById(R.id.tv_subscriber_count);
        viewsCountView = view.findViewById(R.id.tv_views_count);
        preparedByView = view.findViewById(R.id.tv_preparedby);

        if (getArguments() != null) {
            Program program = getArguments().getParcelable(Constants.KEY_PROGRAM);
            if (null != program) {

                descriptionView.setText(program.getDescription());
                // Collapsing restores a four-line limit with an ending ellipsis. Expanding removes
                // the limit and the ellipsis, and the link label switches between the two strings.
                readMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (expanded) {
                            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                            descriptionView.setMaxLines(4);
                            readMoreView.setText(getResources().getString(R.string.read_more));
                            expanded = false;
                        } else {
                            descriptionView.setMaxLines(Integer.MAX_VALUE);
                            descriptionView.setEllipsize(null);
                            readMoreView.setText(getResources().getString(R.string.readless));
                            expanded = true;
                        }
                    }
                });

                // The link is offered only for descriptions longer than 200 characters: 201
                // characters shows it, and 200 hides it.
                if (program.getDescription().length() > 200) {
                    readMoreView.setVisibility(View.VISIBLE);
                } else {
                    readMoreView.setVisibility(View.GONE);
                }

                // The formatted label is never empty, so visibility is decided from the raw
                // producer, actor and director values instead.
                preparedByView.setText(String.format(getString(R.string.prepared_by), program.getProducer()));
                handleTextviewVisibility(program.getProducer(), 0, preparedByView);
                actorsView.setText(String.format(getString(R.string.actors),program.getActors()));
                handleTextviewVisibility(program.getActors(), 0, actorsView);
                directorView.setText(String.format(getString(R.string.director),program.getDirector()));
                handleTextviewVisibility(program.getDirector(), 0, directorView);
                viewsCountView.setText(String.format(getString(R.string.views_count), program.getViews()));
                // Starts with the Program's own count; later broadcasts replace it through the
                // receiver.
                setCount(program.getSubscriberCount());
                // Exactly one episode uses the singular string. Every other count, including zero,
                // uses the plural format.
                if (program.getEpisodeCount().intValue() == 1) {
                    videoCountView.setText(String.format(getString(R.string.one_video), program.getEpisodeCount()));
                } else {
                    videoCountView.setText(String.format(getString(R.string.video_count), program.getEpisodeCount()));
                }
            }
        }
    }
}
