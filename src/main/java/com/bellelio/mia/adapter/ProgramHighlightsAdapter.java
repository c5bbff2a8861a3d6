/*
 * Shows program highlight cards built from TemplateModel items. Each card has a title, a subtitle,
 * a cover image from a plain URL string and an audio icon. The icon's visibility follows the
 * application-wide radio-tab flag at bind time. A tap passes the bound TemplateModel to the
 * ClickListener. Because that flag is read from MiaApplication on each bind, cards already on
 * screen change only after they are bound again.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.TemplateModel;

import java.util.List;

public class ProgramHighlightsAdapter extends RecyclerView.Adapter<ProgramHighlightsAdapter.ViewHolder> {

    private Context context;
    private List<TemplateModel> programs;
    private ClickListener listener;

    public ProgramHighlightsAdapter(Context context, List<TemplateModel> programs, ClickListener listener) {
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

        final TemplateModel program = programs.get(position);
        // A null entry leaves the holder showing its previous bind.
        if (program != null) {

            holder.txtTitle.setText(program.getTitle());
            holder.txtSubtitle.setText(program.getSubTitle());
            // An empty URL clears the image, so a recycled holder does not keep the previous
            // item's image.
            if (!TextUtils.isEmpty(program.getImageUrl())) {
                holder.imageView.setImageURI(program.getImageUrl());
            } else {
                holder.imageView.setImageURI((String) null);
            }
            // Set again on every bind, so the captured program matches what the recycled card
            // displays; with a null listener taps are ignored.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {


                        listener.onClick(program);

                    }
                }
            });

            // Read per bind rather than stored. Setting GONE explicitly resets a recycled card
            // that showed the icon before.
            holder.imgAudio.setVisibility(MiaApplication.getInstance().isRadioTabSelected() ? View.VISIBLE : View.GONE);
        }
    }

    public ProgramHighlightsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card against the parent without attaching it; the RecyclerView adds it.
        return new ProgramHighlightsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(TemplateModel result);
    }


    /**
     * Field initializers run after super(...) assigns itemView, so every lookup targets the
     * inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        public TextView txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
        public SimpleDraweeView imageView = itemView.findViewById(R.id.imgCover);
        public CardView cardView = itemView.findViewById(R.id.cardviewCommentsHolder);
        private ImageView imgAudio = itemView.findViewById(R.id.imgAudio);

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.item_recomended, container, false));

        }
    }


}
