/*
 * Parses the server's reply to removing a favourite off the main thread. On a true status it asks
 * FragmentUserFavourites to fetch the list again; otherwise it shows the removal error. The
 * activity taken in onPreExecute is what doInBackground gives the parser. The outcome reaches
 * onPostExecute through the success field.
 */
package com.evvidex.app.async.favorites;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.favourites.UserFavouritesRemoveParser;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;

import org.json.JSONObject;

public class TaskUserFavouritesRevomeFavoriteResponse extends AsyncTask<String, Integer, Boolean> {
    private Activity activity;
    private FragmentUserFavourites fragmentUserFavourites;
    private JSONObject response;
    private boolean success;

    public TaskUserFavouritesRevomeFavoriteResponse(FragmentUserFavourites fragmentUserFavourites, JSONObject response) {
        this.fragmentUserFavourites = fragmentUserFavourites;
        this.response = response;
    }

    @Override
    protected void onPreExecute() {
        activity = fragmentUserFavourites.getActivity();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        success = parseResponse(response);
        // Always returns true, so success alone picks the branch.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result && success)
            updateFavouriteListFromServer();
        else
            handleError();
    }

    private boolean parseResponse(JSONObject response) {
        UserFavouritesRemoveParser parser = new UserFavouritesRemoveParser(activity, response);
        // An invalid reply, a failed parse or a false status each count as failure.
        if (parser.isValidResponse() && parser.parseResponse()) {
            return parser.getStatus();
        }
        return false;
    }

    private void updateFavouriteListFromServer() {
        // The list is fetched again rather than edited locally, so the screen shows the server's
        // state after the removal.
        fragmentUserFavourites.getFavoriteFromServerWithHmac();
    }

    private void handleError() {
        fragmentUserFavourites.showRemoveFavoriteError();
    }
}
