/*
 * Registration screen that starts a social signup through its host activity and completes
 * registration from results on the event bus. Button clicks show a progress dialog and call the
 * host, which must be a SocialNetworkHelperActivity. The host reports cancel, skip, error and
 * account-link outcomes back through the listener methods. Events arrive only between onStart and
 * onStop. A signup success stores the new credentials and refreshes the profile; a profile update
 * then marks registration complete, may register push notifications and replaces this screen with
 * the profile editor, while request failures become toasts.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.DataManager;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.LinkAccountModel;
import com.solvivik.morecast.network.request.GetUserProfile;
import com.solvivik.morecast.network.request.PostSignupSocialNetwork;
import com.solvivik.morecast.network.response.SignupModel;
import com.solvivik.morecast.ui.activity.EditProfileActivity;
import com.solvivik.morecast.ui.activity.SocialNetworkHelperActivity;

import app.analytics.AnalyticsEventLogger;
import app.analytics.AnalyticsTracker;
import app.session.UserSession;
import app.events.NotificationSubscribedEvent;
import app.events.SocialSignupEvent;
import app.events.UserProfileUpdatedEvent;
import app.eventbus.EventBus;
import app.eventbus.Subscribe;

import java.util.Locale;

public class RegisterFragment
    extends BaseFragment
    implements View.OnClickListener, SocialNetworkHelperActivity.SocialNetworkHelperListener
{
    private SocialNetworkHelperActivity getSocialHelperActivity()
    {
        // Casts the host; any other kind of host activity throws ClassCastException.
        return ((SocialNetworkHelperActivity) getActivity());
    }

    public static RegisterFragment newInstance()
    {
        return new RegisterFragment();
    }
    
    /**
     * Set true after a profile update succeeds and false when the profile request fails.
     */
    private boolean profileLoaded = false;
   
    private void handleSignupSuccess(SignupModel model)
    {
        CommonUtils.logDebug("Social Signup was a success");
        
        // Session data and cache are cleared before the new id and password are stored, so nothing
        // from an earlier login remains; the profile refresh comes last, after the credentials and
        // login state are saved.
        DataManager.getInstance().clearSessionData();
        DataManager.getInstance().clearCache();
        
        // make sure to clear the auto login setting
        MyApplication.getInstance().getSettings().setAutoLogin(false);
        
        // Set the user id and password from the signup response
        DataManager.getInstance().setUserId(model.getId());
        DataManager.getInstance().setPassword(model.getPassword());
        
        // mark as "logged in" 
        DataManager.getInstance().saveLoginState();
        
        // refresh the user profile
        DataManager.getInstance().refreshUserProfile();
    }
    
    private void linkAccount(LinkAccountModel model)
    {
        DataManager.getInstance().submitLinkAccount(model);
    }
   
    @Override
    public void onStart() {
    	// Registered before super.onStart and unregistered in onStop, so the @Subscribe methods
    	// run only while the fragment is started.
    	EventBus.getDefault().register(this);
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	EventBus.getDefault().unregister(this);
    	super.onStop();
    }

    /**********************/
    /* SocialNetworkHelperListener callbacks
    /**********************/
    
    @Override
    public void onLinkAccountSuccess(LinkAccountModel model)
    {
        // Success, retry and accepted all do the same thing: show progress, then submit the link
        // request.
        showProgressDialog();
        linkAccount(model);
    }

    @Override
    public void onLinkAccountRetry(LinkAccountModel model)
    {
        showProgressDialog();
        linkAccount(model);
    }

    @Override
    public void onSocialCancelled()
    {
        // Dismisses dialogs and drops the pending social login state.
        cancelPendingDialogs();
        
        // Clear the cached pending social login state
        
        MyApplication.getInstance().getSettings().clearPendingSocialLogin();
        
        if (getActivity() != null)
        {
            getActivity().isFinishing();
        }
    }

    @Override
    public void onSocialSkipped()
    {
        cancelPendingDialogs();
        
        MyApplication.getInstance().getSettings().clearSocialPrompt();
        
        // The loading state is reset only while the host is alive and not finishing.
        if (getActivity() != null 
            && !getActivity().isFinishing())
        {
            // clear the loading and proceed with the registration form
            
            getSocialHelperActivity().setLoading(false);
        }
    }

    @Override
    public void onSocialError()
    {
        // Dismisses dialogs, shows the failure message and records the error in settings.
        cancelPendingDialogs();
        
        showMessage(getString(R.string.alert_social_login_failed));
        
        MyApplication.getInstance().getSettings().showSocialLoginError();
    }
    
    public boolean isProfileLoaded(){
    	return profileLoaded;
    }

    public void setProfileLoaded(boolean isLoaded){
    	profileLoaded = isLoaded;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        applyBottomPadding();
        
        // The host exists by now, so the cast succeeds; registering as listener routes the
        // helper's callbacks to this fragment.
        getSocialHelperActivity().setSocialHelperListener(this);
    }
    
    @Override
  	public void onLinkAccountAccepted(LinkAccountModel model) {
  		showProgressDialog();
      linkAccount(model);
  	}

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        AnalyticsTracker.getInstance().trackScreen("Register");
        
        TextView instructions = (TextView) view.findViewById(R.id.register_instructions);
        
        RelativeLayout signupTwoButton = (RelativeLayout) view.findViewById(R.id.signup_two_button);
        RelativeLayout signupOneButton = (RelativeLayout) view.findViewById(R.id.signup_one_button);
      
        signupTwoButton.setOnClickListener(this);
        signupOneButton.setOnClickListener(this);
        
        // When opened with the sign-in action, change the text
        if ("com.solvivik.morecast.action.globe.login".equals(getActivity().getIntent().getAction()))
        {
        	// Only the sign-in action changes the instructions; any other action, including null,
        	// keeps the layout text because equals is called on the literal.
        	instructions.setText(getResources().getString(R.string.register_get_forecasts));
        }
        
        return view;
    }

    @Override
    public void onClick(View view)
    {
        // Progress is shown before each signup flow starts; any other view id is ignored.
        switch (view.getId())
        {

            case R.id.signup_one_button:
                showProgressDialog();
                getSocialHelperActivity().startSignupOne();
                break;
            case R.id.signup_two_button:
                showProgressDialog();
                getSocialHelperActivity().startSignupTwo();
                break;
          case R.id.signup_three_button:
              showProgressDialog();
              getSocialHelperActivity().startSignupThree();
              break;
            default:
                break;
        }
    }

    
    /**********************/
    /* Event callbacks
    /**********************/
    
    @Subscribe
    public void onPostNotificationPushSubscription(NotificationSubscribedEvent data)
    {
        // refresh the user profile
          
        DataManager.getInstance().refreshUserProfile();
    }    
    
    @Subscribe
    public void onPostSocialSignupSuccess(SocialSignupEvent data)
    {
    	// The event payload is cast to SignupModel before the session is updated.
    	SignupModel model = (SignupModel) data.getSignupModel();
        
        handleSignupSuccess(model);
        
        // Analytics reporting
        if ((model.getAction() != null) && (model.getAction().equals("signup")) )
        {
            // Analytics fire only for a new signup with a known provider. Google, Facebook
            // (including Messenger) and Twitter each send their own event plus one shared event,
            // and Messenger also logs an API event.
            if (model.getProvider() != null)
            {
                if (model.getProvider().equals("google"))
                {
                    AnalyticsTracker.getInstance().trackEvent("mblqt6");
					AnalyticsTracker.getInstance().trackEvent("b938ud");
                }
                else if (model.getProvider().equals("facebook") || model.getProvider().equals("facebook_messenger"))
                {
                    AnalyticsTracker.getInstance().trackEvent("dzhnwx");
					AnalyticsTracker.getInstance().trackEvent("b938ud");
                    
                    if(model.getProvider().equals("facebook_messenger")){
                    	AnalyticsEventLogger.getInstance().logEvent("API", "PostSignupSocialNetwork", "provider: facebook_messenger");
                    }
                }
                else if (model.getProvider().equals("twitter"))
                {
                    AnalyticsTracker.getInstance().trackEvent("qeb5hs");
					AnalyticsTracker.getInstance().trackEvent("b938ud");

                }
            }
        }
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed data)
    {
        // Only profile and social-signup failures are handled; failures of any other request class
        // are ignored.
        if(data.getRequestClass().equals(GetUserProfile.class))
        {
        	setProfileLoaded(false);
        }
        else if(data.getRequestClass().equals(PostSignupSocialNetwork.class))
        {
            CommonUtils.logDebug("LOGIN ERROR DEBUG MESSAGE");
            
           if(data.getMessage() != null)
           {
               String msg = data.getMessage();
               CommonUtils.logDebug("LOGIN ERROR DEBUG MESSAGE.msg: " + msg);
               
               
               // The message checks run in order on the lower-cased text, using Locale.ENGLISH so
               // case folding does not depend on the device locale. Example: status 409 with
               // "Account already linked" takes the first branch, while status 400 with the same
               // text ends in the generic toast.
               if(data.getStatusCode() == 409 && (msg != null && msg.toLowerCase(Locale.ENGLISH).contains("already linked")))
               {
               	Toast.makeText(getActivity(), R.string.account_already_linked_on_your_account, Toast.LENGTH_LONG).show();
               }
               else if(msg != null && msg.toLowerCase(Locale.ENGLISH).contains("email"))
               {
               	Toast.makeText(getActivity(), R.string.no_email_on_social_network, Toast.LENGTH_LONG).show();
               }
               else if(msg != null && msg.toLowerCase(Locale.ENGLISH).contains("is not active"))
               {
               	Toast.makeText(getActivity(), R.string.account_not_active, Toast.LENGTH_LONG).show();
               }
               else
               {
               	// The generic toast is shown only while the activity is alive.
               	if(getActivity() != null && !getActivity().isFinishing()){
               		Toast.makeText(getActivity(), R.string.alert_social_login_failed, Toast.LENGTH_LONG).show();
               	}
               }
           }
            
            // Dialogs are dismissed for every signup failure, including one with no message.
            cancelPendingDialogs();
        }
    }
    @Subscribe
    public void onUserProfileUpdatedSuccess(UserProfileUpdatedEvent data) {
    	// Ignored once the activity is gone or finishing, since this handler starts a new activity
    	// and finishes the current one.
    	if (RegisterFragment.this.getActivity() != null && !RegisterFragment.this.getActivity().isFinishing()) {
            MyApplication.getInstance().refreshCachedData();
            MyApplication.getInstance().resetCachedState();

            cancelPendingDialogs();

            MyApplication.getInstance().getSettings().markRegistrationComplete();
            setProfileLoaded(true);
            
            
            /* Check to see if notifications are enabled, register for notifications */
            if (UserSession.getInstance().getUserProfile().isPushEnabled())
            {
               	CommonUtils.logDebug("LoginFragment.onUserProfileUpdateSuccess - isPushEnabled: " + UserSession.getInstance().getUserProfile().isPushEnabled());
               	CommonUtils.logDebug("LoginFragment.onUserProfileUpdateSuccess - areOtherNotificationsEnabled: " + UserSession.getInstance().getUserProfile().areOtherNotificationsEnabled());
                // Push registration and the message-center topic subscription happen only when the
                // profile has push enabled.
                MyApplication.getInstance().registerPushNotifications();
                DataManager.getInstance().subscribeToPushTopic("message_center");
            }
            
            // The profile editor opens in its registration-ending mode, and finishing the host
            // removes the registration screen from the back stack.
            Intent intent = new Intent(getActivity(), EditProfileActivity.class);
            intent.putExtra("extra_edit_profile_type", EditProfileActivity.EditProfileType.RegistrationEnding);

            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
