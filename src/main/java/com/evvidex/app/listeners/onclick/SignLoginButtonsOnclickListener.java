/*
 * Handles the login screen buttons. Cancel goes back, and go asks the fragment to check whether
 * the email exists.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;

public class SignLoginButtonsOnclickListener implements View.OnClickListener {

	private FragmentSignLogin fragmentSignLogin;
	private Activity activity;

	public SignLoginButtonsOnclickListener (FragmentSignLogin fragmentSignLogin) {
		this.fragmentSignLogin = fragmentSignLogin;
		activity = this.fragmentSignLogin.getActivity();
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// Unlike the other sign listeners, both ids are checked explicitly, so a tap from any
		// other view is ignored.
		if (id == R.id.sign_login_cancel) {
			cancelButton();
		} else if (id == R.id.sign_login_go) {
			goButton();
		}

	}

	private void cancelButton () {
		activity.onBackPressed();
	}

	private void goButton () {
		fragmentSignLogin.checkIfEmailExist();
	}
}
