/*
 * Shows a community leaderboard screen with local and global tabs, a horizontal strip of month
 * chips, a vertical list of ranked users and a row for the signed-in user's own rank. Every load
 * goes through requestLeaderboard, which shows the spinner and asks NetworkManager for the board.
 * The answer comes back as an EventBus event handled by onGetCommunityLeaderboardSuccess, which
 * fills the own-rank row, the user list and the month strip. The fields selectedIndex,
 * selectedMonth, defaultToLatest and localActive carry the user's choices between requests, and
 * tapping a row or chip changes them and rebuilds the views. Events only arrive between onStart
 * and onStop, so onStop records whether a request was still pending and onStart repeats it with
 * the saved parameters.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.FontHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetCommunityLeaderboardSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.community.CommunityLeaderBoardAvailableModel;
import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;
import com.solvivik.morecast.model.community.CommunityLeaderBoardUser;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetCommunityLeaderboard;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.adapter.LeaderBoardPictureAdapter;
import com.solvivik.morecast.ui.view.NetworkImageViewRoundedCorner;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeaderBoardFragment extends BaseFragment implements OnClickListener {

    private RelativeLayout localTab, globalTab;
    private LinearLayout leaderBoardContainer, monthContainer;

    private TextView leaderBoardName, leaderBoardPoints, leaderBoardIndex;
    private NetworkImageViewRoundedCorner profilePicture;
    private ImageView localFlagIcon, likeIcon;
    private View myLeaderBoardView, loadingContainer, globalSelectionLine, localSelectionLine;
    private HorizontalScrollView monthScrollView;
    private ScrollView leaderBoardScrollView;
    /**
     * Set from the fragment arguments and handed to each picture adapter; stays null if no
     * location was passed.
     */
    private LocationModel location = null;
    /**
     * selectedIndex is the list position drawn expanded, 0 after any request that resets it.
     * selectedMonth indexes the reversed month list, so monthCount - 1 is the ongoing month.
     * monthCount is the size of the last available-month list and is read by trackPicturePage.
     */
    private int selectedIndex = 0, selectedMonth = 0, monthCount;
    /**
     * When true, the next successful response moves selectedMonth to the newest month; a month tap
     * clears it and a tab switch sets it again.
     */
    private boolean defaultToLatest = true;
    private boolean localActive = true;
    /**
     * Country query value sent with local requests and also used to pick the flag drawable.
     */
    private String countryCode = "";
    /**
     * Written by applyItemWidth for each resized view and read by expand as the animation's target
     * height, so it holds the height from the most recently built item.
     */
    public int expandAnimHeight = 0;
    /**
     * Layout height of the own-rank row, read in onCreateView and used by populateLeaders as the
     * per-row scroll step.
     */
    private int myLeaderBoardHeight = 0;
    /**
     * Query string of the latest request, replayed by onStart when reloadOnStart is set.
     */
    private String lastParams = "";
    private boolean reloadOnStart = false;

    private void showLeaders(CommunityLeaderBoardUser[] leadersA) {
        populateLeaders(leadersA);
    }

    /**
     * Shows the own-rank row only when the response has a nonzero rank and a non-temporary profile
     * is signed in under the "user" scope. Otherwise the row is hidden and the list gets a bottom
     * padding of 9dp converted to pixels, e.g. density 2 gives 18.5, cast down to 18 px. The flag
     * icon is refreshed in both cases.
     */
    private void updateMyRank(int self, int likes) {
        UserProfileModel userProfile = DataProvider.get().getUserProfile();
        if (self != 0 && userProfile != null && !userProfile.isTemporary() &&
                NetworkManager.get().getScope().equals("user")) {
            // With the own-rank row visible, the list's bottom padding is removed.
            leaderBoardScrollView.setPadding(leaderBoardScrollView.getPaddingLeft(), leaderBoardScrollView.getPaddingTop(),
                    leaderBoardScrollView.getPaddingRight(), 0);
            myLeaderBoardView.setVisibility(View.VISIBLE);
            profilePicture.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
            profilePicture.setErrorImageResId(R.drawable.profile_pic_blank_grey_background);
            profilePicture.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());
            if (localActive) {
                leaderBoardIndex.setText(String.valueOf(self) + ".");
            } else {
                leaderBoardIndex.setText(String.valueOf(self) + ".");
            }

            leaderBoardName.setText(userProfile.getDisplayName());
            likeIcon.setVisibility(View.VISIBLE);
            leaderBoardPoints.setVisibility(View.VISIBLE);
            leaderBoardPoints.setText(String.valueOf(likes));
        } else {
            myLeaderBoardView.setVisibility(View.GONE);
            // Adding 0.5 before the int cast rounds to the nearest pixel.
            int dp = (int) (9 * getResources().getDisplayMetrics().density + 0.5f);
            leaderBoardScrollView.setPadding(leaderBoardScrollView.getPaddingLeft(), leaderBoardScrollView.getPaddingTop(),
                    leaderBoardScrollView.getPaddingRight(), dp);
        }
        setUpLocalFlagIcon(userProfile, localFlagIcon);
    }

    /**
     * Hides the list with INVISIBLE rather than GONE, so it keeps its layout space while the
     * spinner shows; hideLoading reverses both.
     */
    private void showLoading() {
        leaderBoardContainer.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Position is one-based: addLeaderItem passes index + 1.
     */
    private void trackExpandTap(int position) {
        String localGlobal = localActive ? "Local" : "Global";
        String trackPath = "Championship " + localGlobal + " Position " + position + " Expand Tap";
        TrackingManager.get().trackClick(trackPath);
    }

    /**
     * Builds the sub-screen name from the tab, the selected month's distance from the newest, and
     * the row number. The month part compares selectedMonth with monthCount: monthCount - 1 keeps
     * "Ongoing", and each step back names one more month. For example, monthCount 7 and
     * selectedMonth 4 match monthCount - 3 and give "2 Months Back". Months more than six back
     * also fall through to "Ongoing".
     */
    private void trackPicturePage(int picturePage, int position) {
        String localGlobal = localActive ? "Local" : "Global";
        String ongoing = "Ongoing";
        if (selectedMonth == monthCount - 2) {
            ongoing = "Last Month";
        } else if (selectedMonth == monthCount - 3) {
            ongoing = "2 Months Back";
        } else if (selectedMonth == monthCount - 4) {
            ongoing = "3 Months Back";
        } else if (selectedMonth == monthCount - 5) {
            ongoing = "4 Months Back";
        } else if (selectedMonth == monthCount - 6) {
            ongoing = "5 Months Back";
        } else if (selectedMonth == monthCount - 7) {
            ongoing = "6 Months Back";
        }

        // position is the zero-based row index, so 1 is added; picturePage is already one-based.
        String trackPath = "Championship " + localGlobal + " " + ongoing + " Position " + (position + 1)
                + " Picture " + picturePage;
        TrackingManager.get().trackSubScreen(trackPath);
    }


    /**
     * Arguments are stored under the same keys that onCreateView reads back.
     */
    public static LeaderBoardFragment newInstance(LocationModel location, String countryCode, boolean isLocalActive) {
        LeaderBoardFragment f = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putSerializable("LOCATION_MODEL_KEY", location);
        args.putString("COUNTRY_CODE_KEY", countryCode);
        args.putBoolean("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE", isLocalActive);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds the row for the selected user: the same header as a plain row, plus a pager of that
     * user's alerts, and schedules the row to open itself. The pager, its mask and both arrow
     * overlays all get the height from applyItemWidth, which also sets expandAnimHeight for the
     * later expand call.
     */
    private void addExpandedItem(final CommunityLeaderBoardUser[] users, final int index) {
        final LinearLayout itemView = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.item_leader_board_expanded, null);
        TextView leaderBoardIndex = (TextView) itemView.findViewById(R.id.tvLeaderBoardIndex);
        TextView leaderBoardName = (TextView) itemView.findViewById(R.id.tvLeaderBoardName);
        TextView leaderBoardPoints = (TextView) itemView.findViewById(R.id.tvLeaderBoardPoints);
        final RelativeLayout rlRightPagerView = (RelativeLayout) itemView.findViewById(R.id.rlRightPagerView);
        final RelativeLayout rlLeftPagerView = (RelativeLayout) itemView.findViewById(R.id.rlLeftPagerView);
        final ViewPager viewPager = (ViewPager) itemView.findViewById(R.id.vpPictures);
        FrameLayout maskLayout = (FrameLayout) itemView.findViewById(R.id.maskLayout);
        ImageView trophyImage = (ImageView) itemView.findViewById(R.id.ivLeaderBoardCrown);
        final ImageView moreIcon = (ImageView) itemView.findViewById(R.id.ivMore);
        NetworkImageView profilePicture = (NetworkImageViewRoundedCorner) itemView.findViewById(R.id.userProfilePictureImageView);
        View moreClickView = itemView.findViewById(R.id.moreClickView);
        View profileClickView = itemView.findViewById(R.id.profileClickView);
        itemView.findViewById(R.id.vLineBottom);

        leaderBoardIndex.setText(String.valueOf(users[index].getRank()) + ".");
        leaderBoardName.setText(String.valueOf(users[index].getUserName()));
        leaderBoardPoints.setText(String.valueOf(users[index].getThanksCount()));

        profilePicture.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
        profilePicture.setErrorImageResId(R.drawable.profile_pic_blank_grey_background);
        profilePicture.setImageUrl(users[index].getUserImageURL(), NetworkManager.get().getImageLoader());

        // Crowns go by list position, not by the rank value: the first three rows get gold, silver
        // and bronze, and later rows hide the crown. Row 0 also gets the rounded-top background.
        switch (index) {
            case 0:
                itemView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_top));
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_gold));
                break;
            case 1:
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_silver));
                break;
            case 2:
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_bronze));
                break;
            default:
                trophyImage.setVisibility(View.GONE);
                break;
        }

        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) maskLayout.getLayoutParams();
        maskParams = applyItemWidth(maskParams);
        maskLayout.setLayoutParams(maskParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params = applyItemWidth(params);
        viewPager.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) rlRightPagerView.getLayoutParams();
        paramsRight = applyItemWidth(paramsRight);
        rlRightPagerView.setLayoutParams(paramsRight);

        RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) rlLeftPagerView.getLayoutParams();
        paramsLeft = applyItemWidth(paramsLeft);
        rlLeftPagerView.setLayoutParams(paramsLeft);

        // Each alert of the user becomes one pager page.
        final LeaderBoardPictureAdapter adapter = new LeaderBoardPictureAdapter(getActivity(), location, users[index].getAlerts());
        viewPager.setAdapter(adapter);
        // The arrow overlays step the pager one page forward or back with a smooth scroll.
        rlRightPagerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        rlLeftPagerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        // A fresh pager starts on page 0, so only the left arrow is hidden here; the right arrow
        // keeps the visibility set in the layout.
        if (viewPager.getCurrentItem() == 0) {
            rlLeftPagerView.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
            rlRightPagerView.setVisibility(View.GONE);
        } else {
            rlRightPagerView.setVisibility(View.VISIBLE);
            rlLeftPagerView.setVisibility(View.VISIBLE);
        }

        UnderlinePageIndicator mIndicator = (UnderlinePageIndicator) itemView.findViewById(R.id.indicator);
        mIndicator.setFades(false);
        mIndicator.setViewPager(viewPager);

        // Keeps the arrows in step with the page: left hidden on the first page, right hidden on
        // the last, both shown in between. Every page change is also logged. With a single page,
        // position 0 matches the first branch, so the right arrow stays visible.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackPicturePage(position + 1, index);
                if (position == 0) {
                    rlLeftPagerView.setVisibility(View.GONE);
                    rlRightPagerView.setVisibility(View.VISIBLE);
                } else if (position == adapter.getCount() - 1) {
                    rlRightPagerView.setVisibility(View.GONE);
                    rlLeftPagerView.setVisibility(View.VISIBLE);
                } else {
                    rlRightPagerView.setVisibility(View.VISIBLE);
                    rlLeftPagerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The toggle decides by the expanded area's current visibility: GONE means open it,
        // anything else means collapse it. Collapsing sets it back to GONE when the animation
        // ends.
        final View expandedView = itemView.findViewById(R.id.expandedView);
        moreClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedView.getVisibility() == View.GONE) {
                    trackPicturePage(1, index);
                    expand(expandedView);
                    moreIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.leader_board_close_arrow));
                } else {
                    moreIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.leader_board_open_arrow));
                    collapse(expandedView);
                }
            }
        });

        profileClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0,
                        users[index].getUserId());
            }
        });

        // Opens the pager area 100 ms after creation, after the row has been added to the
        // container below, and logs the view as picture 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expand(expandedView);
                trackPicturePage(1, index);
            }
        }, 100);

        leaderBoardContainer.addView(itemView);

    }

    /**
     * Builds a collapsed row. Its expand control does not open the row in place. It records the
     * row's position as selectedIndex and rebuilds the whole list, so populateLeaders turns this
     * row into an expanded item and every other row, including the previously expanded one, back
     * into a plain row.
     */
    private void addLeaderItem(final CommunityLeaderBoardUser[] users, final int index) {
        final LinearLayout itemView = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.item_leader_board, null);
        NetworkImageView profilePicture = (NetworkImageViewRoundedCorner) itemView.findViewById(R.id.userProfilePictureImageView);
        View bottomLine = itemView.findViewById(R.id.vLineBottom);
        TextView leaderBoardIndex = (TextView) itemView.findViewById(R.id.tvLeaderBoardIndex);
        TextView leaderBoardName = (TextView) itemView.findViewById(R.id.tvLeaderBoardName);
        TextView leaderBoardPoints = (TextView) itemView.findViewById(R.id.tvLeaderBoardPoints);
        View moreClickView = itemView.findViewById(R.id.moreClickView);
        View moreView = itemView.findViewById(R.id.more);
        View profileClickView = itemView.findViewById(R.id.profileClickView);

        leaderBoardIndex.setText(String.valueOf(users[index].getRank()) + ".");
        leaderBoardName.setText(String.valueOf(users[index].getUserName()));
        leaderBoardPoints.setText(String.valueOf(users[index].getThanksCount()));

        profilePicture.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
        profilePicture.setErrorImageResId(R.drawable.profile_pic_blank_grey_background);
        profilePicture.setImageUrl(users[index].getUserImageURL(), NetworkManager.get().getImageLoader());

        ImageView trophyImage = (ImageView) itemView.findViewById(R.id.ivLeaderBoardCrown);
        switch (index) {
            case 0:
                itemView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_top));
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_gold));
                break;
            case 1:
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_silver));
                break;
            case 2:
                trophyImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_crown_bronze));
                break;
            default:
                trophyImage.setVisibility(View.GONE);
                break;
        }

        // The last row closes the card with a rounded bottom and no divider.
        if (index == users.length - 1) {
            itemView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_bottom));
            bottomLine.setVisibility(View.GONE);
        }

        // Only the first ten entries can be expanded
        if (index > 9) {
            moreView.setVisibility(View.INVISIBLE);
        } else {
            moreClickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackExpandTap(index + 1);
                    // indexOfChild equals index here, because populateLeaders clears the container
                    // and then adds one child per user in array order.
                    selectedIndex = leaderBoardContainer.indexOfChild(itemView);
                    populateLeaders(users);
                }
            });
        }

        profileClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openMessageCenter(getActivity(), MessageCenterActivity.MessageCenterType.USER_PROFILE, 0,
                        users[index].getUserId());
            }
        });
        leaderBoardContainer.addView(itemView);
    }

    /**
     * Clears and rebuilds the list, expanding only the row at selectedIndex; if selectedIndex is
     * past the end, no row is expanded. It then scrolls down by selectedIndex row heights, e.g.
     * index 3 with a 60 px own-rank row height scrolls to 180 px.
     */
    private void populateLeaders(CommunityLeaderBoardUser[] users) {
        leaderBoardContainer.removeAllViews();
        for (int i = 0; i < users.length; i++) {
            if (i == selectedIndex) {
                addExpandedItem(users, i);
            } else {
                addLeaderItem(users, i);
            }
        }

        leaderBoardScrollView.scrollTo(0, selectedIndex * myLeaderBoardHeight);
    }


    /**
     * Rebuilds the month strip from the available-month list and reverses that list in place, so
     * index size - 1 becomes the chip labelled ongoing. Expects a non-empty list. The chip at
     * selectedMonth is drawn in semibold with no listener, and every other chip is grey and
     * tappable. Once laid out, the strip is scrolled fully right.
     */
    private void populateMonths(final List<CommunityLeaderBoardAvailableModel> models) {
        monthContainer.removeAllViews();
        Collections.reverse(models);
        List<String> monthLabels = getMonthLabels(models);
        // The last label is replaced by the localized ongoing text instead of a month name.
        monthLabels.remove(monthLabels.size() - 1);
        monthLabels.add(getActivity().getResources().getString(R.string.ongoing));

        for (int i = 0; i < models.size(); i++) {
            if (i != selectedMonth) {
                final LinearLayout monthItem = (LinearLayout) getActivity().getLayoutInflater()
                        .inflate(R.layout.item_leader_board_month, null);
                final TextView monthText = (TextView) monthItem
                        .findViewById(R.id.tvLeaderBoardMonth);
                final LinearLayout monthLayout = (LinearLayout) monthItem
                        .findViewById(R.id.llMonthContainer);
                monthLayout.setBackgroundResource(R.drawable.btn_leaderboard_month_shape_gray);
                monthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.leader_board_dark_text));
                monthText.setTypeface(FontHelper.getInstance(getActivity()).getPnRegular());
                monthText.setText(monthLabels.get(i));
                monthContainer.addView(monthItem);
                final int index = i;
                monthLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Matches i, because one child is added per model in order.
                        selectedMonth = monthContainer.indexOfChild(monthItem);

                        // The query comes from the model's link, taken from its last '?' onward.
                        // If the link has no '?', lastIndexOf gives -1 and substring throws, which
                        // is caught and logged. The link then keeps the value set just above: the
                        // country query for the newest chip on the local tab, otherwise empty, the
                        // same parameters the global tab sends.
                        String link = "";
                        if (index == models.size() - 1 && localActive) {
                            link = String.format("?country=%s", countryCode);
                        }

                        // Clearing this keeps the tapped month selected when the response arrives,
                        // instead of jumping back to the newest.
                        defaultToLatest = false;
                        try {
                            link = models.get(index).getLink().substring(models.get(index).getLink().lastIndexOf("?"));
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                        // resetSelection true makes the first row of the new month's list the
                        // expanded one.
                        requestLeaderboard(true, link);

                        String localGlobal = localActive ? "Local" : "Global";

                        String trackPath;
                        // Names the tap by distance from the newest chip. With 5 months, index 4
                        // is Ongoing, 3 is Last Month, and index 1 gives "3 Months Before Tap".
                        if (selectedMonth == models.size() - 1) {
                            trackPath = "Championship " + localGlobal + " Ongoing Tap";
                            TrackingManager.get().trackClick(trackPath);
                        } else if (selectedMonth == models.size() - 2) {
                            trackPath = "Championship " + localGlobal + " Last Month Tap";
                            TrackingManager.get().trackClick(trackPath);
                        } else {
                            trackPath = "Championship " + localGlobal + " " + (models.size() - selectedMonth - 1)
                                    + " Months Before Tap";
                            TrackingManager.get().trackClick(trackPath);
                        }


                    }
                });
            } else {
                final LinearLayout monthItem = (LinearLayout) getActivity().getLayoutInflater()
                        .inflate(R.layout.item_leader_board_month, null);
                final TextView monthText = (TextView) monthItem
                        .findViewById(R.id.tvLeaderBoardMonth);
                monthText.setTypeface(FontHelper.getInstance(getActivity()).getPnSemibold());
                monthText.setText(monthLabels.get(i));
                monthContainer.addView(monthItem);
            }
        }

        // Posted so the scroll runs after the new chips are laid out; scrolling right brings the
        // last chip, the ongoing month, into view.
        monthScrollView.post(new Runnable() {
            @Override
            public void run() {
                monthScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Sets the height of a pager-area view to the screen width minus twice the top-padding
     * dimension, after that dimension is divided by density, and stores the result in
     * expandAnimHeight. Example: width 1080 px and a dimension of 24 px at density 3 give 24 / 3 =
     * 8, so the height is 1080 - 16 = 1064. The params object is changed in place and returned.
     */
    private RelativeLayout.LayoutParams applyItemWidth(RelativeLayout.LayoutParams params) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int paddingTop = (int) (getResources().getDimension(R.dimen.alert_list_item_element_padding_top)
                / getResources().getDisplayMetrics().density);
        params.height = metrics.widthPixels - 2 * paddingTop;
        expandAnimHeight = params.height;
        return params;
    }

    /**
     * Single entry point for every leaderboard load. Nothing is returned here: NetworkManager
     * answers through an EventBus success or failure event handled further down. lastParams is
     * saved so that onStart can repeat the call with the same query.
     */
    private void requestLeaderboard(boolean resetSelection, String params) {
        if (resetSelection) {
            selectedIndex = 0;
        }
        lastParams = params;
        showLoading();
        NetworkManager.get().getCommunityLeaderboard(params);
    }

    /**
     * The list is shown even when the activity is finishing; only the spinner change is skipped
     * then.
     */
    private void hideLoading() {
        leaderBoardContainer.setVisibility(View.VISIBLE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        localTab = (RelativeLayout) view.findViewById(R.id.tabLocal);
        globalTab = (RelativeLayout) view.findViewById(R.id.tabGlobal);
        leaderBoardContainer = (LinearLayout) view.findViewById(R.id.llLeaderBoardContainer);
        monthContainer = (LinearLayout) view.findViewById(R.id.llLeaderBoardMonthContainer);
        leaderBoardName = (TextView) view.findViewById(R.id.tvLeaderBoardName);
        leaderBoardPoints = (TextView) view.findViewById(R.id.tvLeaderBoardPoints);
        leaderBoardIndex = (TextView) view.findViewById(R.id.tvLeaderBoardIndex);
        profilePicture = (NetworkImageViewRoundedCorner) view.findViewById(R.id.userProfilePictureImageView);
        localFlagIcon = (ImageView) view.findViewById(R.id.ivFlagIconLocal);
        loadingContainer = view.findViewById(R.id.loadingContainer);
        myLeaderBoardView = view.findViewById(R.id.myLeaderBoardView);
        monthScrollView = (HorizontalScrollView) view.findViewById(R.id.monthScrollView);
        globalSelectionLine = view.findViewById(R.id.selectionLineGlobal);
        likeIcon = (ImageView) view.findViewById(R.id.ivLeaderBoardLike);
        localSelectionLine = view.findViewById(R.id.selectionLineLocal);
        leaderBoardScrollView = (ScrollView) view.findViewById(R.id.leaderBoardScrollView);
    }

    /**
     * Produces one label per model in the list's order; populateMonths passes the reversed list,
     * so labels line up with chip indices.
     */
    private List<String> getMonthLabels(List<CommunityLeaderBoardAvailableModel> models) {
        List<String> labels = new ArrayList<String>();

        for (CommunityLeaderBoardAvailableModel model :
                models) {
            labels.add(formatMonth(model.getEpoch()));
        }

        return labels;
    }

    /**
     * Parses the model's timestamp with a fixed US-locale pattern and returns the full month name
     * in the device locale. If parsing fails, the exception is logged and the current date is
     * used, so the chip shows the current month.
     */
    private String formatMonth(String epoch) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        Date date = new Date();
        try {
            date = sdf.parse(epoch);
        } catch (ParseException e) {
            Utils.logException(e);
        }

        sdf = new SimpleDateFormat("MMMM", getResources().getConfiguration().locale);
        return sdf.format(date);
    }

    /**
     * Shrinks the view from its measured height to zero, then sets it GONE on the last frame,
     * which is the state the expand toggle checks. The duration is the height in dp taken as
     * milliseconds, e.g. 600 px at density 2 gives 300 ms.
     */
    public void collapse(final View view) {
        final int finalHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = finalHeight
                            - (int) (finalHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (finalHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Grows the view from zero to expandAnimHeight, then switches to WRAP_CONTENT on the last
     * frame so the final size follows the content. The target is the value applyItemWidth stored,
     * not the measured height. The duration follows the same 1 dp per ms rule, e.g. 1064 px at
     * density 3 gives 354 ms.
     */
    public void expand(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = expandAnimHeight;
        // Height is set to 0 before the view is made visible, so it starts empty and grows.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }


    @Override
    public void onClick(View v) {
        // Switching tabs goes back to the newest month and, through resetSelection, expands the
        // first row. Local requests carry the country query, and global requests send no
        // parameters.
        switch (v.getId()) {
            case R.id.tabLocal:
                TrackingManager.get().trackClick("Championship Local Tab Tap");
                globalTab.setAlpha(0.5f);
                localTab.setAlpha(1.0f);
                localSelectionLine.setVisibility(View.VISIBLE);
                globalSelectionLine.setVisibility(View.GONE);
                defaultToLatest = true;
                localActive = true;
                requestLeaderboard(true, String.format("?country=%s", countryCode));
                break;
            case R.id.tabGlobal:
                TrackingManager.get().trackClick("Championship Global Tab Tap");
                localTab.setAlpha(0.5f);
                globalTab.setAlpha(1.0f);
                localSelectionLine.setVisibility(View.GONE);
                globalSelectionLine.setVisibility(View.VISIBLE);
                defaultToLatest = true;
                localActive = false;
                requestLeaderboard(true, "");
                break;
        }
    }

    /**
     * Reads the arguments, binds the views and applies the initial tab with the same steps as
     * onClick, then starts the first load. Missing arguments leave the defaults: no location, an
     * empty country code and the local tab.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_leader_board, container, false);
        Bundle args = getArguments();
        if (args != null && args.containsKey("LOCATION_MODEL_KEY")) {
            location = (LocationModel) args.getSerializable("LOCATION_MODEL_KEY");
        }
        if (args != null && args.containsKey("COUNTRY_CODE_KEY")) {
            countryCode = args.getString("COUNTRY_CODE_KEY");
        }
        if (args != null && args.containsKey("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE")) {
            localActive = args.getBoolean("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE");
        }
        bindViews(view);
        TrackingManager.get().trackPage("Community Championship");
        localTab.setOnClickListener(this);
        globalTab.setOnClickListener(this);

        if (localActive) {
            globalTab.setAlpha(0.5f);
            localTab.setAlpha(1.0f);
            localSelectionLine.setVisibility(View.VISIBLE);
            globalSelectionLine.setVisibility(View.GONE);
            defaultToLatest = true;
            localActive = true;
            requestLeaderboard(true, String.format("?country=%s", countryCode));
        } else {
            localTab.setAlpha(0.5f);
            globalTab.setAlpha(1.0f);
            localSelectionLine.setVisibility(View.GONE);
            globalSelectionLine.setVisibility(View.VISIBLE);
            defaultToLatest = true;
            localActive = false;
            requestLeaderboard(true, "");
        }

        // Read from the inflated layout params, so this is the row's declared height in pixels,
        // not a measured one.
        myLeaderBoardHeight = myLeaderBoardView.getLayoutParams().height;
        return view;
    }

    /**
     * Ignored when the activity is gone or finishing. Order matters: the own-rank row and list are
     * drawn first. Then selectedMonth moves to the newest index only while defaultToLatest holds,
     * before populateMonths uses it to pick the highlighted chip. monthCount is stored for
     * trackPicturePage.
     */
    @Subscribe
    public void onGetCommunityLeaderboardSuccess(EventGetCommunityLeaderboardSuccess event) {
        CommunityLeaderBoardResponse data = event.getData();
        if (getActivity() != null && !getActivity().isFinishing()) {
            updateMyRank(data.getSelf(), data.getSelfLikes());
            showLeaders(data.getLeaders());
            if (defaultToLatest) {
                selectedMonth = data.getAvailable().size() - 1;
            }
            monthCount = data.getAvailable().size();
            populateMonths(data.getAvailable());
            hideLoading();
        }
    }

    /**
     * Only failures of the leaderboard request are handled; failures of other requests on the same
     * bus are ignored. The spinner is hidden and the list shows its previous content again.
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        if (getActivity() != null && !getActivity().isFinishing() &&
                event.getRequestClass().equals(GetCommunityLeaderboard.class)) {
            hideLoading();
            if (event.getMessage() != null) {
                Utils.log("ERROR WITH LEADERBOARD: " + event.getMessage());
            } else {
                Utils.log("ERROR WITH LEADERBOARD: message = null");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registration here pairs with unregistration in onStop. A response that arrives while the
     * fragment is stopped is not delivered to it, so a request still loading at stop is sent again
     * at start.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
        if (reloadOnStart) {
            reloadOnStart = false;
            requestLeaderboard(false, lastParams);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A visible spinner is taken as the sign that a request is still pending.
        reloadOnStart = loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE;
        super.onStop();
    }

    /**
     * Shows a flag only when the profile has a country, but the drawable is chosen from the
     * fragment's countryCode: "flag_icon_" plus the lowercased code, so "DE" looks up
     * flag_icon_de. getIdentifier returns 0 when no such drawable exists, and the icon is then
     * hidden.
     */
    public void setUpLocalFlagIcon(UserProfileModel model, ImageView localFlagIcon) {

        if (model == null || model.getCountry() == null || model.getCountry().length() < 1) {
            localFlagIcon.setVisibility(View.GONE);
            return;
        }

        String flagPrefix = "flag_icon_";
        String flagPostFix = countryCode;
        String resourceName = flagPrefix + flagPostFix;
        int resID = getResources().getIdentifier(resourceName.toLowerCase(Locale.ENGLISH), "drawable", getActivity().getPackageName());
        if (resID != 0) {
            localFlagIcon.setImageResource(resID);
        } else {
            localFlagIcon.setVisibility(View.GONE);
        }
    }
}
