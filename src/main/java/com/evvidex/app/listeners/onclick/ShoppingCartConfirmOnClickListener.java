/*
 * Handles the shopping cart's two buttons: confirm calls the fragment's nextStep, and cancel asks
 * the fragment for its alertDialog. Other ids are ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

public class ShoppingCartConfirmOnClickListener implements View.OnClickListener {

    private FragmentShoppingCart fragmentShoppingCart;

    private Activity activity;

    public ShoppingCartConfirmOnClickListener(FragmentShoppingCart fragmentShoppingCart) {

        this.fragmentShoppingCart = fragmentShoppingCart;

        this.activity = fragmentShoppingCart.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.shopping_card_confirm_button:

                confirmOrder();

                break;

            case R.id.shopping_card_cancel_button:

                deleteOrder();

                break;

            default:

                break;

        }

    }

    private void confirmOrder() {

        fragmentShoppingCart.nextStep();

    }

    private void deleteOrder() {

        // This only calls alertDialog; no cart data is changed in this class.
        fragmentShoppingCart.alertDialog();

    }

}
