/*
 * Reads the response to an order-start request. When "success" is true it records success, a
 * pending order number, a payment intent id and its client secret string. parseResponse returns
 * true whenever no JSONException occurs, so callers check getUpdateSuccess for the server's
 * verdict. On an exception it logs, reports to Crashlytics and returns false.
 */
package com.evvidex.app.parsers.json.payment;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class InitOrderParser {

    // Debug tag
    private static final String DEBUG_TAG = "InitOrderParser";

    //Response fields
    private static final String SUCCESS = "success";
    private static final String ORDER_ID = "num_pedido_pendiente";
    private static final String PAYMENT_ID = "payment_intent_id";
    private static final String PAYMENT_SECRET_CLIENT = "payment_intent_secret_client";

    // json
    private JSONObject orderCheckJson;

    //Update var
    private String orderPendingId;
    private String paymentIntentId;
    private String paymentIntentSecretClient;
    /**
     * Stays false unless "success" is present and true; in that case the three strings stay null.
     */
    private boolean responseSuccess;

    public InitOrderParser(JSONObject orderCheckJson) {
        this.orderCheckJson = orderCheckJson;
    }

    public boolean isValidResponse() {
        return orderCheckJson != null;
    }

    public boolean parseResponse() {
        try {

            if (orderCheckJson.has(SUCCESS))
                if (orderCheckJson.getBoolean(SUCCESS)) {
                    responseSuccess = true;
                    // Each value falls back to an empty string when its key is absent, so after
                    // success none of them is null.
                    orderPendingId = orderCheckJson.has(ORDER_ID) ? orderCheckJson.getString(ORDER_ID) : "";
                    paymentIntentId = orderCheckJson.has(PAYMENT_ID) ? orderCheckJson.getString(PAYMENT_ID) : "";
                    paymentIntentSecretClient = orderCheckJson.has(PAYMENT_SECRET_CLIENT) ? orderCheckJson.getString(PAYMENT_SECRET_CLIENT) : "";
                }

            return true;

        } catch (JSONException e) {

            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }
    }

    /**
     * Autoboxes the primitive flag, so it never returns null.
     */
    public Boolean getUpdateSuccess() {
        return responseSuccess;
    }

    public String getOrderId() {
        return orderPendingId;
    }

    public String getPaymentIntentId() {
        return paymentIntentId;
    }

    public String getPaymentIntentSecretClient() {
        return paymentIntentSecretClient;
    }
}
