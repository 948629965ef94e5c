/*
 * Handles both outcomes of a Volley JSON request whose results belong to a FragmentPayResume. A
 * reply is handed with the fragment to TaskInitOrderResponse, started on the shared AsyncTask
 * thread pool. A failure first shows the fragment's error, then sends one analytics error event:
 * with status and body when the server answered, or the argument-free one otherwise.
 */
package com.evvidex.app.com.responses.payment;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.async.payment.TaskInitOrderResponse;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;
import com.evvidex.app.utils.Analytics;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class InitOrderResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentPayResume fragmentPayResume;

    public InitOrderResponse(FragmentPayResume fragmentPayResume) {
        this.fragmentPayResume = fragmentPayResume;
    }

    @Override
    public void onResponse(JSONObject response) {
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new TaskInitOrderResponse(fragmentPayResume, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragmentPayResume.showError();


        // Timeouts and lost connections leave networkResponse null, so they take the bare event
        // below.
        if (error.networkResponse != null && error.networkResponse.data != null) {

            String code = String.valueOf(error.networkResponse.statusCode);
            String errorD = "";
            try {
                // Every Java platform must support UTF-8, so the catch should not run; if it did,
                // errorD stays empty and the event is still sent.
                errorD = new String(error.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            Analytics.ErrorEvent(errorD, code);

        } else {
            Analytics.ErrorEvent();

        }
    }
}
