/*
 * Collects a 0–10 app rating, fetching a survey question when the view is created and showing the
 * form only once a question arrives. Eleven tappable rating cells and a seek bar stay in step:
 * tapping a cell sets the bar's progress, and each progress change highlights the matching cell
 * and reveals the submit button. On submit, a rating of 7 or more posts the rating through
 * NetworkManager and offers the app's store page, while a lower rating offers an email chooser
 * instead and posts nothing. Network outcomes arrive as EventBus events, received only between
 * onStart and onStop, and a hasRedirected flag makes the activity finish when the user comes back
 * from the store or mail app.
 */
package com.solvivik.morecast.ui.fragment.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetSurveySuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostSurveySuccess;
import com.solvivik.morecast.ui.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own click listener for the rating cells and submit button and as the seek bar's
 * change listener, so all user input runs through onClick and onProgressChanged.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Container of the question and rating form; hidden in onCreateView and made visible only by
     * onGetSurveySuccess.
     */
    private View             feedbackView;
    private SeekBar          feedbackSeekBar;
    private TextView         questionText;
    private TextView         submitButton;
    /**
     * The number in each name equals the progress value its tap sets in onClick and the progress
     * at which onProgressChanged highlights it.
     */
    private RelativeLayout   ratingLayout0,
                             ratingLayout1,
                             ratingLayout2,
                             ratingLayout3,
                             ratingLayout4,
                             ratingLayout5,
                             ratingLayout6,
                             ratingLayout7,
                             ratingLayout8,
                             ratingLayout9,
                             ratingLayout10;
    private ScrollView       scrollView;

    /**
     * Set when the positive button of either dialog is pressed; onResume reads it to close the
     * activity once the user returns from the launched app.
     */
    private boolean          hasRedirected;

    public FeedbackFragment()
    {

    }

    /**
     * Resets every cell so that onProgressChanged can then mark a single one; without it, earlier
     * highlights would stay on after the rating changes.
     */
    private void clearRatingSelection()
    {
        ratingLayout0.setSelected(false);
        ratingLayout1.setSelected(false);
        ratingLayout2.setSelected(false);
        ratingLayout3.setSelected(false);
        ratingLayout4.setSelected(false);
        ratingLayout5.setSelected(false);
        ratingLayout6.setSelected(false);
        ratingLayout7.setSelected(false);
        ratingLayout8.setSelected(false);
        ratingLayout9.setSelected(false);
        ratingLayout10.setSelected(false);
    }

    /**
     * send a feedback email
     */
    private void sendFeedbackEmail()
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@weatherapp.example" });
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback));
        try
        {
            // If no app can take the intent, the catch shows a short toast instead of letting the
            // exception end the screen.
            startActivity(Intent.createChooser(i, getString(R.string.settings_feedback)));
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(getActivity(), getString(R.string.no_result), Toast.LENGTH_SHORT).show();
        }
    }

    private void postFeedbackSurvey()
    {
        // Only called from the rating-7-or-more branch of submitFeedback, so the value sent is at
        // least 7.
        int rating = feedbackSeekBar.getProgress();
        // The survey name matches the one requested in onViewCreated, and the app's version name
        // is sent with the rating; outcomes reach the @Subscribe methods below only while the
        // fragment is registered.
        NetworkManager.get().postSurvey("feedback", "", rating, MyApplication.get().getVersionName());
    }

    /**
     * show the 'rate app' dialog and perform redirection if applicable
     */
    private void showRateAppDialog()
    {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancelling the dialog, which setCancelable allows, calls neither branch, so the
                // user stays on the form and may submit again.
                switch (which)
                {
                    case AlertDialog.BUTTON_NEGATIVE:
                        getActivity().finish();
                        break;
                    case AlertDialog.BUTTON_POSITIVE:
                        // Opens the store listing for this app's own package name, then marks the
                        // redirect so onResume closes the activity on return.
                        Utils.startImplicitIntent(
                                getActivity(),
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        hasRedirected = true;
                        break;
                }

            }
        };
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                .setMessage(R.string.settings_feedback_rate).setPositiveButton(R.string.action_yes, listener)
                .setNegativeButton(R.string.action_no, listener).setCancelable(true).create();
        // Colours are applied in the show callback because AlertDialog buttons are not available
        // from getButton until the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.black_80));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.morecast_orange));
            }
        });
        dialog.show();
    }

    /**
     * show the dialog offering to send the feedback by email
     */
    private void showEmailRedirectDialog()
    {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case AlertDialog.BUTTON_NEGATIVE:
                        getActivity().finish();
                        break;
                    case AlertDialog.BUTTON_POSITIVE:
                        sendFeedbackEmail();
                        hasRedirected = true;
                        break;
                }
            }
        };
        // The support address is inserted into the string resource's format placeholder.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name)
                .setMessage(String.format(getString(R.string.feedback_dlg_popup_message_redirect), "support@weatherapp.example"))
                .setPositiveButton(R.string.action_yes, listener).setNegativeButton(R.string.action_no, listener)
                .setCancelable(true).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.black_80));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.morecast_orange));
            }
        });
        dialog.show();
    }

    /**
     * static factory constructor for a new instance of {@link FeedbackFragment}
     * 
     * @return a new instance of {@link FeedbackFragment}
     */
    public static FeedbackFragment newInstance()
    {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        // An empty arguments bundle; no values are read back from it in this class.
        Bundle args = new Bundle();
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setFragmentPaddingNewSearchBar();
    }

    @Override
    public void onClick(View v)
    {
        // Maps each cell's id to its rating; setProgress triggers onProgressChanged, which updates
        // the highlight, but if the bar already holds that value the listener is not called and
        // nothing changes.
        switch (v.getId())
        {
            case R.id.rlValue0:
                feedbackSeekBar.setProgress(0);
                break;
            case R.id.rlValue1:
                feedbackSeekBar.setProgress(1);
                break;
            case R.id.rlValue2:
                feedbackSeekBar.setProgress(2);
                break;
            case R.id.rlValue3:
                feedbackSeekBar.setProgress(3);
                break;
            case R.id.rlValue4:
                feedbackSeekBar.setProgress(4);
                break;
            case R.id.rlValue5:
                feedbackSeekBar.setProgress(5);
                break;
            case R.id.rlValue6:
                feedbackSeekBar.setProgress(6);
                break;
            case R.id.rlValue7:
                feedbackSeekBar.setProgress(7);
                break;
            case R.id.rlValue8:
                feedbackSeekBar.setProgress(8);
                break;
            case R.id.rlValue9:
                feedbackSeekBar.setProgress(9);
                break;
            case R.id.rlValue10:
                feedbackSeekBar.setProgress(10);
                break;

            case R.id.btnSubmit:
                // Reached only after a progress change has made the submit button visible.
                submitFeedback();
                break;

            default:
                break;
        }
    }

    /**
     * @see BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings_feedback, container, false);

        scrollView = (ScrollView) view.findViewById(R.id.svContent);
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // The listener is never removed, so every later layout pass scrolls to the bottom as well,
        // for example when the form appears or the submit button is revealed.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        
        feedbackView = view.findViewById(R.id.vwFeedback);
        // Hidden until onGetSurveySuccess supplies a question; with no question or a failed
        // request the form never appears.
        feedbackView.setVisibility(View.GONE);
        questionText = (TextView)view.findViewById(R.id.tvQuestion);
        feedbackSeekBar = (SeekBar) view.findViewById(R.id.sbFeedback);
        feedbackSeekBar.setOnSeekBarChangeListener(this);

        ratingLayout0 = (RelativeLayout) view.findViewById(R.id.rlValue0);
        ratingLayout1 = (RelativeLayout) view.findViewById(R.id.rlValue1);
        ratingLayout2 = (RelativeLayout) view.findViewById(R.id.rlValue2);
        ratingLayout3 = (RelativeLayout) view.findViewById(R.id.rlValue3);
        ratingLayout4 = (RelativeLayout) view.findViewById(R.id.rlValue4);
        ratingLayout5 = (RelativeLayout) view.findViewById(R.id.rlValue5);
        ratingLayout6 = (RelativeLayout) view.findViewById(R.id.rlValue6);
        ratingLayout7 = (RelativeLayout) view.findViewById(R.id.rlValue7);
        ratingLayout8 = (RelativeLayout) view.findViewById(R.id.rlValue8);
        ratingLayout9 = (RelativeLayout) view.findViewById(R.id.rlValue9);
        ratingLayout10 = (RelativeLayout) view.findViewById(R.id.rlValue10);
        ratingLayout0.setOnClickListener(this);
        ratingLayout1.setOnClickListener(this);
        ratingLayout2.setOnClickListener(this);
        ratingLayout3.setOnClickListener(this);
        ratingLayout4.setOnClickListener(this);
        ratingLayout5.setOnClickListener(this);
        ratingLayout6.setOnClickListener(this);
        ratingLayout7.setOnClickListener(this);
        ratingLayout8.setOnClickListener(this);
        ratingLayout9.setOnClickListener(this);
        ratingLayout10.setOnClickListener(this);

        submitButton = (TextView) view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        // Hidden until the first progress change, so a rating must be chosen before it can be
        // submitted.
        submitButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * success from getSurvey response
     * 
     * @param getSurveySuccess
     */
    @Subscribe
    public void onGetSurveySuccess(EventGetSurveySuccess getSurveySuccess)
    {
        // Only the first entry is used as the question; with none (e.g. already answered) the
        // form stays hidden, as after a failed request.
        String[] surveyQuestions = getSurveySuccess.getData();
        if (surveyQuestions.length == 0) {
            return;
        }
        questionText.setText(surveyQuestions[0]);
        feedbackView.setVisibility(View.VISIBLE); 
    }

    /**
     * success from postSurvey response
     * 
     * @param postSurveySuccess
     */
    @Subscribe
    public void onPostSurveySuccess(EventPostSurveySuccess postSurveySuccess)
    {
        // Only logs; the screen state does not change on a successful post.
        Utils.log("PostSurvey.onResponse success");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Exactly one cell is highlighted for progress 0 to 10; a value outside that range leaves
        // all cells cleared.
        clearRatingSelection();
        if (progress == 0)
            ratingLayout0.setSelected(true);
        if (progress == 1)
            ratingLayout1.setSelected(true);
        if (progress == 2)
            ratingLayout2.setSelected(true);
        if (progress == 3)
            ratingLayout3.setSelected(true);
        if (progress == 4)
            ratingLayout4.setSelected(true);
        if (progress == 5)
            ratingLayout5.setSelected(true);
        if (progress == 6)
            ratingLayout6.setSelected(true);
        if (progress == 7)
            ratingLayout7.setSelected(true);
        if (progress == 8)
            ratingLayout8.setSelected(true);
        if (progress == 9)
            ratingLayout9.setSelected(true);
        if (progress == 10)
            ratingLayout10.setSelected(true);
        // Also runs for programmatic changes made by onClick, so tapping a cell reveals the button
        // just as dragging does.
        submitButton.setVisibility(View.VISIBLE);
        feedbackSeekBar.setSelected(true);
    }

    /**
     * Empty because the interface requires it; all handling happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * failure from a network request
     * 
     * @param eventNetworkRequestFailed the event data
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed eventNetworkRequestFailed)
    {
        // A null message logs nothing; otherwise the failing request's class simple name prefixes
        // the log line, and the form's visibility is left as it is.
        String message = eventNetworkRequestFailed.getMessage();
        if (message != null)
        {
            Utils.log(eventNetworkRequestFailed.getRequestClass().getSimpleName() + ": " + message);
        }
    }

    /**
     * submit the feedback. if the rating is 7 or more, offer to redirect to the
     * store so the user can rate the app, and post the rating. if the rating is
     * less than 7, offer to redirect to an email form so the user can send the
     * feedback
     */
    private void submitFeedback()
    {
        // Threshold example: a rating of 7 shows the store dialog and posts 7 at once, before the
        // user answers; a rating of 6 shows the email dialog and posts nothing.
        if (feedbackSeekBar.getProgress() >= 7)
        {
            showRateAppDialog();
            postFeedbackSurvey();
        }
        else
        {
            showEmailRedirectDialog();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // False on first display; true only after a positive dialog button launched another app,
        // so returning from it closes the activity.
        if (hasRedirected)
        {
            getActivity().finish();
        }
    }

    @Override
    public void onStart()
    {
        // Registration happens here rather than in onCreateView, pairing with the unregister in
        // onStop; results of the request sent in onViewCreated are received only if they are
        // posted after this call and before onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Requests the "feedback" survey on every view creation; a successful reply reaches
        // onGetSurveySuccess, which fills in and shows the question.
        NetworkManager.get().getSurvey("feedback");
    }
}
