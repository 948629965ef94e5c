/*
 * Collects a name, address and phone number for a new account, validates them, and posts them as a
 * form-encoded body together with the email, password and device id. createUserAccount is the
 * entry point, and nothing is sent unless all three fields pass. showError and userCreatedOK
 * handle the two outcomes, and each logs a sign-up analytics event with its result. On success the
 * returned user and token are stored in Preferences, the stack is cleared and the main menu
 * fragment replaces this one. userEmail and password are public fields that must be set before
 * createUserAccount runs, because prepareUserInfo reads them directly.
 */
package com.evvidex.app.ui.fragment.signlogin;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.signlogin.SignUserInfoResponse;
import com.evvidex.app.listeners.onclick.SignAccountButtonsOnclickListener;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.view.TapTapperToolbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FragmentSignUserInfo extends Fragment {

    /* ===== INSTANCE VARIABLES ========================================================= */
    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private View fragmentView;
    private EditText nameEditText;
    private EditText addresEditText;
    private EditText phoneEditText;
    private TextView createProfileButton;
    private TextView cancelButton;
    public String userEmail;
    public String password;

    /**
     * These are the keys of the form fields in the POST body, so renaming one changes what the
     * server receives.
     */
    private static final String EMAIL = "email";
    private static final String NAME = "nombre";
    private static final String PASSWORD = "clave";
    private static final String DEVICE_ID = "device_id";
    private static final String TYPE = "tipo";
    private static final String ANDROID = "android";
    private static final String ADDRESS = "direccion";
    private static final String PHONE = "telefono";

    private static final String DEBUG_TAG = "FragmentSignUserInfo";


    /* ===== FRAGMENT LIFE CYCLE ======================================================== */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater,container);
        initViews();
        setOnclickListeners();
        return fragmentView;
    }

    /* ===== PUBLIC FRAGMENT METHODS ==================================================== */
    public void createUserAccount() {
        if(userInfoCorrect()) prepareUserInfo();
    }

    public void showError() {
        // The failed sign-up is recorded for analytics before the user is told.
        sendEventSignToFabric(false);
        Toast.makeText(activity, R.string.access_user_error_created, Toast.LENGTH_SHORT).show();
    }

    public void userCreatedOK(User user, Token token) {
        sendEventSignToFabric(true);
        Preferences preferences = Preferences.getInstance();
        // The user and token are saved before any navigation, under the keys "user_profile" and
        // "token".
        preferences.setPreference(activity, "user_profile", user);
        preferences.setPreference(activity, "token", token);
        Toast.makeText(activity, R.string.access_user_check_mail, Toast.LENGTH_SHORT).show();
        closeActualFragment();
    }

    /* ===== PRIVATE FRAGMENT METHODS =================================================== */
    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sign_user_info,container,false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private void initViews() {
        nameEditText = (EditText) fragmentView.findViewById(R.id.sign_user_info_name_textEdit);
        addresEditText = (EditText) fragmentView.findViewById(R.id.sign_user_info_addres_textedit);
        phoneEditText = (EditText) fragmentView.findViewById(R.id.sign_user_info_phone_textedit);
        createProfileButton = (TextView) fragmentView.findViewById(R.id.sign_user_info_create_profile);
        cancelButton = (TextView) fragmentView.findViewById(R.id.sign_user_info_cancel);

    }

    private void setOnclickListeners() {
        createProfileButton.setOnClickListener(new SignAccountButtonsOnclickListener(this));
        cancelButton.setOnClickListener(new SignAccountButtonsOnclickListener(this));
    }

    private Boolean userInfoCorrect() {
        // The && chain stops at the first failing field, so only one toast appears and later
        // fields keep their old background. For example, an empty name leaves the address and
        // phone unchecked.
        return validateName() && validateAddres() && validatePhone();
    }

    private void prepareUserInfo() {
        String userName = String.valueOf(nameEditText.getText());
        String addres = String.valueOf(addresEditText.getText());
        String phone = String.valueOf(phoneEditText.getText());

        // Despite its name, the builder produces an application/x-www-form-urlencoded string
        // rather than JSON, and it starts with '&', e.g.
        // "&nombre=Ana+Ruiz&email=...&tipo=android".
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("&").append(NAME).append("=").append(encode(userName));
        jsonString.append("&").append(EMAIL).append("=").append(encode(userEmail));
        jsonString.append("&").append(PASSWORD).append("=").append(encode(password));
        jsonString.append("&").append(ADDRESS).append("=").append(encode(addres));
        jsonString.append("&").append(PHONE).append("=").append(encode(phone));
        jsonString.append("&").append(DEVICE_ID).append("=").append(encode(getDeviceId()));
        // The type value is a fixed literal, so it is the only field not passed through encode.
        jsonString.append("&").append(TYPE).append("=").append(ANDROID);

        createUserOnServer(jsonString.toString());
    }

    // Form-encodes a value so that characters like '&', '=' or '+' can't break the body
    private String encode(String value) {
        try {
            // String.valueOf turns a null into the text "null" before encoding; spaces become '+',
            // so "Calle Mayor 5" gives "Calle+Mayor+5".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch returns the value unencoded
            // only if that charset lookup fails.
            return String.valueOf(value);
        }
    }

    private void createUserOnServer(final String userInfo) {
        ServerRequest serverRequestSingleton = ServerRequest.getInstance(activity);
        SignUserInfoResponse signUserInfoResponse = new SignUserInfoResponse(this);

        // The null JSON argument is superseded by the overridden getBody and getHeaders below, so
        // a form post is sent while the reply is still parsed as a JSON object.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, Url.getLoginUser(), null, signUserInfoResponse, signUserInfoResponse){
            @Override
            public byte[] getBody() {
                try {
                    // If encoding fails, the exception is reported to Crashlytics and the request
                    // gets a null body.
                    return userInfo.getBytes("utf-8");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // Declares the body as form-urlencoded, which matches the string built in
                // prepareUserInfo.
                params.put("content-type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        jsonRequest.setShouldCache(false);
        // DefaultRetryPolicy takes the initial timeout, the retry count and the backoff multiplier
        // in that order: here 0 ms, one retry and a multiplier of 1.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        serverRequestSingleton.addToRequestQueue(jsonRequest);
    }

    private void closeActualFragment() {
        ((MainActivity) activity).clearStack();
        FragmentMenuMain fragmentMenuMain = new FragmentMenuMain();
        ((MainActivity) activity).replaceFragment(fragmentMenuMain,false,false);
    }


    private String getDeviceId() {
        // Reads ANDROID_ID through getContext(), so the fragment must still be attached when the
        // form is submitted.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void sendEventSignToFabric(boolean answers) {
        Analytics.signUpEvent(answers);
    }

    private boolean validateName() {
        // Because of trim, input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            nameEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            Toast.makeText(activity, activity.getString(R.string.empty_edittext), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // A valid field is reset to the normal background, which removes an error mark left by
            // an earlier failed attempt.
            nameEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
            return true;
        }
    }

    private boolean validateAddres() {
        if (TextUtils.isEmpty(addresEditText.getText().toString().trim())) {
            addresEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            Toast.makeText(activity, activity.getString(R.string.empty_edittext), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            addresEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
            return true;
        }
    }

    private boolean validatePhone() {
        // Only the trimmed length is checked. Exactly 9 characters passes, so "612345678" is
        // accepted, while "612 345 678" (11 characters) is rejected.
        if (String.valueOf(phoneEditText.getText()).trim().length() != 9) {
            phoneEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            Toast.makeText(activity, activity.getString(R.string.incorrect_phone), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            phoneEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
            return true;
        }
    }
}
