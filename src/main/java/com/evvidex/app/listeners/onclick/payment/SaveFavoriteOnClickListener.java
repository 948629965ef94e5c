package com.evvidex.app.listeners.onclick.payment;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;

/**
 * Actions to do when click on save favourite button in the Save favourite view
 * 
 *
 */
public class SaveFavoriteOnClickListener implements OnClickListener {

	private FragmentSaveFavorite fragmentSaveFavorite;
	private Activity activity;

	public SaveFavoriteOnClickListener (FragmentSaveFavorite fragmentSaveFavorite) {
		this.fragmentSaveFavorite = fragmentSaveFavorite;
		// The activity is read once here and is null if the fragment is not attached yet.
		this.activity = this.fragmentSaveFavorite.getActivity();
	}
	
	@Override
	public void onClick(View view) {
		// The save itself happens in the fragment's saveButtonClick, not in this listener.
		switch (view.getId()) {
		case R.id.save_favorite_save_button:
			openMainMenu();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Call method on fragment to save combination and open main menu
	 */
	private void openMainMenu() {
		fragmentSaveFavorite.saveButtonClick();
	}
}
