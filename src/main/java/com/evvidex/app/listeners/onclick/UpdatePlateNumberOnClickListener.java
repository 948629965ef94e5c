/*
 * Sends a tap on the plus or minus control of the menu confirmation screen to the fragment's add
 * or remove method. Which one is fixed per instance by wantMore.
 */
package com.evvidex.app.listeners.onclick;

import android.view.View;

import com.evvidex.app.ui.fragment.todaysmenu.FragmentConfirmTodaysMenu;

public class UpdatePlateNumberOnClickListener implements View.OnClickListener {

	private FragmentConfirmTodaysMenu fragmentConfirmTodaysMenu;
	private Boolean wantMore;

	public UpdatePlateNumberOnClickListener (FragmentConfirmTodaysMenu fragmentConfirmTodaysMenu, Boolean wantMore) {
		this.fragmentConfirmTodaysMenu = fragmentConfirmTodaysMenu;
		this.wantMore = wantMore;
	}

	@Override
	public void onClick(View view) {
		// wantMore is unboxed here, so a null value would throw NullPointerException on the first
		// tap.
		if (wantMore) {
			addTodayMenu ();
		} else {
			removeTodayMenu ();
		}
	}

	private void addTodayMenu () {
		fragmentConfirmTodaysMenu.addTodaysMenuSelected();
	}
	private void removeTodayMenu () {
		fragmentConfirmTodaysMenu.removeTodaysMenuSelected();
	}

}
