/*
 * Answers a dialog shown for the shopping cart: the positive button empties the cart stored in
 * preferences and then steps back through the activity, while any other button leaves the cart
 * untouched.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

public class ShoppingAlertDialogOnClickListener implements DialogInterface.OnClickListener {

    private FragmentShoppingCart fragmentShoppingCart;

    private Activity activity;

    public ShoppingAlertDialogOnClickListener(FragmentShoppingCart fragmentShoppingCart) {

        this.fragmentShoppingCart = fragmentShoppingCart;

        this.activity = fragmentShoppingCart.getActivity();

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if (i == DialogInterface.BUTTON_POSITIVE) {

            clearOrder();

        }
    }

    /**
     * Public, so it can be called without the dialog; the cart is cleared before the back step.
     */
    public void clearOrder() {

        Preferences.getInstance().clearShoppingCard(activity);

        activity.onBackPressed();

    }

}
