/*
 * Opens the add card screen when the select card view's add button is tapped, pushing a new
 * FragmentAddCard through MainActivity; other ids are ignored.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.payment.FragmentAddCard;
import com.evvidex.app.ui.fragment.payment.FragmentSelectCard;

/**
 * Class to manage click events in select card view
 * 
 *
 */
public class SelectCardOnClickListener implements OnClickListener {

	private FragmentSelectCard fragmentSelectCard;
	private Activity activity;

	public SelectCardOnClickListener (FragmentSelectCard fragmentSelectCard) {
		this.fragmentSelectCard = fragmentSelectCard;
		// The activity is taken once, so the fragment must be attached at construction, and it
		// must be a MainActivity for the cast in addCard.
		this.activity = this.fragmentSelectCard.getActivity();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_card_add_card_button:
			addCard();
			break;
		default:
			break;
		}
	}
	
	private void addCard() {
		FragmentAddCard fragmentAddCard = new FragmentAddCard();
		((MainActivity)this.activity).replaceFragment(fragmentAddCard, true, true);		
	}


}
