/*
 * Passes the Volley result of a password-update request to FragmentProfile. A reply goes, with the
 * fragment, to TaskUpdateUserPasswordProfileResponse on the AsyncTask thread pool. Any failure
 * calls errorSaveTheUserPassword.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.profile.TaskUpdateUserPasswordProfileResponse;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class ProfilePasswordUpdateResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentProfile fragmentProfile;

    public ProfilePasswordUpdateResponse(FragmentProfile fragmentProfile) { this.fragmentProfile = fragmentProfile; }

    @Override
    public void onResponse(JSONObject response) {

        new TaskUpdateUserPasswordProfileResponse(fragmentProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is not inspected, so every kind of failure reaches this one callback.
        fragmentProfile.errorSaveTheUserPassword();
    }
}
