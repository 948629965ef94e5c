/*
 * Turns a server JSON response into one Cover built from the first entry of its "rows" array.
 * Callers check isValidResponse, call parseResponse, then read getMainCover. parseResponse returns
 * false only when a JSONException is thrown, after logging it and reporting it to Crashlytics; a
 * response whose "success" is absent or false still returns true but leaves the cover null.
 */
package com.evvidex.app.parsers.json.menumain;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.menumain.Cover;
import com.evvidex.app.utils.Text;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCoverParser {

    // Debug tag
    private static final String DEBUG_TAG = "MainCoverParser";

    // Response fields
    private static final String SUCCESS = "success";
    private static final String ROWS = "rows";
    private static final String COVER_ID = "id_postada";
    private static final String RESTAURANT_ID = "id_restaurante";
    private static final String PICTURE_URL = "foto";
    private static final String DESCRIPTION = "descripcion";

    // Context
    private Context context;

    // Json
    private JSONObject mainCoverJson;

    // Cover object
    private Cover cover;

    public MainCoverParser(Context context, JSONObject mainCoverJson) {
        this.context = context;
        this.mainCoverJson = mainCoverJson;
    }

    /**
     * Must be true before parseResponse is called, since parseResponse reads the stored object
     * without checking it.
     */
    public boolean isValidResponse() {
        return mainCoverJson != null;
    }

    public boolean parseResponse() {
        try {

            if (mainCoverJson.has(SUCCESS)) {
                boolean success = mainCoverJson.getBoolean(SUCCESS);

                // Case of success
                if (success) {

                    // getJSONArray throws when "rows" is missing or not an array, and
                    // getJSONObject(0) throws on an empty array, so both cases end in the catch
                    // and return false.
                    JSONArray rowsArray = mainCoverJson.getJSONArray(ROWS);

                    JSONObject itemJson = rowsArray.getJSONObject(0);

                    Cover item = new Cover();

                    item.setCoverId(itemJson.has(COVER_ID) ? Text.handleNull(itemJson.getString(COVER_ID)) : "");
                    item.setRestaurantId(itemJson.has(RESTAURANT_ID) ? Text.handleNull(itemJson.getString(RESTAURANT_ID)) : "");
                    item.setPictureUrl(itemJson.has(PICTURE_URL) ? Text.handleNull(itemJson.getString(PICTURE_URL)) : "");
                    item.setDescription(itemJson.has(DESCRIPTION) ? Text.handleNull(itemJson.getString(DESCRIPTION)) : "");

                    // Assigned only after every field has been read, so a failure midway leaves
                    // the cover as it was.
                    cover = item;

                }
            }

            return true;

        } catch (JSONException e) {

            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }

    }

    /**
     * Null until parseResponse sees "success" as true.
     */
    public Cover getMainCover() {
        return cover;
    }


}
