/*
 * Builds a left-side sliding menu over the home activity and routes taps on its entries to their
 * actions. The constructor configures the menu (80% width, full-screen drag, paired zoom
 * transformers) and attaches it to the window. It registers a local broadcast receiver that
 * refreshes the logout entry, then finds the entry views through the activity and wires their
 * clicks to onClick. onClick opens screens, a browser, or the logout and server-selection dialogs.
 * Other classes open, close, toggle or lock the drawer through the public methods. The open flag
 * and the favorites list are only stored here, set by callers.
 */
package com.solvivik.morecast.common.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Const;
import com.solvivik.morecast.common.LocaleManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.ui.activity.BaseFeatureActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsHelpCenterActivity;

import java.util.ArrayList;

/**
 * The NavigationDrawer or sliding menu is created here. All of the functions of the View.OnCLickListener is added
 * here as well. All interaction with the drawer should be performed using the public methods of this class.
 */
public class NavigationDrawerManager implements View.OnClickListener
{

    /**
     * Fraction of display width given to the menu. For example, a 1080 px display gives (int)(1080
     * * 0.8) = 864 px.
     */
    private final double SLIDING_MENU_WIDTH_RATIO = 0.8;
    /**
     * Written only through setDrawerOpen; nothing in this class updates it when the menu itself
     * opens or closes.
     */
    private boolean isDrawerOpen = false;
    private SlidingMenu slidingMenu;
    /**
     * Created lazily on the first delayed close, so it binds to the looper of the thread that
     * first calls closeDrawerWithDelay.
     */
    private Handler handler = null;
    /**
     * Built once and reused for every delayed close.
     */
    private Runnable closeDrawerRunnable;
    private final int CLOSE_DRAWER_DELAYED_TIME_MILLIS = 500;

    private final HomeActivity homeActivity;
    private LinearLayout llNavMyMorecast;
    private LinearLayout llNavSettings;
    private LinearLayout llNavHelpCenter;
    private LinearLayout llNavFeedback;
    private LinearLayout llNavTos;
    private LinearLayout llNavRecommendUs;
    private LinearLayout llNavLogout;
    private LinearLayout llRunBy;
    private TextView tvRunBy;
    private ImageView ivRunBy;

    /**
     * Held only to be passed to the settings screen as an extra; it stays null until setFavorites
     * is called.
     */
    private ArrayList<LocationModel> favorites;


