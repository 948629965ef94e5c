/*
 * Dispatches the login screen's taps: the login button and the forgotten-password text call back
 * into the fragment, and the cancel button goes back through the activity's back handling. Any
 * other id is ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;

public class LoginButtonsOnclickListener implements View.OnClickListener {

    private FragmentLogin fragmentLogin;

    private Activity activity;

    public LoginButtonsOnclickListener(FragmentLogin fragmentLogin) {

        this.fragmentLogin = fragmentLogin;

        // Captured once at construction; goBack calls onBackPressed on it, so the fragment must be
        // attached when the listener is built.
        this.activity = fragmentLogin.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_login_button:

                login();

                break;

            case R.id.login_not_remember_text:

                resetPassword();

                break;

            case R.id.login_cancel_button:

                goBack();

                break;

            default:

                break;

        }

    }

    private void login() {

        fragmentLogin.loginUser();

    }

    private void resetPassword() {

        fragmentLogin.resetPassword();

    }

    private void goBack() {

        activity.onBackPressed();

    }

}
