/*
 * Shows a list of polls, each card with an optional title, an optional cover image and a radio
 * group built at bind time from the poll's options. Each radio button takes its option id as its
 * view id, so the group's checked id is the chosen option's id. Pressing the positive button
 * stores that id in the model's episode-id field and passes the model to the ClickListener; when
 * nothing is checked a toast asks the user to choose. The list is held by reference from the
 * constructor and is not changed here.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class OnlinePollsAdapter extends RecyclerView.Adapter<OnlinePollsAdapter.ViewHolder> {

    private Context context;
    private List<TemplateModel> programs;
    private ClickListener listener;

    public OnlinePollsAdapter(Context context, List<TemplateModel> items, ClickListener listener) {
        this.context = context;
        this.programs = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final TemplateModel program = programs.get(position);
        if (program != null) {

            // An empty or null title hides the whole card, not just the title text, so that poll's
            // image, options and button are hidden with it.
            if (TextUtils.isEmpty(program.getTitle())) {
                holder.cardView.setVisibility(View.GONE);
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.txtTitle.setText(program.getTitle());
            }
            if (TextUtils.isEmpty(program.getImageUrl())) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageURI(program.getImageUrl());
            }

            // The checked id is read when the button is pressed, not at bind time, so it reflects
            // the user's latest choice; getCheckedRadioButtonId returns -1 when no button is
            // checked, which shows the toast instead of calling the listener. The episode-id field
            // carries the chosen option id to the listener, and with a null listener a press does
            // nothing at all, not even the toast.
            holder.btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // get selected radio button from radioGroup
                        int selectedId = holder.rgp.getCheckedRadioButtonId();
                        int pollId = program.getId();
                        program.setId(pollId);
                        program.setEpisodeId(selectedId);
                        if (selectedId != -1)
                            listener.onClick(program);
                        else
                            Toast.makeText(context, R.string.select_poll_option, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The group is cleared on every bind before options are added, so a recycled
            // holder drops the buttons and checked state from its earlier binds.
            holder.rgp.clearCheck();
            holder.rgp.removeAllViews();
            // A null options list hides the group, while an empty one leaves it visible with no
            // buttons, so pressing the button then always shows the toast.
            if ((program.getPollOptions() != null)) {
                holder.rgp.setVisibility(View.VISIBLE);
                for (int i = 0; i < program.getPollOptions().size(); i++) {
                    RadioButton rdbtn = new RadioButton(context);
                    rdbtn.setText(program.getPollOptions().get(i).getPollOptionText());
                    rdbtn.setTextSize(11);
                    // The option id becomes the button's view id, which is the value the click
                    // handler later reads back as the chosen option.
                    rdbtn.setId(program.getPollOptions().get(i).getPollOptionId());
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    holder.rgp.addView(rdbtn, rprms);
                }
            } else {
                holder.rgp.setVisibility(View.GONE);
            }

            holder.rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(TemplateModel program);
    }

    /**
     * Holds the views found once per inflated item_online_polls row; only the radio group's
     * children change from one bind to the next.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        private CardView cardView;
        private RadioGroup rgp;
        public SimpleDraweeView imageView;
        private Button btnPositive;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_online_polls, parent, false));

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            cardView = (CardView) itemView.findViewById(R.id.cardviewCommentsHolder);
            rgp = (RadioGroup) itemView.findViewById(R.id.radio_group);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);
            btnPositive = (Button) itemView.findViewById(R.id.btnPositive);
        }

    }
}
