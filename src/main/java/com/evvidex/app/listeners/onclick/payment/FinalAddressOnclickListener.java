/*
 * Relays the pay button tap in the final address screen to the fragment's goNextView, so the
 * fragment decides the next step; other view ids have no effect.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentFinalAddress;

/**
 * Class to manage click actions in fragment final address
 * 
 *
 */
public class FinalAddressOnclickListener implements OnClickListener {

	private FragmentFinalAddress fragmentFinalAddress;
	private Activity activity;

	public FinalAddressOnclickListener (FragmentFinalAddress fragmentFinalAddress) {
		this.fragmentFinalAddress = fragmentFinalAddress;
		// getActivity() is read only once here, so the fragment must already be attached when this
		// listener is built.
		this.activity = this.fragmentFinalAddress.getActivity();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.final_address_pay:
			goSelectMethod();
			break;

		default:
			break;
		}
	}

	private void goSelectMethod() {
		fragmentFinalAddress.goNextView();		
	}

}
