/*
 * Feeds the JSON reply of the sign-in email step to a background task tied to FragmentSignLogin;
 * on failure handleError runs and does nothing, so the fragment gets no callback.
 */
package com.evvidex.app.com.responses.signlogin;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.signlogin.TaskSignLoginEmailResponse;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;

import org.json.JSONObject;

public class SignLoginResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentSignLogin fragmentSignLogin;

    public SignLoginResponse(FragmentSignLogin fragmentSignLogin) {
        this.fragmentSignLogin = fragmentSignLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        TaskSignLoginEmailResponse taskResponse = new TaskSignLoginEmailResponse(fragmentSignLogin, response);
        // Executed on the thread pool so the task does not wait behind other AsyncTasks on the
        // default serial executor.
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError();
    }

    private void handleError() {
        // Network errors are not reported to the user here.
    }
}
