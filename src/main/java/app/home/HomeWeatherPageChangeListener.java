/*
 * Reacts to page changes in the home forecast ViewPager. Each page selection stores the page in
 * app state, toggles and loads the sticky banner ad, logs analytics screen and swipe events,
 * switches the overlay and toolbar title, and reports the page to PageTracker. Scroll state
 * arrives through onPageScrollStateChanged before onPageSelected. While trackPageSwipe runs,
 * previousPage still holds the prior page, so the two pages can be compared. When the current
 * location has no name, updateTitleForPage starts reverse geocoding with this object as listener,
 * and onLocationName later stores the result and retitles the current page on the UI thread.
 */
package app.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.activity.HomeActivity;

import analytics.AnalyticsTracker;
import app.ui.adapter.ForecastPagerAdapter;
import session.UserSession;
import statistics.PageTracker;

public class HomeWeatherPageChangeListener implements ViewPager.OnPageChangeListener, GeoCoderHelper.LocationNameListener {
    /**
     * Hosting activity. It may be null, so onPageSelected and updateTitleForPage check it through
     * isActivityNull before using it.
     */
    private final HomeActivity activity;
    /**
     * Stays null until showStickyAd first runs, and until then updateStickyAdVisibility leaves the
     * container's visibility alone.
     */
    private FrameLayout stickyAdLayout;
    private View rootView;
    /**
     * Page selected before the current one. It is only overwritten at the end of onPageSelected,
     * after trackPageSwipe has compared the old and new pages.
     */
    private int previousPage = 0;
    private int currentPage = 0;
    /**
     * Last value from onPageScrollStateChanged. The initial 0 equals ViewPager.SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;
    private boolean stickyAdShown = false;

    public HomeWeatherPageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the listener was built without an activity, after passing a message to
     * FirebaseCrashlytics. Callers return early on true so that no call is made on the activity.
     */
    private boolean isActivityNull() {
        if (activity == null) {
            FirebaseCrashlytics.getInstance().c("HomeActivity was null in HomeWeatherPageChangeListener");
            return true;
        }
        return false;
    }

    /**
     * Finds the ad container in rootView, clears any earlier banner, and asks AdManager for a
     * banner under the "morecaststicky" placement name. rootView must already be set.
     */
    private void showStickyAd() {
        stickyAdLayout = (FrameLayout) rootView.findViewById(R.id.ad_sticky_layout);
        stickyAdLayout.removeAllViews();
        AdManager.getInstance().showBanner(stickyAdLayout, activity, "morecaststicky");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Stored for trackPageSwipe, which only logs a swipe when this value is SETTLING at the
        // moment a page is selected.
        this.scrollState = i;
    }

    @Override
    public void onPageSelected(int position) {
        // The last page is saved before the activity check, so it is kept even when no activity is
        // present.
        CommonUtils.logDebug("HomeWeatherPageChangeListener.onPageSelected: " + position);
        MyApplication.getInstance().getAppState().setLastPage(position);
        this.currentPage = position;

        if (isActivityNull()) {
            return;
        }

        // Runs before showStickyAd. On the first selection of page 0 the layout is still null, so
        // its visibility is left as inflated.
        updateStickyAdVisibility(position);

        if (position == 0) {
            if (position < 4 && !stickyAdShown) {
                showStickyAd();
            }
        }

        trackPageSwipe();

        if (position == ForecastPagerAdapter.PAGE_CURRENT) {
            getActivity().setNowPageSelected(true);
            getActivity().getInteractionManager().dismissOverlay();
        } else {
            getActivity().setNowPageSelected(false);
            getActivity().getInteractionManager().showOverlay();
        }

        // The title is not touched while the menu fragment is in front. onLocationName instead
        // checks isWeatherActive before retitling.
        if (getActivity().getInteractionManager().getCurrentFragmentType() != HomePageInteractionManager.FragmentType.HOME_FRAGMENT_MENU) {
            updateTitleForPage(position);
        }

        getActivity().getInteractionManager().updateLocationName(position);
        if (position == ForecastPagerAdapter.PAGE_CURRENT) {
            getActivity().getInteractionManager().dismissOverlay();
        } else {
            getActivity().getInteractionManager().showOverlay();
        }

        previousPage = position;
        PageTracker.getInstance().trackPage(position);
    }

