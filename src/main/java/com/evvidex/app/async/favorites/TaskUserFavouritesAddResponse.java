/*
 * Parses the server's reply to saving a favourite off the main thread. On success it tells
 * FragmentSaveFavorite to open the main menu; otherwise it tells it to show an error. onPreExecute
 * takes the activity from the fragment before doInBackground hands it to the parser. The parse
 * outcome reaches onPostExecute through the success field.
 */
package com.evvidex.app.async.favorites;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.favourites.UserFavouritesRemoveParser;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;

import org.json.JSONObject;

public class TaskUserFavouritesAddResponse extends AsyncTask<String, Integer, Boolean> {
    private Activity activity;
    private FragmentSaveFavorite fragmentSaveFavorite;
    private JSONObject response;
    private boolean success;

    public TaskUserFavouritesAddResponse(FragmentSaveFavorite fragmentSaveFavorite, JSONObject response) {
        this.fragmentSaveFavorite = fragmentSaveFavorite;
        this.response = response;
    }

    @Override
    protected void onPreExecute() {
        activity = fragmentSaveFavorite.getActivity();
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
            openMainMenu();
        else
            handleError();
    }

    private boolean parseResponse(JSONObject response) {
        UserFavouritesRemoveParser parser = new UserFavouritesRemoveParser(activity, response);
        // Success needs a valid reply, a completed parse and a true status. If any of these fails,
        // the result is false.
        if (parser.isValidResponse() && parser.parseResponse()) {
            return parser.getStatus();
        }
        return false;
    }

    private void openMainMenu() {
        fragmentSaveFavorite.openMainMenu();
    }

    private void handleError() {
        fragmentSaveFavorite.showError();
    }
}
