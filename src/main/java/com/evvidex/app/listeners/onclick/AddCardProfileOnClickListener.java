/*
 * Handles taps on the add-card profile screen: only the save button does anything, and it asks the
 * fragment to send the card to the server; taps on any other view are ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.profile.FragmentAddCardProfile;

public class AddCardProfileOnClickListener implements View.OnClickListener {

    private FragmentAddCardProfile fragmentAddCardProfile;

    private Activity activity;

    public AddCardProfileOnClickListener(FragmentAddCardProfile fragmentAddCardProfile) {

        this.fragmentAddCardProfile = fragmentAddCardProfile;

        // getActivity() is read once here, so the listener must be created while the fragment is
        // attached.
        this.activity = fragmentAddCardProfile.getActivity();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.add_card_profile_save_button:

                closeAddCart();

                break;

            default:

                break;
        }
    }

    private void closeAddCart() {

        fragmentAddCardProfile.addCardOnServer();

    }
}
