/*
 * Runs the first sign-up step. The email comes from the fragment arguments, and the user types the
 * password twice. nextButtonTap first checks that neither password field is empty, then clears
 * earlier error styling, then compares the two entries. When they match, the email and password
 * are set directly on a new FragmentSignUserInfo, which then replaces this screen.
 */
package com.evvidex.app.ui.fragment.signlogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.SignButtonsOnclickListener;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentSign extends Fragment {

    /**
     * Argument key for the email; its string value is the same as FragmentLogin's key.
     */
    public static final String BUNDLE_USER_EMAIL = "login_user_email";

    private Activity activity;
    private View fragmentView;
    /**
     * Kept so openSignUserInfo can pass on the email read from the arguments.
     */
    private String userEmail;

    private TapTapperToolbar evvidexToolbar;

    //Views
    private EditText emailEdittext;
    private EditText passwordEditText;
    private EditText rePasswordEditText;
    private TextView passwordError;
    private TextView nextButton;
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

    public void nextButtonTap() {
        // When either field is empty, only the error text is set and the field backgrounds are
        // left as they were.
        if (isEmptyPassword()) {
            passwordError.setText(activity.getString(R.string.password_empty));
            passwordError.setVisibility(View.VISIBLE);
        } else {
            // Styling is reset before the comparison, so a pair that now matches no longer shows a
            // mismatch error from an earlier tap.
            setToFirstDesign();
            if (passwordMatch()) {
                openSignUserInfo();
            } else {
                setPasswordNotMatch();
            }
        }
    }

    //
    //Private
    //

    private String getLoginEmail() {
        // Needs a non-null arguments bundle, and a missing key yields null.
        return getArguments().getString(BUNDLE_USER_EMAIL);
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sign, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            return mainActivity.getTapTapperToolbar();
        }
        return null;
    }

    private void initViews() {
        passwordError = fragmentView.findViewById(R.id.sign_password_error);
        emailEdittext = fragmentView.findViewById(R.id.sign_email_textEdit);
        passwordEditText = fragmentView.findViewById(R.id.sign_password_textedit);
        rePasswordEditText = fragmentView.findViewById(R.id.sign_repassword_textedit);
        nextButton = fragmentView.findViewById(R.id.sign_go);
        cancelButton = fragmentView.findViewById(R.id.sign_cancel);
    }

    private void setOnclickListeners() {
        nextButton.setOnClickListener(new SignButtonsOnclickListener(this));
        cancelButton.setOnClickListener(new SignButtonsOnclickListener(this));
    }

    private Boolean isEmptyPassword() {
        String password = String.valueOf(passwordEditText.getText());
        String rePassword = String.valueOf(rePasswordEditText.getText());
        // True when either entry is empty. For example, "abc" with "" counts as empty, so no
        // mismatch check runs.
        return password.isEmpty() || rePassword.isEmpty();
    }

    private Boolean passwordMatch() {
        String password = String.valueOf(passwordEditText.getText());
        String rePassword = String.valueOf(rePasswordEditText.getText());
        // A case-sensitive, exact comparison; surrounding spaces are not trimmed.
        return password.equals(rePassword);

    }

    private void setPasswordNotMatch() {
        passwordError.setText(activity.getString(R.string.password_not_match));
        passwordError.setVisibility(View.VISIBLE);
        passwordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
        rePasswordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
    }

    private void setToFirstDesign() {
        passwordError.setVisibility(View.GONE);
        passwordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        rePasswordEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
    }

    private void setLoginEmail() {
        userEmail = getLoginEmail();
        emailEdittext.setText(userEmail);
    }

    private void openSignUserInfo() {
        FragmentSignUserInfo fragmentSignUserInfo = new FragmentSignUserInfo();
        // Reads the repeated field; passwordMatch has already found it equal to the first one.
        String password = String.valueOf(rePasswordEditText.getText());
        // The values are passed by setting fields on the new fragment directly, not through an
        // arguments bundle.
        fragmentSignUserInfo.userEmail = userEmail;
        fragmentSignUserInfo.password = password;
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.replaceFragment(fragmentSignUserInfo, true, false);
    }
}
