/*
 * Builds a region-specific message card (poster image, title, subtitle and links) inside this
 * frame layout. init inflates a fresh item and wires its close button to the callback and to a
 * stored closed flag. It then picks content by country code: AT, CH, or otherwise the band of the
 * device's last known latitude. Taps on the cover, title or signup button record a click tagged
 * with the region and open that region's link through openUrl. The constructor adds no children,
 * so nothing shows until init runs.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.listeners.MorecastLocationManager;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;

import java.util.Date;

public class UwzMessage extends FrameLayout {
    public interface OnActionHappend {
        void onCloseButtonClicked();
    }

    /**
     * Replaced on every init call; stays null if init is given no listener.
     */
    OnActionHappend closeListener = null;

    public UwzMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void openUrl(String url) {
        try {
            // ACTION_VIEW leaves the choice of app to the system. Any exception while parsing or
            // starting is printed and ignored, so the tap simply does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(String countryCode, OnActionHappend closeListener) {

        // init may run repeatedly, so clearing first keeps exactly one inflated item as a
        // child.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        this.closeListener = closeListener;

        // Inflated without a parent and only attached by addView after all content and handlers
        // are set.
        View mainView = View.inflate(getContext(), R.layout.layout_uwz_message_item, null);
        NetworkImageView imageView = (NetworkImageView) mainView.findViewById(R.id.imageViewPoster);
        // Scales the poster to fit while keeping its aspect ratio, aligned to the start corner.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        TextView title = (TextView) mainView.findViewById(R.id.textViewTitle);
        TextView subtitle = (TextView) mainView.findViewById(R.id.textViewSubTitle);
        View covershotLayout = mainView.findViewById(R.id.coverShotLayout);
        View signupButton = mainView.findViewById(R.id.signupButton);

        // close button
        ImageView imageViewCorverClose = (ImageView) mainView.findViewById(R.id.imageViewCorverClose);
        imageViewCorverClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // close the view
                if (UwzMessage.this.closeListener != null) {
                    // Reads the field when clicked, so the listener from the init that built this
                    // item is the one called.
                    UwzMessage.this.closeListener.onCloseButtonClicked();
                }

                // remember that the message was closed
                MyApplication.get().getPreferenceHelper().setUwzMessageClosed(true);

            }
        });

        // based on country set the correct image
        if ("AT".equalsIgnoreCase(countryCode)) {

            String imageUrlTemplate = getContext().getString(R.string.url_uwz_poster_item_image_at);
            // The current time in milliseconds fills the template's placeholder. Each init
            // call therefore requests a different URL, and cached entries for earlier URLs don't
            // match.
            String imageUrl = String.format(imageUrlTemplate, Long.toString(new Date().getTime()));
            imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());
            title.setText(R.string.uwz_text_title_at);
            subtitle.setText(R.string.uwz_text_subtitle_at);

            // The cover, title and signup button share the same tracking tag and link.
            covershotLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-AT");
                    openUrl(getContext().getString(R.string.url_uwz_link_at));
                }
            });

            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-AT");
                    openUrl(getContext().getString(R.string.url_uwz_link_at));
                }
            });

            signupButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-AT");
                    openUrl(getContext().getString(R.string.url_uwz_link_at));
                }
            });


        } else if ("CH".equalsIgnoreCase(countryCode)) {

            // Unlike the AT branch, this URL is fixed, so repeated init calls ask for the same
            // image.
            String imageUrl = getContext().getString(R.string.url_uwz_poster_item_image_sz);
            imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());
            title.setText(R.string.uwz_text_title_sz);
            subtitle.setText(R.string.uwz_text_subtitle_sz);

            covershotLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-CH");
                    openUrl(getContext().getString(R.string.url_uwz_link_sz));
                }
            });

            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-CH");
                    openUrl(getContext().getString(R.string.url_uwz_link_sz));
                }
            });

            signupButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingManager.get().trackClick("UWZ-CH");
                    openUrl(getContext().getString(R.string.url_uwz_link_sz));
                }
            });

        } else {

            // we are in germany or everywhere else

            Location location = MorecastLocationManager.getInstance().getAndSaveLastKnownLocation();

            // Without a known location, no image, texts or click handlers are set, yet the
            // inflated item is still added below.
            if (location != null) {

                double latitude = location.getLatitude();

                // Latitude picks one of three posters. Example: 48.1 chooses the first, exactly
                // 49.2 the second, exactly 50.68 the third. Anything below 47.12 gets no poster,
                // but the texts and links below are still set.
                if (latitude >= 47.12 && latitude < 49.2) {

                    // southern band
                    String imageUrl = getContext().getString(R.string.url_uwz_poster_item_image_bw);
                    imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());

                } else if (latitude >= 49.2 && latitude < 50.68) {

                    // central band
                    String imageUrl = getContext().getString(R.string.url_uwz_poster_item_image_hs);
                    imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());

                } else if (latitude >= 50.68) {

                    // northern band
                    String imageUrl = getContext().getString(R.string.url_uwz_poster_item_image_be);
                    imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());

                }

                // The texts and links are set for any known location, whatever its band.
                title.setText(R.string.uwz_text_title_de);
                subtitle.setText(R.string.uwz_text_subtitle_de);

                covershotLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open signup website
                        TrackingManager.get().trackClick("UWZ-DE");
                        openUrl(getContext().getString(R.string.url_uwz_link_de));
                    }
                });

                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("UWZ-DE");
                        openUrl(getContext().getString(R.string.url_uwz_link_de));
                    }
                });

                signupButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackingManager.get().trackClick("UWZ-DE");
                        openUrl(getContext().getString(R.string.url_uwz_link_de));
                    }
                });
            }

        }

        // add this view as child
        addView(mainView);
    }

}