    public NavigationDrawerManager(HomeActivity homeActivity)
    {
        this.homeActivity = homeActivity;
        // Created outside the try, so the field is set even if any of the configuration below
        // throws.
        slidingMenu = new SlidingMenu(this.homeActivity);
        try
        {

            /**
             * SlidingMenu.LEFT = MENU_MODE_LEFT
             */
            slidingMenu.setMode(SlidingMenu.LEFT);
            // Full-screen mode lets a drag anywhere on the content pull the menu open;
            // enableDrawerDrag and disableDrawerDrag switch between this and no dragging.
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setFadeEnabled(true);
            // Fading is enabled, but with degree 0 the content is not dimmed as the menu slides.
            slidingMenu.setFadeDegree(0.f);

            // Set the behind width to 80 % of screen width
            int width = MyApplication.get().getDisplayWidth();
            // The cast truncates any fractional pixel.
            slidingMenu.setBehindWidth((int) (width * SLIDING_MENU_WIDTH_RATIO));

            // Only the last argument differs between API levels: true on API 19 and above, false
            // below.
            if (Build.VERSION.SDK_INT >= 19)
            {
                // applies the slidingMenu to the activity
                slidingMenu.attachToActivity(this.homeActivity, SlidingMenu.SLIDING_WINDOW, true);
            } else
            {
                slidingMenu.attachToActivity(this.homeActivity, SlidingMenu.SLIDING_WINDOW, false);
            }

            // sets the navigation drawer to the sliding menu
            slidingMenu.setMenu(R.layout.sliding_drawer);

            // This background shows around the menu and content while the transformers scale them
            // down.
            slidingMenu.setBackgroundResource(R.drawable.settings_background);

            // needed for the transformation of the theme (zoom / fade)
            setBehindCanvasTransformer();
            // The two transformers work as a pair: as the menu opens it grows toward full size
            // while the content shrinks.
            setAboveCanvasTransformer();

            IntentFilter intentFilter = new IntentFilter();
            // Each broadcast sent with this exact action calls handleUser; a sender using any
            // other string is not heard.
            intentFilter.addAction("com.solvivik.morecast.handle_user");

            // Registers for the user-handling action so the logout entry is refreshed;
            // unregistration happens when the activity is destroyed.
            LocalBroadcastManager.getInstance(homeActivity).registerReceiver(mMessageReceiver, intentFilter);
            // Hooks the application lifecycle so the receiver is removed when this particular home
            // activity is destroyed. The callback then removes itself, so it does not keep running
            // for later activities.
            homeActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
            {
                @Override
                public void onActivityDestroyed(Activity activity)
                {
                    // Compared by identity, so destruction of any other activity is ignored.
                    if (activity == NavigationDrawerManager.this.homeActivity)
                    {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

                @Override
                public void onActivityStarted(Activity activity) { }

                @Override
                public void onActivityResumed(Activity activity) { }

                @Override
                public void onActivityPaused(Activity activity) { }

                @Override
                public void onActivityStopped(Activity activity) { }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            });

        } catch (Exception e)
        {
            // A failure in the setup above is only printed; construction continues with the view
            // lookups below.
            e.printStackTrace();
        }

        // Handling Views
        llNavMyMorecast = (LinearLayout) this.homeActivity.findViewById(R.id.llNavMyMorecast);
        // If any of these ids is not found, findViewById returns null and the matching
        // setOnClickListener call below throws.
        llNavSettings = (LinearLayout) this.homeActivity.findViewById(R.id.llNavSettings);
        llNavHelpCenter = (LinearLayout) this.homeActivity.findViewById(R.id.llNavHelpCenter);
        llNavFeedback = (LinearLayout) this.homeActivity.findViewById(R.id.llNavFeedback);
        llNavTos = (LinearLayout) this.homeActivity.findViewById(R.id.llNavTos);
        llNavRecommendUs = (LinearLayout) this.homeActivity.findViewById(R.id.llNavRecommendUs);
        llNavLogout = (LinearLayout) this.homeActivity.findViewById(R.id.llNavLogout);

        // Set Listeners
        llNavMyMorecast.setOnClickListener(this);
        llNavSettings.setOnClickListener(this);
        llNavHelpCenter.setOnClickListener(this);
        llNavFeedback.setOnClickListener(this);
        llNavTos.setOnClickListener(this);
        llNavRecommendUs.setOnClickListener(this);
        llNavLogout.setOnClickListener(this);

        tvRunBy = (TextView) this.homeActivity.findViewById(R.id.tvRunBy);
        ivRunBy = (ImageView) this.homeActivity.findViewById(R.id.ivRunBy);
        llRunBy = (LinearLayout) this.homeActivity.findViewById(R.id.llRunBy);

        // The run-by row opens server selection only in hockey, debug or test builds; elsewhere it
        // just shows the current server.
        if(MyApplication.get().isHockeyBuild() || MyApplication.get().isDebugBuild() || (MyApplication.get().isTestBuild())) {
            llRunBy.setOnClickListener(this);
        }

        // Fills the run-by row right away. The logout entry's visibility is set only when
        // handleUser runs, either from the broadcast or from a caller.
        updateRunBy();
    }


    @Override
    protected void finalize() throws Throwable
    {
        // Repeats the unregistration done by the lifecycle callback, but only when the garbage
        // collector finalizes this object.
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mMessageReceiver);
        super.finalize();
    }


