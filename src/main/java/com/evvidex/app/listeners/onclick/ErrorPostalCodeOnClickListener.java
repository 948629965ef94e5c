/*
 * Handles the two buttons of the postal-code error screen: send calls the fragment's
 * getEmailAndSend, and reload swaps in a fresh postal-code fragment through the hosting activity.
 * Other view ids are ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.loadscreens.FragmentErrorPostalCode;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

public class ErrorPostalCodeOnClickListener implements View.OnClickListener {

    private FragmentErrorPostalCode fragmentErrorPostalCode;

    private Activity activity;

    public ErrorPostalCodeOnClickListener(FragmentErrorPostalCode fragmentErrorPostalCode) {

        this.fragmentErrorPostalCode = fragmentErrorPostalCode;

        this.activity = fragmentErrorPostalCode.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.error_postal_code_button_send:

                sendCodeToManager();

                break;

            case R.id.error_postal_code_reload_button:

                reOpenPostalCode();

                break;

            default:

                break;

        }

    }

    private void reOpenPostalCode() {

        // The cast requires the host to be MainActivity; unlike the menu screens, this passes
        // false for both replaceFragment flags.
        FragmentPostalCode fragmentPostalCode = new FragmentPostalCode();

        ((MainActivity)activity).replaceFragment(fragmentPostalCode, false, false);

    }

    private void sendCodeToManager() {

        fragmentErrorPostalCode.getEmailAndSend();

    }

}
