/*
 * Handles the server reply for the user info step of sign-up: successful JSON goes to a background
 * task that reports to FragmentSignUserInfo, and any Volley error makes that fragment show its
 * error.
 */
package com.evvidex.app.com.responses.signlogin;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.signlogin.TaskSignUserInfoResponse;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignUserInfo;

import org.json.JSONObject;

public class SignUserInfoResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentSignUserInfo fragmentSignUserInfo;

    public SignUserInfoResponse(FragmentSignUserInfo fragmentSignUserInfo) {
        this.fragmentSignUserInfo = fragmentSignUserInfo;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError();
    }

    private void handleResponse(JSONObject response) {
        TaskSignUserInfoResponse taskResponse = new TaskSignUserInfoResponse(fragmentSignUserInfo, response);
        // Volley calls onResponse on the main thread by default, so handing the response to the
        // pool keeps the task's background work off the UI thread.
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleError() {
        fragmentSignUserInfo.showError();
    }
}
