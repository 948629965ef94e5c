package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentPayType;

/**
 * Cass to manage click events in PayType view
 * 
 *
 */
public class PayTypeOnClickListener implements OnClickListener {

	private FragmentPayType fragmentPayType;
	private Activity activity;
	
	public PayTypeOnClickListener (FragmentPayType fragmentPayType) {
		this.fragmentPayType = fragmentPayType;
		// The activity is captured once; getActivity() gives null if the fragment is not attached
		// yet.
		this.activity = this.fragmentPayType.getActivity();
	}

	@Override
	public void onClick(View v) {
		// Card and cash each open their own follow-up fragment; the choice itself is not stored by
		// this listener.
		switch (v.getId()) {
		case R.id.pay_type_card:
			openCardSelect();
			break;
		case R.id.pay_type_cash:
			openCashChange();
			break;

		default:
			break;
		}
	}
	
	/**
	 * When user click in cash, then call this method to open cash fragment
	 */
	private void openCashChange() {
		fragmentPayType.openCashChange();
	}


	/**
	 * When user select card, then call this method to open select card fragment
	 */
	private void openCardSelect() {
		fragmentPayType.openCardSelect();
	}
}
