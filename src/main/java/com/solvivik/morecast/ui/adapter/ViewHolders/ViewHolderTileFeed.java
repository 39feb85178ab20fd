/*
 * Binds a feed tile in one of two forms. A tile with more than two image URLs shows three images,
 * the first a square two-thirds of a reference view's width; any other tile shows one wide 16:9
 * image. Sizes come from the reference view's width at bind time, not from the tile's own layout.
 * viewForTile does everything in one call: it inflates the layout, builds a holder with the
 * three-image constructor, binds the tile and sets the more button's visibility.
 */
package com.solvivik.morecast.ui.adapter.ViewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.model.community.CommunityTileFeed;

public class ViewHolderTileFeed {

  private View rootView;

  private TextView tileName;

  private NetworkImageView feedImage;
  private NetworkImageView feedImage2;
  private NetworkImageView feedImage3;

  private LinearLayout moreButton;

  /**
   * Only the first image is looked up here, so the second and third image fields stay null, and
   * the tile view itself doubles as the width reference.
   */
  public ViewHolderTileFeed(View v) {
    this.rootView = v;
    feedImage = (NetworkImageView) v.findViewById(R.id.nvFeedImage);
    tileName = (TextView) v.findViewById(R.id.tvTileName);
    moreButton = (LinearLayout) v.findViewById(R.id.more);
  }

  public ViewHolderTileFeed(View v, View rootView) {
    this.rootView = rootView;
    feedImage = (NetworkImageView) v.findViewById(R.id.nvFeedImage);
    feedImage2 = (NetworkImageView) v.findViewById(R.id.nvFeedImage2);
    feedImage3 = (NetworkImageView) v.findViewById(R.id.nvFeedImage3);
    tileName = (TextView) v.findViewById(R.id.tvTileName);
    moreButton = (LinearLayout) v.findViewById(R.id.more);
  }

  public static View viewForTile(LayoutInflater inflater, CommunityTileFeed tile, boolean showMore, View rootView) {
    View v = inflater.inflate(R.layout.community_tile_feed, null, false);
    ViewHolderTileFeed holder = new ViewHolderTileFeed(v, rootView);
    holder.updateTileView(tile);
    holder.setMoreButtonVisible(showMore);
    return v;
  }

  public void setMoreButtonVisible(boolean show) {
    // INVISIBLE rather than GONE keeps the button's space, so the tile height does not change
    // between tiles that show it and tiles that do not.
    moreButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  public void updateTileView(CommunityTileFeed tile) {
    int imageIndex = 0;

    // Only the first three URLs are used, so a list of 5 still fills exactly three images. With a
    // reference width of 1080 px, the first image is (int)(1080 × 0.6666666667) = 720 px square.
    if (tile.getImages() != null && tile.getImages().size() > 2) {
      feedImage.setLayoutParams(new LinearLayout.LayoutParams((int) (rootView.getWidth() * 0.6666666667f),
          (int) (rootView.getWidth() * 0.6666666667f)));
      feedImage.setImageUrl(tile.getImages().get(imageIndex), NetworkManager.get().getImageLoader());
      imageIndex++;
      feedImage2.setImageUrl(tile.getImages().get(imageIndex), NetworkManager.get().getImageLoader());
      imageIndex++;
      feedImage3.setImageUrl(tile.getImages().get(imageIndex), NetworkManager.get().getImageLoader());
    } else {
      feedImage.setLayoutParams(new LinearLayout.LayoutParams(rootView.getWidth(),
          (int) (rootView.getWidth() * 0.5625f)));
      feedImage.setImageUrl(tile.getImageURL(), NetworkManager.get().getImageLoader());
    }
    tileName.setText(tile.getName());
  }
}
