/*
 * Receives the Volley result of a user profile request for FragmentProfile. A reply is handed,
 * with the fragment, to TaskProfileUserResponse, started on the AsyncTask thread pool. A failure
 * first shows the fragment's error screen, then sends one analytics error event, with status and
 * decoded body when the server sent data.
 */
package com.evvidex.app.com.responses.profile;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.async.profile.TaskProfileUserResponse;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;
import com.evvidex.app.utils.Analytics;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ProfileUserResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentProfile fragmentProfile;

    public ProfileUserResponse(FragmentProfile fragmentProfile) {
        this.fragmentProfile = fragmentProfile;
    }

    @Override
    public void onResponse(JSONObject response) {
        new TaskProfileUserResponse(fragmentProfile, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Runs first, so the error screen appears whichever analytics branch follows.
        handleError();

        // A server reply with a body is needed for a status and payload; timeouts and lost
        // connections fall to the bare event.
        if (error.networkResponse != null && error.networkResponse.data != null) {

            String code = String.valueOf(error.networkResponse.statusCode);
            String errorD = "";
            try {
                // UTF-8 is always supported on Java, so the catch should not run; if it did,
                // errorD stays empty.
                errorD = new String(error.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            Analytics.ErrorEvent(errorD, code);

        } else {
            Analytics.ErrorEvent();
        }
    }

    private void handleError() {
        // A null fragment skips the screen, but the analytics event is still sent.
        if (fragmentProfile != null)
            fragmentProfile.showErrorScreen();
    }
}
