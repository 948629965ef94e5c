/*
 * Reads a server reply to a removal request and records whether it reported success; callers check
 * isValidResponse, call parseResponse, then read getStatus.
 */
package com.evvidex.app.parsers.json.favourites;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFavouritesRemoveParser {

    private static final String DEBUG_TAG = "FavouritesRemoveParser";

    private Context context;

    private JSONObject userfavouritesJson;
    /**
     * False until parseResponse sees success set to true; nothing resets it to false.
     */
    private boolean success;

    private static final String SUCCESS = "success";

    public UserFavouritesRemoveParser(Context context, JSONObject userfavouritesJson) {

        this.context = context;
        this.userfavouritesJson = userfavouritesJson;
    }

    public boolean isValidResponse() {
        if (userfavouritesJson != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true whenever no JSONException occurs, even if success is false or missing, so the
     * outcome of the removal comes only from getStatus.
     */
    public boolean parseResponse() {

        try {

            if (userfavouritesJson.has(SUCCESS) && userfavouritesJson.getBoolean(SUCCESS)) {

                success = true;

            }

            return true;
        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public boolean getStatus(){
        return success;
    }
}
