/*
 * Looks up the city when Enter is pressed in the postal code field. An entry of exactly five
 * characters goes to the fragment's server lookup; anything else shows the fragment's minimum
 * length message.
 */
package com.evvidex.app.listeners.onkeylistener;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;

import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

/**
 * Check for action in postal code editext to get city automatically
 *
 */
public class PostalCodeOnKeyListener implements OnKeyListener {

	private FragmentPostalCode fragmentPostalCode;

	public PostalCodeOnKeyListener(FragmentPostalCode fragmentPostalCode) {
		super();
		this.fragmentPostalCode = fragmentPostalCode;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter is consumed, so the lookup runs once per press; the cast
		// needs this listener to be set on an EditText.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			getCityName(((EditText)view).getText().toString());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Check if postal amount is correct
	 * @param postalString String
	 */
	private void getCityName(String postalString) {
		if (postalString.length() == 5) {
			fragmentPostalCode.getCityNameFromServer(postalString, false);
		} else {
			fragmentPostalCode.showMinLengthPostalCode();
		}
	}
}
