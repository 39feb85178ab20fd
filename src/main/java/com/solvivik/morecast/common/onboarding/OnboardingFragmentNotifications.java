/*
 * Shows the onboarding step that asks the user to allow push notifications, illustrated with a
 * storm-tracker preview painted onto a wireframe image. Confirm enables push on the profile,
 * starts onboarding notifications once and moves to the weather notifications step. Skip disables
 * push and jumps straight to the tour. createStormTrackerBitmap copies the wireframe into a
 * mutable bitmap and paints separator lines, text, a graph, a translucent band and an icon onto it
 * in a fixed order.
 */
package com.solvivik.morecast.common.onboarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.FontHelper;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.notification.MorecastOnboardingNotificationManager;
import com.solvivik.morecast.ui.fragment.share.BaseShareItemFragment;

public class OnboardingFragmentNotifications extends BaseShareItemFragment {
    
    public static OnboardingFragmentNotifications newInstance() {
        OnboardingFragmentNotifications fragment = new OnboardingFragmentNotifications();
        return fragment;
    }

    /**
     * Guarded by a preference flag, so repeated confirms start the onboarding notifications only
     * once.
     */
    private void ensureOnboardingNotificationsStarted() {
        if (!MyApplication.get().getPreferenceHelper().areOnboardingNotificationsStarted()) {
            MorecastOnboardingNotificationManager.startOnboardingNotifications(getActivity());
            MyApplication.get().getPreferenceHelper().setOnboardingNotificationsStarted(true);
        }
    }


    /**
     * All coordinates are fixed pixels in the decoded wireframe's space. Because decodeResource
     * scales by screen density, the drawing can land at different relative positions on different
     * devices.
     */
    private Bitmap createStormTrackerBitmap() {
        
        Bitmap onboardingBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.onboarding_notifications_wireframe);

        // Canvas needs a mutable bitmap, and decoded resources may be immutable, so drawing
        // happens on an ARGB_8888 copy.
        Bitmap myBitmap = onboardingBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);




        // The top separator runs from x 50 to 760 at y 300, the same top edge as the translucent
        // band drawn later.
        int startY = 300;

        Paint separatorPaint = new Paint();
        separatorPaint.setColor(Color.WHITE);
        separatorPaint.setStrokeWidth(2);

        int startX = 50;
        canvas.drawLine(startX, startY, 380*2, startY, separatorPaint);





        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE); // Text Color
        textPaint.setTypeface(FontHelper.getInstance(getContext()).getPnSemibold());

        float scaledSizeInPixels = 40f;

        textPaint.setTextSize(scaledSizeInPixels);

        float x = 125f*2;
        // With 40 px text, y is 340, so the title layout is drawn with its origin at (250,340).
        float y = scaledSizeInPixels + 300;

        StaticLayout staticLayout = new StaticLayout(getResources().getString(R.string.storm_tracker),
                textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        canvas.save();

        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();


        // The title has already been drawn and measured, so switching the shared paint to light 50
        // px here only affects the message layout.
        textPaint.setTypeface(FontHelper.getInstance(getContext()).getPnLight());
        textPaint.setTextSize(50f);
        StaticLayout messageLayout = new StaticLayout(getResources().getString(R.string.onboarding_notifications_stormtracker_text),
                textPaint, 450, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);


        canvas.save();

        // The message starts right below the title. For example, a 50 px title puts it at y 390.
        y = staticLayout.getHeight() + scaledSizeInPixels + 300;

        canvas.translate(x, y);
        messageLayout.draw(canvas);
        canvas.restore();

        // The graph goes 40 px below the end of the message, at x 50. Example: title 50 and
        // message 180 gives 340+50+180+40 = 610.
        y = staticLayout.getHeight() + scaledSizeInPixels + 300 + messageLayout.getHeight() + 40;

        canvas.drawRect(0, 0, 300*2, 120*2, paint);

        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_stormtracker_graph), 25*2, y, null);


        // The bottom separator sits 160 px below the end of the message, which is 120 px below the
        // top of the graph. With the numbers above, that is y 730.
        float endY = scaledSizeInPixels + 300 + staticLayout.getHeight() + messageLayout.getHeight() + 160;
        canvas.drawLine(startX, endY, 380*2, endY, separatorPaint);



        Paint rectPaint2 = new Paint();
        rectPaint2.setStyle(Paint.Style.FILL);
        rectPaint2.setColor(ResourcesCompat.getColor(getResources(),
                R.color.white_20, null));

        // The band is drawn after the text and graph, so its translucent white fill lies over them
        // between the two separators.
        canvas.drawRect(50, 300, 380*2, endY, rectPaint2);


        canvas.drawRect(0, 0, 300, 300, paint);
        // The icon is drawn last at (100,340), so it sits above the band.
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_stormtracker_icon), 50*2, 170*2, null);



        return myBitmap;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_notifications, container, false);

        TrackingManager.get().trackPage("Onboarding Push Notification");

        Button nextButton = (Button)view.findViewById(R.id.confirmButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingManager.get().trackClick("Onboarding Push Notification Sounds Button Tap");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Push Noti Tap Ok");
                // Order on confirm: push is enabled on the profile, onboarding notifications are
                // started, then the weather notifications step is shown.
                patchUserForPushEnabled("true");
                TrackingManager.get().trackWithAdjust("uvs8tf");
                // start onboarding notifications
                ensureOnboardingNotificationsStarted();
                ((OnboardingActivity) getActivity()).showWeatherNotificationsFragment();
            }
        });

        TextView nextButton2 = (TextView)view.findViewById(R.id.skipButton);
        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes to the tour and bypasses the weather notifications step entirely.
                patchUserForPushEnabled("false");
                TrackingManager.get().trackWithAdjust("7x0otm");
                TrackingManager.get().trackClick("Onboarding Push Notification No Thanks Tap");
                TrackingManager.get().trackFirebaseEventForPush("Onboarding Push Noti Tap No");
                ((OnboardingActivity) getActivity()).showTourFragment();
            }
        });

        ImageView iv = (ImageView)view.findViewById(R.id.ivImage);

        Bitmap bmp = createStormTrackerBitmap();
        iv.setImageBitmap(bmp);


        return view;
    }

    /**
     * The cached profile flag is updated only when both the profile and the argument are non-null,
     * with a case-insensitive "true" meaning enabled. The patch is sent either way, with only
     * pushEnabled set.
     */
    public void patchUserForPushEnabled(String pushEnabled) {

        if (DataProvider.get().getUserProfile() != null && pushEnabled != null) {
            DataProvider.get().getUserProfile().setPushEnabled(pushEnabled.equalsIgnoreCase("true"));
        }

        NetworkManager.get().patchProfile(null, null, null, null, null, null, null, null, null, pushEnabled, null, null);
    }

}
