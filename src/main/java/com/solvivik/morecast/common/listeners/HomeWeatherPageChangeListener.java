/*
 * Reacts to page selections in the vertical weather pager and keeps the home screen in step with
 * the selected page. On each selection it saves the page index in preferences, shows or hides the
 * ad banner container, sends page-view and swipe tracking events, turns swipe-to-refresh and the
 * background overlay on or off, and sets the header title, title colour and active tab. The fields
 * currentPage, previousPage and scrollState are shared: onPageScrollStateChanged records the pager
 * state, and onPageSelected sets currentPage before tracking and stores previousPage after it, so
 * each tracking call compares the new page with the one before. It also receives reverse-geocoding
 * results, which fill in a missing location name and then redraw the header for the current page.
 * setRootView must be called before the first page is selected so that showBanner can find its
 * container.
 */
package com.solvivik.morecast.common.listeners;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.GeoCoderHelper;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.ui.PopupWebviewManager;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.adapter.HomeVerticalPagerAdapterWeather;

/**
 * Responsible for managing page changes in paged "weather" scrolling view
 */
public class HomeWeatherPageChangeListener implements ViewPager.OnPageChangeListener, GeoCoderHelper.GeoCodeListener {

    /**
     * Reference to the root view of weather forecast (used in showBanner)
     */
    private View rootView;

    /**
     * The Homeactivity this PageChangeListener was attached to
     */
    private final HomeActivity homeActivity;

    /**
     * Latest previous index
     */
    private int previousPage = 0;

    /**
     * The index of the fragment currently showing
     */
    private int currentPage = 0;

    /**
     * The current scroll state of the view pager components (is set in onPageScrollStateChanged)
     */
    private int scrollState = 0;

    /**
     * True if the banner has been already loaded
     */
    private boolean bannerLoaded = false;

    /**
     * Holds null until showBanner runs, and updateBannerVisibility does nothing while it is null,
     * so no page can show or hide a banner before the first page has requested one.
     */
    private FrameLayout bannerContainer;

    /**
     * C'tor
     *
     * @param homeActivity the Homeactivity this PageChangeListener was attached to
     */
    public HomeWeatherPageChangeListener(HomeActivity homeActivity) {
        // The activity may be null; the methods that use it first check it through
        // isHomeActivityMissing or an explicit null test.
        this.homeActivity = homeActivity;
    }

    /**
     * Check if home activity was set
     *
     * @return true if home activity is not set
     */
    private boolean isHomeActivityMissing() {
        // Adds a Crashlytics log line and returns true so the caller returns early instead of
        // dereferencing the missing activity.
        if (this.homeActivity == null) {
            FirebaseCrashlytics.getInstance().log("HomeActivity was null in HomeWeatherPageChangeListener");
            return true;
        }

        return false;
    }

    private void showBanner() {
        // Looks the container up inside rootView, so setRootView must have been called before this
        // runs.
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.dfpBannerView);
        // Removes any earlier ad views before the new request, so calling this again does not
        // stack a second banner into the same container.
        bannerContainer.removeAllViews();

