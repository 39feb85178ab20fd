/*
 * When the edit dialog appears, opens the keyboard on its text field. It then replaces the
 * positive button's click listener with an EmptyCheckClickListener that shares this object's
 * fragment, text field and alert model, so a click no longer closes the dialog by itself.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solvivik.morecast.network.response.AlertModel;

class DialogShowListener implements DialogInterface.OnShowListener
{
	final MessageCenterFragment fragment;
	final EditText text;
	final AlertModel model;
	
	DialogShowListener(MessageCenterFragment fragment, EditText text, AlertModel model)
	{
		this.fragment = fragment;
		this.text = text;
		this.model = model;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// SHOW THE KEYBOARD
		fragment.showKeyboard(text);
		fragment.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EmptyCheckClickListener(this));
	}
}
