/*
 * Gives every activity that extends it the same window styling, transition animations and
 * lifecycle hooks. onCreate colors the status bar on Lollipop and later and sets up the bar tint
 * manager. Every start and finish overrides the transition pair. onStart and onResume ask billing
 * to recheck the subscription, onResume and onPause keep the application's foreground flag
 * current, and onStop closes the shared popup.
 */
package com.solvivik.morecast.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.BillingManager;
import com.solvivik.morecast.ui.PopupWebviewManager;

public abstract class BaseActivity extends AppCompatActivity {

    private SystemBarTintManager systemBarTintManager;


    /**
     * The manager is kept for getSystemBarTintManager, which returns null until onCreate has run.
     */
    private void applyStatusBarTint() {
        systemBarTintManager = new SystemBarTintManager(this);
        // enable status bar tint
        systemBarTintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        systemBarTintManager.setNavigationBarTintEnabled(true);
        systemBarTintManager.setTintColor(Color.parseColor("#c2c2c2"));
        systemBarTintManager.setStatusBarTintColor(Color.parseColor("#c2c2c2"));
    }

    /**
     * Static and needing only the view, so code without an activity reference can call it.
     */
    public static void setBackgroundGradient(View container) {
        // Instead of gradient: use the app's main background color
        container.setBackgroundColor(MyApplication.get().getAppBackgroundColor());
    }


    @Override
    public void finish() {
        // The keyboard is hidden first, while the activity's focused view can still be found.
        hideKeyboard();
        super.finish();
        // Called after super.finish so this exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_right);
    }

    public SystemBarTintManager getSystemBarTintManager() {
        return systemBarTintManager;
    }

    public void hideKeyboard() {
        // hide the software keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        // Tinting runs after super.onCreate and the status bar color, once the activity's window
        // exists.
        applyStatusBarTint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause and set on resume, so the flag is true only while an activity of this
        // base is resumed.
        MyApplication.get().setActivityInForeGround(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Billing is rechecked on both start and resume, so returning to the activity triggers a
		// fresh subscription check.
		BillingManager.get().checkIfUserSubscribed();
        MyApplication.get().setActivityInForeGround(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BillingManager.get().checkIfUserSubscribed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup manager is a singleton, so an open popup is closed when this activity stops
        // instead of staying over a hidden window.
        PopupWebviewManager.get().dismissPopup();
    }

    public void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each start variant applies the same slide-in and fade-out pair right after launching.
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
    }

}
