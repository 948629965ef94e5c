/*
 * Handles the Volley result of a card-deletion request for FragmentProfile. A reply is passed with
 * the fragment to TaskProfileDeleteCardResponse, started on the AsyncTask thread pool. A failure
 * shows a short toast with the profile_error string.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.R;
import com.evvidex.app.async.profile.TaskProfileDeleteCardResponse;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class ProfileDeleteCardResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentProfile fragmentProfile;

    public ProfileDeleteCardResponse(FragmentProfile fragmentProfile) {
        this.fragmentProfile = fragmentProfile;
    }

    @Override
    public void onResponse(JSONObject response) {
        new TaskProfileDeleteCardResponse(fragmentProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError();
    }

    private void handleError() {
        // The toast needs the fragment's Activity as its context, so with no fragment the failure
        // is dropped.
        if (fragmentProfile != null) {
            Toast.makeText(fragmentProfile.getActivity(), R.string.profile_error, Toast.LENGTH_SHORT).show();
        }
    }
}
