/*
 * Shows a list of CommentModel items in a RecyclerView, where each row is an inflated container
 * that gets a CommentView added on its first bind and reused on later binds. addComment and
 * removeLastComment change the shared list and then notify the RecyclerView of only the position
 * that changed.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvivik.morecast.R;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.CommentModel;
import com.solvivik.morecast.ui.view.CommentView;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    private List comments;

    private LocationModel location;

    public CommentListAdapter(List comments, LocationModel location) {
        this.comments = comments;
        this.location = location;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        bindComment(holder, position);

    }


    /**
     * The comment goes at the end of the list, so the inserted index is the new size minus one.
     */
    public void addComment(CommentModel comment) {
        comments.add(comment);
        notifyItemInserted(comments.size() - 1);
    }

    public void bindComment(CommentViewHolder holder, int position) {

        // A fresh container gets its CommentView once here; a recycled holder already has one, so
        // the code below only gives it new data.
        if(holder.container.getChildCount() == 0) {
            final CommentView commentView = new CommentView(holder.container.getContext());
            commentView.setData((CommentModel)comments.get(position));
            holder.container.addView(commentView);
            return;
        }

        if(holder.container.getChildAt(0).getClass().equals(CommentView.class)) {
            CommentView view = (CommentView)holder.container.getChildAt(0);
            view.setData((CommentModel)comments.get(position));
        }



    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_comment_container, parent, false);

        return new CommentViewHolder(itemView);
    }


    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;

        public CommentViewHolder(View v) {
            super(v);
            container = (ViewGroup) v.findViewById(R.id.container);
        }
    }

    /**
     * The list must not be empty here. After the removal the size equals the old last index, so
     * that index is the one notified: with 5 comments, index 4 is removed, the size becomes 4 and
     * position 4 is reported.
     */
    public void removeLastComment() {
    	comments.remove(comments.size()-1);
    	notifyItemRemoved(comments.size());
    }
}
