/*
 * Handles the main menu request for FragmentMenuMain. A successful JSON reply is processed by
 * TaskMenuMainResponse on AsyncTask's thread pool. A request error shows the fragment's error
 * view.
 */
package com.evvidex.app.com.responses.menumain;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.menumain.TaskMenuMainResponse;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import org.json.JSONObject;

public class MenuMainResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

	private FragmentMenuMain fragmentMenuMain;

	public MenuMainResponse(FragmentMenuMain fragmentMenuMain) {
		this.fragmentMenuMain = fragmentMenuMain;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskMenuMainResponse(fragmentMenuMain, response)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError();
	}

	private void handleError() {
		// The error path skips the call when no fragment was supplied. The success path passes the
		// fragment to the task without this check.
		if (fragmentMenuMain != null) {
			fragmentMenuMain.showErrorView();
		}
	}
}
