/*
 * Feeds a list with community tiles, picking one of five row layouts per tile. getItemViewType
 * looks up each tile's id in Const.communityTileClassForTileId and turns the class into a view
 * type from 0 to 4. getView then inflates or reuses the matching layout, binds the tile through
 * the view holder kept as the view's tag, and sets a click handler that tracks the tap and opens a
 * screen through ActivityUtils. setData must be called before the list asks for a count or a view,
 * since getCount and getItemViewType index the array directly. Observers are never stored, so no
 * data change is ever reported to the list.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Const;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.model.community.CommunityTileAdvertisement;
import com.solvivik.morecast.model.community.CommunityTileChampion;
import com.solvivik.morecast.model.community.CommunityTileFeed;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileAdvertisement;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileChampion;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileFeed;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileLeaderboardPreview;
import com.solvivik.morecast.ui.adapter.ViewHolders.ViewHolderTileProfileSummary;
import com.solvivik.morecast.ui.fragment.homefragments.HomeCommunityHomescreenFragment;

/**
 * Android list adapter that inflates tile views into the list based on the {@link CommunityTile} object in an array.
 * {@link CommunityTile} and its subclasses specify which tiles (the view in the list) need to be used.
 */
public class CommunityHomescreenAdapter implements ListAdapter {

    /**
     * Null until setData is called; kept as the caller's array, not copied.
     */
    private CommunityTile[] tiles;
    private Activity activity;
    /**
     * Created on the first getView call from the application object, not from the activity.
     */
    private LayoutInflater layoutInflater;

    /**
     * Passed as the listener to the profile summary and leaderboard preview holders on every bind.
     */
    private HomeCommunityHomescreenFragment homeFragment;

    public CommunityHomescreenAdapter(Activity pActivity, HomeCommunityHomescreenFragment pHomeFragment) {
        this.activity = pActivity;
        this.homeFragment = pHomeFragment;
    }

    /**
     * Only swaps the array reference; no observer is told, because none are kept.
     */
    public void setData(CommunityTile[] pTiles) {
        tiles = pTiles;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows are never enabled as list items, so the list's own item clicks do not fire; taps reach
     * the click listener set on each row view in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Observers are not kept, so the list gets no change notifications from this adapter.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return tiles.length;
    }

    /**
     * Tiles are reachable only inside the adapter; callers get null for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {

        // Each tile's id must be a key in the map, because the looked-up class is dereferenced
        // right away.
        Class tileType = Const.communityTileClassForTileId.get(tiles[position].getTileId());
        if (tileType.equals(CommunityTileFeed.class)) {
            return 0;
        } else if (tileType.equals(CommunityTileChampion.class)) {
            return 1;
        } else if (tileType.equals(CommunityTileProfileSummary.class)) {
            return 2;
        } else if (tileType.equals(CommunityTileLeaderboardPreview.class)) {
            return 3;
        } else if (tileType.equals(CommunityTileAdvertisement.class)) {
            return 4;
        } else {
            return 0;
        }

    }

    @Override
    public int getViewTypeCount() {
        // The list requires every type returned by getItemViewType to be below this count, so type
        // 4 is valid only when the map has at least five keys.
        return Const.communityTileClassForTileId.keySet().size();
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when the array has zero tiles.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (layoutInflater == null)
        layoutInflater = (LayoutInflater) MyApplication.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;

        // Separate view types make the list pass back a convertView of the same layout, so the
        // holder in its tag matches the cast in each case.
        switch (viewType){
            case 0:
                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.community_tile_feed, parent, false);
                    view.setTag(new ViewHolderTileFeed(view, parent));
                } else {
                    view = convertView;
                }
                final CommunityTileFeed feed = (CommunityTileFeed) tiles[position];
                ((ViewHolderTileFeed) view.getTag()).updateTileView(feed);
                // Captured as a final local so the click handler below can read it.
                final String more = feed.getMore();

                // The listener is replaced on every bind, so a reused row opens the tile now at
                // this position and not the one it was first built for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tracking label wraps the tile's tracking id, e.g. id "X" gives
                        // "Community Home X Tap".
                        TrackingManager.get().trackClick("Community Home " + feed.getTrackingId() + " Tap");
                        // Opens the message center in LOCAL mode, passing the tile's more value,
                        // country, name and tracking id.
                        ActivityUtils.openMessageCenter(activity, more, feed.getCountry(), feed.getName(), null, feed.getTrackingId(), MessageCenterActivity.MessageCenterType.LOCAL);
                    }
                });

                break;
            case 1:

                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.community_tile_champion, parent, false);

                    view.setTag(new ViewHolderTileChampion(view, parent));
                } else {
                    view = convertView;
                }

                final CommunityTileChampion championTile = (CommunityTileChampion) tiles[position];

                ((ViewHolderTileChampion) view.getTag()).updateTileView(championTile);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("Community Home Champion Tile Tap");
                        // Opens the profile of the champion's user id in USER_PROFILE mode.
                        ActivityUtils.openMessageCenter(activity, MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, championTile.getUserId());
                    }
                });
                break;

            case 2:
                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.community_tile_profile_summary, parent, false);
                    view.setTag(new ViewHolderTileProfileSummary(view));
                } else {
                    view = convertView;
                }

                CommunityTileProfileSummary profileSummary = (CommunityTileProfileSummary) tiles[position];

                ViewHolderTileProfileSummary holder = (ViewHolderTileProfileSummary) view.getTag();

                // Set on every bind so a reused holder still reports to the fragment.
                holder.setProfileSummaryListener(homeFragment);

                holder.updateTileView(profileSummary);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens USER_PROFILE mode with no user id, unlike the champion tile.
                        ActivityUtils.openMessageCenter(activity, MessageCenterActivity.MessageCenterType.USER_PROFILE);
                    }
                });
                break;
            case 3:
                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.community_tile_leaderboard_preview, parent, false);
                    // This holder also gets the inflater and activity.
                    view.setTag(new ViewHolderTileLeaderboardPreview(layoutInflater,view,activity));
                } else {
                    view = convertView;
                }

                final CommunityTileLeaderboardPreview leaderboard = (CommunityTileLeaderboardPreview) tiles[position];

                ViewHolderTileLeaderboardPreview leaderboardHolder = (ViewHolderTileLeaderboardPreview) view.getTag();

                leaderboardHolder.updateTileView(leaderboard);

                leaderboardHolder.setLeaderBoardPreviewListener(homeFragment);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("Community Home Championship Summary More Tap");
                        // A null or empty tile country falls back to the country of the stored
                        // user profile.
                        if (leaderboard.getCountry() != null && !leaderboard.getCountry().equals("")) {
                            ActivityUtils.openLeaderBoard(activity, leaderboard.getCountry(), true);
                        } else {
                            ActivityUtils.openLeaderBoard(activity, DataProvider.get().getUserProfile().getCountry(), true);
                        }
                    }
                });

                break;

            case 4:
                if (convertView == null) {
                    view = layoutInflater.inflate(R.layout.community_tile_advertisement, parent, false);
                    view.setTag(new ViewHolderTileAdvertisement(view, activity));
                } else {
                    view = convertView;
                }

                ((ViewHolderTileAdvertisement) view.getTag()).updateTileView();

                break;
        }
        return view;
    }
}
