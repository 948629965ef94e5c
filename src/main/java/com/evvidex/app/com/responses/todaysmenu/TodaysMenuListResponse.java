/*
 * Bridges a today's menu request to FragmentTodaysMenu: the JSON body is processed by a background
 * task on the AsyncTask thread pool, and a failed request triggers the fragment's error display.
 */
package com.evvidex.app.com.responses.todaysmenu;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.todaysmenu.TaskTodaysMenuResponse;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;

import org.json.JSONObject;

public class TodaysMenuListResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Used by both callbacks for the object's whole lifetime; a null fragment here would make the
     * error path throw a NullPointerException.
     */
    private FragmentTodaysMenu fragmentTodaysMenu;

    public TodaysMenuListResponse(FragmentTodaysMenu fragmentTodaysMenu) {
        this.fragmentTodaysMenu = fragmentTodaysMenu;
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
        TaskTodaysMenuResponse taskResponse = new TaskTodaysMenuResponse(fragmentTodaysMenu, response);
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleError() {
        fragmentTodaysMenu.showError();
    }
}
