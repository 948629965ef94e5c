/*
 * Handles the reply to a social-network sign-in request for FragmentMenuMain. A successful JSON
 * reply is processed by TaskSignSocialNetworkResponse on AsyncTask's thread pool. A request error
 * calls the fragment's showError, not the showErrorView that the menu listener uses.
 */
package com.evvidex.app.com.responses.menumain;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.menumain.TaskSignSocialNetworkResponse;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import org.json.JSONObject;

public class SignFromSocialNetworkResponse implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	private FragmentMenuMain fragmentMenuMain;

	public SignFromSocialNetworkResponse(FragmentMenuMain fragmentMenuMain) {
		this.fragmentMenuMain = fragmentMenuMain;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskSignSocialNetworkResponse(fragmentMenuMain, response)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError();
	}

	private void handleError() {
		fragmentMenuMain.showError();
	}
}