    /**
     * Instance field initializers run before the constructor body, so this receiver already exists
     * when it is registered above.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handleUser();
        }
    };


    public void setBehindCanvasTransformer()
    {
        if (slidingMenu != null)
        {
            SlidingMenu.CanvasTransformer canvasTransformerBehind = new SlidingMenu.CanvasTransformer()
            {
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen)
                {
                    // Menu scale grows with openness around the canvas center. For example,
                    // percentOpen 0 gives 0.5, 0.5 gives 0.75, and 1 gives full size.
                    float scale = (float) (percentOpen * 0.5 + 0.5);
                    canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                }
            };
            slidingMenu.setBehindCanvasTransformer(canvasTransformerBehind);
        }
    }


    public void setAboveCanvasTransformer()
    {
        if (slidingMenu != null)
        {
            SlidingMenu.CanvasTransformer canvasTransformerAbove = new SlidingMenu.CanvasTransformer()
            {
                @Override
                public void transformCanvas(Canvas canvas, float percentOpen)
                {
                    // Content scale shrinks with openness, pivoting on the left edge at mid-height
                    // so that edge stays put. For example, percentOpen 0 gives 1.0 and 1 gives
                    // 0.5.
                    float scale = (float) (1.f - percentOpen * 0.5);
                    canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
                }
            };
            slidingMenu.setAboveCanvasTransformer(canvasTransformerAbove);
        }
    }


    @Override
    public void onClick(View v)
    {
        // Only views registered with this listener reach here; llRunBy arrives only in the
        // internal builds checked in the constructor.
        switch (v.getId())
        {
            case R.id.llNavMyMorecast:
                UserProfileModel user = MyApplication.get().getUserProfile();
                // With no profile loaded, the tap does nothing.
                if (user != null)
                {
                    if (user.isTemporary())
                    {
                        // Temporary users are sent to log in first; the result returns to the home
                        // activity under request code 6622.
                        homeActivity.startActivityForResult(new Intent(homeActivity, LoginActivity.class), 6622);
                    } else
                    {
                        trackEvent("myMorecast");
                        ActivityUtils.openMessageCenter(null, homeActivity, MessageCenterActivity.MessageCenterType.USER_PROFILE, 0, user.getId());
                    }
                }
                break;
            case R.id.llNavSettings:
                // Settings opens only when a profile exists. The favorites extra may be null if
                // setFavorites was never called.
                if (MyApplication.get().getUserProfile() != null)
                {
                    trackEvent("settings");
                    Intent settingsActivityIntent = new Intent(homeActivity, SettingsActivity.class);
                    settingsActivityIntent.putExtra("favorites_key", getFavorites());
                    homeActivity.startActivityForResult(settingsActivityIntent, 457);
                }
                break;
            case R.id.llNavHelpCenter:
                trackEvent("helpCenter");
                homeActivity.startActivity(new Intent(homeActivity, SettingsHelpCenterActivity.class));
                break;
            case R.id.llNavFeedback:
                trackEvent("feedback");
                homeActivity.startActivity(new Intent(homeActivity, SettingsFeedbackActivity.class));
                break;
            case R.id.llNavTos:
                trackEvent("termsOfService");
                Uri uri;

                // Checks run in order and the first match wins. For example, a German-language
                // device in the US gets the US document, and anything matching none of the three
                // gets the English one.
                if (LocaleManager.isCountryUSA(homeActivity))
                {
                    uri = Uri.parse("https://docs.google.com/gview?embedded=true&url=http://tos.example/content/uploads/2015/07/US.pdf");
                } else if (LocaleManager.isLanguageGerman())
                {
                    uri = Uri.parse("https://docs.google.com/gview?embedded=true&url=http://tos.example/content/uploads/2015/07/DE.pdf");
                } else if (LocaleManager.isCountryAustralia(homeActivity))
                {
                    uri = Uri.parse("https://docs.google.com/gview?embedded=true&url=http://tos.example/content/uploads/2015/10/AU.pdf");
                } else
                {
                    uri = Uri.parse("https://docs.google.com/gview?embedded=true&url=http://tos.example/content/uploads/2015/07/EN.pdf");
                }
                // Opens in whichever app handles viewing this URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                homeActivity.startActivity(browserIntent);
                break;
            case R.id.llNavRecommendUs:
                trackEvent("recommendUs");
                ActivityUtils.openFeatureActivity(BaseFeatureActivity.TYPE_RECOMMEND_US, homeActivity, null);
                break;
            case R.id.llNavLogout:
                showLogoutDialog();
                break;
            case R.id.llRunBy:
                showServerSelectDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Every drawer event is recorded under the "settings" category, with the entry name as the
     * action.
     */
    private void trackEvent(String action) {
        MyApplication.get().trackEvent("settings", action);
    }

    public void handleUser()
    {
        // Logout shows for a non-temporary profile, or whenever the stored scope is "user". For
        // example, a temporary profile with scope "user" still sees it, while a null profile with
        // any other scope hides it.
        if ((MyApplication.get().getUserProfile() != null && !MyApplication.get().getUserProfile().isTemporary()) ||
                (MyApplication.get().getPreferenceHelper().getScope().equals("user")))
        {
            llNavLogout.setVisibility(View.VISIBLE);
        } else
        {
            llNavLogout.setVisibility(View.GONE);
        }
    }


