/*
 * Connects a card-adding request to FragmentAddCardProfile. The JSON reply is handed, with the
 * fragment, to TaskProfileAddCardResponse on the AsyncTask thread pool. Every failure calls the
 * fragment's showError.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.profile.TaskProfileAddCardResponse;
import com.evvidex.app.ui.fragment.profile.FragmentAddCardProfile;

import org.json.JSONObject;

public class ProfileAddCardResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentAddCardProfile fragmentAddCardProfile;

    public ProfileAddCardResponse(FragmentAddCardProfile fragmentAddCardProfile) {
        this.fragmentAddCardProfile = fragmentAddCardProfile;
    }

    @Override
    public void onResponse(JSONObject response) {
        new TaskProfileAddCardResponse(fragmentAddCardProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Error details are dropped; each kind of failure leads to the same call.
        fragmentAddCardProfile.showError();
    }
}
