/*
 * Builds a logged-in User and its Token from a login JSON response when its "success" flag is
 * true, including the user's saved payment cards. Callers check isValidResponse, call
 * parseResponse, then read getLoginUser and getToken. Both stay null unless a successful response
 * parses. Any JSONException is logged, reported to Crashlytics and becomes a false return.
 */
package com.evvidex.app.parsers.json.signlogin;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Card;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.utils.Text;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserParser {
    private static final String DEBUG_TAG = "EmailRecoveryParser";
    private static final String SUCCESS = "success";
    private static final String TOKEN = "token";
    private static final String SIGN = "firma";
    private static final String PICTURE_URL = "avatar";
    private static final String USER = "usuario";
    private static final String CLIENT_ID = "id_cliente";
    private static final String NAME = "nombre";
    private static final String EMAIL = "email";
    private static final String PHONE_NUMBER = "tlf";
    private static final String DIRECTIONS = "direccion";
    private static final String POSTAL_CODE = "codigopostal";
    private static final String PAYMENT = "payment";
    private static final String CARDS = "cards";
    private static final String ID = "id";
    private static final String NUM = "num";
    private static final String TYPE = "tipo";

    private JSONObject loginUserJson;
    /**
     * Set only at the end of a successful parse of a success response.
     */
    private User loginUser;
    private Token token;

    public LoginUserParser(JSONObject json) {
        this.loginUserJson = json;
    }

    public boolean isValidResponse() {
        return this.loginUserJson != null;
    }

    public boolean parseResponse() {

        try {

            // A missing or false "success" is not treated as an error: the method returns true and
            // leaves user and token untouched, so callers must also check getLoginUser for null.
            if (loginUserJson.has(SUCCESS))
                if (loginUserJson.getBoolean(SUCCESS) == true) {

                    User user = new User();
                    Token token = new Token();
                    // "token" must be an object holding its own "token" and "firma" keys; if it is
                    // missing, getJSONObject throws and parsing returns false.
                    JSONObject jsonToken = loginUserJson.getJSONObject(TOKEN);
                    token.setToken(jsonToken.has(TOKEN) ? Text.handleNull(jsonToken.getString(TOKEN)) : "");
                    token.setSign(jsonToken.has(SIGN) ? Text.handleNull(jsonToken.getString(SIGN)) : "");
                    // The token field is set before the user is read, so if a later step throws,
                    // for example on an empty "usuario" array where getJSONObject(0) fails,
                    // parseResponse returns false while getToken already returns the new token.
                    this.token = token;

                    // The avatar is read from the top level of the response, not from the user
                    // object.
                    user.setPictureUrl(loginUserJson.has(PICTURE_URL) ? Text.handleNull(loginUserJson.getString(PICTURE_URL)) : "");

                    JSONArray jsonUserArray = loginUserJson.getJSONArray(USER);
                    // Only the first element of "usuario" is read; any further elements are
                    // ignored.
                    JSONObject jsonUser = jsonUserArray.getJSONObject(0);

                    user.setClientId(jsonUser.has(CLIENT_ID) ? Text.handleNull(jsonUser.getString(CLIENT_ID)) : "");
                    user.setName(jsonUser.has(NAME) ? Text.handleNull(jsonUser.getString(NAME)) : "");
                    user.setEmail(jsonUser.has(EMAIL) ? Text.handleNull(jsonUser.getString(EMAIL)) : "");
                    user.setPhone(jsonUser.has(PHONE_NUMBER) ? Text.handleNull(jsonUser.getString(PHONE_NUMBER)) : "");
                    user.setAddress(jsonUser.has(DIRECTIONS) ? Text.handleNull(jsonUser.getString(DIRECTIONS)) : "");
                    user.setPostalCode(jsonUser.has(POSTAL_CODE) ? Text.handleNull(jsonUser.getString(POSTAL_CODE)) : "");

                    // "payment" and its "cards" array are both required; an empty array yields a
                    // user with no cards.
                    JSONObject jsonPayment = loginUserJson.getJSONObject(PAYMENT);
                    JSONArray jsonCardsArray = jsonPayment.getJSONArray(CARDS);

                    int items = jsonCardsArray.length();
                    for (int i = 0; i < items; i++) {
                        JSONObject jsonCard = jsonCardsArray.getJSONObject(i);
                        Card card = new Card();

                        card.setId(jsonCard.has(ID) ? Text.handleNull(jsonCard.getString(ID)) : "");
                        card.setNumber(jsonCard.has(NUM) ? Text.handleNull(jsonCard.getString(NUM)) : "");
                        card.setType(jsonCard.has(TYPE) ? Text.handleNull(jsonCard.getString(TYPE)) : "");

                        // Cards are added in the order the array lists them.
                        user.addCard(card);
                    }

                    // Assigned last, so a non-null user means every step above succeeded.
                    this.loginUser = user;
                }

            return true;
        } catch (JSONException ex) {
            Log.e(DEBUG_TAG, ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }

    }

    public User getLoginUser() {
        return loginUser;
    }

    public Token getToken() {
        return token;
    }
}
