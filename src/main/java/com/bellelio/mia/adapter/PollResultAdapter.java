/*
 * Shows poll results in a RecyclerView. Each TemplateModel becomes a card with an optional title
 * and cover image, followed by one inflated row per poll option giving its text and vote
 * percentage. The percent suffix and the selected language are read once in the constructor and
 * reused on every bind, so a later language change only shows in a new adapter. Option rows are
 * rebuilt from scratch on each bind inside the holder's lytParent container.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.PollOption;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class PollResultAdapter extends RecyclerView.Adapter<PollResultAdapter.ViewHolder> {

    /**
     * Backing list, held by reference; a null list gives zero items instead of an error.
     */
    private List<TemplateModel> programs;
    private PollResultAdapter.ClickListener listener;
    private Context context;
    /**
     * percentage is the resource suffix appended to each vote percentage; lan is the language code
     * taken at construction and compared with Constants.LANGUAGE_AR to right-align option text.
     */
    private String percentage, lan;

    public PollResultAdapter(Context context, List<TemplateModel> programs, PollResultAdapter.ClickListener listener) {
        this.context = context;
        this.programs = programs;
        this.listener = listener;
        percentage = context.getResources().getString(R.string.percent);
        this.lan = MiaApplication.getInstance().getSelectedLanguage();


    }

    @Override
    public int getItemCount() {
        if (programs == null)
            return 0;

        return programs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final TemplateModel poll = programs.get(position);
        // A null entry leaves the holder's views as they were from its previous bind.
        if (poll != null) {

            // The title view is hidden when the title is null or empty, so the card collapses
            // instead of showing a blank line.
            if (TextUtils.isEmpty(poll.getTitle())) {
                holder.txtTitle.setVisibility(View.GONE);
            } else {
                holder.txtTitle.setText(poll.getTitle());
                holder.txtTitle.setVisibility(View.VISIBLE);
            }
            holder.txtTitle.setText(poll.getTitle());


            // A missing URL hides the image view; otherwise the drawee view loads the image from
            // the URL string.
            if (TextUtils.isEmpty(poll.getImageUrl())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageURI(poll.getImageUrl());
            }

            // Option rows of earlier binds are removed from lytParent before new ones are
            // appended. A null option list throws here.
            holder.lytParent.removeAllViews();
            for (PollOption pollOption : poll.getPollOptions()) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so layout attributes on the row's root are dropped and
                // addView supplies the container's default params.
                View view = layoutInflater.inflate(R.layout.item_contest_inflator, null);
                TextView textView = view.findViewById(R.id.txtOption);
                // Arabic selected: option text is pushed to the right edge. Other languages keep
                // the layout's gravity, and because every row is freshly inflated, no reset to the
                // left is needed.
                if(!TextUtils.isEmpty(lan) && lan.equals(Constants.LANGUAGE_AR)){
                    textView.setGravity(Gravity.RIGHT);
                }
                TextView view2 = view.findViewById(R.id.txtOptionResult);
                // Concatenating with an empty string turns the value into a String for setText; a
                // null text shows as "null".
                textView.setText(pollOption.getPollOptionText() + "");
                // The number is turned into a string as it is, with the percent resource appended;
                // no rounding or formatting is done here.
                view2.setText(pollOption.getVotePercentage() + percentage);
                holder.lytParent.addView(view);
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {


                    }
                }
            });


        }
    }

    public PollResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card layout is inflated against the RecyclerView for its layout params but not
        // attached, since the RecyclerView attaches it itself.
        return new PollResultAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Callback type taken by the constructor, receiving the poll of a tapped card.
     */
    public interface ClickListener {
        void onClick(TemplateModel result);
    }


    /**
     * Field initializers run after super(...) has set itemView, so each lookup finds its view in
     * the inflated result card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        private CardView cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
        private LinearLayout lytParent = itemView.findViewById(R.id.lytParent);
        public SimpleDraweeView imageView = itemView.findViewById(R.id.imgCover);

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_poll_results, container, false));

        }
    }


}
