/*
 * Each listener is tied to one favourite order row and holds that row's Favourites item. The
 * remove button asks the fragment to delete the item by its order id, and the add button hands the
 * whole item to the fragment for the shopping cart. Taps on other views do nothing.
 */
package com.evvidex.app.listeners.onclick;

import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.objects.favourites.Favourites;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;

public class FavouriteListOnClickListener implements View.OnClickListener {

    private Favourites favourite;

    private FragmentUserFavourites fragmentUserFavourites;

    public FavouriteListOnClickListener(FragmentUserFavourites fragmentUserFavourites, Favourites favourite) {

        this.fragmentUserFavourites = fragmentUserFavourites;

        this.favourite = favourite;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.favourite_order_remove_button:

                removeFavouriteFromServer();

                break;

            case R.id.favourite_order_add_button:

                addToShoppingCart();

                break;

            default:

                break;

        }

    }

    private void removeFavouriteFromServer() {

        // Only the order id is passed here, while the add path passes the whole item.
        fragmentUserFavourites.removeFavourite(favourite.getIdOrder());

    }

    private void addToShoppingCart() {

        fragmentUserFavourites.addFavouriteToShoppingCart(favourite);

    }

}
