package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentCashChange;

/**
 * Class to manage click events in fragment cash change view
 * 
 *
 */
public class CashChangeOnclickListener implements OnClickListener {

	private FragmentCashChange fragmentCashChange;
	private Activity activity;
	
	public CashChangeOnclickListener (FragmentCashChange fragmentCashChange) {
		this.fragmentCashChange = fragmentCashChange;
		// The activity is read once here, so if the fragment is not attached yet, getActivity()
		// returns null and that null is kept.
		this.activity = this.fragmentCashChange.getActivity();
	}

	@Override
	public void onClick(View v) {
		// Only the next button acts; every other id is ignored.
		switch (v.getId()) {
		case R.id.cash_change_next_button:
			payShoppingCart();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Get the cash amoun user selected and open pay resume view
	 * to confirm the order
	 */
	private void payShoppingCart() {
		fragmentCashChange.getInfoAndOpenPayResume();
	}

}
