/*
 * Common base for the app's activities. On creation it colours the status and navigation bars, and
 * every start and finish plays a fixed pair of window transitions. It also hides the soft keyboard
 * before closing. The lifecycle hooks re-check the subscription on start and on resume, report
 * stops to analytics, and set the application's foreground flag on resume and clear it on pause,
 * so the flag follows the activity that is currently resumed.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.BillingManager;

import analytics.AnalyticsTracker;
import systembar.TintManager;

/**
 * Base Activity of the app
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean active = false;

    /**
     * Created in onCreate, so getTintManager returns null until then.
     */
    private TintManager tintManager;

    /**
     * The method initializes the system ui tint manager so we can change the status bar and nav bar color
     */
    private void initTintManager() {
        // Tinting is switched on for both system bars before their colours are set, and both bars
        // get the same grey.
        tintManager = new TintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);

        tintManager.setStatusBarTintColor(Color.parseColor("#c2c2c2"));
        tintManager.setNavigationBarTintColor(Color.parseColor("#c2c2c2"));
    }

    /**
     * The method sets the app's background color on the view
     *
     * @param view - the view to which to sets the background
     */
    public static void setBackgroundGradient(View view) {
        view.setBackgroundColor(MyApplication.getInstance().getBackgroundColor());
    }

    /**
     * The method hide virtual keyboard
     */
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the focused view's window token; with no focused view
        // nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void finish() {
        // The keyboard is hidden while this window still has focus; the transition override must
        // follow finish to take effect.
        hideKeyboard();
        super.finish();
        overridePendingTransition(2130771980, 2130771985);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition only applies when called right after a start, so each start
        // variant calls it after super with the same enter/exit pair.
        super.startActivity(intent);
        overridePendingTransition(2130771983, 2130771981);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(2130771983, 2130771981);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(2130771983, 2130771981);
    }

    public TintManager getTintManager() {
        return tintManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window's status bar colour comes from a colour resource, set apart from the tint
        // manager's grey.
        getWindow().setStatusBarColor(getResources().getColor(2131099978));

        // Initialize the system ui tint manager in every activity that extends this class
        initTintManager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on both start and resume, so bringing an activity forward checks the subscription
        // twice.
        BillingManager.getInstance().checkIfUserSubscribed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.getInstance().onActivityStopped();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingManager.getInstance().checkIfUserSubscribed();
        // Set on resume and cleared in onPause, so moving between activities leaves the flag true
        // once the next one resumes.
        MyApplication.getInstance().setInForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().setInForeground(false);
    }

}
