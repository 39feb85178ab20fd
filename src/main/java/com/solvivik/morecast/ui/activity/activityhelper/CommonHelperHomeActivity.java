/*
 * Groups home-screen chores for HomeActivity: the feedback prompt, layout insets, pull-to-refresh
 * setup, status bar color, and a one-shot load timeout. startTimeout posts a runnable that runs 10
 * seconds later, at most once per helper instance, and cancelTimeout removes it if it has not run
 * yet. When the timeout fires, it switches the activity to offline mode if cached home data can be
 * read, and then loads the first favorite. The loading-without-loading-screen flag is only stored
 * here, for the activity to set and read.
 */
package com.solvivik.morecast.ui.activity.activityhelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FilePersistenceManager;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.settings.SettingsFeedbackActivity;

public class CommonHelperHomeActivity {

    private final HomeActivity homeActivity;
    private boolean loadingWithoutLoadingScreen = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this helper.
     */
    private final Handler handler = new Handler();
    private boolean timeoutNotStarted = true; // used so the timeout will not be triggered multiple times

    public CommonHelperHomeActivity(HomeActivity activity) {
        this.homeActivity = activity;
    }

    /**
     * Yes, No and cancelling all mark the popup as finished; only "later" stores a click time
     * instead, which keeps the popup eligible for later starts.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
        builder.setMessage(R.string.feedback_dlg_popup_message);
        builder.setNegativeButton(R.string.dlg_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.get().getPreferenceHelper().setFeedbackPopupFinished();
            }
        });
        builder.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.get().getPreferenceHelper().setFeedbackPopupFinished();
                homeActivity.startActivity(new Intent(homeActivity, SettingsFeedbackActivity.class));
            }
        });
        builder.setNeutralButton(R.string.feedback_dlg_popup_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.get().getPreferenceHelper().setFeedbackLaterClickTime();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyApplication.get().getPreferenceHelper().setFeedbackPopupFinished();
            }
        });
        builder.create().show();
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Offline mode is shown only when cached home data can be read.
            if (FilePersistenceManager.readHomeScreenDataFromFile() != null) {
                homeActivity.showOfflineMode();
            }

            // load first fav
            if (DataProvider.get().getFavorites() != null && DataProvider.get().getFavorites().getFavorites() != null
                    && DataProvider.get().getFavorites().getFavorites().size() > 0) {
                // This runs even when no cache exists; it needs a non-null favorites list with at
                // least one entry and loads the location id of entry 0.
                homeActivity.loadData("" + DataProvider.get().getFavorites().getFavorites().get(0).getLocationId());
            }
        }
    };

    public void cancelTimeout() {
        // The flag is not reset here, so after a cancel, startTimeout never posts again on this
        // instance.
        handler.removeCallbacks(timeoutRunnable);
    }

    public void checkIfFeedbackPopupNecessary() {
        // Until the popup is finished, every call increments the start count, including the call
        // that shows the dialog.
        if (!MyApplication.get().getPreferenceHelper().isFeedbackPopupFinished()) {
            if (MyApplication.get().getPreferenceHelper().needsFeedbackPopup()) {
                showFeedbackDialog();
            }
            MyApplication.get().getPreferenceHelper().increaseFeedbackStartCount();
        } else {
            Utils.log("feedback is finished!");
        }
    }

    public void initMainLayout(RelativeLayout mainLayout) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        // The top margin equals the top system bar inset reported by the tint manager, which
        // pushes the main layout below the status bar area.
        mlp.setMargins(0, homeActivity.getSystemBarTintManager().getConfig().getPixelInsetTop(false), 0, 0);
        mainLayout.setLayoutParams(mlp);
    }

    public void initPullDownToRefresh(SwipeRefreshLayout pullDownToRefresh) {
        pullDownToRefresh.setOnRefreshListener(homeActivity);

        // The same color is passed three times, so the spinner cycles through one color only.
        pullDownToRefresh.setColorSchemeColors(ContextCompat.getColor(homeActivity, R.color.pull_to_refresh_color),
                ContextCompat.getColor(homeActivity, R.color.pull_to_refresh_color),
                ContextCompat.getColor(homeActivity, R.color.pull_to_refresh_color));

        // The spinner's start is the top inset plus search_bar_top_margin, and its end is 85 dp
        // lower. Example: with a 24 px inset, a 56 px margin and 85 dp converting to 170 px, the
        // spinner moves from 80 px to 250 px.
        pullDownToRefresh.setProgressViewOffset(
                false,
                homeActivity.getSystemBarTintManager().getConfig().getPixelInsetTop(false)
                        + homeActivity.getResources().getDimensionPixelSize(R.dimen.search_bar_top_margin),
                homeActivity.getSystemBarTintManager().getConfig().getPixelInsetTop(false)
                        + homeActivity.getResources().getDimensionPixelSize(R.dimen.search_bar_top_margin)
                        + Utils.dpToPx(homeActivity.getResources(), 85));
        // Pull-to-refresh starts disabled and stays off until other code calls setEnabled(true).
        pullDownToRefresh.setEnabled(false);


    }

    public void initTvPageHeaderContainer(View container) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The horizontal margins come from getDimension cast to int, which truncates; the top
        // margin comes from getDimensionPixelSize, which rounds.
        params.setMargins((int) homeActivity.getResources().getDimension(R.dimen.search_bar_margin_horizontal),
                homeActivity.getResources().getDimensionPixelSize(R.dimen.home_offline_top_padding),
                (int) homeActivity.getResources().getDimension(R.dimen.search_bar_margin_horizontal), 0);
        container.setLayoutParams(params);
    }

    public boolean isLoadingWithoutLoadingScreenInProgress() {
        return loadingWithoutLoadingScreen;
    }

    public void setLoadingWithoutLoadingScreenInProgress(boolean loadingWithoutLoadingScreen) {
        this.loadingWithoutLoadingScreen = loadingWithoutLoadingScreen;
    }

    public void setStatusBarColor(View statusBar, boolean isLight) {
        // Below API 23, or with a null view, nothing changes; the light status bar flag exists
        // only from API 23.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBar != null) {
            Window w = homeActivity.getWindow();
            // The translucent flag must be cleared and the system bar backgrounds flag added, or
            // setStatusBarColor has no visible effect.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isLight) {
                w.setStatusBarColor(ContextCompat.getColor(homeActivity, R.color.status_bar_color));
                // setSystemUiVisibility replaces the view's visibility flags with only the
                // light-status-bar flag.
                statusBar.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                w.setStatusBarColor(ContextCompat.getColor(homeActivity, R.color.black));
            }
        }
    }

    public void startTimeout() {
        if (timeoutNotStarted) {
            // Example: the first call posts the runnable and clears the flag; later calls find the
            // flag false and do nothing.
            handler.postDelayed(timeoutRunnable, 10000);
        }
        timeoutNotStarted = false;
    }
}
