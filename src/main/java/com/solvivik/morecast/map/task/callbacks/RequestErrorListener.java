/*
 * Handles a failed Volley request by logging the error message and, when a fragment was supplied,
 * asking it to show its error dialog.
 */
package com.solvivik.morecast.map.task.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.ui.fragment.BaseFragment;

public class RequestErrorListener implements Response.ErrorListener {
	private BaseFragment mFragment;

	public RequestErrorListener(BaseFragment fragment) {
		super();
		mFragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Utils.log("error: " + error.getMessage());

		if (mFragment != null) {
			// Null is passed, leaving the dialog content to the fragment's own handling.
			mFragment.showErrorDialog(null);
		}
	}
}
