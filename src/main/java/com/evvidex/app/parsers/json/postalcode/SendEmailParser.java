package com.evvidex.app.parsers.json.postalcode;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailParser {

    /**
     * constants
     */
    private static final String SUCCESS = "success";
    private static final String DEBUG_TAG = "SendEmailParser";
    private static final String ERROR_DESCRIPTION = "error_description";

    /**
     * vars
     */
    private Context context;
    private JSONObject emailResponsJson;
    private Boolean isSuccessSendEmail;

    public SendEmailParser(Context _context, JSONObject _emailResponsJson) {
        context = _context;
        emailResponsJson = _emailResponsJson;
    }

    public boolean isValidResponse() {
        if (emailResponsJson != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A false or missing "success" sets isSuccessSendEmail to false. The method returns false only
     * when "success" is present but not a boolean, and a null response is not caught.
     */
    public boolean parseResponse() {
        try {

            isSuccessSendEmail = emailResponsJson.has(SUCCESS) && emailResponsJson.getBoolean(SUCCESS);

            return true;

        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Returns null, not false, before parsing, so unboxing it directly can throw.
     */
    public Boolean isSuccessSend() {
        return isSuccessSendEmail;
    }
}
