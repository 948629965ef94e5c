/*
 * Turns left swipes on shopping cart rows into removals: a swiped product row calls the fragment's
 * removeProduct and a swiped menu row its removeMenu, each with the row's adapter position. The
 * footer row reports no swipe directions, so it cannot be swiped. While a row moves, the canvas is
 * first filled red, so the red shows where the row has slid away.
 */
package com.evvidex.app.listeners.itemtouch;

import android.app.Activity;
import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartFooterView;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartMenu;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartProduct;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

public class MenuTouchHelper extends ItemTouchHelper.SimpleCallback {

    private FragmentShoppingCart fragmentShoppingCart;

    private Activity activity;

    public MenuTouchHelper(FragmentShoppingCart fragmentShoppingCart) {

        // Zero drag directions means rows are never dragged, so onMove is not reached; only
        // leftward swipes are enabled.
        super(0, ItemTouchHelper.LEFT);

        this.fragmentShoppingCart = fragmentShoppingCart;

        this.activity = fragmentShoppingCart.getActivity();

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder viewHolder1) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        // Any other holder type falls through, and nothing is removed.
        if (viewHolder instanceof HolderShoppingCartProduct) {

            fragmentShoppingCart.removeProduct(viewHolder.getAdapterPosition());

        } else if (viewHolder instanceof HolderShoppingCartMenu) {

            fragmentShoppingCart.removeMenu(viewHolder.getAdapterPosition());

        }

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // The fill comes before super draws the row at its dX offset, so the row covers the red
        // except for the gap it has uncovered.
        c.drawColor(fragmentShoppingCart.getActivity().getResources().getColor(R.color.colorRed));

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof HolderShoppingCartFooterView) {

            return 0;

        } else {

            return super.getSwipeDirs(recyclerView, viewHolder);

        }

    }

}
