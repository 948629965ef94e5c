/*
 * Passes a successful email recovery reply to a background task bound to FragmentLogin; failures
 * reach handleError, which leaves the screen unchanged.
 */
package com.evvidex.app.com.responses.signlogin;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.signlogin.TaskEmailRecoveryResponse;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;

import org.json.JSONObject;

public class EmailRecoveryResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentLogin fragmentLogin;

    public EmailRecoveryResponse(FragmentLogin fragmentLogin) {
        this.fragmentLogin = fragmentLogin;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The raw JSONObject goes to the task unparsed, so reading its fields is left to the task.
        TaskEmailRecoveryResponse taskResponse = new TaskEmailRecoveryResponse(fragmentLogin, response);
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped, so timeouts, HTTP error codes and connection failures are
        // all treated alike.
        handleError();
    }

    private void handleError() {
        // Network errors are not reported to the user here.
    }
}
