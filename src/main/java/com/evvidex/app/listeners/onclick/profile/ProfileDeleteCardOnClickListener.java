package com.evvidex.app.listeners.onclick.profile;

import android.view.View;

import com.evvidex.app.ui.fragment.profile.FragmentProfile;

/**
 * Deletes the card of the row it was bound to.
 */
public class ProfileDeleteCardOnClickListener implements View.OnClickListener {

    private FragmentProfile fragmentProfile;
    private int position;

    public ProfileDeleteCardOnClickListener(FragmentProfile fragmentProfile, int position) {
        this.fragmentProfile = fragmentProfile;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        fragmentProfile.deleteCard(position);
    }
}