        // DFP banner
        AdvertiseManagerNew.getInstance().getAdvertisement(bannerContainer, this.homeActivity, "morecaststicky");
    }

    /**
     * Each case label is checked against the adapter constant for that page, so the banner is
     * visible only when the literal index and the constant agree; for example, index 5 shows it
     * only if FRAGMENT_INDEX_COMMUNITY is also 5. Index 4, or any index other than 0, 1, 2, 3, 5
     * and 6, falls to the default branch and hides it.
     */
    private void updateBannerVisibility(int index) {
        if (bannerContainer != null) {
            switch (index) {
                case 5:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT) {
                        bannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        bannerContainer.setVisibility(View.GONE);
                    }
                    break;
                default:
                    bannerContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Updates the title in the header of the homeactivity
     */
    private void updateHeaderForPage(int index) {
        // Returns before any header work if the activity is missing, so the geocoding below is not
        // started either.
        if (isHomeActivityMissing()) {
            return;
        }

        // Get the current location
        LocationModel currentLocationModel = DataProvider.get().getLocationModel();

        // Prepare title variable
        String displayLocationName = "";

        // The name is chosen in order: display name, then the stored reverse-geocoded name, then,
        // only for the device's own location, a geocoding request. While that request is pending
        // the name stays empty, so the Now page falls back to the "now" string.
        if (currentLocationModel != null) {
            if (currentLocationModel.getDisplayName() != null && currentLocationModel.getDisplayName().length() > 0) {
                displayLocationName = currentLocationModel.getDisplayName();
            } else if (currentLocationModel.getReverseGeoCodedName() != null && currentLocationModel.getReverseGeoCodedName().length() > 0) {
                displayLocationName = currentLocationModel.getReverseGeoCodedName();
            } else if (currentLocationModel.isCurrentLocation()) {
                // The result comes back later through onGeoCodeResult on this listener, which
                // stores the name on the model and calls this method again.
                GeoCoderHelper.get().startGeoCoding(
                        currentLocationModel.getPinpointCoordinate().getLat(),
                        currentLocationModel.getPinpointCoordinate().getLon(),
                        this);
            }
        }

        /* Show the header title */
        this.homeActivity.showHeaderTitle(true);

        // Only the Now page uses the location name, the app template's font colour and true for
        // setActiveTab; every other page listed here uses a fixed string, white text and false.
        if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
            if (displayLocationName != null && displayLocationName.length() > 0) {
                this.homeActivity.setHeaderTitle(displayLocationName);
            } else {
                this.homeActivity.setHeaderTitle(this.homeActivity.getResources().getString(R.string.now));
            }

            // Guard - no location model available
            if (currentLocationModel == null) {
                // The title is already set when these guards return, so a missing model or
                // template leaves only the colour and active tab unchanged.
                return;
            }

            // Guard - no app template available
            if (currentLocationModel.getAppTemplate() == null) {
                Utils.logError("AppTemplate in locationModel is null");
                return;
            }

            // The Now page takes its title colour from the location's app template and not from a
            // fixed resource colour.
            getHomeActivity().setHeaderTitleColor(currentLocationModel.getAppTemplate().getFont_color2());

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, true);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
            getHomeActivity().setHeaderTitle(getHomeActivity().getResources().getString(R.string.todays_weather));
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
            getHomeActivity().setHeaderTitle(getHomeActivity().getResources().getString(R.string.tomorrows_weather));
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT) {
            getHomeActivity().setHeaderTitle(getHomeActivity().getResources().getString(R.string.day_after_tomorrows_weather));
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS) {
            getHomeActivity().setHeaderTitle(getHomeActivity().getResources().getString(R.string.seven_days_overview));
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            // The community page clears the title instead of setting a string.
            getHomeActivity().setHeaderTitle("");

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        } else if (index == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE) {
            getHomeActivity().setHeaderTitle(getHomeActivity().getResources().getString(R.string.more_fragment_home_header));
            getHomeActivity().setHeaderTitleColor(getHomeActivity().getResources().getColor(R.color.white));

            getHomeActivity().getHomePageInteractionManager().setActiveTab(HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_WEATHER, false);
        }
    }

    /**
     * Reads currentPage, previousPage and scrollState, so it must run after currentPage is set and
     * before previousPage is updated. Each page listed here always records a page view. A swipe
     * event is added only when the pager is in the settling state and the previous page is a
     * direct neighbour; for example, moving from Today to Now while settling records "Now" and
     * "Today Swipe Down".
     */
    private void trackPageView() {
        if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
            TrackingManager.get().trackPage("Now");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING && this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
                TrackingManager.get().trackSwipe("Today Swipe Down");
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
            TrackingManager.get().trackPage("Today");
            TrackingManager.get().trackSubScreen("Carousel View Today Summary");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
                    TrackingManager.get().trackSwipe("Now Swipe Up");
                } else if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
                    TrackingManager.get().trackSwipe("Tomorrow Swipe Down");
                }
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
            TrackingManager.get().trackPage("Tomorrow");
            TrackingManager.get().trackSubScreen("Carousel View Tomorrow Summary");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // When FRAGMENT_INDEX_DAT equals the UNDEFINED marker, the page below Tomorrow is
                // taken to be the seven-day page, so a move from there counts as "7 Day Swipe
                // Down" instead of a day-after-tomorrow swipe.
                if (HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_UNDEFINED) {
                    if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
                        TrackingManager.get().trackSwipe("Today Swipe Up");
                    } else if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS) {
                        TrackingManager.get().trackSwipe("7 Day Swipe Down");
                    }
                } else {
                    if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TODAY) {
                        TrackingManager.get().trackSwipe("Today Swipe Up");
                    } else if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT) {
                        TrackingManager.get().trackSwipe("Day After Tomorrow Swipe Down");
                    }
                }
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT) {
            TrackingManager.get().trackPage("Day After Tomorrow");
            TrackingManager.get().trackSubScreen("Carousel View Day After Tomorrow Summary");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
                    TrackingManager.get().trackSwipe("Tomorrow Swipe Up");
                } else if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS) {
                    TrackingManager.get().trackSwipe("7 Day Swipe Down");
                }
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_SEVEN_DAYS) {
            TrackingManager.get().trackPage("7 Day Forecast");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                // Same test as on the Tomorrow page: without a day-after-tomorrow index the upward
                // swipe into seven days is credited to Tomorrow, otherwise to day after tomorrow.
                if (HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_UNDEFINED) {
                    if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_TOMORROW) {
                        TrackingManager.get().trackSwipe("Tomorrow Swipe Up");
                    }
                } else {
                    if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_DAT) {
                        TrackingManager.get().trackSwipe("Day After Tomorrow Swipe Up");
                    }
                }
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
            TrackingManager.get().trackPage("Community Teaser");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE) {
                    TrackingManager.get().trackSwipe("More Swipe Down");
                }
            }
        } else if (this.currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_MORE) {
            TrackingManager.get().trackPage("More");

            if (this.scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                if (this.previousPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_COMMUNITY) {
                    TrackingManager.get().trackSwipe("Community Teaser Swipe Up");
                }
            }
        }
    }

    //region :: GETTERS & SETTERS

    /**
     * Getter for homeActivity
     */
    public HomeActivity getHomeActivity() {
        return this.homeActivity;
    }

    //endregion


    //region : OnPageChangeListener methods

    /**
     * @see ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Implementation of {@link ViewPager.OnPageChangeListener}.
     * <p/>
     * Updates banner, tracking, header and background overlay for the selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // The steps run in a fixed order: save the page, set currentPage, update the banner,
        // track, set refresh and overlay, update the header, and record previousPage last.
        Utils.log("HomeWeatherPageChangeListener.onPageSelected: " + position);

        // Saved before the activity check, so the page index is stored even when the rest of the
        // update is skipped.
        MyApplication.get().getPreferenceHelper().setWeatherFragmentActivePage(position);

        /* SET CURRENT PAGE - used by other methods */
        this.currentPage = position;

        // Returning here leaves previousPage at its old value, because it is only updated at the
        // end of this method.
        if (isHomeActivityMissing()) {
            return;
        }

        // Applied to every selection, so moving away from a page whose index matches its constant
        // hides the banner again.
        updateBannerVisibility(position);

        /* Check if banner needs update */
        if (position == 0 && position < 4 && !bannerLoaded) {
            // Only a selection of page 0 triggers a banner request, and only while bannerLoaded is
            // false.
            showBanner();
        }

        // Runs here because currentPage is already the new page and previousPage still holds the
        // old one.
        trackPageView();


        // Pull-to-refresh is enabled only on the Now page, and the background overlay is hidden
        // there and shown on every other page.
        if (position == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
            getHomeActivity().setSwipeRefreshLayoutEnabled(true);
            getHomeActivity().getHomePageInteractionManager().hideAppBackgroundOverlay();
        } else {
            getHomeActivity().setSwipeRefreshLayoutEnabled(false);
            getHomeActivity().getHomePageInteractionManager().showAppBackgroundOverlay();
        }


        /* Don't update header when settings menu is displayed */
        if (getHomeActivity().getHomePageInteractionManager().getActiveTab() != HomePageInteractionManager.HomeFragmentType.HOME_FRAGMENT_MENU) {
            // Skipped while the menu tab is active, so paging behind the menu does not overwrite
            // the menu's header.
            updateHeaderForPage(position);
        }

        // Called for every selection, even when the page-specific header update above was skipped.
        getHomeActivity().getHomePageInteractionManager().updateHeader(position);

        // Sets the overlay again after both header updates, so the final overlay state always
        // follows the page that was just selected.
        if (currentPage == HomeVerticalPagerAdapterWeather.FRAGMENT_INDEX_NOW) {
            getHomeActivity().getHomePageInteractionManager().hideAppBackgroundOverlay();
        } else {
            getHomeActivity().getHomePageInteractionManager().showAppBackgroundOverlay();
        }

        // Stored last so that the next selection's trackPageView sees this page as the previous
        // one.
        this.previousPage = position;

        // inform popupwebview manager of current page
        PopupWebviewManager.get().setCurrentHomescreenFragmentIndex(this.currentPage);

    }

    /**
     * Keeps the last reported pager state, which trackPageView reads to decide whether a selection
     * counts as a swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Holds one of the ViewPager SCROLL_STATE values, compared only against
        // SCROLL_STATE_SETTLING.
        this.scrollState = state;
    }

    //endregion

    //region : GeoCoder

    /**
     * @see GeoCoderHelper.GeoCodeListener#onGeoCodeResult(String)
     */
    @Override
    public void onGeoCodeResult(final String geoCodedName) {
        // Results that arrive after the activity is gone or finishing are dropped, so no UI work
        // is posted to a closing screen.
        if (this.homeActivity != null && !this.homeActivity.isFinishing()) {
            // The model and header are changed inside a Runnable posted to the UI thread, so the
            // result may be delivered from any thread.
            this.homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // set geocoded name to currentLocationModel
                    LocationModel currentLocationModel = DataProvider.get().getLocationModel();
                    // A null result leaves any stored name untouched, and the header is refreshed
                    // only for a non-empty name.
                    if (currentLocationModel != null && geoCodedName != null) {
                        // Stores the name on the location model that is current when the result
                        // arrives, which may not be the model the request was started for.
                        currentLocationModel.setReverseGeoCodedName(geoCodedName);
                    }

                    // update header
                    if (geoCodedName != null && geoCodedName.length() > 0
                            && HomeWeatherPageChangeListener.this.homeActivity.getHomePageInteractionManager().getShouldHomeScreenActive()) {
                        // Uses the page that is current when the result arrives. Because the model
                        // now has a non-empty reverse-geocoded name, this second pass takes the
                        // name branch and does not start geocoding again, and it is skipped unless
                        // the home screen is active.
                        updateHeaderForPage(HomeWeatherPageChangeListener.this.currentPage);
                    }
                }
            });
        }
    }

    //region :: OTHER PUBLIC METHODS

    /**
     * Setter for rootView (used for showBanner())
     */
    public void setRootView(View rootView) {
        // Must be called before page 0 is selected, because showBanner searches this view for the
        // banner container.
        this.rootView = rootView;
    }

    //endregion
}
