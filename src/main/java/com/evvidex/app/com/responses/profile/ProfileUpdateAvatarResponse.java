/*
 * Handles an avatar-update request's Volley result for FragmentProfile. A reply starts
 * TaskUpdateUserProfileAvatarResponse with the fragment on the AsyncTask thread pool. A failure
 * only writes a debug log line.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.profile.TaskUpdateUserProfileAvatarResponse;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class ProfileUpdateAvatarResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentProfile fragmentProfile;

    public ProfileUpdateAvatarResponse(FragmentProfile fragmentProfile) { this.fragmentProfile = fragmentProfile; }

    @Override
    public void onResponse(JSONObject response) {

        new TaskUpdateUserProfileAvatarResponse(fragmentProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only a debug log line under the tag Error.Response; the fragment is not called, so the
        // screen gets no error signal from here.
        Log.d("Error.Response", error.toString());    }
}
