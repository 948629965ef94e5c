/*
 * Routes the JSON answer of a plate reselection request for the shopping cart into a background
 * task tied to FragmentReselectPlateShoppingCart, and turns any request failure into that
 * fragment's error display.
 */
package com.evvidex.app.com.responses.shoppingcart;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvidex.app.async.shoppingcart.TaskReselectPlateShoppingCartResponse;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentReselectPlateShoppingCart;

import org.json.JSONObject;

public class ReselectPlateMenuListResponse implements Response.Listener<JSONObject>, Response.ErrorListener {

    private FragmentReselectPlateShoppingCart fragmentReselectPlateShoppingCart;

    public ReselectPlateMenuListResponse(FragmentReselectPlateShoppingCart fragmentReselectPlateShoppingCart) {
        this.fragmentReselectPlateShoppingCart = fragmentReselectPlateShoppingCart;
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
        TaskReselectPlateShoppingCartResponse taskResponse = new TaskReselectPlateShoppingCartResponse(fragmentReselectPlateShoppingCart, response);
        // A fresh task is created for each response because an AsyncTask instance may run only
        // once; the thread pool executor lets it run alongside other tasks instead of queuing
        // behind them on the serial default.
        taskResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleError() {
        fragmentReselectPlateShoppingCart.showError();
    }
}
