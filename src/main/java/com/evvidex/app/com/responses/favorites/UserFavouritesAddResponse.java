/*
 * Receives the reply to the add-favourite request for FragmentSaveFavorite. A successful JSON
 * reply goes to TaskUserFavouritesAddResponse on AsyncTask's thread pool, so it runs in parallel
 * with other tasks rather than queuing on the serial executor. A request error calls the
 * fragment's showError directly.
 */
package com.evvidex.app.com.responses.favorites;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.favorites.TaskUserFavouritesAddResponse;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;

import org.json.JSONObject;

public class UserFavouritesAddResponse implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	private FragmentSaveFavorite fragmentSaveFavorite;

	public UserFavouritesAddResponse(FragmentSaveFavorite fragmentSaveFavorite) {
		this.fragmentSaveFavorite = fragmentSaveFavorite;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskUserFavouritesAddResponse(fragmentSaveFavorite, response)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError();
	}

	private void handleError() {
		fragmentSaveFavorite.showError();
	}
}
