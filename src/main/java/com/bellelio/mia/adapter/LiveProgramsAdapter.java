/*
 * Binds a list of TemplateModel programs to cards showing the title, a schedule line and a live
 * marker, for either a TV or a radio channel. The channel type chosen at construction picks the
 * button label. CommonFunctions supplies both the schedule text and the live test from each item's
 * start and end dates. Tapping the card or its watch-live area calls the same ClickListener with
 * the bound item.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.TemplateModel;
import com.bellelio.mia.util.CommonFunctions;

import java.util.List;

public class LiveProgramsAdapter extends RecyclerView.Adapter<LiveProgramsAdapter.ViewHolder> {

    private Context context;
    private ClickListener listener;
    /**
     * Compared with "TV" on each bind; any other value gets the listen-now label.
     */
    private String channelType;
    private List<TemplateModel> programs;

    public interface ClickListener {
        void onClick(TemplateModel templateModel);
    }

    public LiveProgramsAdapter(Context context, String channelType, List<TemplateModel> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
        this.channelType = channelType;
    }

    @Override
    public int getItemCount() {
        if (programs == null)
            return 0;
        return programs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TemplateModel program = programs.get(position);

        if (program != null) {
            holder.txtTitle.setText(program.getTitle());

            if (channelType.equals("TV"))
                holder.tvWatchLive.setText(context.getString(R.string.watch_live));
            else
                holder.tvWatchLive.setText(context.getString(R.string.listen_now));

            String formattedDate = CommonFunctions.getDateScheduleFormat(program.getStartDate(), program.getEndDate());
            // txtNow is shown only when CommonFunctions.isLiveNow returns true for the item's
            // start and end dates, and set to GONE otherwise so it takes no room.
            boolean isLive = CommonFunctions.isLiveNow(program.getStartDate(), program.getEndDate());
            holder.txtNow.setVisibility(isLive ? View.VISIBLE : View.GONE);

            // Items whose id and episode id are both -102 show their description as the subtitle
            // and reveal the watch-live area; every other item shows the formatted schedule and
            // hides that area. Both branches set both views, so a recycled holder never keeps the
            // other state.
            if (program.getId() == -102 && program.getEpisodeId() == -102) {
                holder.txtSubtitle.setText(program.getDescription());
                holder.lytWatchLive.setVisibility(View.VISIBLE);
            } else {
                holder.txtSubtitle.setText(formattedDate);
                holder.lytWatchLive.setVisibility(View.GONE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(program);
                    }
                }
            });

            // Same action as the card tap; it only receives taps while lytWatchLive is visible,
            // since GONE views get no clicks.
            holder.lytWatchLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(program);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtNow;
        public TextView txtSubtitle;
        public TextView description;
        private CardView cardView;
        private TextView tvWatchLive;
        private LinearLayout lytWatchLive;

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            // Inflated against the parent without attaching, so the RecyclerView's layout params
            // apply.
            super(layoutInflater.inflate(R.layout.item_live_programs, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtNow = itemView.findViewById(R.id.txtNow);
            txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
            tvWatchLive = itemView.findViewById(R.id.txtWatchLive);
            lytWatchLive = itemView.findViewById(R.id.lytWatchLive);
        }
    }
}
