/*
 * Base fragment that gives subclasses a loading dialog, an OK message dialog, an error dialog,
 * soft-keyboard helpers, padding from the host's system bar insets, and a slide-in transition
 * after each activity start. Each dialog is held in its own field. For the OK and error dialogs, a
 * call made while that dialog is showing does nothing. onPause dismisses the loading and OK
 * dialogs. Most helpers return early when there is no host activity or it is finishing. The
 * padding helpers cast the host to BaseActivity and need the fragment's view to exist.
 */
package com.solvivik.morecast.ui.fragment;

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

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.common.tracking.TrackingManager;
import com.solvivik.morecast.ui.activity.BaseActivity;

public class BaseFragment extends Fragment {
    private AlertDialog loadingDialog;
    private AlertDialog okDialog;
    private AlertDialog errorDialog;
    private Handler loadingHandler;

    public void showKeyboard(EditText edittext) {
        // Unlike the other helpers, this guard also requires the fragment to be added, so the
        // focus and input method calls run only while it is attached.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // Focus is requested first so the input method has this field as its target when
        // showSoftInput is called.
        edittext.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(EditText edittext) {
        // There is no activity check here, so this must only be called while the fragment has a
        // host activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A new dialog is built only when none is showing. A dialog already dismissed by onPause
        // still sits in the field but is no longer showing, so it gets replaced.
        if ((loadingDialog == null) || !loadingDialog.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The view is inflated on the calling thread, and only the dialog creation is posted
            // to the UI thread.
            final View loadingView = inflater.inflate(R.layout.dlg_loading, null);
            try {
                // runOnUiThread runs at once when already on the UI thread and posts otherwise.
                // The activity is checked again inside because it may finish before a posted
                // runnable runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            loadingDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(loadingView).create();
                            loadingDialog.show();
                        }
                    }
                });
            } catch (RuntimeException e) {
                // A RuntimeException from posting is logged and swallowed, so a failed loading
                // dialog never crashes the caller.
                Utils.logException(e);
            }
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The field is cleared after cancelling so the next showLoadingDialog builds a fresh
        // dialog instead of reusing the cancelled one.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (loadingHandler != null) {
            // A null token removes every pending callback and message on the handler.
            loadingHandler.removeCallbacksAndMessages(null);
            loadingHandler = null;
        }
    }

    @Override
    public void onPause() {
        // The dialogs are dismissed but the fields keep their references, so later isShowing
        // checks see false. The error dialog is left open here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (okDialog != null) {
            okDialog.dismiss();
        }
        super.onPause();
    }

    protected void setBackgroundGradient(View view) {
        BaseActivity.setBackgroundGradient(view);
    }

    public void setFragmentPaddingNewSearchBar() {
        // Only bottom padding is set, equal to the navigation bar inset reported by the host's
        // tint manager. getView() must be non-null, so call this after onCreateView.
        getView().setPadding(0, 0, 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
    }

    public void setFragmentPaddingWithBottomWithoutSearchBar() {
        // Same as the method above, but the top padding is also set from the status bar inset, so
        // the content clears both bars.
        getView().setPadding(0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetTop(false), 0, ((BaseActivity) getActivity()).getSystemBarTintManager().getConfig().getPixelInsetBottom());
    }

    public void showDialogWithOk(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only one OK dialog exists at a time. A message arriving while one is showing is dropped,
        // not queued.
        if ((null != okDialog) && okDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder okDialogBuilder = new AlertDialog.Builder(getActivity());
        okDialogBuilder.setCancelable(true);
        okDialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okDialog != null) {
                    // The dialog is dismissed through the field rather than the callback's dialog
                    // argument. Both refer to the dialog stored by show() below.
                    okDialog.dismiss();
                }
            }
        });
        okDialogBuilder.setMessage(message);
        okDialog = okDialogBuilder.show();
    }

    public void showErrorDialog(DialogInterface.OnCancelListener onCancelListener) {
        // Only this single-argument overload records a tracking error before showing the default
        // error text.
        TrackingManager.get().trackError("DataUnavailable.BaseFragment");
        showErrorDialog(onCancelListener, R.string.dialog_error);
    }

    public void showErrorDialog(DialogInterface.OnCancelListener onCancelListener, int errorDialogStringResourceId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // A second error while one is showing is dropped, so its cancel listener never runs.
        if ((null != errorDialog) && errorDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(errorDialogStringResourceId)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The button calls cancel instead of dismiss, so the caller's OnCancelListener
                // fires both on OK and on a back-key cancel.
                dialog.cancel();
            }
        }).setOnCancelListener(onCancelListener).setCancelable(true);
        errorDialog = builder.create();
        errorDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        // The transition runs after the activity start and only while the host is alive. The three
        // overloads below repeat this so every start path gets the same animation.
        super.startActivity(intent);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);
        }
    }
}
