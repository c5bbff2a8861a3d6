/*
 * Lists comments with the author name in bold, the comment text, a relative creation time and an
 * avatar, plus a report button. The report button is shown only to a logged-in user on comments
 * that are not their own, and tapping it hands the comment to the ClickListener. More comments can
 * be appended with addAll, which redraws the whole list.
 */
package com.bellelio.mia.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bellelio.mia.R;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.model.pojo.Comment;
import com.bellelio.mia.template.LocalViewType;
import com.bellelio.mia.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class ViewAllCommentsAdapter extends RecyclerView.Adapter<ViewAllCommentsAdapter.ViewHolder> {

    private List<Comment> commentList;
    private Context context;
    private ClickListener listener;

    public ViewAllCommentsAdapter(Context context, List<Comment> commentList, ClickListener listener) {
        this.context = context;
        // A null list is replaced with an empty one, so addAll and getItemCount can use the list
        // without null checks.
        if (commentList == null)
            this.commentList = new ArrayList<>();
        else
            this.commentList = commentList;
        this.listener = listener;
    }

    /**
     * Decides whether the report button shows from the login state and from who owns the comment;
     * a null comment or a null button leaves the view untouched.
     */
    private void handleReportButtonVisibility(View reportButton, Comment comment) {

        if (comment == null)
            return;


        if (reportButton == null)
            return;


        // Hidden when nobody is logged in or the comment belongs to the current user, and set
        // visible in every other case so that a recycled row is always reset.
        if (!MiaApplication.getInstance().isLoggedIn() || comment.isOwnComment())
            reportButton.setVisibility(View.GONE);
        else
            reportButton.setVisibility(View.VISIBLE);

    }

    public void addAll(List<Comment> comments) {
        this.commentList.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (commentList == null) return 0;
        else return commentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Comment comment = commentList.get(position);
        if (commentList == null) return;
        // Both parts are HTML-escaped before they go into the markup, so tags typed by users show
        // as text. For example, a user "A&B" writing "hi" becomes <b>A&amp;B</b> , hi, shown as a
        // bold A&B followed by " , hi". String.valueOf turns a null name or text into the word
        // null.
        String commentString = "<b>" + TextUtils.htmlEncode(String.valueOf(comment.getUserName())) + "</b> , "
                + TextUtils.htmlEncode(String.valueOf(comment.getComment()));
        holder.txtTitle.setText(Html.fromHtml(commentString));
        // The relative time is worked out from the comment's created date by the shared helper
        // each time the row is bound.
        holder.txtHoursAgo.setText(CommonFunctions.getTimeAgoExcludedZone(context, comment.getCreatedDate()));
        // A failure to build the avatar URL is logged and the recycled image is cleared.
        try {
            holder.imageView.setImageURI(comment.getImage().getImageUrl(LocalViewType.PROGRAM_HIGHLIGHTS_SMALL));
        } catch (Exception e) {
            e.printStackTrace();
            holder.imageView.setImageURI((String) null);
        }
        handleReportButtonVisibility(holder.txtReport, comment);
        // The listener receives the bound comment itself; with no listener set, a tap does
        // nothing.
        holder.txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(comment);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    public interface ClickListener {
        void onClick(Comment comment);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        public TextView txtReport = (TextView) itemView.findViewById(R.id.txtReport);
        public TextView txtHoursAgo = (TextView) itemView.findViewById(R.id.txtHoursAgo);
        public SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgCover);
        private CardView cardView = (CardView) itemView.findViewById(R.id.cardviewCommentsHolder);

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_all_comment, parent, false));
        }
    }
}
