/*
 * Runs the email and password login screen, with the email prefilled from the fragment arguments.
 * loginUser checks that both fields are filled and that the email looks valid, then sends a
 * form-encoded POST. A LoginUserResponse built with this fragment receives the result.
 * resetPassword sends a GET for the email in the arguments, handled by an EmailRecoveryResponse.
 * The public methods change the screen for each outcome; updatePreferencesUser saves the user and
 * token and then switches to the main menu.
 */
package com.evvidex.app.ui.fragment.signlogin;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvidex.app.com.responses.signlogin.EmailRecoveryResponse;
import com.evvidex.app.com.responses.signlogin.LoginUserResponse;
import com.evvidex.app.listeners.onclick.LoginButtonsOnclickListener;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.utils.Text;
import com.evvidex.app.view.TapTapperToolbar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FragmentLogin extends Fragment {

    /**
     * Argument key for the email that fills the field and is used for password recovery. Its
     * string value is the same as FragmentSign's key.
     */
    public static final String BUNDLE_USER_EMAIL = "login_user_email";

    private static final String DEBUG_TAG = "FragmentLogin";

    /**
     * The form field names and the fixed platform value sent in the login body.
     */
    private static final String ANDROID = "android";
    private static final String TYPE = "tipo";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    private static final String DEVICE_ID = "device_id";

    private Activity activity;
    private View fragmentView;

    private TapTapperToolbar evvidexToolbar;

    //Views
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView passwordError;
    private TextView emailCheckText;
    private TextView notRememberText;
    private TextView loginButton;
    private TextView cancelButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnclickListeners();
        setLoginEmail();

        return this.fragmentView;
    }

    //
    //Public
    //

    public void resetPassword() {
        // Uses the email from the fragment arguments, not whatever is currently typed in the email
        // field.
        String loginUserEmail = getLoginEmail();
        callServerToResetPassword(loginUserEmail);
    }

    public void showError() {
        // The failed login is recorded in analytics before the toast is shown.
        sendEventLoginToFabric(false);
        Toast.makeText(activity, R.string.access_user_error_created, Toast.LENGTH_SHORT).show();
    }

    public void updatePreferencesUser(User user, Token token) {
        sendEventLoginToFabric(true);
        //Save preferences
        Preferences preferences = Preferences.getInstance();
        // User and token are saved under "user_profile" and "token" before navigation, so the next
        // screen can read them from preferences.
        preferences.setPreference(activity, "user_profile", user);
        preferences.setPreference(activity, "token", token);
        MainActivity mainActivity = (MainActivity) activity;

        // The activity's stack is cleared before the main menu fragment replaces the login screen.
        mainActivity.clearStack();
        FragmentMenuMain fragmentMain = new FragmentMenuMain();
        mainActivity.replaceFragment(fragmentMain, false, false);

    }

    public void passwordOrEmailError() {
        passwordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
        passwordError.setText(activity.getString(R.string.password_incorrect));
        passwordError.setVisibility(View.VISIBLE);
    }

    public void passwordResertOK() {
        // Hides any password error and shows the notice that the recovery email was sent.
        passwordError.setVisibility(View.INVISIBLE);
        emailCheckText.setVisibility(View.VISIBLE);
    }

    public void loginUser() {
        // Earlier error and recovery messages are hidden first, so only the result of this attempt
        // is shown.
        setVisibility();
        String email = String.valueOf(emailEditText.getText());
        String password = String.valueOf(passwordEditText.getText());
        // Empty fields are checked before the email format, and either empty field shows the same
        // password-area message. Only a non-empty password with an email that passes
        // Text.isEmailValid reaches the server.
        if (!email.isEmpty() && !password.isEmpty()) {
            Boolean isValidEmail = Text.isEmailValid(email);
            if (isValidEmail) {
                callServerToGetUser(password, email);
            } else {
                Toast.makeText(activity, getString(R.string.incorrect_email), Toast.LENGTH_SHORT).show();
            }
        } else {
            emptyPasswordOrEmailError();
        }

    }
   
    //
    //Private
    //
    
    private String getLoginEmail() {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle. A missing key yields null.
        return getArguments().getString(BUNDLE_USER_EMAIL);
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            return mainActivity.getTapTapperToolbar();
        }
        return null;
    }

    private void initViews() {
        emailEditText = fragmentView.findViewById(R.id.login_email_edittext);
        passwordEditText = fragmentView.findViewById(R.id.login_password_edittext);
        passwordError = fragmentView.findViewById(R.id.login_password_error);
        emailCheckText = fragmentView.findViewById(R.id.login_email_check_text);
        notRememberText = fragmentView.findViewById(R.id.login_not_remember_text);
        loginButton = fragmentView.findViewById(R.id.login_login_button);
        cancelButton = fragmentView.findViewById(R.id.login_cancel_button);
    }

    private void setOnclickListeners() {
        notRememberText.setOnClickListener(new LoginButtonsOnclickListener(this));
        loginButton.setOnClickListener(new LoginButtonsOnclickListener(this));
        cancelButton.setOnClickListener(new LoginButtonsOnclickListener(this));
    }

    private void callServerToResetPassword(String loginUserEmail) {
        EmailRecoveryResponse emailRecoveryResponse = new EmailRecoveryResponse(this);
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        // The email goes into the URL that Url.getRecoverPassword builds. The one response object
        // acts as both success and error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Url.getRecoverPassword(loginUserEmail),
                null,
                emailRecoveryResponse,
                emailRecoveryResponse);

        // Caching is turned off so each request goes to the server rather than being served from
        // Volley's cache.
        jsonObjectRequest.setShouldCache(false);
        serverRequest.addToRequestQueue(jsonObjectRequest);
    }

    private void callServerToGetUser(final String password, final String email) {
        LoginUserResponse loginUserResponse = new LoginUserResponse(this);
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        // The JSON request body is null, and getBody below replaces it with a form-encoded string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                Url.getLogin(),
                null,
                loginUserResponse,
                loginUserResponse) {


            @Override
            public byte[] getBody() {
                // Only password and email are URL-encoded. The device id and the fixed type value
                // are appended as they are. The string starts with "&", so the first pair follows
                // an empty segment.
                try {
                    // Form-encoded body; user input is URL-encoded
                    String params = "&" + PASSWORD + "=" + URLEncoder.encode(password, "utf-8") +
                            "&" + EMAIL + "=" + URLEncoder.encode(email, "utf-8") +
                            "&" + DEVICE_ID + "=" + getDeviceId() +
                            "&" + TYPE + "=" + ANDROID;
                    return params.getBytes("utf-8");
                } catch (Exception exception) {
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(exception);
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The server reads the body as a form, so this content type has to match the
                // encoding built in getBody.
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        jsonObjectRequest.setShouldCache(false);
        serverRequest.addToRequestQueue(jsonObjectRequest);
    }

    private void emptyPasswordOrEmailError() {
        // The password field is given the normal background here, not the error background used by
        // passwordOrEmailError.
        passwordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        passwordError.setText(activity.getString(R.string.password_empty));
        passwordError.setVisibility(View.VISIBLE);
    }

    private void setLoginEmail() {
        String loginUserEmail = getLoginEmail();
        emailEditText.setText(loginUserEmail);
    }

    private void setVisibility() {
        passwordError.setVisibility(View.INVISIBLE);
        emailCheckText.setVisibility(View.INVISIBLE);
    }

    private String getDeviceId() {
        // Reads the Android ID from Settings.Secure. getContext() must be non-null, so the
        // fragment has to be attached when the body is built.
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void sendEventLoginToFabric(boolean status) {
        Analytics.loginEvent(status);
    }
}
