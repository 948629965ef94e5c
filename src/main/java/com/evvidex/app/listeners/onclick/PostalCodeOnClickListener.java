/*
 * Handles the postal-code screen: the next button asks the fragment to check the postal code, and
 * the conditions link opens the service conditions URL in whatever app handles a view intent for
 * it. Other ids fall through with no action.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.com.Url;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

public class PostalCodeOnClickListener implements View.OnClickListener {

    private FragmentPostalCode fragmentPostalCode;

    private Activity activity;

    public PostalCodeOnClickListener(FragmentPostalCode fragmentPostalCode) {

        this.fragmentPostalCode = fragmentPostalCode;

        this.activity = fragmentPostalCode.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.postal_code_next_button:

                checkPostalCode();

                break;

            case R.id.postal_code_services_conditions:

                openServicesWeb();

                break;

            default:

                break;

        }

    }

    private void checkPostalCode() {

        fragmentPostalCode.checkPostalcode();

    }

    private void openServicesWeb() {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(Url.getConditionsUrl()));

        // Started from the fragment, not the stored activity; if no installed app can handle the
        // URL, startActivity throws ActivityNotFoundException.
        fragmentPostalCode.startActivity(intent);

    }

}
