/*
 * Reads the response to an order-placement request, recording whether "success" is true and, if
 * so, the order number under "num_pedido". A true return from parseResponse only means the JSON
 * was read; getUpdateSuccess carries the server result.
 */
package com.evvidex.app.parsers.json.payment;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeOrderParser {

    // Debug tag
    private static final String DEBUG_TAG = "MakeOrderParser";

    //Response fields
    private static final String SUCCESS = "success";
    private static final String ORDER_ID = "num_pedido";

    // json
    private JSONObject orderCheckJson;


    //Update var
    private String orderId;
    /**
     * False unless "success" is present and true; orderId is then left null.
     */
    private boolean responseSuccess;

    public MakeOrderParser(JSONObject orderCheckJson) {
        this.orderCheckJson = orderCheckJson;
    }

    public boolean isValidResponse() {
        return orderCheckJson != null;
    }

    public boolean parseResponse() {
        try {

            Log.e(DEBUG_TAG, orderCheckJson.toString());

            if (orderCheckJson.has(SUCCESS))
                if (orderCheckJson.getBoolean(SUCCESS)) {
                    responseSuccess = true;
                    // An absent order number becomes an empty string rather than null.
                    orderId = orderCheckJson.has(ORDER_ID) ? orderCheckJson.getString(ORDER_ID) : "";
                }

            return true;

        } catch (JSONException e) {

            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    public Boolean getUpdateSuccess() {
        return responseSuccess;
    }

    /**
     * Null when parseResponse did not see a true "success".
     */
    public String getOrderId() {
        return orderId;
    }
}
