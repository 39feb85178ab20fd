/*
 * Shows a 0-to-10 feedback survey and routes the user by the chosen score. The rating lives in a
 * SeekBar and is mirrored by eleven selectable option rows. A score of 7 or more opens a
 * store-rating dialog and posts the rating through DataManager; lower scores offer a support
 * e-mail. The survey question is requested when the view is created and arrives through EventBus
 * as a GetSurveyEvent, which reaches this fragment only between onStart and onStop. A dialog's
 * positive button sets finishOnResume so the host activity closes when the user comes back; its
 * negative button closes the activity at once.
 */
package app.debug;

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

import app.api.DataManager;
import app.ui.fragment.BaseFragment;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;

import events.GetSurveyEvent;
import events.PostSurveyEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Rows for scores 0 to 10; onProgressChanged marks the row whose number equals the SeekBar
     * progress, so adding a row means updating clearOptionSelection, onClick and onProgressChanged
     * together.
     */
    private RelativeLayout option0Layout;
    private RelativeLayout option10Layout;
    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private RelativeLayout option3Layout;
    private RelativeLayout option4Layout;
    private RelativeLayout option5Layout;
    private RelativeLayout option6Layout;
    private RelativeLayout option7Layout;
    private RelativeLayout option8Layout;
    private RelativeLayout option9Layout;
    private SeekBar ratingSeekBar;
    private TextView submitButton;
    private ScrollView scrollView;
    private View surveyContainer;
    private TextView surveyText;
    /**
     * Set when a dialog hands the user to another app; onResume then finishes the host activity
     * once the user returns.
     */
    private boolean finishOnResume;

    private void submitFeedback() {
        // High ratings ask for a store rating, lower ones offer to write an e-mail
        if (ratingSeekBar.getProgress() >= 7) {
            showRateDialog();
            // The rating is posted to the server only on this branch, so scores below 7 are never
            // reported.
            sendFeedbackAnalytics();
        }
        else {
            showEmailDialog();
        }
    }

    /**
     * Resets all eleven rows so that onProgressChanged can then select a single one without stale
     * highlights from a previous value.
     */
    private void clearOptionSelection() {
        option0Layout.setSelected(false);
        option1Layout.setSelected(false);
        option2Layout.setSelected(false);
        option3Layout.setSelected(false);
        option4Layout.setSelected(false);
        option5Layout.setSelected(false);
        option6Layout.setSelected(false);
        option7Layout.setSelected(false);
        option8Layout.setSelected(false);
        option9Layout.setSelected(false);
        option10Layout.setSelected(false);
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments() returns non-null for fragments built
     * through this factory.
     */
    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 so the chooser lists e-mail apps, with the
     * support address as recipient and the feedback title as subject; if no activity can handle
     * it, a toast is shown instead of the exception propagating.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { "support@mail.example" });
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.feedback_label_title));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_label_title)));
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the current SeekBar value as the answer to the feedback survey, with an empty second
     * field and the app's user id; nothing here waits for the result.
     */
    private void sendFeedbackAnalytics() {
        int rating = ratingSeekBar.getProgress();
        DataManager.getInstance().postSurvey("feedback", "", rating, MyApplication.getInstance().getUserId());
    }

    private void showRateDialog() {

        // Button ids follow DialogInterface, where -1 is BUTTON_POSITIVE and -2 is
        // BUTTON_NEGATIVE; cancelling the dialog does not reach this listener, so the screen stays
        // open.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    default:
                        return;
                    case -2:
                        getActivity().finish();
                        return;
                    case -1:
                        CommonUtils.startActivitySafely(FeedbackFragment.this.getActivity(),
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + FeedbackFragment.this.getActivity().getPackageName())));
                        // Set after launching so that onResume closes the activity when the user
                        // comes back from the store.
                        FeedbackFragment.this.finishOnResume = true;
                        return;
                }
            }
        };
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.writer_alert_title).
                setMessage(R.string.feedback_rate_body).
                setPositiveButton(R.string.writer_btn_ok, listener).
                setNegativeButton(R.string.writer_btn_cancel, listener).
                setCancelable(true).create();
        // Button colors are applied in onShow because the dialog's buttons are available only once
        // it is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(-2).setTextColor(ContextCompat.getColor(
                        FeedbackFragment.this.getActivity(), R.color.gray_dark));
                alertDialog.getButton(-1).setTextColor(
                        ContextCompat.getColor(FeedbackFragment.this.getActivity(),
                                R.color.orange));
            }
        });
        alertDialog.show();
    }

    /**
     * Same flow as showRateDialog, but the message embeds the support address via String.format
     * and the positive button starts the e-mail chooser.
     */
    private void showEmailDialog() {

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    default:
                        return;
                    case -2:
                        getActivity().finish();
                        return;
                    case -1:
                        FeedbackFragment.this.sendFeedbackEmail();
                        FeedbackFragment.this.finishOnResume = true;
                        return;
                }
            }
        };
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.writer_alert_title).
                setMessage(String.format(getString(R.string.feedback_email_body), new Object[] { "support@mail.example" })).
                setPositiveButton(R.string.writer_btn_ok, listener).
                setNegativeButton(R.string.writer_btn_cancel, listener).
                setCancelable(true).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(-2).setTextColor(ContextCompat.getColor(
                        FeedbackFragment.this.getActivity(), R.color.gray_dark));
                alertDialog.getButton(-1).setTextColor(
                        ContextCompat.getColor(FeedbackFragment.this.getActivity(),
                                R.color.orange));
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked here rather than right after startActivity so that the activity closes only when
        // the user returns from the launched app.
        if (finishOnResume) getActivity().finish();
    }

    @Override
    public void onStart() {
        // Registration spans onStart to onStop, so survey and network events posted while the
        // fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Requests the survey text; the answer is expected as a GetSurveyEvent, which
        // onGetSurveySuccess handles.
        DataManager.getInstance().getSurvey("feedback");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyBottomPadding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        scrollView = ((ScrollView) view.findViewById(R.id.scrollview));
        // Each global layout pass scrolls to the bottom, which keeps the content pinned there even
        // after the survey container becomes visible and the layout runs again.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        surveyContainer = view.findViewById(R.id.surveycontainer);
        // Hidden until onGetSurveySuccess fills in the question text.
        surveyContainer.setVisibility(View.GONE);
        surveyText = ((TextView) view.findViewById(R.id.surveytext));

        ratingSeekBar = ((SeekBar) view.findViewById(R.id.rating));
        ratingSeekBar.setOnSeekBarChangeListener(this);
        option0Layout = (RelativeLayout) view.findViewById(R.id.option0);
        this.option1Layout = ((RelativeLayout) view.findViewById(R.id.option1));
        this.option2Layout = ((RelativeLayout) view.findViewById(R.id.option2));
        this.option3Layout = ((RelativeLayout) view.findViewById(R.id.option3));
        this.option4Layout = ((RelativeLayout) view.findViewById(R.id.option4));
        this.option5Layout = ((RelativeLayout) view.findViewById(R.id.option5));
        this.option6Layout = ((RelativeLayout) view.findViewById(R.id.option6));
        this.option7Layout = ((RelativeLayout) view.findViewById(R.id.option7));
        this.option8Layout = ((RelativeLayout) view.findViewById(R.id.option8));
        this.option9Layout = ((RelativeLayout) view.findViewById(R.id.option9));
        this.option10Layout = ((RelativeLayout) view.findViewById(R.id.option10));
        this.submitButton = ((TextView) view.findViewById(R.id.submit));
        this.submitButton.setOnClickListener(this);
        // Hidden until the first onProgressChanged, so nothing can be submitted before the rating
        // changes.
        this.submitButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Submit runs the score branch, while each option id sets the SeekBar to its own number;
        // the SeekBar's change callback then updates the row highlight and reveals submit.
        switch (view.getId()) {
            default:
                return;
            case R.id.submit:
                submitFeedback();
                return;
            case R.id.option0:
                ratingSeekBar.setProgress(0);
                return;
            case R.id.option1:
                ratingSeekBar.setProgress(1);
                return;
            case R.id.option2:
                ratingSeekBar.setProgress(2);
                return;
            case R.id.option3:
                ratingSeekBar.setProgress(3);
                return;
            case R.id.option4:
                ratingSeekBar.setProgress(4);
                return;
            case R.id.option5:
                ratingSeekBar.setProgress(5);
                return;
            case R.id.option6:
                ratingSeekBar.setProgress(6);
                return;
            case R.id.option7:
                ratingSeekBar.setProgress(7);
                return;
            case R.id.option8:
                ratingSeekBar.setProgress(8);
                return;
            case R.id.option9:
                ratingSeekBar.setProgress(9);
                return;
            case R.id.option10:
                ratingSeekBar.setProgress(10);
        }

    }

    @Subscribe
    public void onGetSurveySuccess(GetSurveyEvent event) {
        // Only the first string of the payload is shown as the survey question.
        String[] surveys = (String[]) event.getData();
        surveyText.setText(surveys[0]);
        surveyContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onPostSurveySuccess(PostSurveyEvent event) {
        CommonUtils.logDebug("PostSurvey.onResponse success");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // The highlight is rebuilt from progress whether the change came from touch or an option
        // click. For example, moving to 8 clears every row and then selects option8Layout. A
        // progress outside 0 to 10 leaves no row selected.
        clearOptionSelection();
        if (progress == 0) option0Layout.setSelected(true);
        if (progress == 1) option1Layout.setSelected(true);
        if (progress == 2) option2Layout.setSelected(true);
        if (progress == 3) option3Layout.setSelected(true);
        if (progress == 4) option4Layout.setSelected(true);
        if (progress == 5) option5Layout.setSelected(true);
        if (progress == 6) option6Layout.setSelected(true);
        if (progress == 7) option7Layout.setSelected(true);
        if (progress == 8) option8Layout.setSelected(true);
        if (progress == 9) option9Layout.setSelected(true);
        if (progress == 10) option10Layout.setSelected(true);
        // Any rating change makes submit available and marks the SeekBar itself as selected.
        submitButton.setVisibility(View.VISIBLE);
        ratingSeekBar.setSelected(true);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failures without a message are ignored; the rest are only logged with the request class
        // name, and the UI is left unchanged.
        if (null != event.getMessage()) {
            CommonUtils.logDebug("" + event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
