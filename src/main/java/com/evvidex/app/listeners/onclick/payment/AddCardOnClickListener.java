/*
 * Forwards taps on the add-card next button to the FragmentAddCard given at construction, which
 * saves the card and moves on; any other view id does nothing.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentAddCard;

/**
 * Check for click in add card button
 * 
 * 
 */
public class AddCardOnClickListener implements OnClickListener {


	private FragmentAddCard fragmentAddCard;

	public AddCardOnClickListener(FragmentAddCard fragmentAddCard) {
		super();
		this.fragmentAddCard = fragmentAddCard;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.add_card_next_button :
				fragmentAddCard.saveAndNext();
				break;
		}

	}

}
