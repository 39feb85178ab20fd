package com.solvivik.morecast.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

/** What the community tests share: the app as the launcher starts it, screens it opens, texts on screen. */
final class Community {

    private static ActivityController<HomeActivity> homeController;

    private Community() {
    }

    static ActivityController<HomeActivity> homeController() {
        return homeController;
    }

    /** The home screen goes to the background, as when a full-screen activity covers it. */
    static void homeCovered() {
        homeController.pause().stop();
    }

    /** HomeActivity from the launcher intent, once the app has its (temporary) user and the home its weather. */
    static HomeActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // an installed app is signed (the sign-in screens print its key hashes)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        homeController = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = homeController.get();
        // loaded: the now page shows the temperature (a tab tapped before would be replaced by the weather tab)
        TestApplication.await(() -> DataProvider.get().getUserProfile() != null && home.findViewById(R.id.tvTemperature) != null
                && ((TextView) home.findViewById(R.id.tvTemperature)).length() > 0);
        return home;
    }

    /** The app's user, as the stand-in stores it. */
    static JsonObject me() {
        return user(DataProvider.get().getUserProfile().getId());
    }

    static JsonObject user(String id) {
        for (JsonElement e : ApiServer.store().list("users")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject post(String id) {
        for (JsonElement e : ApiServer.store().list("posts")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's temporary user becomes a registered account on the stand-in (as if registered elsewhere); the app reloads its profile. */
    static void registered(String displayName) {
        synchronized (ApiServer.store()) {
            me().addProperty("temporary", false);
            me().addProperty("display_name", displayName);
        }
        NetworkManager.get().loadUserProfile();
        TestApplication.await(() -> !DataProvider.get().getUserProfile().isTemporary());
    }

    /** Starts the activity the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of all text views under the view, " | " between them. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** The first view under root that shows the text, or one of its ancestors up to root that is clickable. */
    static View clickableWithText(View root, String text) {
        View found = find(root, text);
        View v = found;
        while (v != null && v != root && !v.isClickable()) {
            v = (View) v.getParent();
        }
        return v == null || v == root ? found : v;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The row of the list (a direct child) that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the entry of the latest list dialog, then (if one opens) the positive button of the next dialog. */
    static void chooseInDialog(String entry) {
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i))) {
                shadowOf(items).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest request the stand-in received that starts with "METHOD /path", or null. */
    static ApiServer.Recorded lastRequest(String start) {
        ApiServer.Recorded last = null;
        for (ApiServer.Recorded r : ApiServer.requests()) {
            if (r.toString().startsWith(start)) {
                last = r;
            }
        }
        return last;
    }
}
