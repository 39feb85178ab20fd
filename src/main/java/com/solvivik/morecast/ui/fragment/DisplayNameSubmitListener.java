package com.solvivik.morecast.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.solvivik.morecast.R;

/** Class for a button listener to submit the display name dialog */
class DisplayNameSubmitListener implements View.OnClickListener {

    /** the parent listener */
    final KeyboardDialogShowListener listener;

    /**
     * Constructor for a DisplayNameSubmitListener
     *
     * @param listener           KeyboardDialogShowListener parent listener
     */
    DisplayNameSubmitListener(final KeyboardDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The text is read when the button is pressed, not when the dialog opens, so it holds
        // whatever the user has typed.
        final String input = listener.text.getText().toString();
        // Only an exactly empty string is rejected; input made only of spaces is still sent.
        if (input.equals("")) {
            Toast.makeText(listener.fragment.getActivity(), R.string.alert_error_no_display_name, Toast.LENGTH_LONG).show();
        } else {
            listener.fragment.hideKeyboard(listener.text);
            listener.fragment.showLoadingDialog();
            // The dialog is left open here. Because this listener replaces the positive button's
            // default handler, a rejected name keeps the dialog on screen.
            listener.fragment.updateDisplayName(input, listener.alert);
        }
    }
}
