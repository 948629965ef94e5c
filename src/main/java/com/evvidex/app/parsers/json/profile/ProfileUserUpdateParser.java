/*
 * Reads the "success" flag of a profile update response into a nullable Boolean. Callers check
 * isValidResponse, call parseResponse, then read getUpdateSuccess. A missing flag leaves the
 * result null, and a non-boolean flag makes parseResponse return false.
 */
package com.evvidex.app.parsers.json.profile;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUserUpdateParser {

    /**
     * constants
     */
    private static final String SUCCESS = "success";
    private static final String DEBUG_TAG = "ProfileUserUpdateParser";

    /**
     * vars
     */
    private JSONObject userCheckJson;
    private Boolean userSuccess;

    public ProfileUserUpdateParser(JSONObject _userCheckJson) {
        userCheckJson = _userCheckJson;
    }

    public boolean isValidResponse() {
        if (userCheckJson != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean parseResponse() {
        try {

            // Logs the whole response at error level. With a null JSON this line throws a
            // NullPointerException, which the catch does not handle.
            Log.e(DEBUG_TAG, userCheckJson.toString());
            if (userCheckJson.has(SUCCESS)) {
                userSuccess = userCheckJson.getBoolean(SUCCESS);
            }

            return true;

        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Returns null when "success" was absent or parsing has not run, so unboxing it directly can
     * throw.
     */
    public Boolean getUpdateSuccess() {
        return userSuccess;
    }
}
