/*
 * Shows an offer for an ad-free subscription, with a purchase button and a restore button that
 * both call checkForSubscription on the hosting RemoveAdsActivity. onCreateView records a page
 * view, sets this fragment as the click listener of both buttons and labels the purchase button
 * with the stored subscription price when there is one.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;

public class RemoveAdsFragment extends BaseFragment implements View.OnClickListener
{
    private Button purchaseButton;
    private Button restoreButton;

    // set the subscription button text according to the subscription price
    private void updatePurchaseButtonText()
    {
        // Returns without doing anything if called before onCreateView has bound the button.
        if (purchaseButton == null) return;

        String price = MyApplication.get().getPreferenceHelper().getSubscriptionPrice();
        // A missing or empty stored price falls back to the plain label; otherwise the price is
        // put into the formatted string.
        if (price == null || price.equals(""))
        {
            purchaseButton.setText(getString(R.string.purchase));
        }
        else
        {
            final String purchaseText = String.format(getString(R.string.purchase_for_currency_amount), price);
            purchaseButton.setText(purchaseText);
        }
    }

    public static RemoveAdsFragment newInstance()
    {
        RemoveAdsFragment removeAdsFragment = new RemoveAdsFragment();
        return removeAdsFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Both buttons run the same subscription check, and only a purchase is tracked. The casts
        // need the host to be a RemoveAdsActivity.
        switch (view.getId())
        {
            case R.id.purchaseButton:
                TrackingManager.get().trackClick("purchase ad free sub version");
                ((RemoveAdsActivity) getActivity()).checkForSubscription();
                break;
            case R.id.restoreButton:
                ((RemoveAdsActivity) getActivity()).checkForSubscription();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TrackingManager.get().trackPage("Remove ads");

        View view = inflater.inflate(R.layout.fragment_remove_ads, container, false);

        purchaseButton = (Button)view.findViewById(R.id.purchaseButton);
        restoreButton = (Button)view.findViewById(R.id.restoreButton);
        purchaseButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        updatePurchaseButtonText();

        return view;
    }
}