    private void updateStickyAdVisibility(int position) {
        // Does nothing until showStickyAd has assigned the layout.
        if (stickyAdLayout != null) {
            // The sticky ad is shown only when the index matches the page constant expected at that index
            boolean visible;
            switch (position) {
                case 0:
                    visible = position == ForecastPagerAdapter.PAGE_CURRENT;
                    break;
                case 1:
                    visible = position == ForecastPagerAdapter.PAGE_TODAY;
                    break;
                case 2:
                    visible = position == ForecastPagerAdapter.PAGE_TOMORROW;
                    break;
                case 3:
                    visible = position == ForecastPagerAdapter.PAGE_DAY_AFTER;
                    break;
                case 5:
                    visible = position == ForecastPagerAdapter.PAGE_NEWS;
                    break;
                case 6:
                    visible = position == ForecastPagerAdapter.PAGE_ALERTS;
                    break;
                // Index 4 and any index above 6 land here and hide the ad, whatever the page
                // constants are. For example, position 1 shows the ad only if PAGE_TODAY equals 1.
                default:
                    visible = false;
                    break;
            }

            if (visible) {
                stickyAdLayout.setVisibility(View.VISIBLE);
            } else {
                stickyAdLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationName(final String locationName) {
        // The update touches the toolbar, so it is posted with runOnUiThread, and it is dropped
        // once the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current location is read again inside the runnable, so the name goes to
                    // whichever location is current when the runnable runs. A null name is not
                    // stored, but the title is still refreshed.
                    LocationModel lc = UserSession.getInstance().getCurrentLocation();
                    if (lc != null) {
                        if (locationName != null) {
                            lc.setReverseGeoCodedName(locationName);
                        }
                    }

                    if (activity.getInteractionManager().isWeatherActive()) {
                        // Uses currentPage rather than the page that started geocoding, so the
                        // title matches the page shown now.
                        updateTitleForPage(currentPage);
                    }
                }
            });
        }
    }

    /**
     * Builds the toolbar title for a page. The current-conditions page uses the location's display
     * name, then its reverse-geocoded name, then the my_location string. Other known pages get a
     * fixed string and the gray title color. A position that matches no constant only makes the
     * toolbar visible.
     */
    private void updateTitleForPage(int pagePosition) {
        if (isActivityNull()) {
            return;
        }
        String locationName = "";
        LocationModel lc = UserSession.getInstance().getCurrentLocation();
        if (lc != null) {
            if (lc.getDisplayName() != null && lc.getDisplayName().length() > 0) {
                locationName = lc.getDisplayName();
            } else if (lc.getReverseGeoCodedName() != null && lc.getReverseGeoCodedName().length() > 0) {
                locationName = lc.getReverseGeoCodedName();
            } else {
                // With no name at all, geocoding is started only for the device location, and the
                // title shows my_location until onLocationName reruns this method. A saved
                // location with no names keeps my_location.
                if (lc.isCurrentLocation()) {
                    GeoCoderHelper.getInstance().startGeoCoding(lc.getPinpointCoordinate().getLat(),
                            lc.getPinpointCoordinate().getLon(), this);
                }
            }
        }

        activity.setToolbarVisible(true);

        if (pagePosition == ForecastPagerAdapter.PAGE_CURRENT) {
            if (locationName != null && locationName.length() > 0) {
                activity.setToolbarTitle(locationName);
            } else {
                activity.setToolbarTitle(activity.getResources().getString(R.string.my_location));
            }

            // Without a location or a template, the title is still set, but the template color and
            // the tab update are skipped.
            if (lc == null) {
                return;
            } else if (lc.getAppTemplate() == null) {
                CommonUtils.logMessage("AppTemplate in locationModel is null");
                return;
            }

            HomeActivity activity = getActivity();
            activity.applyTemplateTitleColor(lc.getAppTemplate().getFont_color2());
            activity.getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, true);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_TODAY) {
            getActivity().setToolbarTitle(getActivity().getResources().getString(R.string.today));
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_TOMORROW) {
            getActivity().setToolbarTitle(getActivity().getResources().getString(R.string.tomorrow));
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_DAY_AFTER) {
            getActivity().setToolbarTitle(getActivity().getResources().getString(R.string.dayAfterTomorrow));
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_EXTRA) {
            getActivity().setToolbarTitle(getActivity().getResources().getString(R.string.weekly));
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_NEWS) {
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            // The news page shows an empty title.
            getActivity().setToolbarTitle("");
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (pagePosition == ForecastPagerAdapter.PAGE_ALERTS) {
            getActivity().setToolbarTitle(getActivity().getResources().getString(R.string.alerts));
            getActivity().setToolbarTitleColor(getActivity().getResources().getColor(R.color.default_title_color_gray));
            getActivity().getInteractionManager().updateTabs(HomePageInteractionManager.FragmentType.HOME_FRAGMENT_WEATHER, false);
        }
    }

    /**
     * Logs a screen view for currentPage, plus a swipe event named after the page left, but only
     * when scrollState is SETTLING. For example, moving from PAGE_CURRENT to PAGE_TODAY while
     * SETTLING logs the screen Today, the carousel view and Now Swipe Up. The same move while IDLE
     * logs no swipe.
     */
    private void trackPageSwipe() {
        if (currentPage == ForecastPagerAdapter.PAGE_CURRENT) {
            AnalyticsTracker.getInstance().trackScreen("Now");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (previousPage == ForecastPagerAdapter.PAGE_TODAY) {
                    AnalyticsTracker.getInstance().trackSwipe("Today Swipe Down");
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_TODAY) {
            AnalyticsTracker.getInstance().trackScreen("Today");
            AnalyticsTracker.getInstance().trackCarouselView("Carousel View Today Summary");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (previousPage == ForecastPagerAdapter.PAGE_CURRENT) {
                    AnalyticsTracker.getInstance().trackSwipe("Now Swipe Up");
                } else if (previousPage == ForecastPagerAdapter.PAGE_TOMORROW) {
                    AnalyticsTracker.getInstance().trackSwipe("Tomorrow Swipe Down");
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_TOMORROW) {
            AnalyticsTracker.getInstance().trackScreen("Tomorrow");
            AnalyticsTracker.getInstance().trackCarouselView("Carousel View Tomorrow Summary");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // When PAGE_DAY_AFTER equals PAGE_NONE, arriving from PAGE_EXTRA is logged as 7
                // Day Swipe Down in place of the PAGE_DAY_AFTER check.
                if (ForecastPagerAdapter.PAGE_DAY_AFTER == ForecastPagerAdapter.PAGE_NONE) {
                    if (previousPage == ForecastPagerAdapter.PAGE_TODAY) {
                        AnalyticsTracker.getInstance().trackSwipe("Today Swipe Up");
                    } else if (previousPage == ForecastPagerAdapter.PAGE_EXTRA) {
                        AnalyticsTracker.getInstance().trackSwipe("7 Day Swipe Down");
                    }
                } else {
                    if (previousPage == ForecastPagerAdapter.PAGE_TODAY) {
                        AnalyticsTracker.getInstance().trackSwipe("Today Swipe Up");
                    } else if (previousPage == ForecastPagerAdapter.PAGE_DAY_AFTER) {
                        AnalyticsTracker.getInstance().trackSwipe("Day After Tomorrow Swipe Down");
                    }
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_DAY_AFTER) {
            AnalyticsTracker.getInstance().trackScreen("Day After Tomorrow");
            AnalyticsTracker.getInstance().trackCarouselView("Carousel View Day After Tomorrow Summary");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (previousPage == ForecastPagerAdapter.PAGE_TOMORROW) {
                    AnalyticsTracker.getInstance().trackSwipe("Tomorrow Swipe Up");
                } else if (previousPage == ForecastPagerAdapter.PAGE_EXTRA) {
                    AnalyticsTracker.getInstance().trackSwipe("7 Day Swipe Down");
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_EXTRA) {
            AnalyticsTracker.getInstance().trackScreen("7 Day Forecast");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // Same switch as for the tomorrow page: with PAGE_DAY_AFTER equal to PAGE_NONE,
                // arriving from PAGE_TOMORROW counts as the swipe up.
                if (ForecastPagerAdapter.PAGE_DAY_AFTER == ForecastPagerAdapter.PAGE_NONE) {
                    if (previousPage == ForecastPagerAdapter.PAGE_TOMORROW) {
                        AnalyticsTracker.getInstance().trackSwipe("Tomorrow Swipe Up");
                    }
                } else {
                    if (previousPage == ForecastPagerAdapter.PAGE_DAY_AFTER) {
                        AnalyticsTracker.getInstance().trackSwipe("Day After Tomorrow Swipe Up");
                    }
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_NEWS) {
            AnalyticsTracker.getInstance().trackScreen("Community Teaser");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (previousPage == ForecastPagerAdapter.PAGE_ALERTS) {
                    AnalyticsTracker.getInstance().trackSwipe("More Swipe Down");
                }
            }
        } else if (currentPage == ForecastPagerAdapter.PAGE_ALERTS) {
            AnalyticsTracker.getInstance().trackScreen("More");
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (previousPage == ForecastPagerAdapter.PAGE_NEWS) {
                    AnalyticsTracker.getInstance().trackSwipe("Community Teaser Swipe Up");
                }
            }
        }
    }

    public HomeActivity getActivity() {
        return activity;
    }

    /**
     * Must be called before page 0 is first selected, because showStickyAd reads the ad container
     * from this view.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
