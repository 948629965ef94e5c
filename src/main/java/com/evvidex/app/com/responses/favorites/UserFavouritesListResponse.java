/*
 * Handles the reply to the favourites-list request for FragmentUserFavourites. On success, the
 * JSON reply is processed by TaskUserFavouritesListResponse on AsyncTask's thread pool, which
 * keeps the work off the calling thread. On a request error, the fragment's generic showError is
 * called.
 */
package com.evvidex.app.com.responses.favorites;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.favorites.TaskUserFavouritesListResponse;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;

import org.json.JSONObject;

public class UserFavouritesListResponse implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	private FragmentUserFavourites fragmentUserFavourites;

	public UserFavouritesListResponse(FragmentUserFavourites fragmentUserFavourites) {
		this.fragmentUserFavourites = fragmentUserFavourites;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskUserFavouritesListResponse(fragmentUserFavourites, response)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError();
	}

	private void handleError() {
		fragmentUserFavourites.showError();
	}
}
