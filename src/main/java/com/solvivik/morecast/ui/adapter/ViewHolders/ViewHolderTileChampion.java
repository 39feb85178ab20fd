/*
 * Binds a champion tile: the tile name, a network-loaded champion image sized to the width of a
 * separate container view, the user's name and avatar, and the thanks count. Views are looked up
 * once in the constructor, and each update call only rewrites their content, so one holder can be
 * rebound to different tiles.
 */
package com.solvivik.morecast.ui.adapter.ViewHolders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.model.community.CommunityTileChampion;

public class ViewHolderTileChampion {

  private View container;

  private TextView tileName;

  private NetworkImageView championImage;

  private TextView userName;

  private NetworkImageView profileImage;

  private TextView likesText;

  public ViewHolderTileChampion(View v, View container) {
    this.container = container;
    championImage = (NetworkImageView) v.findViewById(R.id.nvChampion_image);
    tileName = (TextView) v.findViewById(R.id.tvTileName);
    profileImage = (NetworkImageView) v.findViewById(R.id.nvChampionProfileImage);
    userName = (TextView) v.findViewById(R.id.tvChampionName);
    likesText = (TextView) v.findViewById(R.id.tvChampionLikes);
  }

  public void updateTileView(CommunityTileChampion tile) {
    tileName.setText(tile.getName());
    // The image size comes from the container's current width. A width of 1080 px gives a height
    // of (int)(1080 × 0.5625) = 607. A container that has not been laid out yet reports 0, which
    // gives a zero-size image.
    championImage.setImageUrl(tile.getImageURL(), NetworkManager.get().getImageLoader());
    // 16:9 image height
    championImage.setLayoutParams(new LinearLayout.LayoutParams(container.getWidth(), (int) (container.getWidth() * 0.5625F)));

    userName.setText(tile.getUserName());

    profileImage.setImageUrl(tile.getUserImageURL(), NetworkManager.get().getImageLoader());
    profileImage.setDefaultImageResId(R.drawable.user_avatar_orange);

    likesText.setText(String.format("%d", tile.getThanks()));
  }
}
