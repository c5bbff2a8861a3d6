/*
 * Lists related videos as clickable cards. Each Result supplies a title, the program name as
 * subtitle and a small highlight-sized image. A tap on the card hands that Result to the
 * ClickListener given at construction. The list is held by reference and read on every count and
 * bind, so a caller changing it must also notify the adapter.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Result;
import com.bellelio.mia.template.LocalViewType;

import java.util.List;

public class ProgramDetailRelatedVideosAdapter extends RecyclerView.Adapter<ProgramDetailRelatedVideosAdapter.ViewHolder> {

    private Context context;
    private List<Result> programs;
    private ClickListener listener;

    public ProgramDetailRelatedVideosAdapter(Context context, List<Result> programs, ProgramDetailRelatedVideosAdapter.ClickListener listener) {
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

        final Result video = programs.get(position);
        // A null entry leaves the holder showing its previous bind.
        if (video != null) {

            holder.txtTitle.setText(video.getName());
            holder.txtSubtitle.setText(video.getProgramName());

            // A failure while resolving the image is logged and clears the card's image.
            try {
                // The image is asked for its URL sized for PROGRAM_HIGHLIGHTS_SMALL; if getImage()
                // returns null, this call throws and is handled in the catch.
                holder.imageView.setImageURI(video.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
            } catch (Exception e) {
                e.printStackTrace();
                // The cast selects the String overload of setImageURI, since a bare null would be
                // ambiguous against the Uri overload.
                holder.imageView.setImageURI((String) null);
            }

            // The listener is set again on each bind, so the captured video is the one this
            // recycled card now shows; a null listener makes taps do nothing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {


                        listener.onClick(video);

                    }
                }
            });


        }
    }

    public ProgramDetailRelatedVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramDetailRelatedVideosAdapter.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(Result result);
    }


    /**
     * Field initializers run after super(...) has set itemView, so the lookups find views in the
     * inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView txtTitle = itemView.findViewById(R.id.txtTitle);
        public TextView txtSubtitle = itemView.findViewById(R.id.txtSubtitle);
        public SimpleDraweeView imageView = itemView.findViewById(R.id.imgCover);
        public CardView cardView = itemView.findViewById(R.id.cardviewCommentsHolder);

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            // Uses the item_recomended layout, the same one ProgramHighlightsAdapter and
            // RecommendedProgramsAdapter inflate.
            super(inflater.inflate(R.layout.item_recomended, container, false));

        }
    }


}
