/*
 * Shows the subscription offer screen. When the view is created it records a page view, binds the
 * price text and the purchase button, and fills in the price from stored preferences. A purchase
 * click records a click and hands off to the host activity, which is cast to SubscriptionActivity,
 * so the fragment only works inside that activity.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;

public class SubscriptionFragment extends BaseFragment implements View.OnClickListener {

    private Button purchaseButton;
    private TextView trialBottomText;

    /**
     * Returns early before the view exists, and leaves the layout's default text when the stored
     * price is null or empty.
     */
    private void showSubscriptionPrice() {

        if (trialBottomText == null) {
            return;
        }

        String price = MyApplication.get().getPreferenceHelper().getSubscriptionPrice();
        if (price != null && price.equals("") == false) {
            trialBottomText.setText(String.format(getString(R.string.subscription_bottom), price));
        }
    }

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.purchaseButton) {

            // The tracking label is the fixed prefix plus the host activity's tracking parameters,
            // matching the page name recorded in onCreateView.
            TrackingManager.get().trackClick("Subscription_" + ((SubscriptionActivity) getActivity()).getTrackingParameters());
            ((SubscriptionActivity) getActivity()).checkForSubscription();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TrackingManager.get().trackPage("Subscription_" + ((SubscriptionActivity) getActivity()).getTrackingParameters());

        View v = inflater.inflate(R.layout.fragment_subscription, container, false);
        trialBottomText = (TextView) v.findViewById(R.id.trial_bottom);
        purchaseButton = (Button) v.findViewById(R.id.purchaseButton);
        purchaseButton.setOnClickListener(this);

        showSubscriptionPrice();

        return v;
    }
}
