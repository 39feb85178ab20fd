/*
 * Builds the community home list from an array of CommunityTile models, choosing one of five row
 * layouts for each tile. getItemViewType looks up each tile's id in CommunityTileRegistry to find
 * its model class and maps that class to a view type. getView then inflates or recycles the
 * matching layout and keeps a tile holder in the view tag. It binds the tile and attaches a click
 * listener that tracks the tap and opens the related screen through ActivityLauncher. setTiles
 * must be called before the list asks for its count or views. Rows are not selectable as list
 * items, so taps reach only the listeners attached to each row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.home2.CommunityHomeFragment;
import app.tracking.AnalyticsTracker;
import tile.AdTileHolder;
import tile.ChampionTileHolder;
import tile.FeedTileHolder;
import tile.LeaderboardTileHolder;
import tile.ProfileTileHolder;
import user.UserSession;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommunityTileRegistry;
import com.solvivik.morecast.model.community.CommunityTile;
import com.solvivik.morecast.model.community.CommunityTileAdvertisement;
import com.solvivik.morecast.model.community.CommunityTileChampion;
import com.solvivik.morecast.model.community.CommunityTileFeed;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;

public class CommunityTileAdapter implements ListAdapter {

    private CommunityTile[] tiles;

    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Handed to the profile and leaderboard holders so that their own controls can call back into
     * the fragment.
     */
    private CommunityHomeFragment actionListener;

    public CommunityTileAdapter(Activity activity, CommunityHomeFragment actionListener) {
        this.activity = activity;
        this.actionListener = actionListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returning false for every position means the list does not treat rows as clickable items;
     * the OnClickListener set on each row in getView handles taps instead.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }


    /**
     * Only the array reference is replaced and no observer is called. getCount reads tiles.length
     * directly, so the array must be non-null before the list is shown.
     */
    public void setTiles(CommunityTile[] tiles) {
        this.tiles = tiles;
    }

    @Override
    public int getCount() {
        return tiles.length;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is a row returned earlier for the same view type, so its tag already holds
        // the matching holder and the row only needs rebinding.
        View v = convertView;

        int viewType = getItemViewType(position);

        // The inflater is fetched from the application on first use and cached for later calls.
        if(inflater == null) {
            inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        switch (viewType) {
            case 0: // Feed Tile
            {
                if(v == null) {
                    v = inflater.inflate(R.layout.item_community_tile_feed, parent, false);
                    // The holder is created once per inflated view and stored in the tag, so later
                    // rebinds skip the view lookups.
                    v.setTag(new FeedTileHolder(v, parent));
                }

                CommunityTileFeed tile = (CommunityTileFeed)tiles[position];

                FeedTileHolder holder = (FeedTileHolder)v.getTag();
                holder.bind(tile);

                // Read at bind time; the listener passes it, together with the tile's country,
                // name and tracking id, to open the message center for that post as a local
                // message. The tracked label embeds the tile's tracking id.
                final String more = tile.getMore();

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().trackClick("Community Home " + tile.getTrackingId() + " Tap");
                        ActivityLauncher.openMessageCenterForPost(activity, more, tile.getCountry(), tile.getName(), null, tile.getTrackingId(), MessageCenterActivity.MessageType.LOCAL);
                    }
                });

                break;
            }
            case 1: // Champion tile.
            {
                if(v == null) {
                    v = inflater.inflate(R.layout.item_community_tile_champion, parent, false);
                    v.setTag(new ChampionTileHolder(v, parent));
                }

                final CommunityTileChampion tile = (CommunityTileChampion)tiles[position];

                ChampionTileHolder holder = (ChampionTileHolder)v.getTag();
                holder.bind(tile);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().trackClick("Community Home Champion Tile Tap");
                        // Opens the message center in user-profile mode at position 0 for the
                        // champion's user id.
                        ActivityLauncher.openMessageCenterAtPosition(activity, MessageCenterActivity.MessageType.USER_PROFILE, 0, tile.getUserId());
                    }
                });

                break;
            }
            case 2:
            {
                if(v == null) {
                    v = inflater.inflate(R.layout.item_community_tile_profile, parent, false);
                    v.setTag(new ProfileTileHolder(v));
                }

                final CommunityTileProfileSummary tile = (CommunityTileProfileSummary)tiles[position];
                ProfileTileHolder holder = (ProfileTileHolder)v.getTag();
                holder.setActionListener(actionListener);
                holder.bind(tile);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openMessageCenter(activity, MessageCenterActivity.MessageType.USER_PROFILE);
                    }
                });



                break;
            }
            case 3:
            {

                if(v == null) {
                    v = inflater.inflate(R.layout.item_community_tile_leaderboard_preview, parent, false);
                    v.setTag(new LeaderboardTileHolder(inflater, v, activity));
                }

                final CommunityTileLeaderboardPreview preview = (CommunityTileLeaderboardPreview)tiles[position];

                LeaderboardTileHolder holder = (LeaderboardTileHolder)v.getTag();
                holder.bind(preview);
                holder.setActionListener(actionListener);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().trackClick("Community Home Championship Summary More Tap");
                        // A null or empty tile country falls back to the country in the current
                        // user session's profile; otherwise the tile's own country is used.
                        if (preview.getCountry() == null || preview.getCountry().equals("")) {
                            ActivityLauncher.openLeaderboard(activity, UserSession.getInstance().getUserProfile().getCountry(), true);
                        } else {
                            ActivityLauncher.openLeaderboard(activity, preview.getCountry(), true);
                        }
                    }
                });

                break;
            }
            case 4:
            {
                if(v == null) {
                    v = inflater.inflate(R.layout.item_community_tile_advertisement, parent, false);
                    // The ad tile gets no click listener, and bind takes no model, so the tile
                    // array entry is not read for this type.
                    v.setTag(new AdTileHolder(v, activity));
                }

                AdTileHolder holder = (AdTileHolder)v.getTag();
                holder.bind();
                break;
            }
            // An unknown type returns v as it was passed in, unbound.
            default:
            {
                break;
            }
        }



        return v;
    }

    @Override
    public int getItemViewType(int position) {

        // The registry maps a tile id to its model class, and the chain below turns that class
        // into the index used by getView. For example, a tile whose id maps to
        // CommunityTileChampion gets type 1 and uses the champion layout. A class not listed here
        // falls through to 0 and is drawn as a feed tile.
        Class modelClass = (Class) CommunityTileRegistry.tileClassByType.get(tiles[position].getTileId());

        if(modelClass.equals(CommunityTileFeed.class)) {
            return 0;
        }else if (modelClass.equals(CommunityTileChampion.class)) {
            return 1;
        }else if(modelClass.equals(CommunityTileProfileSummary.class)) {
            return 2;
        }else if (modelClass.equals(CommunityTileLeaderboardPreview.class)) {
            return 3;
        }else if(modelClass.equals(CommunityTileAdvertisement.class)) {
            return 4;
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {

        // Android requires every value from getItemViewType to be below this count, so the
        // registry needs at least five ids for types 0 to 4 to stay in range.
        return CommunityTileRegistry.tileClassByType.keySet().size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
