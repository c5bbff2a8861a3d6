/*
 * Shows anchor cards for a program synopsis. Each Result gives the anchor's name, an episode-count
 * line built from a localized label, and a small highlight image. Every bound card is set to three
 * quarters of the screen width by setWidthAndHeight, which reads display metrics through the
 * Activity the adapter holds, so an Activity is required rather than a plain Context. A tap passes
 * the bound Result to the ClickListener.
 */
package com.bellelio.mia.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.template.LocalViewType;

import java.util.List;

public class ProgramSynopsisAdapter extends RecyclerView.Adapter<ProgramSynopsisAdapter.ViewHolder> {

    private Activity context;
    private List<Result> programs;
    private ClickListener listener;

    public ProgramSynopsisAdapter(Activity context, List<Result> programs, ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        if (programs == null)
            return 0;

        return programs.size();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Result anchor = programs.get(position);
        // A null entry leaves the holder showing its previous bind.
        if (anchor != null) {

            // The empty-string prefix turns the value into a String for setText; a null anchor
            // name shows as "null".
            holder.txtTitle.setText("" + anchor.getAnchorName());
            // Joins the episodes label, a space and the count; a count of 12 gives the label
            // followed by " 12".
            holder.txtVideoCount.setText(context.getString(R.string.episodes_label) + " " + anchor.getProgramEpisodeCount());
            try {
                // An image failure is logged and clears the card's image.
                holder.imageView.setImageURI(anchor.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setImageURI((String) null);
            }

            // Runs on every bind and measures the display each time, replacing the container's
            // layout params outright.
            setWidthAndHeight(context, holder.parentLayout);
            // Set again on every bind, so the captured anchor matches the recycled card; a null
            // listener makes taps do nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {


                        listener.onClick(anchor);

                    }
                }
            });


        }
    }

    public ProgramSynopsisAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramSynopsisAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(Result result);
    }


    /**
     * Field initializers run after super(...) sets itemView, so the lookups find views in the
     * inflated anchor card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        public TextView txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
        public TextView txtVideoCount = itemView.findViewById(R.id.txtVideoCount);
        LinearLayout parentLayout = itemView.findViewById(R.id.lytParent);
        public SimpleDraweeView imageView = itemView.findViewById(R.id.imgCover);
        private CardView cardView = itemView.findViewById(R.id.cardviewCommentsHolder);

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_synopsis_anchor, container, false));

        }
    }

    /**
     * Ignores any existing layout params and builds new LinearLayout params: a fixed width and a
     * height left as WRAP_CONTENT.
     */
    public void setWidthAndHeight(Activity activity, View v) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer math multiplies before dividing. For example, 1080 px gives 3240/4 = 810, and
        // 1081 px gives 3243/4 = 810 after truncation.
        int width = displayMetrics.widthPixels * 3 / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
    }

}
