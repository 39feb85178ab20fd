/*
 * Shows a trial offer screen that fetches a promotion code and displays it with the subscription
 * price. onCreateView records a page view, binds the views, registers with EventBus if not already
 * registered and requests a code. A success status reveals the purchase button, the price and the
 * code. An error status, or a failed PromotionCodeModel request, hides the offer and shows a
 * no-more-codes message. A purchase click posts a code update and hands over to the host activity,
 * which is cast to TrialActivity.
 */
package com.solvivik.morecast.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostPromotionCodeUpdateSuccess;
import com.solvivik.morecast.network.event.EventPromotionCodeSuccess;
import com.solvivik.morecast.ui.activity.TrialActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrialFragment extends BaseFragment implements View.OnClickListener {

    private Button purchaseButton;
    private ProgressBar loadingCodeProgressBar;
    private RelativeLayout loadedCodeLayout;
    private TextView trialBottomText;
    private TextView trialCodeText;
    private String promoCode;

    /**
     * Each text is filled only when its view exists and its value is non-null and non-empty. The
     * price is set before the code view is checked, so the price still shows when the code view is
     * missing.
     */
    private void showPromoDetails() {

        if (trialBottomText == null) {
            return;
        }

        String price = MyApplication.get().getPreferenceHelper().getSubscriptionPrice();
        if (price != null && price.equals("") == false) {
            trialBottomText.setText(String.format(getString(R.string.trial_bottom), price));
        }

        if (trialCodeText == null) {
            return;
        }

        if (promoCode != null && promoCode.equals("") == false) {
            trialCodeText.setText(String.format(getString(R.string.trial_code_label), promoCode));
        }
    }

    public static TrialFragment newInstance() {
        return new TrialFragment();
    }

    @Subscribe
    public void getPromotionCode(EventPromotionCodeSuccess event) {

        // Any success event swaps the spinner for the code layout, even with null data or a status
        // other than "success" or "error"; in that case the layout keeps its current contents.
        loadingCodeProgressBar.setVisibility(View.GONE);
        loadedCodeLayout.setVisibility(View.VISIBLE);

        // getting the promotion code from the backend
        if (event.getData() != null) {
            if (TextUtils.equals(event.getData().getStatus(), "success")) {
                // got a valid promotion code, we make the purchase button and its text visible

                purchaseButton.setVisibility(View.VISIBLE);
                trialBottomText.setVisibility(View.VISIBLE);
                // Kept in the fragment for onClick and passed to the activity.
                promoCode = event.getData().getCode();
                ((TrialActivity) getActivity()).setPromoCode(promoCode);
                showPromoDetails();
            } else if (TextUtils.equals(event.getData().getStatus(), "error")) {
                purchaseButton.setVisibility(View.GONE);
                trialBottomText.setVisibility(View.GONE);
                trialCodeText.setText(requireContext().getResources().getString(R.string.no_more_code_available));
            }
        }

    }

    @Subscribe
    public void isFailed(EventNetworkRequestFailed event) {

        // The failure is matched by the simple name of the request class, so only a request typed
        // as PromotionCodeModel gets this fallback; other failures leave the spinner showing.
        if (TextUtils.equals(event.getRequestClass().getSimpleName(), "PromotionCodeModel")) {
            loadingCodeProgressBar.setVisibility(View.GONE);
            loadedCodeLayout.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.GONE);
            trialBottomText.setVisibility(View.GONE);
            trialCodeText.setText(requireContext().getResources().getString(R.string.no_more_code_available));
        } else {
            TextUtils.equals(event.getRequestClass().getSimpleName(), "String");
        }

    }

    @Subscribe
    public void postPromotionCodeUpdated(EventPostPromotionCodeUpdateSuccess event) {
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.purchaseButton) {

            TrackingManager.get().trackClick("Trial_" + ((TrialActivity) getActivity()).getTrackingParameters());

            // Posts whatever promoCode holds, which is null unless a success event with status
            // "success" has arrived.
            NetworkManager.get().postPromotionCodeUpdate(promoCode);
            ((TrialActivity) getActivity()).checkForSubscription();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TrackingManager.get().trackPage("Trial_" + ((TrialActivity) getActivity()).getTrackingParameters());

        View v = inflater.inflate(R.layout.fragment_trial, container, false);

        trialBottomText = (TextView) v.findViewById(R.id.trial_bottom);
        purchaseButton = (Button) v.findViewById(R.id.purchaseButton);
        trialCodeText = (TextView) v.findViewById(R.id.trial_code);
        loadedCodeLayout = (RelativeLayout) v.findViewById(R.id.loadedCodeRelative);
        loadingCodeProgressBar = (ProgressBar) v.findViewById(R.id.loadingCodeProgressbar);

        purchaseButton.setOnClickListener(this);

        // Registration happens in onCreateView but is undone only in onDestroy. Recreating the
        // view without destroying the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each view creation requests a code; the code layout becomes visible only when a success
        // event or a matching failure event arrives.
        NetworkManager.get().getPromotionCode();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so the fragment keeps receiving
        // events between a view being destroyed and the next one being created.
        EventBus.getDefault().unregister(this);
    }

}
