/*
 * Handles a tap on one row of the card list. It records card payment and that row's card id in the
 * stored final shopping cart, then opens pay resume with the card number. Each instance is bound
 * to one card.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.objects.Card;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;

/**
 * Manage click events in select card view
 * 
 *
 */
public class SelectCardListOnClickListener implements OnClickListener {

	private Activity activity;
	private Card card;
	/**
	 * Pay-type code written into the final shopping cart when a card is chosen.
	 */
	private static final String CARD_PAY = "1";
	
	public SelectCardListOnClickListener (Activity activity, Card card) {
		this.activity = activity;
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.card_row_select:
			openPayResume();
			break;

		default:
			break;
		}
	}
	
	/**
	 * open pay resume fragment when user click in one card to confirm last order information 
	 */
	private void openPayResume() {
		// Saving first means the stored cart already holds the card id and pay type when pay
		// resume is shown.
		saveCardId();
		
		FragmentPayResume fragmentPayResume = new FragmentPayResume();
		fragmentPayResume.cardNumber = this.card.getNumber();
		
		((MainActivity)this.activity).replaceFragment(fragmentPayResume, true, true);
	}
	
	/**
	 * Save the selected card on shopping cart
	 */
	private void saveCardId() {
		Preferences pref = Preferences.getInstance();
		FinalShoppingCart finalShoppingCart = pref.getFinalShoppingCart(this.activity);
		finalShoppingCart.setPayType(CARD_PAY);
		finalShoppingCart.setId_card(this.card.getId());
		pref.setPreference(this.activity, "final_shopping_card", finalShoppingCart);
	}

}
