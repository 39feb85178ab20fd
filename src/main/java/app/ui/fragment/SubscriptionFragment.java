/*
 * Shows a subscription offer. It records a screen view, and later each purchase tap, under the
 * host's subscription name. It fills the price text from the purchase manager and asks the host to
 * start the purchase when the button is pressed. The host must be a SubscriptionActivity, because
 * both tracking and purchase cast to it.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.ui.activity.SubscriptionActivity;

public class SubscriptionFragment extends BaseFragment implements View.OnClickListener {
	private TextView priceText;
	private Button subscribeButton;
	
	public static SubscriptionFragment newInstance() {
		SubscriptionFragment fragment = new SubscriptionFragment();
		return fragment;
	}
	
	/**
	 * Returns early before the view exists. When the price is null or empty, the layout's own text
	 * is left unchanged.
	 */
	private void updatePriceText(){
		if(this.priceText == null){
			return;
		}

		final String currencySymbol = MyApplication.getInstance().getPurchaseManager().getPrice();
		
		// modify price text
		if(currencySymbol != null && !currencySymbol.equals("")){
			priceText.setText(String.format(getString(R.string.subscription_price), currencySymbol));
		}

	}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsTracker.getInstance().trackScreen("Subscription_" + ((SubscriptionActivity)this.getActivity()). getSubscriptionName());

        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
		
		// text view
		priceText = (TextView)view.findViewById(R.id.subs_text_3);
		
		// button
		subscribeButton = (Button)view.findViewById(R.id.button_purchase);
		// click listeners
		subscribeButton.setOnClickListener(this);
		
		// Called only after priceText is found, so the early return does not fire here.
		this.updatePriceText();
		
        return view;
    }

	/**
	 * Ids other than the purchase button are ignored.
	 */
	@Override public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_purchase: {
			AnalyticsTracker.getInstance().trackEvent("Subscription_" + ((SubscriptionActivity)this.getActivity()). getSubscriptionName());
			((SubscriptionActivity)this.getActivity()).startSubscriptionPurchase();
		}break;
		}
	}
	
}
