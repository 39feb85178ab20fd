package com.solvivik.morecast.globe.redbullvideos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.NetworkManager;

import java.util.ArrayList;

/**
 * The horizontal list of videos under the globe; a tap on a video goes to the callback.
 */
public class RedbullEventAdapter extends RecyclerView.Adapter<RedbullEventAdapter.ViewHolder> {

    public interface RedbullEventListCallback {
        void onItemClicked(RedBullVideoModel eventModel);
    }

    private final ArrayList<RedBullVideoModel> items = new ArrayList<>();
    private final RedbullEventListCallback callback;

    public RedbullEventAdapter(ArrayList<RedBullVideoModel> items, RedbullEventListCallback callback) {
        this.callback = callback;
        setItems(items);
    }

    /**
     * Replaces the list; null empties it.
     */
    public void setItems(ArrayList<RedBullVideoModel> videos) {
        items.clear();
        if (videos != null) {
            items.addAll(videos);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addItems(ArrayList<RedBullVideoModel> videos) {
        if (videos != null && !videos.isEmpty()) {
            int start = items.size();
            items.addAll(videos);
            notifyItemRangeInserted(start, videos.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redbull_event, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RedBullVideoModel video = items.get(position);
        holder.tvTitle.setText(video.getTitle());
        holder.ivThumbnail.setImageUrl(video.getThumbnailURL(), NetworkManager.get().getImageLoader());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClicked(video);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView ivThumbnail;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = (NetworkImageView) itemView.findViewById(R.id.ivRedbullEventThumbnail);
            tvTitle = (TextView) itemView.findViewById(R.id.tvRedbullEventTitle);
        }
    }
}
