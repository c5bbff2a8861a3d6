/*
 * Shows a growing list of Comment rows, each with the user name in bold followed by the comment
 * text, a relative creation time and a user image. Taps on a row's card go to a ClickListener with
 * that row's Comment, and addAll appends to the backing list and redraws every row.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.model.pojo.Comment;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private Context context;
    private List<Comment> commentList;
    private ClickListener listener;

    public interface ClickListener {
        void onClick(Comment model);
    }

    /**
     * A null list is replaced by an empty ArrayList so addAll and getItemCount have a list to work
     * on; a non-null list is kept by reference, so addAll also grows the caller's list.
     */
    public CommentsAdapter(Context context, List<Comment> commentList, ClickListener listener) {
        this.context = context;
        if (commentList == null)
            this.commentList = new ArrayList<Comment>();
        else
            this.commentList = commentList;

        this.listener = listener;
    }

    public void addAll(List<Comment> commentList) {
        this.commentList.addAll(commentList);
        // Signals a full data change rather than an inserted range, so every visible row is
        // rebound after appending.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }

    @Override
    public int getItemCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment model = commentList.get(position);
        if (commentList != null) {
            // The name and comment are placed into HTML and parsed by Html.fromHtml; user "u1"
            // with comment "hi" gives "<b>u1</b> , hi", shown as a bold u1, a comma and hi.
            String userInfo = "<b>" + model.getUserName() + "</b>" + " , " + model.getComment();
            holder.txtTitle.setText(Html.fromHtml(userInfo));
            holder.txtHoursAgo.setText(CommonFunctions.getTimeAgoExcludedZone(context, model.getCreatedDate()));
            try {
                // A missing image throws inside the try; it is logged and the image cleared.
                holder.imageView.setImageURI(model.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setImageURI((String) null);
            }

            // The listener gets the Comment captured for this bind, so a recycled holder reports
            // the row it currently shows.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onClick(model);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtHoursAgo;
        public SimpleDraweeView imageView;
        private CardView cardView;


        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_comment, parent, false));
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtHoursAgo = itemView.findViewById(R.id.txtHoursAgo);
            imageView = itemView.findViewById(R.id.imgCover);
            cardView = itemView.findViewById(R.id.cardviewCommentsHolder);

        }
    }
}
