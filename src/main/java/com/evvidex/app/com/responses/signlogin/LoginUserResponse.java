/*
 * Handles the Volley reply to a login request for FragmentLogin: a JSON body is processed by a
 * background task on the shared thread pool, and any failure asks the fragment to show its error.
 */
package com.evvidex.app.com.responses.signlogin;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.signlogin.TaskLoginUserResponse;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;

import org.json.JSONObject;

public class LoginUserResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentLogin fragmentLogin;

    public LoginUserResponse(FragmentLogin fragmentLogin) {
        this.fragmentLogin = fragmentLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error details are not passed on, so every kind of failure leads to the same
        // showError call.
        handleError();
    }

    private void handleResponse(JSONObject response) {
        TaskLoginUserResponse taskResponse = new TaskLoginUserResponse(fragmentLogin, response);
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleError() {
        fragmentLogin.showError();
    }
}
