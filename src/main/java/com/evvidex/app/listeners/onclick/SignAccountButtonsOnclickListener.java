/*
 * Routes the two buttons on the sign-up user info screen. A tap on the cancel id goes back. A tap
 * on any other view asks the fragment to create the account.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignUserInfo;

public class SignAccountButtonsOnclickListener implements View.OnClickListener {

	private FragmentSignUserInfo fragmentSignUserInfo;
	private Activity activity;

	public SignAccountButtonsOnclickListener (FragmentSignUserInfo fragmentSignUserInfo) {
		this.fragmentSignUserInfo = fragmentSignUserInfo;
		activity = this.fragmentSignUserInfo.getActivity();
	}

	@Override
	public void onClick(View view) {

		// Every id other than sign_user_info_cancel counts as the next button.
		int id = view.getId();

		if (id == R.id.sign_user_info_cancel) {
			backButton();
		} else {
			nextButton();
		}

	}

	private void backButton () {
		activity.onBackPressed();
	}

	private void nextButton () {
		fragmentSignUserInfo.createUserAccount();
	}
}
