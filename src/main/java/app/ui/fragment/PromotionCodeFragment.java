/*
 * Shows a promotion code offer inside a TrialActivity and lets the user redeem it. o1 builds the
 * view, records a screen view, passes the fragment to c_2.c().n and asks DataManager for a code;
 * p1 later passes it to c_2.c().p. The @i_2 methods take the outcome. getPromotionCode shows the
 * code and a message on a "success" status, or an error message on an "error" status. isFailed
 * shows the same error when a PromotionCodeModel request fails. The code kept from a success is
 * what onClick redeems and what updateTexts formats.
 */
package app.ui.fragment;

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
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.PromotionCodeModel;
import com.solvivik.morecast.ui.activity.TrialActivity;

import app.api.DataManager;
import app.analytics.AnalyticsTracker;
import app.event.PromotionCodeEvent;
import app.event.PromotionCodeUpdatedEvent;
import q6.c_2;
import q6.i_2;

public class PromotionCodeFragment extends BaseFragment implements View.OnClickListener {

    private TextView codeTextView;
    private Button redeemButton;
    private TextView messageTextView;

    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    /**
     * Null until a "success" response sets it; onClick redeems it and updateTexts shows it in the
     * message text.
     */
    private String promotionCode;

    public static PromotionCodeFragment newInstance() {
        PromotionCodeFragment fragment = new PromotionCodeFragment();
        return fragment;
    }

    @i_2
    public void postPromotionCodeUpdated(PromotionCodeUpdatedEvent promotionCodeUpdatedEvent) {
    }

    /**
     * Fills the two text views from format strings; a null codeTextView skips both, so nothing is
     * written until o1 has found the views.
     */
    private void updateTexts() {

        if(codeTextView == null) {
            return;
        }
                    
        String email = MyApplication.getInstance().getPreferences().getUserEmail();
        // A missing or empty stored email leaves the layout's own text in place.
        if(email != null && !email.equals("")) {
        	codeTextView.setText(String.format(N0(R.string.promotion_code_view_text_enter_the_code_email), email));
        }
        
        if(messageTextView == null) {
            return;
        }

        // The message is set only after a non-empty code has been received.
        if(promotionCode != null && !promotionCode.equals("")){
            messageTextView.setText(String.format(N0(R.string.promotion_code_view_text_extended_trial_period_message_code), promotionCode));
        }
    }

    @i_2
    public void getPromotionCode(PromotionCodeEvent promotionCodeEvent){
        // Any response, even one with null data or another status, ends loading by hiding the
        // progress bar and showing the content.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        if(promotionCodeEvent.getData() != null){
            if(TextUtils.equals(((PromotionCodeModel)promotionCodeEvent.getData()).getStatus(), "success")){
                redeemButton.setVisibility(View.VISIBLE);
                codeTextView.setVisibility(View.VISIBLE);

                // The code is stored here and passed to TrialActivity before updateTexts runs,
                // because updateTexts reads this field.
                promotionCode = ((PromotionCodeModel)promotionCodeEvent.getData()).getCode();
                ((TrialActivity)f0()).setPromotionCode(promotionCode);
                updateTexts();

            }else if(TextUtils.equals(((PromotionCodeModel)promotionCodeEvent.getData()).getStatus(), "error")){
                // On "error" the redeem button and code text are hidden, so there is no button to
                // redeem with.
                redeemButton.setVisibility(View.GONE);
                codeTextView.setVisibility(View.GONE);
                messageTextView.setText(o2().getResources().getString(R.string.promotion_code_view_text_endexted_trial_period_error_code_message));
            }
            
        }
    }

    @i_2
    public void isFailed(EventNetworkRequestFailed eventNetworkRequestFailed){
        // Failures are told apart by the simple name of the request class; only a
        // PromotionCodeModel failure changes the screen, and it does so the same way as the
        // "error" status.
        if(TextUtils.equals(eventNetworkRequestFailed.getRequestClass().getSimpleName(), "PromotionCodeModel")){
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            redeemButton.setVisibility(View.GONE);
            codeTextView.setVisibility(View.GONE);
            messageTextView.setText(o2().getResources().getString(R.string.promotion_code_view_text_endexted_trial_period_error_code_message));
        }else if(TextUtils.equals(eventNetworkRequestFailed.getRequestClass().getSimpleName(), "String")){
        }
    }

    @Override
    public View o1(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        AnalyticsTracker.getInstance().trackScreenView("Trial_"+ ((TrialActivity)this.f0()).getTrialType());
        View view = inflater.inflate(R.layout.fragment_promotion_code, container, false);

        codeTextView = (TextView) view.findViewById(R.id.promotion_code_textview_enter_the_code);
        redeemButton = (Button) view.findViewById(R.id.promotion_code_button_redeem);
        messageTextView = (TextView) view.findViewById(R.id.promotion_code_textview_extended_trial_period_message);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        redeemButton.setOnClickListener(this);

        // Paired with c_2.c().p(this) in p1; the code request is made only after this call.
        c_2.c().n(this);
        DataManager.getInstance().requestPromotionCode();

        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.promotion_code_button_redeem) {
            AnalyticsTracker.getInstance().trackClick("Trial_"+ ((TrialActivity)this.f0()).getTrialType());
            // Sends the code saved from the last success, which is null if none has arrived yet.
            DataManager.getInstance().redeemPromotionCode(promotionCode);
            ((TrialActivity)f0()).onRedeemClicked();
        }

    }

    @Override
    public void p1() {
        super.p1();
        c_2.c().p(this);
    }
}
