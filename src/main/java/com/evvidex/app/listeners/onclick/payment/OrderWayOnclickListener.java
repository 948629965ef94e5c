/*
 * Routes the two buttons of the order way screen to its fragment: the back button calls goSelecDay
 * and the save button calls goSaveShopping. Clicks from any other view id are ignored. The
 * listener keeps no state beyond the fragment and the activity captured at construction.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentOrderWay;

/**
 * Manage click events in Order way view
 *
 */
public class OrderWayOnclickListener implements OnClickListener {


	private FragmentOrderWay fragmentOrderWay;
	private Activity activity;

	public OrderWayOnclickListener(FragmentOrderWay fragmentOrderWay) {
		this.fragmentOrderWay = fragmentOrderWay;
		this.activity = this.fragmentOrderWay.getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_way_back_button:
				goSelecDay();
				break;
			case R.id.order_way_save_order:
				saveShoppingCart();
				break;
			default:
				break;
		}
	}

	/**
	 * Click in complete order button
	 */
	private void saveShoppingCart() {
		fragmentOrderWay.goSaveShopping();
	}

	/**
	 * Click in back button
	 */
	private void goSelecDay() {
		fragmentOrderWay.goSelecDay();
	}
}
