/*
 * Shared base for fragments that keeps at most one showing dialog of each kind (progress, message
 * and error), adds a slide transition to every activity launch, and offers keyboard, padding and
 * background helpers. The dialog methods first check that the host activity exists and is not
 * finishing, so they can be called late without touching a dead window. The progress dialog is
 * built on the UI thread and torn down by cancelPendingDialogs, which also empties the handler's
 * queue. A1 dismisses the progress and message dialogs before calling super. The padding helpers
 * cast the host to BaseActivity and read insets from its tint manager.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import activity.BaseActivity;
import analytics.AnalyticsTracker;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;

public class BaseFragment extends Fragment
{
    /**
     * Optional handler whose queued work cancelPendingDialogs removes; it is null unless assigned,
     * and it is reset to null after being cleared.
     */
    private Handler handler;

    /** Alert dialogs. Before opening another alert, check if this is null! */
    private AlertDialog progressDialog, messageDialog, errorDialog;

    @Override
    public void A1()
    {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        super.A1();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // The transition is applied after super.startActivity because overridePendingTransition
        // only affects the launch that was just requested. It is skipped when the fragment is
        // detached or the activity is finishing, and the three overloads below repeat the same
        // pattern.
        super.startActivity(intent);
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {
        super.startActivity(intent, options);
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        super.startActivityForResult(intent, requestCode, options);
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_right);
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard(EditText view)
    {
        // Uses the EditText's window token, so the call only has an effect while that view is
        // attached to a window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Cancels any pending handles and the progress dialog
     */
    public void cancelPendingDialogs()
    {
        // Does nothing once the activity is gone or finishing. Otherwise it cancels a showing
        // progress dialog and drops the reference, so the next showProgressDialog builds a fresh
        // one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }

            if (handler != null) {
                // A null token matches everything, so every pending callback and message on the
                // handler is removed before the handler itself is released.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    protected void applyBackground(View root)
    {
        BaseActivity.setBackgroundGradient(root);
    }

    /**
     * Calculate and set the bottom padding
     */
    public void applyBottomPadding()
    {
        View view = Q0();
        // Casts the host to BaseActivity, so it only works inside that activity type. The bottom
        // padding is set to the tint manager's bottom inset, and the left, top and right padding
        // are set to zero.
        view.setPadding(0, 0, 0, ((BaseActivity) (getActivity())).getTintManager().getConfig().getBottomInset());
    }

    /**
     * Calculate and set the paddings
     */
    public void applyPadding()
    {
        View view = Q0();
        // Top padding comes from getTopInset(false) and bottom padding from getBottomInset, with
        // horizontal padding forced to zero; like applyBottomPadding, this needs a BaseActivity
        // host.
        view.setPadding(0,
                ((BaseActivity) (getActivity())).getTintManager().getConfig().getTopInset(false),
                0,
                ((BaseActivity) (getActivity())).getTintManager().getConfig().getBottomInset());
    }

    public void showMessage(String msg)
    {
        if ((getActivity() != null && !getActivity().isFinishing())) {
            // A message that is already on screen wins: a second call while it is showing is
            // ignored rather than stacked.
            if (messageDialog != null && messageDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            // The dialog is cancelable, so back or an outside touch also closes it, as well as the
            // OK button.
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (messageDialog != null)
                        messageDialog.dismiss();
                }
            });
            builder.setMessage(msg);

            builder.show();
        }
    }

    public void showDataUnavailable(DialogInterface.OnCancelListener listener)
    {
        AnalyticsTracker.getInstance().trackEvent("DataUnavailable.BaseFragment");
        // Logs a DataUnavailable analytics event, then reuses showErrorDialog with the generic
        // data-unavailable title, so the caller's cancel listener still runs.
        showErrorDialog(listener, R.string.global_data_unavailable);
    }

    public void showErrorDialog(DialogInterface.OnCancelListener listener, int titleRes)
    {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (errorDialog != null && errorDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(titleRes))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // OK cancels rather than dismisses, so the OnCancelListener passed in
                            // fires whether the user taps OK, presses back or touches outside.
                            // Callers can therefore put their recovery in that one listener.
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(listener)
                    .setCancelable(true);

            errorDialog = builder.create();
            errorDialog.show();
        }
    }

    public void showKeyboard(EditText view)
    {
        // Besides the activity checks, V0() must return true. The view gets focus first because
        // showSoftInput targets that view, and SHOW_FORCED asks for the keyboard even without an
        // explicit user request.
        if (getActivity() != null && !getActivity().isFinishing() && V0()) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Shows the progress dialog unless it is already showing
     */
    public void showProgressDialog()
    {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing())
                return;

            // The layout is inflated on the calling thread before the dialog exists, and the
            // Runnable captures it.
            final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_layout_progress_dialog, null);
            try {
                // Make sure our progress dialog is shown in the main thread
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Checked again inside the Runnable because it may run after the fragment
                        // has been detached, when getActivity() returns null.
                        if (getActivity() == null)
                            return;
                        // The dialog is not cancelable, so only cancelPendingDialogs or A1 closes
                        // it.
                        progressDialog = new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setView(dialogView)
                                .create();

                        if (getActivity() != null && !getActivity().isFinishing())
                            progressDialog.show();
                    }
                });
            }
            catch (RuntimeException e) {
                // A RuntimeException from posting or building the dialog is logged and swallowed,
                // and no progress dialog is shown.
                CommonUtils.logThrowable(e);
            }
        }
    }
}
