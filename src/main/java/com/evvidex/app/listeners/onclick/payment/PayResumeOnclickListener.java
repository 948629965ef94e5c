package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;

/**
 * Class to manage click actions in pay resume view
 * 
 *
 */
public class PayResumeOnclickListener implements OnClickListener {

	private FragmentPayResume fragmentPayResume;
	private Activity activity;

	public PayResumeOnclickListener (FragmentPayResume fragmentPayResume) {
		this.fragmentPayResume = fragmentPayResume;
		// The activity is read once at construction, so it is null if the fragment is not attached
		// yet.
		this.activity = this.fragmentPayResume.getActivity();
	}

	@Override
	public void onClick(View view) {
		// Two buttons share this listener: next places the order, and change goes back to edit the
		// payment choice.
		switch (view.getId()) {
		case R.id.pay_resume_next_button:
			payShoppingCart();
			break;
		case R.id.pay_resume_change_button:
			goChangeInfo();
			break;

		default:
			break;
		}
	}

	/**
	 * If user click "make order" then call this method to manage actions accordingly payment method
	 */
	private void payShoppingCart() {
		fragmentPayResume.payShoppingCart();		
	}
	
	/**
	 * If user click change button then go to the previuos view to confirm the payment method
	 */
	private void goChangeInfo() {
		fragmentPayResume.goChangeInfo();
	}
}
