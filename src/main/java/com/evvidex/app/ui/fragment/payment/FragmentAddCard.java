/*
 * Takes a card typed at checkout, checks it on the device, posts it as a form body with an HMAC
 * header, and on a successful answer records the returned card id as a card payment in the stored
 * final cart before opening the order summary. saveAndNext runs from the next button's listener.
 * Volley then calls back onResponse or onErrorResponse on this same fragment, which serves as both
 * listeners. cardNumberText carries the typed number from the send to the answer, so the summary
 * can show its last four digits.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.listeners.onclick.payment.AddCardOnClickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Date;
import com.evvidex.app.utils.Hmac;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A new card during checkout. It is checked and stored on the server as in the profile's add card
 * screen, and then pays the order.
 */
public class FragmentAddCard extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private Activity activity;
    private EditText cardNumber;
    private EditText cardMonth;
    private EditText cardYear;
    private EditText cardSecurityNumber;
    /**
     * Set by saveAndNext and read by onResponse; it holds the trimmed number of the most recent
     * attempt sent.
     */
    private String cardNumberText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the Volley callbacks, which need it for toasts, preferences and navigation.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_add_card, container, false);
        cardNumber = (EditText) fragmentView.findViewById(R.id.add_card_number_edittext);
        cardMonth = (EditText) fragmentView.findViewById(R.id.add_card_month_edittext);
        cardYear = (EditText) fragmentView.findViewById(R.id.add_card_year_edittext);
        cardSecurityNumber = (EditText) fragmentView.findViewById(R.id.add_card_segurity_number_edittext);
        // The listener is given this fragment so that a click can call saveAndNext.
        fragmentView.findViewById(R.id.add_card_next_button).setOnClickListener(new AddCardOnClickListener(this));
        return fragmentView;
    }

    /**
     * The rules of the profile's add card screen: every field filled, a month and year still to
     * come, and a 16 digit number. Date.isValidYearAndMonth reads its arguments the other way
     * round, so the year goes first, as in that screen.
     */
    public void saveAndNext() {
        cardNumberText = String.valueOf(cardNumber.getText()).trim();
        String month = String.valueOf(cardMonth.getText()).trim();
        String year = String.valueOf(cardYear.getText()).trim();
        String securityNumber = String.valueOf(cardSecurityNumber.getText()).trim();
        // Every failed check shows the same message and nothing is sent. Only the ends are
        // trimmed, so "4242 4242 4242 4242" is 19 characters long and fails the length check.
        if (TextUtils.isEmpty(cardNumberText) || TextUtils.isEmpty(month) || TextUtils.isEmpty(year)
                || TextUtils.isEmpty(securityNumber) || !Date.isValidYearAndMonth(year, month)
                || cardNumberText.length() != 16) {
            Toast.makeText(activity, R.string.profile_empty_edittext, Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing separates the number, year, month, the literal "0" and the security code, so
        // only their lengths mark where each part ends.
        final String card = cardNumberText + year + month + "0" + securityNumber;
        // The JSON body is null because getBody below supplies a form body instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Url.getAddCard(), null, this, this) {
            @Override
            public byte[] getBody() {
                // A single form field whose value is the joined string, matching the content-type
                // header set below.
                return ("&card=" + card).getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The HMAC is computed for the add-card path each time Volley asks for the
                // headers.
                headers.put("hmac", Hmac.getHMAC(activity, Url.ADD_CARD_HMAC));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Caching is off so that every attempt reaches the server.
        request.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * The server answers the new card's id, which the order is paid with.
     */
    @Override
    public void onResponse(JSONObject response) {
        ProfileUserUpdateParser parser = new ProfileUserUpdateParser(response);
        // A response of the wrong shape, a failed parse, or an update flag other than true gets
        // the same toast as a network failure. The null error is never read.
        if (!(parser.isValidResponse() && parser.parseResponse() && Boolean.TRUE.equals(parser.getUpdateSuccess()))) {
            onErrorResponse(null);
            return;
        }
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        // "1" is the card pay type. FragmentPayResume checks for it to show the masked number and
        // to open a payment intent.
        finalShoppingCart.setPayType("1");
        // optString gives an empty string when the answer has no id.
        finalShoppingCart.setId_card(response.optString("id"));
        // Saved under the key that every checkout screen reads and writes, so the later steps see
        // this card.
        preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);
        FragmentPayResume fragmentPayResume = new FragmentPayResume();
        // Set before the summary is shown because its onCreateView reads it. substring(12) of the
        // 16 characters keeps the last four, e.g. "4242424242424242" becomes "**** 4242".
        fragmentPayResume.cardNumber = "**** " + cardNumberText.substring(12);
        ((MainActivity) activity).replaceFragment(fragmentPayResume, true, true);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The typed fields stay as they are, so the user can correct them and try again.
        Toast.makeText(activity, R.string.profile_error, Toast.LENGTH_SHORT).show();
    }
}
