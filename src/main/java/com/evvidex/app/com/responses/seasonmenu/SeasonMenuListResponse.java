/*
 * Receives the Volley result of a season menu request: a successful JSON body is handed to a
 * background task built for FragmentSeasonMenu, while any failure makes the fragment show its
 * error state.
 */
package com.evvidex.app.com.responses.seasonmenu;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.seasonmenu.TaskSeasonMenuResponse;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;

import org.json.JSONObject;

public class SeasonMenuListResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Fragment that both the background task and the error path report back to; it is set once in
     * the constructor.
     */
    private FragmentSeasonMenu fragmentSeasonMenu;

    public SeasonMenuListResponse(FragmentSeasonMenu fragmentSeasonMenu) {
        this.fragmentSeasonMenu = fragmentSeasonMenu;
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
        TaskSeasonMenuResponse taskResponse = new TaskSeasonMenuResponse(fragmentSeasonMenu, response);
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleError() {
        fragmentSeasonMenu.showError();
    }
}
