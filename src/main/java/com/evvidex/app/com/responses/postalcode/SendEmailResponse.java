package com.evvidex.app.com.responses.postalcode;

import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.R;
import com.evvidex.app.async.postalcode.TaskSendEmailResponse;
import com.evvidex.app.ui.fragment.loadscreens.FragmentErrorPostalCode;

import org.json.JSONObject;

/**
 * Callbacks for the email request sent from the postal code error screen. A reply goes to the
 * fragment; a failed request shows an error and leaves the send button to try again.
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
        if(fragmentErrorPostalCode != null) {
            Toast.makeText(fragmentErrorPostalCode.getActivity(), R.string.profile_error, Toast.LENGTH_SHORT).show();
        }

    }
}
