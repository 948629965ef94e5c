/*
 * Sends taps on the select hour next button straight to the fragment's goToNextSection; the
 * listener holds only that fragment and ignores other view ids.
 */
package com.evvidex.app.listeners.onclick.payment;

import android.view.View;
import android.view.View.OnClickListener;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.payment.FragmentSelectHour;

/**
 * Class to manage click events in the select hour view
 * 
 *
 */
public class SelectHourOnClickListener implements OnClickListener {

	private FragmentSelectHour fragmentSelectHour;
	
	public SelectHourOnClickListener (FragmentSelectHour fragmentSelectHour) {
		this.fragmentSelectHour = fragmentSelectHour;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_hour_next_button:
			fragmentSelectHour.goToNextSection();
			break;

		default:
			break;
		}
	}

}
