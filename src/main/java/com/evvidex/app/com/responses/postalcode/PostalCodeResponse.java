/*
 * Relays a postal code request's Volley result to FragmentPostalCode. A reply goes, with the
 * fragment and the canEdit flag, to TaskPostalCodeResponse on the AsyncTask thread pool. Any error
 * calls the fragment's error view.
 */
package com.evvidex.app.com.responses.postalcode;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.postalcode.TaskPostalCodeResponse;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

import org.json.JSONObject;

public class PostalCodeResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentPostalCode fragmentPostalCode;
    /**
     * Only passed on to TaskPostalCodeResponse; this class never reads it.
     */
    private boolean canEdit;

    public PostalCodeResponse(FragmentPostalCode fragmentPostalCode, boolean canEdit ) {
        this.fragmentPostalCode = fragmentPostalCode;
        this.canEdit = canEdit ;
    }

    @Override
    public void onResponse(JSONObject response) {
        new TaskPostalCodeResponse(fragmentPostalCode, canEdit,  response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError();
    }

    private void handleError() {
        // Unlike LocationPostalCodeResponse, there is no null guard before this call.
        fragmentPostalCode.showErrorView();
    }
}
