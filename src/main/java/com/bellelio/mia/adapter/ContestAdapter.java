/*
 * Binds each contest into a card with its title, an optional cover image and a radio group rebuilt
 * from its options on every bind. When the submit button is pressed, the checked button's view id,
 * which is the option id, is written into the same model through setEpisodeId. That model is then
 * passed to the ClickListener. If no option is checked, a short toast asks for a choice and no
 * callback fires. The adapter keeps the caller's list itself, not a copy, so later changes to that
 * list show once the caller notifies the adapter.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.ChannelContestOption;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

/**
 * Shows contest questions as cards with one radio button per answer; the chosen option id is
 * handed back in the model's episode id.
 */
public class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ViewHolder> {

    /**
     * Used to build the radio buttons and the toast, not to inflate rows, which use the parent's
     * context.
     */
    private Context context;
    private List<TemplateModel> contests;
    /**
     * May be null, in which case a submit with an option checked does nothing.
     */
    private ClickListener listener;

    public ContestAdapter(Context context, List<TemplateModel> items, ClickListener listener) {
        this.context = context;
        this.contests = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return contests == null ? 0 : contests.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TemplateModel contest = contests.get(position);
        if (contest == null) return;

        holder.txtTitle.setText(contest.getTitle());
        // GONE rather than INVISIBLE, so a contest without an image leaves no blank space in the
        // card.
        if (TextUtils.isEmpty(contest.getImageUrl())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageURI(contest.getImageUrl());
        }

        // The group is cleared first, so a recycled holder shows only this contest's options.
        holder.rgp.clearCheck();
        holder.rgp.removeAllViews();
        List<ChannelContestOption> options = contest.getChannelContestOptions();
        // A contest with null options shows an empty group, and any submit then shows the toast
        // because nothing can be checked.
        if (options != null) {
            for (ChannelContestOption option : options) {
                RadioButton rdbtn = new RadioButton(context);
                rdbtn.setText(option.getOption());
                // The view id is the option id, which getCheckedRadioButtonId returns below.
                rdbtn.setId(option.getOptionId());
                holder.rgp.addView(rdbtn, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // The listener is replaced on every bind, so it always acts on the contest this holder
        // shows now.
        holder.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = holder.rgp.getCheckedRadioButtonId();
                // RadioGroup reports -1 when no button is checked, and clearCheck above makes that
                // the starting state for each bind.
                if (selectedId == -1) {
                    Toast.makeText(context, R.string.select_poll_option, Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    // The click handler reads the contest id from getId and the answer from
                    // getEpisodeId.
                    contest.setEpisodeId(selectedId);
                    // The same model instance is handed over, so the answer stays in its episode
                    // id, and a second submit overwrites it.
                    listener.onClick(contest);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Receives the contest with the chosen option id stored in its episode id field.
     */
    public interface ClickListener {
        void onClick(TemplateModel templateModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        private RadioGroup rgp;
        public SimpleDraweeView imageView;
        private Button btnPositive;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            super(inflater.inflate(R.layout.item_contest, parent, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            rgp = itemView.findViewById(R.id.radio_group);
            imageView = itemView.findViewById(R.id.imgCover);
            btnPositive = itemView.findViewById(R.id.btnPositive);
        }
    }
}
