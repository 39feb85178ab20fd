/*
 * Checks the dialog's reply before sending it. Text exactly equal to the empty string only shows a
 * toast and leaves the dialog open; whitespace counts as text. Any other text hides the keyboard,
 * shows progress and passes the text and alert model to the fragment.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.solvivik.morecast.R;

class EmptyCheckClickListener implements View.OnClickListener
{
	final DialogShowListener listener;
	EmptyCheckClickListener(DialogShowListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		//CHECK FOR EMPTY TEXT -- make sure a non-empty response is made
			String status = listener.text.getText().toString();
			if(status.equals("")){
				Toast.makeText(listener.fragment.getActivity(), R.string.toast_status_empty, Toast.LENGTH_LONG).show();
			} else {
				listener.fragment.hideKeyboard(listener.text);
				listener.fragment.showProgressDialog();
				listener.fragment.sendAlertAction(status, listener.model);
			}
	}
}
