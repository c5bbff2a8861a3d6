/*
 * Shows programs as cards with a title, a subscription line and a cover image, and reports a
 * tapped card's model to a ClickListener. A status of 0 gives the subscribe text in the secondary
 * color, and any other status gives the subscribed text in red, both formatted with the program's
 * count. The list is held by reference from the constructor.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class OurCurrentProgramsAdapter extends RecyclerView.Adapter<OurCurrentProgramsAdapter.ViewHolder> {

    private Context context;
    private List<TemplateModel> programs;
    private ClickListener listener;

    public OurCurrentProgramsAdapter(Context context, List<TemplateModel> items, ClickListener listener) {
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
            holder.txtTitle.setText(program.getTitle());

            String s;
            // Only 0 counts as not subscribed: with count 12, status 0 formats subscribe_space
            // with 12, while status 1 or -1 both format subscribed_space. The color is set in both
            // branches so a recycled holder never keeps the other color.
            if (program.getStatus() == 0) {
                s = String.format(context.getString(R.string.subscribe_space), program.getCount());
                holder.txtSubtitle.setTextColor(ContextCompat.getColor(context, R.color.secondary_text_color));
            } else {
                s = String.format(context.getString(R.string.subscribed_space), program.getCount());
                holder.txtSubtitle.setTextColor(ContextCompat.getColor(context, R.color.primary_red_color));
            }
            holder.txtSubtitle.setText(s);
            // With no image URL the view is cleared, so a recycled holder shows no earlier image.
            if (!TextUtils.isEmpty(program.getImageUrl()))
                holder.imageView.setImageURI(program.getImageUrl());
            else
                holder.imageView.setImageURI((String) null);

            // The listener gets the model captured in this bind, and a null listener makes taps do
            // nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    public interface ClickListener {
        void onClick(TemplateModel program);
    }

    /**
     * Looks up the title, subtitle, cover and card views once per inflated item_our_programs row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public TextView description, txtSubtitle;
        public SimpleDraweeView imageView;
        public CardView cardView;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_our_programs, parent, false));

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitle);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);
            cardView = (CardView) itemView.findViewById(R.id.cardviewCommentsHolder);
        }

    }
}
