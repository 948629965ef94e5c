/*
 * Collects an email address, checks its format locally and, only if that passes, asks the server
 * whether the email exists through a Volley request queued on the shared ServerRequest queue. The
 * Cancel and Go buttons each get a SignLoginButtonsOnclickListener holding this fragment, and the
 * response handler is also built with the fragment. openLogin and openSignin pass the stored
 * userEmail to the next fragment under the key "login_user_email" and swap it in through
 * MainActivity. checkIfEmailExist must run before either of them, because it is what sets
 * userEmail.
 */
package com.evvidex.app.ui.fragment.signlogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.signlogin.SignLoginResponse;
import com.evvidex.app.listeners.onclick.SignLoginButtonsOnclickListener;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Text;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentSignLogin extends Fragment {

    /* ===== INSTANCE VARIABLES ========================================================= */
    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private View fragmentView;
    private EditText emailEditText;
    private TextView cancelButton;
    private TextView goButton;
    private String userEmail;


    /* ===== FRAGMENT LIFE CYCLE ======================================================== */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity and toolbar are captured once here, and every later method uses these
        // fields instead of asking the fragment again.
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater,container);
        initViews();
        setOnclickListeners();
        setEvvidexToolbar();
        return fragmentView;
    }

    /* ===== PUBLIC FRAGMENT METHODS ==================================================== */
    public void checkIfEmailExist() {
        // The field is assigned before validation, so an invalid entry still replaces the value
        // that openLogin and openSignin would forward.
        userEmail = String.valueOf(emailEditText.getText());
        if (Text.isEmailValid(userEmail)) {
            checkEmailFromServer(userEmail);
        } else {
            // When the format is bad no request is sent; the field is only marked with the error
            // background and a toast is shown.
            emailEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            Toast.makeText(activity, getString(R.string.incorrect_email), Toast.LENGTH_SHORT).show();
        }
    }

    public void openLogin() {
        FragmentLogin fragmentLogin = new FragmentLogin();

        Bundle email = new Bundle();
        // Uses the same key as openSignin, so both next screens receive the email under one name.
        email.putString("login_user_email", userEmail);
        fragmentLogin.setArguments(email);

        ((MainActivity) activity).replaceFragment(fragmentLogin,true,false);
    }

    public void openSignin() {
        FragmentSign fragmentSign = new FragmentSign();

        Bundle email = new Bundle();
        email.putString("login_user_email", userEmail);
        fragmentSign.setArguments(email);

        ((MainActivity) activity).replaceFragment(fragmentSign,true,false);
    }

    /* ===== PRIVATE FRAGMENT METHODS =================================================== */
    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sign_login,container,false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        // Null when the host is not MainActivity; setEvvidexToolbar checks for that.
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private void setEvvidexToolbar() {
        if(evvidexToolbar != null) {
            evvidexToolbar.setShoppingCartVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        emailEditText = (EditText) fragmentView.findViewById(R.id.sign_login_edittext);
        cancelButton = (TextView) fragmentView.findViewById(R.id.sign_login_cancel);
        goButton = (TextView) fragmentView.findViewById(R.id.sign_login_go);
    }

    private void setOnclickListeners() {
        cancelButton.setOnClickListener(new SignLoginButtonsOnclickListener(this));
        goButton.setOnClickListener(new SignLoginButtonsOnclickListener(this));
    }

    private void checkEmailFromServer(String email) {
        SignLoginResponse signLoginResponse = new SignLoginResponse(this);
        ServerRequest serverRequest = ServerRequest.getInstance(activity);

        // With a null request body, Volley's JsonObjectRequest sends a GET; SignLoginResponse
        // serves as both the success and the error listener.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Url.getCheckEmail(email), null, signLoginResponse, signLoginResponse);
        // Caching is off so that each check gets the server's current answer rather than an
        // earlier cached reply.
        jsonRequest.setShouldCache(false);
        serverRequest.addToRequestQueue(jsonRequest);

    }
}
