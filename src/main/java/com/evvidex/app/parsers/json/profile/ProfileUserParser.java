/*
 * Turns a profile response into a User. The avatar is taken from the top level, the personal
 * fields from the first element of "usuario", and one Card from each entry of "payment" → "cards".
 * All of this happens only when "success" is true; otherwise loginUser stays null and
 * parseResponse still returns true. Only JSONException is caught, so a null JSON must be excluded
 * through isValidResponse before parsing.
 */
package com.evvidex.app.parsers.json.profile;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Card;
import com.evvidex.app.objects.User;
import com.evvidex.app.utils.Text;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUserParser {

    /**
     * constants
     */
    private static final String SUCCESS = "success";
    private static final String CLIENT_ID = "id_cliente";
    private static final String NAME = "nombre";
    private static final String EMAIL = "email";
    private static final String PHONE_NUMBER = "tlf";
    private static final String DIRECTIONS = "direccion";
    private static final String POSTAL_CODE = "codigopostal";
    private static final String PICTURE_URL = "avatar";
    private static final String USER = "usuario";
    private static final String PAYMENT = "payment";
    private static final String SIGN = "firma";
    private static final String CARDS = "cards";
    private static final String ID = "id";
    private static final String TYPE = "tipo";
    private static final String NUM = "num";
    private static final String TOKEN = "token";
    private static final String DEBUG_TAG = "EmailRecoveryParser";

    /**
     * vars
     */
    private User loginUser;
    private JSONObject loginUserJson;

    public ProfileUserParser(JSONObject _loginUserJson) {
        loginUserJson = _loginUserJson;
    }

    public boolean isValidResponse() {
        if (loginUserJson != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean parseResponse() {
        try {

            User _loginUser;

            // A missing or false "success" is not a failure: the method returns true and leaves
            // loginUser unset.
            if (loginUserJson.has(SUCCESS) && loginUserJson.getBoolean(SUCCESS)) {
                // success
                _loginUser = new User();

                /**
                 * PARSE DATA!
                 */
                _loginUser.setPictureUrl(loginUserJson.has(PICTURE_URL) ? Text.handleNull(loginUserJson.getString(PICTURE_URL)) : "");

                // Only index 0 is read and any further users are ignored. An empty array makes
                // getJSONObject throw, and the method then returns false.
                JSONArray usuario = loginUserJson.getJSONArray(USER);
                JSONObject userJson = usuario.getJSONObject(0);

                _loginUser.setClientId(userJson.has(CLIENT_ID) ? Text.handleNull(userJson.getString(CLIENT_ID)) : "");
                _loginUser.setName(userJson.has(NAME) ? Text.handleNull(userJson.getString(NAME)) : "");
                _loginUser.setEmail(userJson.has(EMAIL) ? Text.handleNull(userJson.getString(EMAIL)) : "");
                _loginUser.setPhone(userJson.has(PHONE_NUMBER) ? Text.handleNull(userJson.getString(PHONE_NUMBER)) : "");
                _loginUser.setAddress(userJson.has(DIRECTIONS) ? Text.handleNull(userJson.getString(DIRECTIONS)) : "");
                _loginUser.setPostalCode(userJson.has(POSTAL_CODE) ? Text.handleNull(userJson.getString(POSTAL_CODE)) : "");

                // On success both "payment" and "cards" are required; if either is missing,
                // parsing fails and the partly built user is discarded.
                JSONObject paymentObject = loginUserJson.getJSONObject(PAYMENT);
                JSONArray cardsArray = paymentObject.getJSONArray(CARDS);

                int j;
                int totalCards = cardsArray.length();
                for (j = 0; j < totalCards; j++) {
                    JSONObject cardObject = cardsArray.getJSONObject(j);

                    Card _card = new Card();

                    // Each card takes "id", "num" and "tipo", with an empty string for a missing
                    // key.
                    _card.setId(cardObject.has(ID) ? Text.handleNull(cardObject.getString(ID)) : "");
                    _card.setNumber(cardObject.has(NUM) ? Text.handleNull(cardObject.getString(NUM)) : "");
                    _card.setType(cardObject.has(TYPE) ? Text.handleNull(cardObject.getString(TYPE)) : "");

                    // Cards are added in the order they appear in the array.
                    _loginUser.addCard(_card);
                }

                // final
                loginUser = _loginUser;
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
    public User getLoginUser() {
        return loginUser;
    }
}
