/*
 * Shows a screen with a purchase button and a later button, records a screen view when the view is
 * built, and labels the purchase button with the price from the application's purchase manager.
 * Both buttons close the host activity, so the fragment must be hosted by a RemoveAdsActivity. The
 * purchase button also records an analytics event before closing.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.RemoveAdsActivity;

public class RemoveAdsFragment extends BaseFragment implements View.OnClickListener {

    private Button purchaseButton;
    private Button laterButton;

    public static RemoveAdsFragment newInstance() {
        return new RemoveAdsFragment();
    }

    /**
     * Returns early when no view exists yet; onCreateView calls this only after the buttons are
     * found. A null or empty price selects the label without a currency, otherwise the price fills
     * the placeholder of the formatted remove_ads string.
     */
    private void updatePurchaseLabel() {
        if (this.purchaseButton == null) {
            return;
        }

        final String currencySymbol = MyApplication.getInstance().getPurchaseManager().getPrice();

        // modify button text
        if (currencySymbol != null && !currencySymbol.equals("")) {
            this.purchaseButton.setText(String.format(this.getString(R.string.remove_ads), currencySymbol));
        } else {
            this.purchaseButton.setText(this.getString(R.string.remove_ads_nocurrency));
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().trackScreen("Remove ads");

        View view = inflater.inflate(R.layout.fragment_remove_ads, container, false);

        // buttons
        this.purchaseButton = (Button) view.findViewById(R.id.button_purchase);
        this.laterButton = (Button) view.findViewById(R.id.button_later);

        // click listeners
        this.purchaseButton.setOnClickListener(this);
        this.laterButton.setOnClickListener(this);

        // Runs after the listeners are attached, so the button already has its final price label
        // when the view is returned.
        this.updatePurchaseLabel();

        return view;
    }

    /**
     * Ids other than the two buttons fall through the switch and do nothing.
     */
    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_purchase: {
                AnalyticsTracker.getInstance().trackEvent("purchase ad free sub version");

                ((RemoveAdsActivity) this.getActivity()).close();

            }
            break;
            case R.id.button_later: {
                ((RemoveAdsActivity) this.getActivity()).close();
            }
            break;
        }

    }

}
