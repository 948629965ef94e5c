/*
 * Opens the details screen for one product: each tap builds a new details fragment, sets its
 * product field to the product given at construction and asks the hosting MainActivity to show it.
 * The view id is never checked.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.objects.Product;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenuDetails;

public class SeasonMenuPictureOnClickListener implements View.OnClickListener {

    private Activity activity;

    private Product product;

    public SeasonMenuPictureOnClickListener(Activity activity, Product product) {

        this.activity = activity;

        this.product = product;

    }

    @Override
    public void onClick(View v) {

        FragmentSeasonMenuDetails fragmentSeasonMenuDetails = new FragmentSeasonMenuDetails();

        fragmentSeasonMenuDetails.product = product;

        ((MainActivity)activity).replaceFragment(fragmentSeasonMenuDetails, true, true);

    }

}
