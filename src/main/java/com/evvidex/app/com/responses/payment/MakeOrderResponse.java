/*
 * Receives the Volley result of a JSON request made for a FragmentPayResume. Success starts
 * TaskMakeOrderResponse on the AsyncTask thread pool with the fragment and the raw JSON. Failure
 * always shows the fragment's error first, then reports to analytics, attaching the HTTP status
 * and decoded body only when the server sent a response with data.
 */
package com.evvidex.app.com.responses.payment;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.async.payment.TaskMakeOrderResponse;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;
import com.evvidex.app.utils.Analytics;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MakeOrderResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentPayResume fragmentPayResume;

    public MakeOrderResponse(FragmentPayResume fragmentPayResume) {
        this.fragmentPayResume = fragmentPayResume;
    }

    @Override
    public void onResponse(JSONObject response) {

        new TaskMakeOrderResponse(fragmentPayResume, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Runs before analytics reporting, so the user sees the error whichever branch follows.
        fragmentPayResume.showError();

        if (error.networkResponse != null && error.networkResponse.data != null) {

            // The status goes in as text, for example 404 becomes "404", to fit the two-string
            // overload.
            String code = String.valueOf(error.networkResponse.statusCode);
            String errorD = "";
            try {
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
