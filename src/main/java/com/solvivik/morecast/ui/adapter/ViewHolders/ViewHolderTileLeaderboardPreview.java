/*
 * Binds a leaderboard preview tile that holds two lists of leaders, the ongoing one and last
 * month's, with a two-tab switch that shows one list and hides the other. The constructor looks up
 * all views and starts with the ongoing tab selected. updateTileView fills both lists from the
 * tile and then applies the switch state. A tap on either tab flips the selection, logs a tracking
 * event and restyles the switch. A tap on a leader row is forwarded to the listener with that
 * user's id, so the listener must be set before a row is tapped.
 */
package com.solvivik.morecast.ui.adapter.ViewHolders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreview;
import com.solvivik.morecast.model.community.CommunityTileLeaderboardPreviewCell;

public class ViewHolderTileLeaderboardPreview {

  private TextView tileName;
  /**
   * These are scratch references to the views of the cell being built in updateLeaderboardList.
   * Each loop pass overwrites them, so after a bind they point at the last cell only.
   */
  private LinearLayout leaderCellLayout;
  private NetworkImageView leaderImage;
  private TextView leaderRank;
  private TextView leaderUserName;
  private ImageView crownImage;
  private LinearLayout moreButton;

  private LinearLayout currentLeadersLayout;
  private LinearLayout lastMonthLeadersLayout;
  private LinearLayout switchOngoing, switchOngoingHighlight;
  private LinearLayout switchWinners, switchWinnersHighlight;
  private TextView ongoingLabel;
  private TextView winnersLabel;

  /**
   * True while the ongoing tab is shown. It is not reset by updateTileView, so a rebound holder
   * keeps the tab the user last picked.
   */
  private boolean ongoingSelected;

  private Context context;

  private LayoutInflater inflater;

  private LeaderBoardPreviewListener listener;

