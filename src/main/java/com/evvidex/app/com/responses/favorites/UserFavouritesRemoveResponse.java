/*
 * Handles the reply to a remove-favourite request for FragmentUserFavourites. On success, the JSON
 * is passed to TaskUserFavouritesRevomeFavoriteResponse on AsyncTask's thread pool. A request
 * error calls showRemoveFavoriteError, unlike the list listener, which reports failure through the
 * fragment's generic showError.
 */
package com.evvidex.app.com.responses.favorites;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.favorites.TaskUserFavouritesRevomeFavoriteResponse;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;

import org.json.JSONObject;

public class UserFavouritesRemoveResponse implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	private FragmentUserFavourites fragmentUserFavourites;

	public UserFavouritesRemoveResponse(
			FragmentUserFavourites fragmentUserFavourites) {
		this.fragmentUserFavourites = fragmentUserFavourites;
	}

	@Override
	public void onResponse(JSONObject response) {
		new TaskUserFavouritesRevomeFavoriteResponse(fragmentUserFavourites,
				response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError();
	}

	private void handleError() {
		fragmentUserFavourites.showRemoveFavoriteError();
	}
}
