/*
 * Turns a location lookup response into a PostalCode that holds the street and postal code from
 * its "data" object. Callers build the parser with the JSON, check isValidResponse, call
 * parseResponse, then read getLocationPostalCode. The result lives in the postalCode field, which
 * stays null unless "success" is true. Only JSONException is caught, so a null JSON must be ruled
 * out with isValidResponse first.
 */
package com.evvidex.app.parsers.json.postalcode;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.utils.Text;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPostalCodeParser {

    /**
     * constants
     */
    private static final String SUCCESS = "success";
    private static final String DATA = "data";
    private static final String	STREET = "calle";
    private static final String POSTAL_CODE = "postal_code";
    private static final String DEBUG_TAG = "PostalCodeParser";

    /**
     * vars
     */
    private Context context;
    private JSONObject locationPostalCodeJson;
    private PostalCode postalCode;

    public LocationPostalCodeParser(Context _context, JSONObject _locationPostalCodeJson) {
        context = _context;
        locationPostalCodeJson = _locationPostalCodeJson;
    }

    public boolean isValidResponse() {
        if (locationPostalCodeJson != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean parseResponse() {
        try {

            PostalCode _postalCode;

            // A missing or false "success" skips parsing but still returns true, so true means
            // only that no JSON error occurred.
            if (locationPostalCodeJson.has(SUCCESS) && locationPostalCodeJson.getBoolean(SUCCESS)) {

                // Throws JSONException when "data" is absent or not an object, which makes
                // parseResponse return false.
                JSONObject data = locationPostalCodeJson.getJSONObject(DATA);

                _postalCode = new PostalCode();
                _postalCode.setSuccess(true);
                // The "calle" value is stored as the location.
                _postalCode.setLocation(data.has(STREET) ? Text.handleNull(data.getString(STREET)) : "");
                _postalCode.setPostalCode(data.has(POSTAL_CODE) ? Text.handleNull(data.getString(POSTAL_CODE)) : "");

                // Assigned only after every field is read, so a failure partway never exposes a
                // half-built object.
                postalCode = _postalCode; // Assigned values
            }

            return true;

        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Null until a parse where "success" was true.
     */
    public PostalCode getLocationPostalCode() {
        return postalCode;
    }
}