    public void updateRunBy()
    {
        String flag = MyApplication.get().getPreferenceHelper().getServerFlag();
        // Matched case-insensitively. Any flag other than AU or US falls through to the Europe
        // text and flag.
        if (flag.equalsIgnoreCase("AU"))
        {
            tvRunBy.setText(String.format(homeActivity.getString(R.string.settings_run_by), homeActivity.getString(R.string.settings_run_by_australia)));
            ivRunBy.setImageResource(R.drawable.ic_flag_au);
        } else if (flag.equalsIgnoreCase("US"))
        {
            tvRunBy.setText(String.format(homeActivity.getString(R.string.settings_run_by), homeActivity.getString(R.string.settings_run_by_america)));
            ivRunBy.setImageResource(R.drawable.ic_flag_usa);
        } else
        {
            tvRunBy.setText(String.format(homeActivity.getString(R.string.settings_run_by), homeActivity.getString(R.string.settings_run_by_europe)));
            ivRunBy.setImageResource(R.drawable.ic_flag_eu);
        }
        // The fade-in plays on every call, including the first call from the constructor.
        tvRunBy.startAnimation(Utils.getFadeInAnimation());
        ivRunBy.startAnimation(Utils.getFadeInAnimation());
    }

    protected void showLogoutDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
        builder.setMessage(R.string.logout_question);
        builder.setNegativeButton(R.string.dlg_no, null);
        builder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                trackEvent("logout");
                // Logs out, then recreates the activity so its screens are rebuilt for the
                // logged-out state.
                MyApplication.get().logout();
                homeActivity.recreate();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a dialog where the user selects the next server
     */
    protected void showServerSelectDialog()
    {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(homeActivity);
        builderSingle.setTitle("Select Server:");

        // Entries keep the order of Const.SERVER_NAMES, so the clicked position saved below is an
        // index into that array.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(homeActivity, android.R.layout.select_dialog_item);
        arrayAdapter.addAll(Const.SERVER_NAMES);

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // The chosen index is saved before the selected server's data is cleared and the
                // user is logged out.
                MyApplication.get().getPreferenceHelper().saveSelectedServerIndex(which);
                // Cleanup all saved data
                MyApplication.get().getPreferenceHelper().removeSelectedServerData();
                MyApplication.get().logout();

                // Finishes this activity and starts a new HomeActivity, which builds its own
                // drawer manager for the newly selected server.
                homeActivity.finish();
                homeActivity.startActivity(new Intent(homeActivity, HomeActivity.class));

            }
        });
        builderSingle.show();

    }


    /**
     * Returns only what callers last passed to setDrawerOpen; it defaults to false.
     */
    public boolean isDrawerOpen()
    {
        return isDrawerOpen;
    }


    public void setDrawerOpen(boolean isDraverOpen)
    {
        this.isDrawerOpen = isDraverOpen;
    }


    public void closeDrawer()
    {
        if (slidingMenu != null)
            slidingMenu.showContent();
    }


    /**
     * Each call posts the shared runnable again without removing earlier posts, so every call
     * closes the menu 500 ms after that call.
     */
    public void closeDrawerWithDelay()
    {
        if (slidingMenu != null)
        {
            if (handler == null)
            {
                handler = new Handler();
            }

            if (closeDrawerRunnable == null)
            {
                closeDrawerRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Same close action as closeDrawer, run on the handler's thread.
                        slidingMenu.showContent();
                    }
                };
            }
            handler.postDelayed(closeDrawerRunnable, CLOSE_DRAWER_DELAYED_TIME_MILLIS);
        }
    }


    public void openDrawer()
    {
        if (slidingMenu != null)
            slidingMenu.showMenu();
    }


    public void toggleDrawer()
    {
        // The true argument animates the open or close.
        if (slidingMenu != null)
            slidingMenu.toggle(true);
    }


    /**
     * Mirrors the touch mode so the library is called only when the state actually changes. It
     * starts true to match the full-screen mode set in the constructor.
     */
    private boolean drawerDragEnabled = true;


    public void enableDrawerDrag()
    {
        if (slidingMenu != null && !drawerDragEnabled)
        {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            drawerDragEnabled = true;
        }
    }


    public void disableDrawerDrag()
    {
        if (slidingMenu != null && drawerDragEnabled)
        {
            // Dragging on the content no longer opens the menu; openDrawer and toggleDrawer do not
            // check this flag and still work.
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            drawerDragEnabled = false;
        }
    }


    public ArrayList<LocationModel> getFavorites()
    {
        return favorites;
    }


    public void setFavorites(ArrayList<LocationModel> favorites)
    {
        this.favorites = favorites;
    }
}
