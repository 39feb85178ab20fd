/*
 * RecyclerView adapter that shows comments in list order. Each row is a container that gets one
 * CommentView on its first bind and reuses it on later binds. The adapter works on the caller's
 * list directly, so addComment and removeLastComment change that list and notify the exact
 * position touched.
 */
package com.solvivik.morecast.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.CommentModel;
import com.solvivik.morecast.ui.view.CommentView;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private List<CommentModel> comments;

    public CommentsAdapter(List<CommentModel> comments, LocationModel model) {
        this.comments = comments;
    }

    /**
     * Appends and reports the insert at the new last index, for example index 3 after the fourth
     * comment.
     */
    public void addComment(CommentModel comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty container gets a new CommentView. A recycled one reuses its first child only if
        // that child's class is exactly CommentView, and a subclass is left unchanged.
        if (holder.rootContainer.getChildCount() == 0) {
            CommentView commentView = new CommentView(holder.rootContainer.getContext());
            commentView.setData(comments.get(position));
            holder.rootContainer.addView(commentView);
        } else if (holder.rootContainer.getChildAt(0).getClass().equals(CommentView.class)) {
            ((CommentView) holder.rootContainer.getChildAt(0)).setData(comments.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_adapter, parent, false);

        return new ViewHolder(view);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void removeLastComment() {
        comments.remove(comments.size() - 1);
        notifyItemRemoved(comments.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The container comes from item_comment_adapter and receives the CommentView in
            // onBindViewHolder.
            rootContainer = (ViewGroup) itemView.findViewById(R.id.rootContainer);
        }
    }
}
