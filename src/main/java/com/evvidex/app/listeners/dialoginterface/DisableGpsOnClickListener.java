/*
 * Handles the buttons of a dialog tied to FragmentPostalCode. The positive button opens the system
 * location settings. The negative one cancels the dialog and switches the fragment to manual
 * postal-code entry. Any other button value matches no case and does nothing.
 */
package com.evvidex.app.listeners.dialoginterface;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

public class DisableGpsOnClickListener implements DialogInterface.OnClickListener {

    private FragmentPostalCode fragmentPostalCode;

    public DisableGpsOnClickListener(FragmentPostalCode fragmentPostalCode) {
        this.fragmentPostalCode = fragmentPostalCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                closeAndSetManual(dialog);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                openSettings();
                break;
        }
    }

    public void openSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Started through the fragment's host activity, so the fragment must be attached when the
        // button is tapped.
        fragmentPostalCode.getActivity().startActivity(settingsIntent);
    }

    public void closeAndSetManual(DialogInterface dialog) {
        dialog.cancel();
        fragmentPostalCode.manualCP();
    }
}
