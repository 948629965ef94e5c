/*
 * Handles the buttons on the sign screen. The cancel id goes back, and any other view triggers the
 * fragment's next step.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.signlogin.FragmentSign;

public class SignButtonsOnclickListener implements View.OnClickListener {

	private FragmentSign fragmentSign;
	private Activity activity;

	public SignButtonsOnclickListener (FragmentSign fragmentSign) {
		this.fragmentSign = fragmentSign;
		activity = this.fragmentSign.getActivity();
	}

	@Override
	public void onClick(View view) {

		// No id check for the next button, so any other view this listener is attached to
		// advances.
		int id = view.getId();

		if (id == R.id.sign_cancel) {
			backButton();
		} else {
			nextButton();
		}

	}

	private void backButton () {
		activity.onBackPressed();
	}

	private void nextButton () {
		fragmentSign.nextButtonTap();
	}
}
