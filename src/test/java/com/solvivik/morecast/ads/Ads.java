package com.solvivik.morecast.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the ads tests share: the device's store, the app as the launcher or a link starts it, the screens it opens. */
final class Ads {

    static final String SKU = "morecast_adfree_yearly_subscription";

    private Ads() {
    }

    /** The billing service stand-in, as the Play store on this device binds it; it lists no purchase. */
    static IInAppBillingService.Stub store() {
        IInAppBillingService.Stub store = new IInAppBillingService.Stub();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return store;
    }

    /** HomeActivity as the launcher (link null) or a deep link starts it, once the app has its user's token; waits for the weather. */
    static HomeActivity home(String link) {
        TestApplication.await(() -> !TextUtils.isEmpty(NetworkManager.get().getAccessToken()));
        Intent intent = link == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestApplication.await(() -> DataProvider.get().getLocationModel() != null);
        return home;
    }

    /** Starts the screen the given one opened, with the intent it built. */
    static <T extends Activity> T start(Activity from, Class<T> type) {
        TestApplication.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        TestApplication.await(() -> true);
        return screen;
    }
}