  public ViewHolderTileLeaderboardPreview(LayoutInflater inflater, View v, Context context) {
    this.inflater = inflater;
    tileName = (TextView) v.findViewById(R.id.tvTileName);

    this.context = context;
    currentLeadersLayout = (LinearLayout) v.findViewById(R.id.llCurrentLeaders);
    lastMonthLeadersLayout = (LinearLayout) v.findViewById(R.id.llLastMonthLeaders);

    switchOngoing = (LinearLayout) v.findViewById(R.id.llSwitchOngoing);
    switchOngoingHighlight = (LinearLayout) v.findViewById(R.id.llSwitchOngoingHighlight);
    switchWinners = (LinearLayout) v.findViewById(R.id.llSwitchWinners);
    switchWinnersHighlight = (LinearLayout) v.findViewById(R.id.llSwitchWinnersHighlight);
    ongoingLabel = (TextView) v.findViewById(R.id.tvOngoing);
    winnersLabel = (TextView) v.findViewById(R.id.tvWinners);

    moreButton = (LinearLayout) v.findViewById(R.id.more);

    ongoingSelected = true;

    View.OnClickListener leaderboardSwitchListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String trackingPropertyValue = "Community Home Championship Summary Ongoing Tap";
        // The event names the tab being switched to. With ongoing selected, the tap moves to
        // winners, so the winners event is logged before the flag flips.
        if (ongoingSelected) {
          trackingPropertyValue = "Community Home Championship Summary Winners Tap";
        }
        TrackingManager.get().trackClick(trackingPropertyValue);
        // The flag is flipped instead of reading which tab was tapped, so a tap on the tab already
        // selected also switches tabs.
        ongoingSelected = !ongoingSelected;
        updateLeaderboardSwitch();
      }
    };
    switchWinners.setOnClickListener(leaderboardSwitchListener);
    switchOngoing.setOnClickListener(leaderboardSwitchListener);

  }

  /**
   * Returns the bare inflated layout without binding the tile or the more button. Binding needs a
   * holder built on the returned view.
   */
  public static View viewForTile(LayoutInflater inflater, CommunityTileLeaderboardPreview tile, boolean showMore) {
    View v = inflater.inflate(R.layout.community_tile_leaderboard_preview, null, false);
    return v;
  }

  public void setLeaderBoardPreviewListener(LeaderBoardPreviewListener listener) {
    this.listener = listener;
  }

  public void setMoreButtonVisible(boolean show) {
    moreButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Rebuilds one leader list: all rows are removed, then one inflated cell is added per leader, in
   * array order. A null array leaves the list empty. Ranks 1 to 3 show a gold, silver or bronze
   * crown instead of the rank number, so rank 2 hides the number and shows the silver crown, while
   * rank 7 shows the text "7" with no crown.
   */
  public void updateLeaderboardList(LinearLayout leaderLayout, CommunityTileLeaderboardPreviewCell[] leaders) {
    // Clearing first keeps rows from piling up when the same holder is bound again.
    leaderLayout.removeAllViewsInLayout();
    if (leaders != null) {
      for (int i = 0; i < leaders.length; i++) {
        leaderCellLayout = (LinearLayout) inflater.inflate(R.layout.community_tile_leaderboard_preview_cell, null, false);
        crownImage = (ImageView) leaderCellLayout.findViewById(R.id.ivCrown);
        leaderImage = (NetworkImageView) leaderCellLayout.findViewById(R.id.nvLeaderImage);
        leaderUserName = (TextView) leaderCellLayout.findViewById(R.id.tvUserName);
        leaderRank = (TextView) leaderCellLayout.findViewById(R.id.tvUserRank);
        // A final copy, so the click listener below captures this leader's id rather than the loop
        // variable.
        final CommunityTileLeaderboardPreviewCell cell = leaders[i];
        int myRank = cell.getRank();
        leaderImage.setImageUrl(cell.getUserImageURL(), NetworkManager.get().getImageLoader());
        leaderImage.setDefaultImageResId(R.drawable.user_avatar_orange);
        leaderUserName.setText(cell.getUserName());
        leaderRank.setText(cell.getRank().toString());
        // Both the rank text and the crown start hidden, so the switch below shows exactly one of
        // them.
        leaderRank.setVisibility(View.GONE);
        crownImage.setVisibility(View.GONE);
        switch (myRank) {
          case 1:
            crownImage.setImageResource(R.drawable.icon_crown_gold);
            crownImage.setVisibility(View.VISIBLE);
            break;
          case 2:
            crownImage.setImageResource(R.drawable.icon_crown_silver);
            crownImage.setVisibility(View.VISIBLE);
            break;
          case 3:
            crownImage.setImageResource(R.drawable.icon_crown_bronze);
            crownImage.setVisibility(View.VISIBLE);
            break;
          default:
            leaderRank.setVisibility(View.VISIBLE);
            break;
        }
        leaderCellLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onLeaderBoardProfileClicked(cell.getUserId());
          }
        });

        leaderLayout.addView(leaderCellLayout);
      }
    }
  }

  /**
   * Applies ongoingSelected to the switch. The selected tab gets the orange label, a visible
   * highlight and full opacity; the other tab gets a black label, an INVISIBLE highlight and half
   * opacity. The matching list is shown and the other is GONE.
   */
  public void updateLeaderboardSwitch() {
    if (ongoingSelected) {
      ongoingLabel.setTextColor(ContextCompat.getColor(context, R.color.morecast_orange));
      winnersLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
      switchOngoingHighlight.setVisibility(View.VISIBLE);
      switchWinnersHighlight.setVisibility(View.INVISIBLE);
      switchOngoing.setAlpha(1f);
      switchWinners.setAlpha(0.5f);
      currentLeadersLayout.setVisibility(View.VISIBLE);
      lastMonthLeadersLayout.setVisibility(View.GONE);
    } else {
      switchOngoingHighlight.setVisibility(View.INVISIBLE);
      switchWinnersHighlight.setVisibility(View.VISIBLE);
      winnersLabel.setTextColor(ContextCompat.getColor(context, R.color.morecast_orange));
      ongoingLabel.setTextColor(ContextCompat.getColor(context, R.color.black));
      switchOngoing.setAlpha(0.5f);
      switchWinners.setAlpha(1f);
      currentLeadersLayout.setVisibility(View.GONE);
      lastMonthLeadersLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both lists are filled on every bind even though one is hidden, so switching tabs needs no new
   * data.
   */
  public void updateTileView(CommunityTileLeaderboardPreview tile) {
    tileName.setText(tile.getName());
    updateLeaderboardList(currentLeadersLayout, tile.getCurrentLeaders());
    updateLeaderboardList(lastMonthLeadersLayout, tile.getLastMonthLeaders());
    updateLeaderboardSwitch();
  }

  public interface LeaderBoardPreviewListener {
    public abstract void onLeaderBoardProfileClicked(String userId);
  }
}
