/*
 * Handles a profile-update request's Volley result for FragmentProfile. A reply goes, with the
 * fragment, to TaskUpdateUserProfileResponse on the AsyncTask thread pool. A failure is only
 * written to the debug log.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.profile.TaskUpdateUserProfileResponse;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class ProfileUpdateResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentProfile fragmentProfile;

    public ProfileUpdateResponse(FragmentProfile fragmentProfile) { this.fragmentProfile = fragmentProfile; }

    @Override
    public void onResponse(JSONObject response) {

        new TaskUpdateUserProfileResponse(fragmentProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The fragment is not called, so this class sends the screen no error signal.
        Log.d("Error.Response", error.toString());
    }
}
