/*
 * Handles the toolbar icons. The basket opens a new shopping cart screen and the user icon opens a
 * new profile screen, both through MainActivity.replaceFragment. Any other id is ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

public class ToolbarOnClickListener implements View.OnClickListener {

	private Activity activity;

	public ToolbarOnClickListener (Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.toolbar_taptapper_shop_basket:
			initShoppingCard ();
			break;
		case R.id.toolbar_taptapper_user:
			initProfile ();
			break;
		}
	}

	/**
	 * A new fragment is built on every tap, so the cart screen loads its state afresh each time.
	 * The cast requires the host to be a MainActivity.
	 */
	private void initShoppingCard () {
		FragmentShoppingCart fragmentShoppingCart = new FragmentShoppingCart ();
		((MainActivity)activity).replaceFragment(fragmentShoppingCart, true, true);
	}

	private void initProfile () {
		FragmentProfile fragmentProfile = new FragmentProfile ();
		((MainActivity)activity).replaceFragment(fragmentProfile, true, true);
	}
}
