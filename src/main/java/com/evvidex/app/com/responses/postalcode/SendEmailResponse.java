package com.evvidex.app.com.responses.postalcode;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.postalcode.TaskSendEmailResponse;
import com.evvidex.app.ui.fragment.loadscreens.FragmentErrorPostalCode;

import org.json.JSONObject;

/**
 * Callbacks for the email request sent from the postal code error screen. Only the success path
 * passes anything to the fragment.
 */
public class SendEmailResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentErrorPostalCode fragmentErrorPostalCode;

    public SendEmailResponse(FragmentErrorPostalCode fragmentErrorPostalCode) {
        this.fragmentErrorPostalCode = fragmentErrorPostalCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The task receives the fragment and the raw response, and parses on the thread pool.
        new TaskSendEmailResponse(fragmentErrorPostalCode, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError();
    }

    private void handleError() {
        if(fragmentErrorPostalCode != null) {}

    }
}
