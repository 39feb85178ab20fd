/*
 * Binds the signed-in user's profile summary tile. The name and avatar come from the data
 * provider's user profile; the ranks, country and badges come from the tile. A tile with at least
 * one current-badge group shows ranks, trend arrows, a country flag and up to three badges; any
 * other tile shows a greeting with a share prompt. updateTileView stores the country and the
 * collected badges in fields, which the holder's own onClick then reads to route taps, with a
 * tracking event, to a ProfileSummaryListener. Earned badges come first, highest level first.
 * Badges still to be earned fill the remaining slots dimmed, and taps on them are ignored.
 */
package com.solvivik.morecast.ui.adapter.ViewHolders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.community.CommunityTileProfileSummary;
import com.solvivik.morecast.network.model.user.BadgeModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ViewHolderTileProfileSummary implements View.OnClickListener {

  private TextView userName;
  private NetworkImageView userImage;
  private TextView localRankValue;
  private TextView globalRankValue;
  private TextView greetingText;
  private LinearLayout shareNewContainer;
  private LinearLayout rankAndBadgesLayout;
  private LinearLayout rankViewLayout;
  private RelativeLayout rankViewLocal;
  private RelativeLayout rankViewGlobal;
  private ImageView localRankArrow;
  private ImageView globalRankArrow;
  private LinearLayout myProfileLayout;
  private ImageView flagLocal;
  private NetworkImageView firstBadgeImage;
  private NetworkImageView secondBadgeImage;
  private NetworkImageView thirdBadgeImage;
  private TextView firstBadgeTitle;
  private TextView secondBadgeTitle;
  private TextView thirdBadgeTitle;
  private LinearLayout firstBadgeLayout;
  private LinearLayout secondBadgeLayout;
  private LinearLayout thirdBadgeLayout;
  private LinearLayout shareButtonLayout;
  private RelativeLayout profileHeaderLayout;

  /**
   * Country of the last bound tile. It is used for the flag lookup and passed on with rank taps.
   */
  private String country;

  /**
   * Badges behind the three slots: index 0 to 2 match the first to third slot. The field is set
   * only when the tile has current badges.
   */
  private List<BadgeModel> badges;

  private ProfileSummaryListener listener;

  public ViewHolderTileProfileSummary(View v) {

    userImage = (NetworkImageView) v.findViewById(R.id.nvUserImage);
    userName = (TextView) v.findViewById(R.id.tvUserName);
    localRankValue = (TextView) v.findViewById(R.id.tvLocalRankValue);
    globalRankValue = (TextView) v.findViewById(R.id.tvGlobalRankValue);
    greetingText = (TextView) v.findViewById(R.id.tvHiUser);
    shareNewContainer = (LinearLayout) v.findViewById(R.id.llShareNew);
    rankAndBadgesLayout = (LinearLayout) v.findViewById(R.id.llRankAndBadges);
    rankViewLayout = (LinearLayout) v.findViewById(R.id.llRankView);
    rankViewLocal = (RelativeLayout) v.findViewById(R.id.rlRankViewLocal);
    rankViewGlobal = (RelativeLayout) v.findViewById(R.id.rlRankViewGlobal);
    localRankArrow = (ImageView) v.findViewById(R.id.localRankImage);
    globalRankArrow = (ImageView) v.findViewById(R.id.globalRankImage);
    myProfileLayout = (LinearLayout) v.findViewById(R.id.myProfile);
    flagLocal = (ImageView) v.findViewById(R.id.ivFlagLocal);

    firstBadgeImage = (NetworkImageView) v.findViewById(R.id.ivFirstBadge);
    secondBadgeImage = (NetworkImageView) v.findViewById(R.id.ivSecondBadge);
    thirdBadgeImage = (NetworkImageView) v.findViewById(R.id.ivThirdBadge);
    firstBadgeTitle = (TextView) v.findViewById(R.id.tvFirstBadge);
    secondBadgeTitle = (TextView) v.findViewById(R.id.tvSecondBadge);
    thirdBadgeTitle = (TextView) v.findViewById(R.id.tvThirdBadge);
    firstBadgeLayout = (LinearLayout) v.findViewById(R.id.llFirstBadge);
    secondBadgeLayout = (LinearLayout) v.findViewById(R.id.llSecondBadge);
    thirdBadgeLayout = (LinearLayout) v.findViewById(R.id.llThirdBadge);
    shareButtonLayout = (LinearLayout) v.findViewById(R.id.llShareButton);
    profileHeaderLayout = (RelativeLayout) v.findViewById(R.id.rlProfileHeader);
  }

  /**
   * Updates the flag icon
   */
  private void updateFlagIcon() {
    // A null or empty country hides the flag.
    if (country == null || country.length() < 1) {
      flagLocal.setVisibility(View.GONE);
      return;
    }
    // The drawable is looked up by name at run time, so a country of "DE" becomes flag_icon_de. A
    // name with no matching drawable yields id 0, and the flag is hidden.
    String imageName = "flag_icon_" + country;
    int resId = MyApplication.get().getBaseContext().getResources().getIdentifier(imageName.toLowerCase(Locale.ENGLISH), "drawable", MyApplication.get().getBaseContext().getPackageName());
    if (resId != 0) {
      flagLocal.setImageResource(resId);
    } else {
      flagLocal.setVisibility(View.GONE);
    }
  }

  /**
   * Inflates the layout, binds the model to a new holder and sets the profile link's visibility.
   * The holder is not returned, so no ProfileSummaryListener can be set on it and its taps are
   * ignored.
   */
  public static View viewForTile(LayoutInflater inflater, CommunityTileProfileSummary model, boolean showMore) {
    View v = inflater.inflate(R.layout.community_tile_profile_summary, null, false);
    ViewHolderTileProfileSummary holder = new ViewHolderTileProfileSummary(v);
    holder.updateTileView(model);
    holder.setMoreButtonVisible(showMore);
    return v;
  }

  /**
   * Hides all three slots, then shows one slot per badge, up to three. A list of two leaves the
   * third slot INVISIBLE but still taking space. Badges still to be earned get a quarter-opacity
   * image and a half-opacity title.
   */
  private void bindBadges(List<BadgeModel> badges) {
    firstBadgeLayout.setVisibility(View.INVISIBLE);
    secondBadgeLayout.setVisibility(View.INVISIBLE);
    thirdBadgeLayout.setVisibility(View.INVISIBLE);

    if (badges.size() > 0) {
      firstBadgeImage.setImageUrl(badges.get(0).getImageThumbnailUrl(), NetworkManager.get().getImageLoader());
      firstBadgeTitle.setText(badges.get(0).getTitle());
      firstBadgeLayout.setVisibility(View.VISIBLE);
      if (badges.get(0).isNextBadge()) {
        firstBadgeImage.setAlpha(0.25f);
        firstBadgeTitle.setAlpha(0.5f);
      }
    }
    if (badges.size() > 1) {
      secondBadgeImage.setImageUrl(badges.get(1).getImageThumbnailUrl(), NetworkManager.get().getImageLoader());
      secondBadgeTitle.setText(badges.get(1).getTitle());
      secondBadgeLayout.setVisibility(View.VISIBLE);
      if (badges.get(1).isNextBadge()) {
        secondBadgeImage.setAlpha(0.25f);
        secondBadgeTitle.setAlpha(0.5f);
      }
    }
    if (badges.size() > 2) {
      thirdBadgeImage.setImageUrl(badges.get(2).getImageThumbnailUrl(), NetworkManager.get().getImageLoader());
      thirdBadgeTitle.setText(badges.get(2).getTitle());
      thirdBadgeLayout.setVisibility(View.VISIBLE);
      if (badges.get(2).isNextBadge()) {
        thirdBadgeImage.setAlpha(0.25f);
        thirdBadgeTitle.setAlpha(0.5f);
      }
    }
  }

  /**
   * Orders badges by ascending level. Each use here wraps it in reverseOrder, which gives highest
   * level first.
   */
  public class BadgesComparator implements Comparator<BadgeModel> {
    @Override
    public int compare(BadgeModel first, BadgeModel second) {
      return first.getLevel() - second.getLevel();
    }
  }

  /**
   * Builds the badge list from the tile's current-badge groups, then its next-badge groups. Each
   * group is sorted highest level first. Every group except the last in iteration order gives only
   * its top badge; the last group gives all its badges. The scan stops early when a group boundary
   * leaves exactly two badges and next badges exist. Sorting happens on the tile's own lists, so
   * their order changes in the tile as well.
   */
  private List<BadgeModel> collectBadges(CommunityTileProfileSummary tile) {
    List<BadgeModel> badges = new ArrayList<BadgeModel>();
    Set<Map.Entry<String, List<BadgeModel>>> currentBadges = tile.getBadges().getCurrentBadges().entrySet();
    Iterator<Map.Entry<String, List<BadgeModel>>> currentBadgesIter = currentBadges.iterator();

    whileLoop:
    while (currentBadgesIter.hasNext()) {
      Map.Entry pairs = (Map.Entry) currentBadgesIter.next();
      System.out.println(pairs.getKey() + " = " + pairs.getValue());

      Collections.sort(((List<BadgeModel>) pairs.getValue()), Collections.reverseOrder(new BadgesComparator()));

      // Example: groups A = [level 3, level 1] and B = [level 2, level 5], with B last. A gives
      // only level 3. B, sorted to [5, 2], gives both. The list [3, 5, 2] is then sorted to [5, 3,
      // 2].
      for (BadgeModel badge : ((List<BadgeModel>) pairs.getValue())) {
        badges.add(badge);
        // The break fires whenever another group follows, so only the last group is taken whole.
        if (currentBadgesIter.hasNext()) {
          break;
        }
      }

      // Stopping at two leaves one slot for a badge still to be earned.
      if (badges.size() == 2) {
        Map<String, List<BadgeModel>> nextBadges = tile.getBadges().getNextBadges();
        if (nextBadges != null && nextBadges.size() > 0) {
          break whileLoop;
        }
      }
    }

    // Sorting before next badges are added keeps all earned badges ahead of them, whatever their
    // levels.
    Collections.sort(badges, Collections.reverseOrder(new BadgesComparator()));

    // Next badges are consulted only when fewer than three earned badges were collected.
    if (badges.size() < 3) {
      Map<String, List<BadgeModel>> nextBadges = tile.getBadges().getNextBadges();
      if (nextBadges != null && nextBadges.size() > 0) {
        Set<Map.Entry<String, List<BadgeModel>>> nextBadgesSet = nextBadges.entrySet();
        Iterator<Map.Entry<String, List<BadgeModel>>> nextBadgesIter = nextBadgesSet.iterator();

        while (nextBadgesIter.hasNext()) {
          Map.Entry pairs = (Map.Entry) nextBadgesIter.next();
          System.out.println(pairs.getKey() + " = " + pairs.getValue());

          // Each next badge is flagged before it is added. The flag dims it in bindBadges and
          // makes onClick ignore taps on it. It is set on the tile's own badge objects.
          for (BadgeModel badge : ((List<BadgeModel>) pairs.getValue())) {
            badge.setNextBadge(true);
            badges.add(badge);
          }
          // Checked once per group, so a group that takes the count past three is kept whole;
          // bindBadges shows only the first three.
          if (badges.size() == 3) {
            break;
          }
        }
      }
    }

    return badges;
  }

  public void updateTileView(CommunityTileProfileSummary tile) {

    // These click targets are attached before the profile check, so the header, share and profile
    // views respond even when no profile is loaded.
    myProfileLayout.setOnClickListener(this);
    shareButtonLayout.setOnClickListener(this);
    profileHeaderLayout.setOnClickListener(this);

    // Without a loaded user profile, the bind stops here, and the views keep whatever the layout
    // or a previous bind left in them.
    UserProfileModel userProfile = DataProvider.get().getUserProfile();
    if (userProfile == null) {
      return;
    }
    Utils.log(tile + "");

    final String userID = userProfile.getId();

    country = tile.getCountry();

    userName.setText(userProfile.getDisplayName());

    userImage.setErrorImageResId(R.drawable.user_avatar_orange);
    userImage.setDefaultImageResId(R.drawable.user_avatar_orange);
    userImage.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());

    // Ranks and badges need at least one current-badge group. Null badges, null current badges or
    // an empty map all lead to the greeting.
    if (tile.getBadges() != null && tile.getBadges().getCurrentBadges() != null && tile.getBadges().getCurrentBadges().size() > 0) {
      rankAndBadgesLayout.setVisibility(View.VISIBLE);
      shareNewContainer.setVisibility(View.GONE);

      rankViewLayout.setOnClickListener(this);
      rankViewGlobal.setOnClickListener(this);
      rankViewLocal.setOnClickListener(this);
      firstBadgeLayout.setOnClickListener(this);
      secondBadgeLayout.setOnClickListener(this);
      thirdBadgeLayout.setOnClickListener(this);

      localRankValue.setText(tile.getLocalRank() + "");
      globalRankValue.setText(tile.getGlobalRank() + "");

      // A delta of zero or below gets the green arrow, unrotated: -3 or 0 both give green. A delta
      // of +2 gets the grey arrow turned 180 degrees.
      if (tile.getLocalRankDelta() <= 0) {
        this.localRankArrow.setImageResource(R.drawable.rank_arrow_green);
        this.localRankArrow.setRotation(0);
      } else {
        this.localRankArrow.setImageResource(R.drawable.rank_arrow_grey);
        this.localRankArrow.setRotation(180);
      }

      if (tile.getGlobalRankDelta() <= 0) {
        this.globalRankArrow.setImageResource(R.drawable.rank_arrow_green);
        this.globalRankArrow.setRotation(0);
      } else {
        this.globalRankArrow.setImageResource(R.drawable.rank_arrow_grey);
        this.globalRankArrow.setRotation(180);
      }

      // Runs after country is set above, because the lookup reads that field.
      updateFlagIcon();

      // Kept in a field because onClick reads the same list to map slot taps to badges.
      badges = collectBadges(tile);
      bindBadges(badges);
    } else {
      rankAndBadgesLayout.setVisibility(View.GONE);
      shareNewContainer.setVisibility(View.VISIBLE);

      // A null display name or name gives the plain greeting followed by a comma; otherwise the
      // name is formatted into the greeting string.
      if (DataProvider.get().getUserProfile().getDisplayNameOrName() == null) {
        greetingText.setText(MyApplication.get().getApplicationContext().getResources().getString(R.string.hi) + ",");
      } else {
        greetingText.setText(String.format(MyApplication.get().getApplicationContext().getResources().getString(R.string.hi_user), DataProvider.get().getUserProfile().getDisplayNameOrName()) + ",");
      }
    }
  }

  public void setMoreButtonVisible(boolean show) {
    // Here the more button is the profile link. INVISIBLE keeps its space.
    myProfileLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  public void setProfileSummaryListener(ProfileSummaryListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // Taps are ignored while no listener is set. The badge taps also rely on badges having
    // been collected by updateTileView.
    if (listener == null) {
      return;
    }
    // Routes taps by view id. Both the profile link and the header open the profile. The local and
    // global rank views pass the stored country, with true for local and false for global.
    switch (v.getId()) {
      case R.id.rlRankViewLocal:
        TrackingManager.get().trackClick("Community Home Profile Summary Rank Local Tap");
        listener.onRankClicked(country, true);
        break;
      case R.id.rlRankViewGlobal:
        TrackingManager.get().trackClick("Community Home Profile Summary Rank Global Tap");
        listener.onRankClicked(country, false);
        break;
      case R.id.myProfile:
        TrackingManager.get().trackClick("Community Home Profile Summary My Profile Tap");
        listener.onProfileClicked();
        break;
      case R.id.rlProfileHeader:
        TrackingManager.get().trackClick("Community Home Profile Summary My Profile Tap");
        listener.onProfileClicked();
        break;
      case R.id.llFirstBadge:
        TrackingManager.get().trackClick("Community Home Profile Summary Badge Tap");
        Utils.log("first badge pressed");
        // A slot holding a badge still to be earned logs the tap but forwards nothing. With badges
        // [earned, next], a tap on the second slot tracks the event and calls no listener method.
        if (badges.size() >= 1 && !badges.get(0).isNextBadge()) {
          listener.onBadgeClicked(badges.get(0));
        }
        break;
      case R.id.llSecondBadge:
        TrackingManager.get().trackClick("Community Home Profile Summary Badge Tap");
        Utils.log("second badge pressed");
        if (badges.size() >= 2 && !badges.get(1).isNextBadge()) {
          listener.onBadgeClicked(badges.get(1));
        }
        break;
      case R.id.llThirdBadge:
        TrackingManager.get().trackClick("Community Home Profile Summary Badge Tap");
        Utils.log("third badge pressed");
        if (badges.size() >= 3 && !badges.get(2).isNextBadge()) {
          listener.onBadgeClicked(badges.get(2));
        }
        break;
      // The share tap is forwarded without a tracking event.
      case R.id.llShareButton:
        listener.onShareClicked();
        break;
      default:
        break;
    }
  }

  public interface ProfileSummaryListener {

    public abstract void onShareClicked();

    public abstract void onBadgeClicked(BadgeModel badge);

    public abstract void onProfileClicked();

    public abstract void onRankClicked(String country, boolean localRank);
  }
}
