package com.solvivik.morecast.ui.fragment;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.solvivik.morecast.network.response.AlertModel;

/** Class for a listener to show the keyboard using a dialog */
class KeyboardDialogShowListener implements DialogInterface.OnShowListener {

    /** the parent fragment */
    final MessageCenterFragment fragment;

    /** the text for the dialog */
    final EditText text;

    /** the alert model containing all alert details for this request */
    final AlertModel alert;

    /**
     * Constructor for a KeyboardDialogShowListener
     *
     * @param fragment           MessageCenterFragment parent fragment
     * @param text               EditText for the dialog
     * @param alert              AlertModel  the alert model containing all alert details for this request
     */
    KeyboardDialogShowListener(final MessageCenterFragment fragment, final EditText text, final AlertModel alert) {
        this.fragment = fragment;
        this.text = text;
        this.alert = alert;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.showKeyboard(text);
        // The positive button is reached through fragment.displayNameDialog, so that field must
        // point to the dialog being shown. The button only exists once the dialog is showing,
        // which is why it is fetched in onShow.
        Button button = fragment.displayNameDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the click listener directly replaces the dialog's default handler, which would
        // otherwise dismiss the dialog before the input is checked.
        button.setOnClickListener(new DisplayNameSubmitListener(this));
    }
}
