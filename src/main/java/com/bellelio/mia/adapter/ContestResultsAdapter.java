/*
 * Binds finished contests into read-only cards, none of which reacts to taps. Each bind sets the
 * title and a thumbnail cover, which is hidden when the thumbnail URL is empty. It shows the
 * winner block only when a subtitle is present, with the winner avatar taken from the full image
 * URL. It then replaces the option rows with freshly inflated ones, putting the right answer in
 * bold with a label. The language is read once in the constructor, so every row uses the same text
 * alignment until a new adapter is made.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;
import com.bellelio.mia.model.pojo.ChannelContestOption;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

/**
 * Binds finished contests into cards: question, contest image, winner with avatar, and the
 * options with the right answer marked.
 */
public class ContestResultsAdapter extends RecyclerView.Adapter<ContestResultsAdapter.ViewHolder> {

    private List<TemplateModel> contests;
    private Context context;
    /**
     * The selected language is fixed for this adapter's life; a change of language takes effect
     * only in a newly built adapter.
     */
    private String lan;

    public ContestResultsAdapter(Context context, List<TemplateModel> contests, ContestResultsAdapter.ClickListener listener) {
        this.context = context;
        this.contests = contests;
        // Results are read-only, so the listener is not used; language is read once here.
        this.lan = MiaApplication.getInstance().getSelectedLanguage();
    }

    @Override
    public int getItemCount() {
        return contests == null ? 0 : contests.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TemplateModel contest = contests.get(position);
        if (contest == null) return;

        holder.txtTitle.setText(contest.getTitle());
        // The cover uses the thumbnail URL, while the winner avatar below uses the full image URL
        // of the same model.
        if (TextUtils.isEmpty(contest.getImageUrlThumb())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageURI(contest.getImageUrlThumb());
        }
        // An empty or null subtitle means there is no winner to show, so the whole winner row is
        // removed from the layout.
        if (TextUtils.isEmpty(contest.getSubTitle())) {
            holder.lytWinner.setVisibility(View.GONE);
        } else {
            holder.lytWinner.setVisibility(View.VISIBLE);
            holder.txtWinner.setText(contest.getSubTitle());
            // Passing null clears any avatar a recycled holder still shows from an earlier
            // contest.
            if (!TextUtils.isEmpty(contest.getImageUrl()))
                holder.imgWinner.setImageURI(contest.getImageUrl());
            else
                holder.imgWinner.setImageURI((String) null);
        }

        // Cleared first, so a recycled holder shows only this contest's options.
        holder.lytParent.removeAllViews();
        List<ChannelContestOption> options = contest.getChannelContestOptions();
        // Returning here after the clear leaves the card with no option rows, while the title and
        // winner are already set.
        if (options == null) return;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (ChannelContestOption option : options) {
            // Each option gets a new view on every bind, so no gravity, typeface or text carries
            // over from an earlier contest.
            View view = layoutInflater.inflate(R.layout.item_contest_inflator, holder.lytParent, false);
            TextView txtOption = view.findViewById(R.id.txtOption);
            TextView txtOptionResult = view.findViewById(R.id.txtOptionResult);
            // Only the stored choice "ar-AE" right-aligns the option text; with "en-US" or no
            // stored language the layout's own gravity applies.
            if (!TextUtils.isEmpty(lan) && lan.equals(Constants.LANGUAGE_AR)) {
                txtOption.setGravity(Gravity.RIGHT);
            }
            txtOption.setText(option.getOption());
            // Boolean.TRUE.equals treats a null flag as false instead of failing on unboxing, so
            // an option with no flag is shown as a plain, normal-weight row.
            boolean isAnswer = Boolean.TRUE.equals(option.getIsAnswer());
            txtOption.setTypeface(null, isAnswer ? Typeface.BOLD : Typeface.NORMAL);
            // Wrong options get an empty label, so only the right answer carries the localized
            // text.
            txtOptionResult.setText(isAnswer ? context.getString(R.string.contest_right_answer) : "");
            holder.lytParent.addView(view);
        }
    }

    @Override
    public ContestResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContestResultsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * The constructor accepts a listener of this type but keeps no reference to it.
     */
    public interface ClickListener {
        void onClick(TemplateModel templateModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtWinner;
        public SimpleDraweeView imageView;
        public SimpleDraweeView imgWinner;
        /**
         * Hidden or shown as a whole, so the winner's name and avatar appear together.
         */
        private LinearLayout lytWinner;
        private LinearLayout lytParent;

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_contest_result, container, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            imageView = itemView.findViewById(R.id.imgCover);
            lytWinner = itemView.findViewById(R.id.lytContestWinner);
            txtWinner = itemView.findViewById(R.id.txtContestWinner);
            imgWinner = itemView.findViewById(R.id.imgContestWinner);
            lytParent = itemView.findViewById(R.id.lytParent);
        }
    }
}
