/*
 * Reads the boolean "success" flag from an email-check JSON response. Call isValidResponse first,
 * because parseResponse does not guard against a null response, then read getEmailSuccess.
 */
package com.evvidex.app.parsers.json.signlogin;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCheckParser {

    private static final String DEBUG_TAG = "EmailCheckParser";
    private static final String SUCCESS = "success";

    private JSONObject emailCheckJson;
    /**
     * Boxed so that null means the key was absent or parseResponse has not run.
     */
    private Boolean emailSuccess;

    public EmailCheckParser(JSONObject json) {
        this.emailCheckJson = json;
    }

    public boolean isValidResponse() {
        return this.emailCheckJson != null;
    }

    public boolean parseResponse() {

        try {

            // A missing key still returns true with the flag left null; a value org.json cannot
            // read as a boolean throws and returns false.
            if (emailCheckJson.has(SUCCESS))
                emailSuccess = emailCheckJson.getBoolean(SUCCESS);

            return true;
        } catch (JSONException ex) {
            Log.e(DEBUG_TAG, ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }

    }

    public Boolean getEmailSuccess() {
        return emailSuccess;
    }


}
