/*
 * Shows a form for adding a payment card to the user's profile and posts it to the server. Input
 * from four fields is trimmed and checked locally, then packed into one string and sent with
 * Volley as a form body, with an HMAC header. ProfileAddCardResponse receives this fragment and
 * handles both success and error, and saveAndClose and showError are public so other classes can
 * report the outcome. onResume reloads the user from preferences, and onStop hides the soft
 * keyboard.
 */
package com.evvidex.app.ui.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.profile.ProfileAddCardResponse;
import com.evvidex.app.listeners.onclick.AddCardProfileOnClickListener;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Date;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.HashMap;
import java.util.Map;

public class FragmentAddCardProfile extends Fragment {
    private static final String DEBUG_TAG = "FragmentAddCardProfile";
    private Activity activity;
    private View fragmentView;
    private User userInfo;
    private TapTapperToolbar evvidexToolbar;
    private TextView saveButton;
    private EditText cardNumber;
    private EditText cardMonth;
    private EditText cardYear;
    private EditText cardSecurityNumber;
    /**
     * Header name for the signature and form field name for the packed card string.
     */
    private static final String HMAC = "hmac";
    private static final String CARD = "card";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        fragmentView = getFragmentView(inflater, container);

        /* Incialize and set views. */
        initViews();
        setOnClicks();

        setEvvidexToolbar();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes userInfo from preferences each time the screen becomes visible.
        getUserFromPreferences();
    }

    @Override
    public void onStop() {
        // Hides the keyboard before super.onStop, while the activity's focused view can still be
        // looked up.
        closeKeyboard();
        super.onStop();
    }

    /**
     * Shows a success toast, then triggers back navigation to leave this screen.
     */
    public void saveAndClose(){
        Toast.makeText(activity, activity.getString(R.string.profile_add_succes), Toast.LENGTH_SHORT).show();

        activity.onBackPressed();
    }

    public void showError(){
        Toast.makeText(activity, activity.getString(R.string.profile_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads and trims all four fields, then resets every field to its normal background so errors
     * from an earlier attempt are cleared before validation.
     */
    public void addCardOnServer(){
        String cardNumberText = String.valueOf(cardNumber.getText()).trim();
        String cardMonthText = String.valueOf(cardMonth.getText()).trim();
        String cardYearText = String.valueOf(cardYear.getText()).trim();
        String cardSecurityNumberText = String.valueOf(cardSecurityNumber.getText()).trim();

        cardNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        cardMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        cardYear.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        cardSecurityNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));

        // Rejects the form when any field is empty, when Date.isValidYearAndMonth fails for the
        // year and month, or when the number is not exactly 16 characters. On rejection all four
        // fields are marked with the error background, not only the failing one.
        if(TextUtils.isEmpty(cardNumberText) || TextUtils.isEmpty(cardMonthText) || TextUtils.isEmpty(cardYearText) || TextUtils.isEmpty(cardSecurityNumberText)
                || !Date.isValidYearAndMonth(cardYearText, cardMonthText) || cardNumberText.length() != 16){
            Toast.makeText(activity, activity.getString(R.string.profile_empty_edittext), Toast.LENGTH_SHORT).show();
            cardNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            cardMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            cardYear.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            cardSecurityNumber.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
        }else {
            // Packs the fields in the order number, year, month, "0", security code. For example,
            // "1111222233334444", "30", "04" and "123" become "1111222233334444" + "30" + "04" +
            // "0" + "123".
            postUserNewCard(cardNumberText + cardYearText + cardMonthText + "0" + cardSecurityNumberText);
        }

    }

    /* private methods ---------------------------------------------------------------------------------*/

    /**
     * Method to get fragment view.
     *
     * @param inflater    LayoutInflater inflater.
     * @param container   ViewGroup container.
     * @return View.
     */
    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_add_card_profile, container, false);
    }

    /**
     * Method to get evvidex toolbar.
     *
     * @return TapTapperToolbar.
     */
    private TapTapperToolbar getTapTapperToolbar() {
        if(activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }else {
            return null;
        }
    }

    /**
     * Method to set toolbar.
     */
    private void setEvvidexToolbar() {
        if(evvidexToolbar != null) {
            evvidexToolbar.setShoppingCartVisibility(View.INVISIBLE);
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setUserVisibility(View.INVISIBLE);

        }
    }

    /**
     * Method to close keyboard.
     */
    private void closeKeyboard(){
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Method to set views.
     */
    private void initViews() {
        cardNumber = (EditText) fragmentView.findViewById(R.id.add_card_profile_number_edittext);
        cardMonth = (EditText) fragmentView.findViewById(R.id.add_card_profile_month_edittext);
        cardYear = (EditText) fragmentView.findViewById(R.id.add_card_profile_year_edittext);
        cardSecurityNumber = (EditText) fragmentView.findViewById(R.id.add_card_profile_segurity_number_edittext);
        saveButton = (TextView) fragmentView.findViewById(R.id.add_card_profile_save_button);
    }

    /**
     * Method to set onclicks.
     */
    private void setOnClicks() {
        saveButton.setOnClickListener(new AddCardProfileOnClickListener(this));
    }

    /**
     * Method to get user from sharedPRef.
     */
    private void getUserFromPreferences(){
        userInfo = Preferences.getInstance().getUser(activity);
    }

    /**
     * Method to add card to server.
     */
    private void postUserNewCard(final String cardNumber){
        /* Get volley request instance. */
        ServerRequest serverRequest = ServerRequest.getInstance(activity);

        /* Set call back. */
        ProfileAddCardResponse addCardProfileRequest = new ProfileAddCardResponse(this);

        /* Set POST request parameters and response. */
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Url.getAddCard(), null,
                addCardProfileRequest, addCardProfileRequest) {
            // Inside this anonymous request, cardNumber means the packed string parameter, not the
            // EditText field of the same name.
            @Override
            public byte[] getBody() {
                try {
                    // The body is a single form field, "&card=" followed by the packed string,
                    // encoded as UTF-8.
                    return ("&" + CARD + "=" + cardNumber).getBytes("utf-8");
                } catch (Exception uee) {
                    // An encoding failure is sent to Crashlytics and the request goes out with a
                    // null body.
                    FirebaseCrashlytics.getInstance().recordException(uee);
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The signature is computed over the fixed path "/api/user/add_card" by
                // Hmac.getHMAC, using the activity.
                headers.put(HMAC, getHMAC("/api/user/add_card"));
                // Sets a form-encoded content type to match the key=value body built in getBody.
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Caching is off, so every save sends a fresh POST.
        jsonObjReq.setShouldCache(false);
        // ProfileAddCardResponse was passed as both the success and the error listener, so it
        // receives either outcome of this queued request.
        serverRequest.addToRequestQueue(jsonObjReq);


    }

    /**
     * Method to get urls HMAC.
     *
     * @param url String url.
     *
     * @return String HMAC.
     */
    private String getHMAC(String url) {
        // Delegates to Hmac.getHMAC with the activity as context.
        return Hmac.getHMAC(activity, url);
    }
}
