/*
 * Shows a monthly community leaderboard in local (country-filtered) or global mode, with month
 * tabs, one expanded leader row holding a pager of that user's alerts, and a card for the
 * signed-in user's own rank. onCreateView and the tab clicks call loadLeaderboard, which shows a
 * spinner and asks DataManager for data. The reply comes back over the event bus to
 * onGetCommunityLeaderboardSuccess, which fills the self card, rebuilds the rows through
 * populateLeaders and rebuilds the tabs through populateMonths. The handlers share isLocal,
 * selectedMonthIndex, selectLatestMonth, expandedIndex and expandedHeight. The bus is joined only
 * between onStart and onStop, and reloadOnStart sends the last request again if a load was still
 * running when the fragment stopped.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FontManager;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.model.community.CommunityLeaderBoardAvailableModel;
import com.solvivik.morecast.model.community.CommunityLeaderBoardResponse;
import com.solvivik.morecast.model.community.CommunityLeaderBoardUser;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.GetCommunityLeaderboard;
import com.solvivik.morecast.ui.activity.MessageCenterActivity.MessageType;
import com.solvivik.morecast.ui.view.CircleImageView;
import com.viewpagerindicator.UnderlinePageIndicator;

import app.analytics.AnalyticsTracker;
import app.api.DataManager;
import app.event.LeaderboardEvent;
import app.eventbus.EventBus;
import app.eventbus.Subscribe;
import app.session.UserSession;
import app.ui.adapter.AlertPagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommunityChampionshipFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to every AlertPagerAdapter built for an expanded row; stays null when the argument is
     * absent.
     */
    private LocationModel location = null;
    private LinearLayout topUsersContainer;
    private LinearLayout monthTabsContainer;
    private RelativeLayout localTab;
    private RelativeLayout globalTab;
    /**
     * Array position of the single leader drawn with the expanded layout; loadLeaderboard(true,
     * ...) resets it to 0, so a new request opens with the first row expanded.
     */
    private int expandedIndex = 0;
    /**
     * Index into the reversed list of available months; the tab at this index is drawn bold and
     * gets no click listener.
     */
    private int selectedMonthIndex = 0;
    /**
     * When true, the next successful response moves the selection to the last tab, the ongoing
     * one; a month tap clears it and the local/global tabs set it.
     */
    private boolean selectLatestMonth = true;
    private boolean isLocal = true;
    /**
     * Used both in the "?country=" query and to build the flag drawable name in setCountryFlag.
     */
    private String countryCode = "";
    /**
     * Written by fitHeightToScreen and read by expandView as its target height, so expandView
     * relies on addTopUserView having sized the row first.
     */
    public int expandedHeight = 0;
    private View loadingView;
    private View selfCard;
    private TextView selfNameText;
    private TextView selfLikesText;
    private TextView selfRankText;
    private CircleImageView selfAvatar;
    private ImageView selfFlag;
    /**
     * Taken from the self card's layout height in onCreateView and used as the height of one row
     * when scrolling to the expanded row.
     */
    private int rowHeight = 0;
    private HorizontalScrollView monthScrollView;
    private View globalContent;
    private ImageView selfLikeIcon;
    private ScrollView scrollView;
    private View localContent;
    /**
     * Size of the last response's month list, read by trackPictureTap to label the selected tab.
     */
    private int monthCount;
    /**
     * Query string of the most recent request, reused by onStart for a reload.
     */
    private String lastParam = "";
    private boolean reloadOnStart = false;

    /**
     * rank is 1-based (callers pass i+1); tapping the third row in global mode logs "Championship
     * Global Position 3 Expand Tap".
     */
    private void trackExpandTap(int rank){
        String type = isLocal ? "Local" : "Global";
        String tab;
        tab = "Championship " + type + " Position " + rank + " Expand Tap";
        AnalyticsTracker.getInstance().trackEvent(tab);
    }

    /**
     * Labels the tab by its distance from monthCount: with monthCount 7 and selectedMonthIndex 5
     * the label is "Last Month", and any index that no branch matches, including the final tab,
     * falls to "Ongoing". userPos is the 0-based array index, so row 0 and picture 2 give "...
     * Last Month Position 1 Picture 2".
     */
    private void trackPictureTap(int picturePos, int userPos){
        String type = isLocal ? "Local" : "Global";
        String tab;
        if (selectedMonthIndex == monthCount-2){
            tab = "Last Month";
        } else if (selectedMonthIndex == monthCount-3){
            tab = "2 Months Back";
        } else if (selectedMonthIndex == monthCount-4){
            tab = "3 Months Back";
        } else if (selectedMonthIndex == monthCount-5){
            tab = "4 Months Back";
        } else if (selectedMonthIndex == monthCount-6){
            tab = "5 Months Back";
        } else if (selectedMonthIndex == monthCount-7){
            tab = "6 Months Back";
        } else {
            tab = "Ongoing";
        }

        tab = "Championship " + type + " " + tab + " Position " + (userPos+1) + " Picture " + picturePos;
        AnalyticsTracker.getInstance().trackPictureEvent(tab);
    }

    /**
     * Builds the expanded row for leaders[i]: texts, avatar and trophy, square-ish alert areas
     * sized to the screen, a pager of the user's alerts with arrow buttons, and an automatic
     * expansion shortly after the row is added.
     */
    private void addTopUserView(final CommunityLeaderBoardUser[] leaders, final int i) {
        LinearLayout row = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.row_community_championship_top10_expanded, null);
        final TextView rankText = (TextView) row.findViewById(R.id.communityCurrentChampionshipRank);
        final TextView nameText = (TextView) row.findViewById(R.id.communityCurrentChampionshipName);
        final TextView thanksText = (TextView) row.findViewById(R.id.communityCurrentChampionshipInfluenceCount);
        final RelativeLayout rightArrow = (RelativeLayout) row.findViewById(R.id.next);
        final RelativeLayout leftArrow = (RelativeLayout) row.findViewById(R.id.previous);
        final ViewPager alertPages = (ViewPager) row.findViewById(R.id.pager);
        final FrameLayout alertFrame = (FrameLayout) row.findViewById(R.id.alert_container);
        final ImageView iconSpace = (ImageView) row.findViewById(R.id.image_trophy);
        final ImageView expandedIcon = (ImageView) row.findViewById(R.id.image_arrow);
        final CircleImageView userAvatar = (CircleImageView) row.findViewById(R.id.userAvatarIcon);
        final View expandSpace = row.findViewById(R.id.expand_space);
        final View messageButton = row.findViewById(R.id.message);
        row.findViewById(R.id.divider_line);

        // The shown rank comes from the model, while the trophy below depends on the array index
        // i.
        rankText.setText(leaders[i].getRank() + ".");
        nameText.setText(String.valueOf(leaders[i].getUserName()));
        thanksText.setText(String.valueOf(leaders[i].getThanksCount()));

        userAvatar.setDefaultImageResId(R.drawable.ico_avatar_placeholder);
        userAvatar.setErrorImageResId(R.drawable.ico_avatar_placeholder);
        userAvatar.setImageUrl(leaders[i].getUserImageURL(), DataManager.getInstance().getImageLoader());

        // Positions 0, 1 and 2 get gold, silver and bronze icons and position 0 also gets the
        // highlighted background; any later row hides the trophy view.
        switch (i) {
            case 0:
                row.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.community_top10_drawable_first));
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_gold));
                break;
            case 1:
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_silver));
                break;
            case 2:
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_bronze));
                break;
            default:
                iconSpace.setVisibility(View.GONE);
                break;
        }

        // Gives all four views a height of screen width minus two margins; fitHeightToScreen
        // changes the existing params object and also stores that height in expandedHeight for
        // expandView.
        alertFrame.setLayoutParams(fitHeightToScreen((RelativeLayout.LayoutParams)alertFrame.getLayoutParams()));
        alertPages.setLayoutParams(fitHeightToScreen((RelativeLayout.LayoutParams)alertPages.getLayoutParams()));
        rightArrow.setLayoutParams(fitHeightToScreen((RelativeLayout.LayoutParams)rightArrow.getLayoutParams()));
        leftArrow.setLayoutParams(fitHeightToScreen((RelativeLayout.LayoutParams)leftArrow.getLayoutParams()));
        final AlertPagerAdapter pagerAdapter = new AlertPagerAdapter(getActivity(),location,leaders[i].getAlerts());
        alertPages.setAdapter(pagerAdapter);

        // The arrows step the pager one page at a time; their visibility is kept in step with the
        // page in onPageSelected below.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertPages.setCurrentItem(alertPages.getCurrentItem() + 1, true);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertPages.setCurrentItem(alertPages.getCurrentItem() - 1, true);
            }
        });

        // A new pager is on page 0 at this point, so the first branch runs and only the left arrow
        // is hidden.
        if (alertPages.getCurrentItem() == 0) {
            leftArrow.setVisibility(View.GONE);
        } else if (alertPages.getCurrentItem() == pagerAdapter.getCount()-1) {
            rightArrow.setVisibility(View.GONE);
        } else{
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        }

        UnderlinePageIndicator underlinePageIndicator1 = (UnderlinePageIndicator) row.findViewById(R.id.indicator1);

        // Keeps the underline indicator showing all the time instead of fading out between swipes.
        underlinePageIndicator1.setFades(false);

        underlinePageIndicator1.setViewPager(alertPages);

        alertPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so +1 makes the logged picture number start at 1; i is this
                // row's array index.
                trackPictureTap(position+1, i);

                // The first page hides the left arrow, the last page hides the right one, and any
                // page between shows both.
                if (position == 0) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (position == pagerAdapter.getCount()-1) {
                    rightArrow.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.VISIBLE);
                } else{
                    rightArrow.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        final View expandContent = row.findViewById(R.id.content);

        // Toggles on visibility: GONE means collapsed, so the tap expands and flips the arrow up;
        // collapseView ends by setting GONE again, so the next tap expands.
        expandSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandContent.getVisibility() == View.GONE) {
                    trackPictureTap(1, i);
                    expandView(expandContent);
                    expandedIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.community_arrow_up));
                } else {
                    expandedIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.community_arrow_down));
                    collapseView(expandContent);
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the message center on this leader's profile, always at position 0.
                ActivityLauncher.openMessageCenterAtPosition(getActivity(), MessageType.USER_PROFILE, 0, leaders[i].getUserId());
            }
        });

        // The post runs on the main thread after this method returns, so the row is already
        // attached by addView below when the expansion starts; it also logs picture 1 as seen.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expandView(expandContent);
                trackPictureTap(1, i);
            }
        }, 100);

        // Rows are appended in loop order, so a row's child index in the container equals its
        // array index.
        topUsersContainer.addView(row);
    }

    /**
     * Builds a collapsed row for leaders[i]; among the first ten rows, tapping one makes it the
     * expanded row by rebuilding the whole list.
     */
    private void addUserRow(final CommunityLeaderBoardUser[] leaders, final int i) {
        LinearLayout row = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.row_community_championship_top10_collapsed, null);
        CircleImageView userAvatar = (CircleImageView) row.findViewById(R.id.userAvatarIcon);
        final View dividerLine = row.findViewById(R.id.divider_line);
        final TextView rankText = (TextView) row.findViewById(R.id.communityCurrentChampionshipRank);
        final TextView nameText = (TextView) row.findViewById(R.id.communityCurrentChampionshipName);
        final TextView thanksText = (TextView) row.findViewById(R.id.communityCurrentChampionshipInfluenceCount);
        final View expandSpace = row.findViewById(R.id.expand_space);
        final View expandArrow = row.findViewById(R.id.expand_arrow);
        final View messageButton = row.findViewById(R.id.message);

        rankText.setText(leaders[i].getRank()+".");
        nameText.setText(String.valueOf(leaders[i].getUserName()));
        thanksText.setText(String.valueOf(leaders[i].getThanksCount()));

        userAvatar.setDefaultImageResId(R.drawable.ico_avatar_placeholder);
        userAvatar.setErrorImageResId(R.drawable.ico_avatar_placeholder);
        userAvatar.setImageUrl(leaders[i].getUserImageURL(), DataManager.getInstance().getImageLoader());

        final ImageView iconSpace = (ImageView) row.findViewById(R.id.image_trophy);

        // add trophies
        switch (i) {
            case 0:
                row.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.community_top10_drawable_first));
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_gold));
                break;
            case 1:
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_silver));
                break;
            case 2:
                iconSpace.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.community_icon_bronze));
                break;
            default:
                iconSpace.setVisibility(View.GONE);
                break;
        }

        // Applied after the trophy switch, so the final row gets the closing background and loses
        // its divider line.
        if (i == leaders.length-1) {
            row.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.community_last_view_drawable));
            dividerLine.setVisibility(View.GONE);
        }

        // Rows from index 10 on show no expand arrow and get no listener, so only the first ten
        // leaders can be expanded.
        if (i > 9) {
            expandArrow.setVisibility(View.INVISIBLE);
        } else{
            expandSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackExpandTap(i+1);
                    // Because populateLeaders clears the container and adds rows in order, the
                    // child index found here equals i.
                    expandedIndex = topUsersContainer.indexOfChild(row);
                    // rebuild the list with this row expanded
                    populateLeaders(leaders);
                }
            });
        }

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openMessageCenterAtPosition(getActivity(), MessageType.USER_PROFILE, 0, leaders[i].getUserId());
            }
        });

        topUsersContainer.addView(row);
    }

    /**
     * Clears the container and draws every leader again, using the expanded layout only at
     * expandedIndex; if expandedIndex is beyond the array, every row is collapsed. The scroll
     * treats each row as rowHeight tall: expandedIndex 3 with rowHeight 180 scrolls to y 540.
     */
    private void populateLeaders(final CommunityLeaderBoardUser[] leaders) {
        topUsersContainer.removeAllViews();

        for (int i = 0; i < leaders.length; i++) {
            if (i == expandedIndex) {
                addTopUserView(leaders, i);
            } else {
                addUserRow(leaders, i);
            }
        }

        scrollView.scrollTo(0,expandedIndex*rowHeight);
    }

    /**
     * Rebuilds the month tabs: the list is reversed in place, so the last element is treated as
     * the ongoing month, and the tab at selectedMonthIndex is drawn as active.
     */
    private void populateMonths(final List<CommunityLeaderBoardAvailableModel> months) {
        monthTabsContainer.removeAllViews();

        Collections.reverse(months);
        List<String> monthsStrings = toMonthNames(months);
        // Replaces the last formatted month name with the ongoing title, so 4 entries give 3 month
        // names plus that title at index 3; the list needs at least one entry or remove(-1)
        // throws.
        monthsStrings.remove(monthsStrings.size() - 1);
        String ongoingMonthString = getActivity().getResources().getString(R.string.COMMUNITY_CHAMPIONSHIP_OTHER_is_active_title);
        monthsStrings.add(ongoingMonthString);

        for (int i = 0; i < months.size(); i++) {
            final int position = i;
            // Inactive tabs get a gray regular font, the inactive background and a click listener;
            // the active tab is bold with no listener, so tapping the current month does nothing.
            if (i != selectedMonthIndex) {
                final LinearLayout inactiveTab = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.tab_championship_monthwise, null);
                final TextView monthText = (TextView) inactiveTab.findViewById(R.id.monthLabel);
                final LinearLayout inactiveTabs = (LinearLayout) inactiveTab.findViewById(R.id.month_label_row);

                inactiveTabs.setBackgroundResource(R.drawable.bg_tab_inactive);
                monthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.champioship_gray));
                monthText.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
                monthText.setText(monthsStrings.get(i));

                monthTabsContainer.addView(inactiveTab);

                inactiveTabs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tabs are appended in order, so the child index equals position.
                        selectedMonthIndex = monthTabsContainer.indexOfChild(inactiveTab);
                        // re-populate months and leaders
                        String param = "";
                        // Local mode first builds a country query for the ongoing tab, but the try
                        // below replaces param with the query part of the month's link whenever
                        // that link holds a '?'.
                        if (position == months.size()-1 && isLocal) {
                            param = "?country=" + countryCode;
                        }
                        // Keeps the tapped month selected when the response arrives instead of
                        // jumping back to the ongoing tab.
                        selectLatestMonth = false;
                        try {
                            // If the link has no '?', lastIndexOf gives -1 and substring throws;
                            // the exception is logged and the earlier param value is used.
                            param = months.get(position).getLink().substring(months.get(position).getLink().lastIndexOf("?"));
                        } catch (Exception e) {
                            CommonUtils.logThrowable(e);
                        }

                        loadLeaderboard(true, param);
                        String type = isLocal ? "Local" : "Global";
                        String tab;
                        // With 5 months, index 4 logs "Ongoing", index 3 "Last Month" and index 1
                        // "3 Months Before".
                        if (selectedMonthIndex == months.size()-1){
                            tab = "Ongoing";
                        } else if (selectedMonthIndex == months.size()-2){
                            tab = "Last Month";
                        } else {
                            tab = (months.size()-selectedMonthIndex-1) + " Months Before";
                        }

                        tab = "Championship " + type + " " + tab + " Tap";
                        AnalyticsTracker.getInstance().trackEvent(tab);
                    }
                });
            } else {
                final LinearLayout activeTab = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.tab_championship_monthwise, null);
                final TextView monthText = (TextView) activeTab.findViewById(R.id.monthLabel);

                monthText.setTypeface((FontManager.getInstance(getActivity())).getBoldTypeface());
                monthText.setText(monthsStrings.get(i));
                monthTabsContainer.addView(activeTab);
            }
        }

        // Posted so the scroll runs after the new tabs are laid out; scrolling fully right brings
        // the ongoing tab at the end into view.
        monthScrollView.post(new Runnable() {
            @Override
            public void run() {
                monthScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Returns the same params object it was given, with its height set to the screen width minus
     * twice the margin. getDimension yields pixels and dividing by density yields the dp figure,
     * which is then subtracted as pixels: a 16dp margin at density 2 is 32px/2 = 16, so a
     * 1080px-wide screen gives 1080 - 32 = 1048.
     */
    private RelativeLayout.LayoutParams fitHeightToScreen(RelativeLayout.LayoutParams layoutParams) {
        DisplayMetrics displayMetrics =  new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int originalMargin = ((int)(getResources().getDimension(R.dimen.margin_community_expanded) / this.getResources().getDisplayMetrics().density));

        RelativeLayout.LayoutParams newLayoutParams = layoutParams;

        newLayoutParams.height = displayMetrics.widthPixels - (originalMargin*2);
        expandedHeight = newLayoutParams.height;

        return newLayoutParams;
    }

    /**
     * hidePrevLeaders resets the expanded row to the first one; the param is stored so onStart can
     * repeat the request, and the result arrives later through the event bus handlers.
     */
    private void loadLeaderboard(boolean hidePrevLeaders, String param) {
        if (hidePrevLeaders) {
            expandedIndex = 0;
        }

        lastParam = param;
        showLoading();
        DataManager.getInstance().loadCommunityLeaderboard(param);
    }

    /**
     * The container is always made visible, but the spinner is hidden only while the activity is
     * alive and not finishing.
     */
    private void showContent() {
        this.topUsersContainer.setVisibility(View.VISIBLE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before any leader row is inflated, so ids shared with the row layouts (name, rank,
     * avatar) are looked up only in the fragment layout itself.
     */
    private void bindViews(View view) {

        localTab = (RelativeLayout) view.findViewById(R.id.local_tab);
        globalTab = (RelativeLayout) view.findViewById(R.id.global_tab);
        topUsersContainer = (LinearLayout) view.findViewById(R.id.top10_container);
        monthTabsContainer = (LinearLayout) view.findViewById(R.id.selectMonth_tabs_container);
        selfNameText = (TextView) view.findViewById(R.id.communityCurrentChampionshipName);
        selfLikesText = (TextView) view.findViewById(R.id.communityCurrentChampionshipInfluenceCount);
        selfRankText = (TextView) view.findViewById(R.id.communityCurrentChampionshipRank);
        selfAvatar = (CircleImageView) view.findViewById(R.id.userAvatarIcon);
        selfFlag = (ImageView) view.findViewById(R.id.cellLoginCountry);
        loadingView = view.findViewById(R.id.loading);
        selfCard = view.findViewById(R.id.self_top10_item_container);
        monthScrollView = (HorizontalScrollView)view.findViewById(R.id.horizontal_scroll);
        globalContent = view.findViewById(R.id.globalContent);
        selfLikeIcon = (ImageView)view.findViewById(R.id.influenceIcon);
        localContent = view.findViewById(R.id.localContent);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
    }

    /**
     * The three keys are read back in onCreateView; LocationModel travels through the Bundle as a
     * Serializable.
     */
    public static CommunityChampionshipFragment newInstance(LocationModel locationModel, String countryCode, boolean isLocal) {
        CommunityChampionshipFragment fragment = new CommunityChampionshipFragment();
        Bundle args = new Bundle();
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        args.putString("COUNTRY_CODE_KEY", countryCode);
        args.putBoolean("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE", isLocal);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the input order, one label per entry.
     */
    private List<String> toMonthNames(List<CommunityLeaderBoardAvailableModel> epochs) {
        List<String> result = new ArrayList<String>();
        for (CommunityLeaderBoardAvailableModel avail : epochs) {
            result.add(formatMonthName(avail.getEpoch()));
        }
        return result;
    }

    /**
     * Parses the epoch text with a fixed US-locale pattern; if parsing fails, the error is logged
     * and the current date is formatted instead, so the label shows the current month. The output
     * is the full month name in the device's configured locale.
     */
    private String formatMonthName(String epoch) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        Date date = new Date();
        try {
            date = dateFormat.parse(epoch);
        } catch (ParseException e) {
            CommonUtils.logThrowable(e);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", this.getResources().getConfiguration().locale);
        return sdf.format(date);
    }

    private void showLeaders(CommunityLeaderBoardUser[] leaders) {
        populateLeaders(leaders);
    }

    /**
     * Shows the self card only for a nonzero rank and a signed-in, non-temporary profile whose
     * login type is "user"; otherwise it hides the card and sets the list's bottom padding.
     */
    private void bindSelf(int rank, int selfLikes) {
        UserProfileModel user = UserSession.getInstance().getUserProfile();

        if (rank != 0 && user != null && !user.isTemporary() && DataManager.getInstance().getLoginType().equals("user")) {
            // no bottom padding while the self card is shown
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), 0);

            selfCard.setVisibility(View.VISIBLE);
            selfAvatar.setDefaultImageResId(R.drawable.ico_avatar_placeholder);
            selfAvatar.setErrorImageResId(R.drawable.ico_avatar_placeholder);
            selfAvatar.setImageUrl(user.getImage(), DataManager.getInstance().getImageLoader());

            if (isLocal) {
                selfRankText.setText(String.valueOf(rank) + ".");
            } else {
                selfRankText.setText(String.valueOf(rank) + ".");
            }
            selfNameText.setText(user.getDisplayName());
            selfLikeIcon.setVisibility(View.VISIBLE);
            selfLikesText.setVisibility(View.VISIBLE);
            selfLikesText.setText(String.valueOf(selfLikes));
        } else {
            selfCard.setVisibility(View.GONE);
            int paddingDp = 9;
            float density = getResources().getDisplayMetrics().density;
            // Converts 9dp to pixels with rounding: density 2.625 gives 23.625 + 0.5, truncated to
            // 24.
            int paddingPixel = (int)(paddingDp * density + 0.5f);
            scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), paddingPixel);
        }

        // add flag to self card
        setCountryFlag(user, selfFlag);
    }

    /**
     * INVISIBLE rather than GONE, so the container keeps its layout space while the spinner shows.
     */
    private void showLoading() {
        this.topUsersContainer.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Registers before any reload below, so the response to that request cannot arrive before
        // the fragment is listening.
        EventBus.getDefault().register(this);
        super.onStart();
        if (reloadOnStart) {
            reloadOnStart = false;
            loadLeaderboard(false, lastParam);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // A reply that comes while unregistered is never received, so a spinner still visible at
        // stop marks the request to be sent again on the next start.
        reloadOnStart = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_community_championship, container, false);

        // Unpack arguments
        Bundle arguments = getArguments();
        // Each argument is optional; a missing key leaves the field's default.
        if (arguments != null && arguments.containsKey("LOCATION_MODEL_KEY")) {
            this.location = (LocationModel) arguments.getSerializable("LOCATION_MODEL_KEY");
        }
        if (arguments != null && arguments.containsKey("COUNTRY_CODE_KEY")) {
            this.countryCode = arguments.getString("COUNTRY_CODE_KEY");
        }
        if (arguments != null && arguments.containsKey("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE")) {
            this.isLocal = arguments.getBoolean("EXTRA_LEADERBOARD_IS_LOCAL_ACTIVE");
        }

        bindViews(rootView);
        AnalyticsTracker.getInstance().trackScreen("Community Championship");
        localTab.setOnClickListener(this);
        globalTab.setOnClickListener(this);

        // Same setup as the tab clicks in onClick, and it sends the first request for the chosen
        // mode.
        if (isLocal) {
            globalTab.setAlpha(0.5f);
            localTab.setAlpha(1.0f);
            localContent.setVisibility(View.VISIBLE);
            globalContent.setVisibility(View.GONE);
            selectLatestMonth = true;
            isLocal = true;
            loadLeaderboard(true, String.format("?country=%s", countryCode));
        } else {
            localTab.setAlpha(0.5f);
            globalTab.setAlpha(1.0f);
            localContent.setVisibility(View.GONE);
            globalContent.setVisibility(View.VISIBLE);
            selectLatestMonth = true;
            isLocal = false;
            loadLeaderboard(true, "");
        }

        // Read from the layout params set in XML, since no layout pass has happened yet.
        rowHeight = selfCard.getLayoutParams().height;

        return rootView;
    }

    /**
     * Shrinks the view from its measured height to 0, then sets it GONE on the final frame. The
     * duration is one millisecond per dp: 600px at density 2 lasts 300ms.
     */
    public void collapseView(final View v) {
        final int initHeight =  v.getMeasuredHeight();

        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initHeight - (int)(initHeight*interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration((int)(initHeight/v.getContext().getResources().getDisplayMetrics().density));

        v.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Each tab tap sends a new request even if that tab is already active, resetting to the
        // latest month and to the first row expanded.
        switch (v.getId()) {
            case R.id.local_tab:
                AnalyticsTracker.getInstance().trackEvent("Championship Local Tab Tap");
                globalTab.setAlpha(0.5f);
                localTab.setAlpha(1.0f);
                localContent.setVisibility(View.VISIBLE);
                globalContent.setVisibility(View.GONE);
                selectLatestMonth = true;
                isLocal = true;
                loadLeaderboard(true, String.format("?country=%s", countryCode));
                break;
            case R.id.global_tab:
                AnalyticsTracker.getInstance().trackEvent("Championship Global Tab Tap");
                localTab.setAlpha(0.5f);
                globalTab.setAlpha(1.0f);
                localContent.setVisibility(View.GONE);
                globalContent.setVisibility(View.VISIBLE);
                selectLatestMonth = true;
                isLocal = false;
                loadLeaderboard(true, "");
                break;
        }
    }

    @Subscribe
    public void onGetCommunityLeaderboardSuccess(LeaderboardEvent leaderboardEvent) {
        // Runs for every LeaderboardEvent on the bus and treats its data as a leaderboard
        // response.
        final CommunityLeaderBoardResponse leaderboardResponse = (CommunityLeaderBoardResponse) leaderboardEvent.getData();
        if (getActivity() != null && !getActivity().isFinishing()) {
            bindSelf(leaderboardResponse.getSelf(), leaderboardResponse.getSelfLikes());
            showLeaders(leaderboardResponse.getLeaders());
            // Must be set before populateMonths, which uses selectedMonthIndex to pick the bold
            // tab; the last index is the ongoing month once that method reverses the list.
            if (selectLatestMonth) {
                selectedMonthIndex = leaderboardResponse.getAvailable().size() - 1;
            }
            // Stored for trackPictureTap, which labels later picture views by their distance from
            // this count.
            monthCount = leaderboardResponse.getAvailable().size();
            populateMonths(leaderboardResponse.getAvailable());
            showContent();
        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed requestFailed) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Reacts only to failed leaderboard requests: the spinner is replaced by whatever rows
            // were already drawn, and the error is logged.
            if (requestFailed.getRequestClass().equals(GetCommunityLeaderboard.class)) {
                this.showContent();
                if (requestFailed.getMessage() != null) {
                    CommonUtils.logDebug("ERROR WITH LEADERBOARD: " + requestFailed.getMessage());
                } else {
                    CommonUtils.logDebug("ERROR WITH LEADERBOARD: " + "message = null");
                }
            }
        }
    }

    /**
     * Grows the view from 0 to expandedHeight, the screen-based height set by fitHeightToScreen
     * rather than the content's own height, then switches to WRAP_CONTENT on the final frame.
     * Starting from 0 also undoes the near-zero height that collapseView leaves behind.
     */
    public void expandView(final View v) {
        final int targetHeight;

        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        targetHeight = expandedHeight;
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        animation.setDuration((int)(targetHeight/v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    /**
     * Builds the drawable name from the fragment's countryCode in lower case, so "AT" looks up
     * "flag_icon_at"; getIdentifier returns 0 when no such drawable exists, and then the view is
     * hidden. A missing profile or empty profile country also hides it.
     */
    public void setCountryFlag(UserProfileModel userProfileModel, ImageView imageView) {
        if ((userProfileModel == null) || (userProfileModel.getCountry() == null) || userProfileModel.getCountry().length() < 1) {
            imageView.setVisibility(View.GONE);
        }
        else {
            String flagName = "flag_icon_" + countryCode;
            int res = getResources().getIdentifier(flagName.toLowerCase(Locale.ENGLISH), "drawable",  getActivity().getPackageName());
            if (res != 0) {
                imageView.setImageResource(res);
            }
            else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
