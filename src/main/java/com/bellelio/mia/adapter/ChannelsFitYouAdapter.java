/*
 * Binds a single Result as one RecyclerView row from item_channels_fit_you: its name, a localized
 * video count, a cover image and a subscribe button whose label follows the current subscription
 * flag. The button and the card both forward taps to one ClickListener, passing the clicked view
 * so the caller can tell them apart.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.template.LocalViewType;

public class ChannelsFitYouAdapter extends RecyclerView.Adapter<ChannelsFitYouAdapter.ViewHolder> {

    private Context context;
    private Result programs;
    private ClickListener listener;

    public ChannelsFitYouAdapter(Context context, Result Snippets, ClickListener listener) {
        this.context = context;
        this.programs = Snippets;

        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(Result model, View view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public int getItemCount() {
        // The adapter holds one Result rather than a list, so it shows one row, or none when that
        // Result is null.
        return programs == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (programs != null) {
            holder.txtTitle.setText(programs.getName());

            // Joins the R.string.videos text and the episode count with a space, so a count of 12
            // yields that label followed by " 12".
            String videoCount = context.getResources().getString(R.string.videos) + " " + programs.getEpisodeCount();

            holder.txtVideoCount.setText(videoCount);
            try {
                // A missing image throws inside the try; it is logged and the image cleared.
                holder.imageView.setImageURI(programs.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setImageURI((String) null);
            }

            // A subscribed value of exactly 1 offers R.string.unsubscribe; any other value,
            // including 0, offers R.string.subscribe_. Nothing here changes the flag, so the label
            // updates only once the Result changes and the row is rebound.
            String subscribeText = programs.getSubscribed() == 1 ? context.getString(R.string.unsubscribe) : context.getString(R.string.subscribe_);
            holder.btnSubscribe.setText(subscribeText);

            // Listeners are reattached on each bind; the callback reads the programs field at tap
            // time, so it reports the adapter's current Result.
            holder.btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick(programs, holder.btnSubscribe);
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick(programs, holder.cardView);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtVideoCount;
        public SimpleDraweeView imageView;
        private CardView cardView;
        private Button btnSubscribe;


        /**
         * Inflates against the parent without attaching, so the row gets the RecyclerView's layout
         * params while RecyclerView adds it itself.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_channels_fit_you, parent, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtVideoCount = itemView.findViewById(R.id.txtVideoCount);
            imageView = itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
            btnSubscribe = itemView.findViewById(R.id.btnSubscribe);
        }
    }
}
