/*
 * Opens the plate-selection screen for one plate of a daily menu from the confirmation screen. The
 * menu type, plate number and reselection flag travel in the fragment's argument Bundle.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;

public class TodaysMenuConfirmationUpdatePlateOnClickListener implements View.OnClickListener {

	private int menuPlateNumber;
	private Activity activity;
	private String menuType;
	private Boolean isReselected;

	public TodaysMenuConfirmationUpdatePlateOnClickListener (Activity activity, int menuPlateNumber, Boolean isReselected, String menuType) {
		this.activity = activity;
		this.menuPlateNumber = menuPlateNumber;
		this.isReselected = isReselected;
		this.menuType = menuType;
	}


	@Override
	public void onClick(View view) {
		showPlate ();
	}

	private void showPlate () {
		// Nothing happens when the host is not a MainActivity, since replaceFragment exists only
		// there.
		if (activity instanceof MainActivity) {
			FragmentTodaysMenu fragmentTodaysMenu = new FragmentTodaysMenu ();

			Bundle bundle = new Bundle();
			bundle.putString(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_MENU, menuType);
			bundle.putInt(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_PLATE, menuPlateNumber);
			// putBoolean takes a primitive, so a null isReselected would throw
			// NullPointerException on unboxing.
			bundle.putBoolean(FragmentTodaysMenu.BUNDLE_IS_RESELECTED, isReselected);

			fragmentTodaysMenu.setArguments(bundle);

			((MainActivity) activity).replaceFragment(fragmentTodaysMenu, true, true);
		}

	}
}
