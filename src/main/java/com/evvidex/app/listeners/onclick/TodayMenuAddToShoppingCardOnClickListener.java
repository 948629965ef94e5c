/*
 * Forwards any tap to the confirmation fragment's addToshoppingCard.
 */
package com.evvidex.app.listeners.onclick;

import android.view.View;

import com.evvidex.app.ui.fragment.todaysmenu.FragmentConfirmTodaysMenu;

public class TodayMenuAddToShoppingCardOnClickListener implements View.OnClickListener {

	private FragmentConfirmTodaysMenu fragmentConfirmTodaysMenu;

	public TodayMenuAddToShoppingCardOnClickListener (FragmentConfirmTodaysMenu fragmentConfirmTodaysMenu) {
		this.fragmentConfirmTodaysMenu = fragmentConfirmTodaysMenu;
	}


	@Override
	public void onClick(View view) {
		addToshoppingCard ();
	}

	private void addToshoppingCard () {
		fragmentConfirmTodaysMenu.addToshoppingCard();
	}


}
