/*
 * Reads the boolean "success" flag from an email-recovery JSON response. Call isValidResponse
 * before parseResponse, which reads the JSON without a null check, and then
 * getEmailRecoverSuccess.
 */
package com.evvidex.app.parsers.json.signlogin;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRecoveryParser {

    private static final String DEBUG_TAG = "EmailRecoveryParser";
    private static final String SUCCESS = "success";

    private JSONObject emailRecoveryJson;
    /**
     * Boxed so that null marks a response without "success" or a parse that has not run yet.
     */
    private Boolean emailRecoverSuccess;

    public EmailRecoveryParser(JSONObject json) {
        this.emailRecoveryJson = json;
    }

    public boolean isValidResponse() {
        return this.emailRecoveryJson != null;
    }

    public boolean parseResponse() {

        try {

            // An absent key is not an error: parseResponse returns true and the flag stays null.
            if (emailRecoveryJson.has(SUCCESS))
                emailRecoverSuccess = emailRecoveryJson.getBoolean(SUCCESS);

            return true;
        } catch (JSONException ex) {
            Log.e(DEBUG_TAG, ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }

    }

    public Boolean getEmailRecoverSuccess() {
        return emailRecoverSuccess;
    }
}
