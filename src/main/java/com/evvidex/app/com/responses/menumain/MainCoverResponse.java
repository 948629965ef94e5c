/*
 * Listens for the cover request of FragmentMenuMain. A successful JSON reply is handed to
 * TaskMainCoverResponse on AsyncTask's thread pool. A failed request never calls the fragment, so
 * the menu view stays as it was.
 */
package com.evvidex.app.com.responses.menumain;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.menumain.TaskMainCoverResponse;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import org.json.JSONObject;

public class MainCoverResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

	private FragmentMenuMain fragmentMenuMain;

	public MainCoverResponse(FragmentMenuMain fragmentMenuMain) {
		this.fragmentMenuMain = fragmentMenuMain;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskMainCoverResponse(fragmentMenuMain, response)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors loading the cover are ignored.
	}
}
