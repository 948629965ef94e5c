/*
 * Routes the Volley result of a postal code request to FragmentPostalCode. A JSON reply is handed,
 * with the fragment, to TaskLocationPostalCodeResponse on the AsyncTask thread pool. Every error,
 * whatever its cause, ends in the same error view.
 */
package com.evvidex.app.com.responses.postalcode;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.postalcode.TaskLocationPostalCodeResponse;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

import org.json.JSONObject;

public class LocationPostalCodeResponse implements Response.Listener<JSONObject>,
        Response.ErrorListener {

    private FragmentPostalCode fragmentPostalCode;

    public LocationPostalCodeResponse(FragmentPostalCode fragmentPostalCode) {
        this.fragmentPostalCode = fragmentPostalCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        new TaskLocationPostalCodeResponse(fragmentPostalCode, response)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is not inspected, so timeouts and server errors look alike to the user.
        handleError();
    }

    private void handleError() {
        // A null fragment drops the error with nothing shown or logged.
        if(fragmentPostalCode != null)
            fragmentPostalCode.showErrorView();
    }
}
